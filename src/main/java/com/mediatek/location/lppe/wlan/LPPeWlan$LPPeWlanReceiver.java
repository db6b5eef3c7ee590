package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;

/**
 * Receives the WLAN messages and dispatches them to the message events.
 */
public abstract class LPPeWlan$LPPeWlanReceiver implements SocketUtils.ProtocolHandler {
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
        // Skips the 4-byte header the WLAN sender writes first (0xC9), which is not checked;
        // decoding begins at the message type.
        buff.setOffset(4);
        // Fields in each case are read in the order the sender wrote them; the buffer has no field
        // names or lengths to resynchronise on.
        switch (buff.getInt()) {
            case 0x0000: {
                requestCapabilities(buff.getInt());
                return true;
            } case 0x0001: {
                provideCapabilities(buff.getInt(),
                                    (WlanProvideCapabilities) buff.getCodable(WlanProvideCapabilities._instance));
                return true;
            } case 0x0002: {
                // The boolean comes before the measurements object on the wire, and Java evaluates
                // arguments left to right, so this order follows the byte order.
                startMeasurement(buff.getBool(),
                                 (WlanMeasurements) buff.getCodable(WlanMeasurements._instance));
                return true;
            } case 0x0003: {
                stopMeasurement();
                return true;
            } case 0x0004: {
                provideMeasurement((WlanProvideMeasurement) buff.getCodable(WlanProvideMeasurement._instance));
                return true;
            }
        }
        // An unknown type returns false with the rest of the message unread.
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
     *     The WLAN system capabilities.
     */
    public abstract void provideCapabilities(int requestID, WlanProvideCapabilities capabilities);

    /**
     * The message event: received the "Start Measurement" message.
     * @param measurementrequest
     *     The flag sent with the measurement request.
     * @param measurements
     *     The requested WLAN measurements.
     */
    public abstract void startMeasurement(boolean measurementrequest, WlanMeasurements measurements);

    /**
     * The message event: received the "Stop Measurement" message.
     */
    public abstract void stopMeasurement();

    /**
     * The message event: received the "Provide Measurement" message.
     * @param measurement
     *     The measurements of the WLAN system.
     */
    public abstract void provideMeasurement(WlanProvideMeasurement measurement);
}
