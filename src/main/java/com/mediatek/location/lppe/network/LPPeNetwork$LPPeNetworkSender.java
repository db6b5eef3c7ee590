/*
 * Builds and sends the client-to-server messages of the LPPe network protocol over a UdpClient.
 * Each method locks the client and connects. It then writes the protocol id 204, a message type
 * matching the receiver's switch, and the payload, sends, and closes. A failed connect returns
 * false without writing anything.
 */
package com.mediatek.location.lppe.network;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;

public class LPPeNetwork$LPPeNetworkSender {
    public boolean provideCapabilities(UdpClient client, int availCapabilities, boolean vowifiValid, boolean vowifiRegStatus) {
        // Holding the client's lock keeps two senders from filling its shared buffer at once and
        // keeps connect, write and close together as one step.
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                buff.putInt(204);
                buff.putInt(0x01);
                buff.putInt(availCapabilities);
                buff.putBool(vowifiValid);
                buff.putBool(vowifiRegStatus);
                boolean result = client.write();
                // Closed after every write, successful or not, so the next call starts with a
                // fresh connect.
                client.close();
                return result;
            }
        }
        return false;
    }

    public boolean provideMeasurement(UdpClient client, NetworkLocationMeasurement msg) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                buff.putInt(204);
                buff.putInt(0x04);
                buff.putCodable(msg);
                boolean result = client.write();
                client.close();
                return result;
            }
        }
        return false;
    }

    public boolean provideCivicAddress(UdpClient client, CivicAddress msg) {
        synchronized (client) {
            if (client.connect()) {
                SocketUtils.BaseBuffer buff = client.getBuff();
                buff.putInt(204);
                buff.putInt(0x06);
                buff.putCodable(msg);
                boolean result = client.write();
                client.close();
                return result;
            }
        }
        return false;
    }
}
