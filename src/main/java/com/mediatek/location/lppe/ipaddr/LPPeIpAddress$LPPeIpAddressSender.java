package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;

/**
 * Each method writes the common Int 205, then the message type, then the payload, in the same
 * order the receiver's decode() reads them.
 */
public class LPPeIpAddress$LPPeIpAddressSender {

    /**
     * response ip addr capabilities with requestId
     *
     * @param client, UDP client to send through
     * @param requestId, id of the request
     * @param capabilities, ip addr availability
     */
    public boolean provideCapabilities(UdpClient client, int requestId,
            IpAddressCapabilities capabilities) {
        // Locking on the client keeps connect, the buffer writes, write and close of one message
        // from interleaving with another thread using the same client.
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: ip address message
                buff.putInt(205);

                // addrMessageType: provide capabilities
                buff.putInt(1);

                // transParams
                buff.putInt(requestId);
                buff.putCodable(capabilities);


                // close() runs whatever write() returns; only the write result goes back to the
                // caller.
                boolean success = client.write();

                client.close();

                return success;
            }
        }

        // Reached only when connect() fails; nothing is written in that case.
        return false;
    }

    public boolean provideInformation(UdpClient client, IpAddressInformation information) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();

                // Common Int: ip address message
                buff.putInt(205);

                // addrMessageType: provide information
                buff.putInt(3);

                buff.putCodable(information);

                boolean success = client.write();

                client.close();

                return success;
            }
        }

        return false;
    }
}
