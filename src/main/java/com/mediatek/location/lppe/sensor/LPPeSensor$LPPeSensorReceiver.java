package com.mediatek.location.lppe.sensor;

import com.mediatek.socket.base.SocketUtils;

/**
 * Receives the sensor messages and dispatches them to the message events.
 */
public abstract class LPPeSensor$LPPeSensorReceiver implements SocketUtils.ProtocolHandler {
    /**
     * Decode a received message and dispatch it by its message type.
     * @param server
     *     The server interface holding the received message.
     * @return
     *     Whether the message type is known or not.
     */
    @Override
    public boolean decode(SocketUtils.UdpServerInterface server) {
        SocketUtils.BaseBuffer buff = server.getBuff();
        // Skips the 4-byte header the senders write first (0xCB here), so the message type is read
        // from offset 4 and the header is never checked.
        buff.setOffset(4);
        // Each case must read its fields in the same order and with the same types the sender
        // wrote them, since the buffer carries no field tags.
        switch (buff.getInt()) {
            case 0x0000: {
                requestCapabilities(buff.getInt());
                return true;
            } case 0x0001: {
                // The request ID is read before the capabilities, matching the order in which the
                // sender puts them.
                provideCapabilities(buff.getInt(),
                                    (SensorProvideCapabilities) buff.getCodable(SensorProvideCapabilities._instance));
                return true;
            } case 0x0002: {
                startMeasurement((SensorMeasurementRequest) buff.getCodable(SensorMeasurementRequest._instance));
                return true;
            } case 0x0003: {
                stopMeasurement();
                return true;
            } case 0x0004: {
                providePressureMeasurement((SensorPressureMeasurement) buff.getCodable(SensorPressureMeasurement._instance));
                return true;
            }
        }
        // An unknown message type is left unread and reported as unhandled so the caller can
        // decide what to do.
        return false;
    }

    /**
     * The message event: received the "Request Capabilities" message.
     * @param requestID
     *     The request ID of the message.
     */
    public abstract void requestCapabilities(int requestID);

    /**
     * The message event: received the "Provide Capabilities" message.
     * @param requestID
     *     The request ID of the message.
     * @param capabilities
     *     The sensor system capabilities.
     */
    public abstract void provideCapabilities(int requestID, SensorProvideCapabilities capabilities);

    /**
     * The message event: received the "Start Measurement" message.
     * @param measurementRequest
     *     The measurement request.
     */
    public abstract void startMeasurement(SensorMeasurementRequest measurementRequest);

    /**
     * The message event: received the "Stop Measurement" message.
     */
    public abstract void stopMeasurement();

    /**
     * The message event: received the "Provide Measurement" message.
     * @param measurement
     *     The measurement of the pressure sensor.
     */
    public abstract void providePressureMeasurement(SensorPressureMeasurement measurement);
}
