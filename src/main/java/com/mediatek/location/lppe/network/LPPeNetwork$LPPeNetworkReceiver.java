package com.mediatek.location.lppe.network;

import com.mediatek.socket.base.SocketUtils;

/**
 * Dispatches an incoming datagram to one abstract handler per message type.
 */
public abstract class LPPeNetwork$LPPeNetworkReceiver implements SocketUtils.ProtocolHandler {
    /**
     * Returns false for an unknown message type so the caller can tell the message was not
     * handled.
     */
    public boolean decode(SocketUtils.UdpServerInterface serverInterface) {
        SocketUtils.BaseBuffer buff = serverInterface.getBuff();
        // skip the protocol id, then read the message type
        buff.setOffset(4);
        switch (buff.getInt()) {
            case 0x00:
                requestCapabilities(buff.getInt());
                break;
            case 0x01:
                // Arguments are read left to right, matching the order in which the sender writes
                // capabilities and then the two flags.
                provideCapabilities(buff.getInt(), buff.getBool(), buff.getBool());
                break;
            case 0x02:
                startMeasurement();
                break;
            case 0x03:
                stopMeasurement();
                break;
            case 0x04:
                provideMeasurement((NetworkLocationMeasurement) buff.getCodable(NetworkLocationMeasurement._instance));
                break;
            case 0x05:
                requestCivicAddress();
                break;
            case 0x06:
                provideCivicAddress((CivicAddress) buff.getCodable(CivicAddress._instance));
                break;
            default:
                return false;
        }
        return true;
    }

    // The server requests the client capabilities
    public abstract void requestCapabilities(int requestID);

    // The client provides capabilities to the server
    // If vowifi registration status is true, registered, unregistered otherwise
    public abstract void provideCapabilities(int availCapabilities, boolean vowifiValid, boolean vowifiRegStatus);

    // The server sends a command to ask the client to start measurement
    public abstract void startMeasurement();

    // The server sends a command to ask the client to stop measurement
    public abstract void stopMeasurement();

    // The client provides a new network location measurement to the server
    public abstract void provideMeasurement(NetworkLocationMeasurement measurement);

    // The server requests the client to provide the updated civic address
    public abstract void requestCivicAddress();

    // The client provides the civic address to the server, if any
    public abstract void provideCivicAddress(CivicAddress address);
}
