package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;

/**
 * Sends the WLAN messages through a UDP client.
 */
public class LPPeWlan$LPPeWlanSender {
    /**
     * Provide the capabilities of the WLAN system.
     * @param client
     *     The UDP client to send the message.
     * @param requestID
     *     The request ID of the requested capabilities.
     * @param capabilities
     *     The WLAN system capabilities.
     * @return
     *     Whether the action is successful or not.
     */
    public boolean provideCapabilities(UdpClient client, int requestID, WlanProvideCapabilities capabilities) {
        // Serialises use of the client's shared buffer across threads for the whole connect, write
        // and close sequence.
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                // The header differs from the sensor sender's 0xCB; the receivers skip it and only
                // read the type at offset 4.
                buff.putInt(0xC9);
                buff.putInt(0x0001);
                buff.putInt(requestID);
                buff.putCodable(capabilities);
                boolean stat = client.write();
                // Closing after every write means each message uses its own connection.
                client.close();
                return stat;
            }
            // No bytes are written when connect fails.
            return false;
        }
    }

    /**
     * Provide the measurements of the WLAN system.
     * @param client
     *     The UDP client to send the message.
     * @param measurement
     *     The measurements of the WLAN system.
     * @return
     *     Whether the action is successful or not.
     */
    public boolean provideMeasurement(UdpClient client, WlanProvideMeasurement measurement) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                buff.putInt(0xC9);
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
