package com.mediatek.location.lppe.lbs;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;

/**
 * Every method writes the common Int 206 and then a type number the receiver switches on; change
 * both sides together.
 */
public class LPPeLbs$LPPeLbsSender {

    /**
     * LbsProvider response Lbs capabilities
     *
     * @param client, UDP client to send through
     * @param requestId, id of the request
     * @param capabilities, Lbs availability
     */
    public boolean provideCapabilities(
            UdpClient client, int requestId, LbsCapabilities capabilities) {
        // Synchronizing on the shared client stops two messages from mixing in its single buffer.
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: lbs message
                buff.putInt(206);

                // lbsMessageType: provide capabilities
                buff.putInt(1);

                // transParams
                buff.putInt(requestId);
                // Capabilities go after requestId; the receiver reads them in that same order.
                buff.putCodable(capabilities);

                // The client is closed after every send whatever the result, so each call opens
                // its own connection.
                boolean success = client.write();

                client.close();

                return success;
            }
        }

        // Returned only when connect() fails, in which case no bytes are sent.
        return false;
    }

    /**
     * update battery information
     *
     * @param client, UDP client to send through
     * @param info, battery information
     */
    public boolean updateBatteryInfo(UdpClient client, int info) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: lbs message
                buff.putInt(206);

                // lbsMessageType: update battery info
                buff.putInt(3);

                buff.putInt(info);

                boolean success = client.write();

                client.close();

                return success;
            }
        }

        return false;
    }

    /**
     * notify nlp check
     *
     * @param client, UDP client to send through
     * @param enable, enable or disable
     */
    public boolean updateNlpStatus(UdpClient client, boolean enable) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: lbs message
                buff.putInt(206);

                // lbsMessageType: update nlp status
                buff.putInt(4);

                // A bool payload; the receiver reads it with getBool for type 4.
                buff.putBool(enable);

                boolean success = client.write();

                client.close();

                return success;
            }
        }

        return false;
    }

    /**
     * notify lppe ready for vowifi
     *
     * @param client, UDP client to send through
     * @param status, lppe vowifi status
     */
    public boolean updateVowifiRegistration(UdpClient client, int status) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: lbs message
                buff.putInt(206);

                // lbsMessageType: update vowifi registration
                buff.putInt(5);

                // The status int is passed through unchanged; its meaning is left to the receiver.
                buff.putInt(status);

                boolean success = client.write();

                client.close();

                return success;
            }
        }

        return false;
    }

}
