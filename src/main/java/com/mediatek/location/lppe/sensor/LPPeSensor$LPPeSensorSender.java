package com.mediatek.location.lppe.sensor;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;

/**
 * Sends the sensor messages through a UDP client.
 */
public class LPPeSensor$LPPeSensorSender {
    /**
     * Provide the capabilities of the sensor system.
     * @param client
     *     The UDP client to send the message.
     * @param requestID
     *     The request ID of the requested capabilities.
     * @param capabilities
     *     The sensor system capabilities.
     * @return
     *     Whether the action is successful or not.
     */
    public boolean provideCapabilities(UdpClient client, int requestID, SensorProvideCapabilities capabilities) {
        // Locking on the client keeps two senders from interleaving writes into its shared buffer
        // between connect and close.
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                // The header and message type must come first, because the receiver skips 4 bytes
                // and then reads the type.
                buff.putInt(0xCB);
                buff.putInt(0x0001);
                buff.putInt(requestID);
                buff.putCodable(capabilities);
                boolean stat = client.write();
                // The client is closed after every message whether or not the write worked, so
                // each send opens its own connection.
                client.close();
                return stat;
            }
            // When connect fails, nothing is written to the buffer and the caller gets false.
            return false;
        }
    }

    /**
     * Provide the measurements of the pressure sensor.
     * @param client
     *     The UDP client to send the message.
     * @param measurement
     *     The measurements of the pressure sensor.
     * @return
     *     Whether the action is successful or not.
     */
    public boolean providePressureMeasurement(UdpClient client, SensorPressureMeasurement measurement) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                buff.putInt(0xCB);
                buff.putInt(0x0004);
                buff.putCodable(measurement);
                boolean stat = client.write();
                client.close();
                return stat;
            }
            return false;
        }
    }
}
