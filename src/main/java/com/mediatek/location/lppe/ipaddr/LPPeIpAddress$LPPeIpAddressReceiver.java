package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;

/**
 * Message type numbers 0 to 3 in decode() must stay in step with the values the sender writes
 * after the common Int 205.
 */
public abstract class LPPeIpAddress$LPPeIpAddressReceiver implements SocketUtils.ProtocolHandler {

    // Subclasses override the following abstract functions to process the incoming packets.
    // These functions are paired with the methods of LPPeIpAddressSender,
    // so their names and parameters must be consistent with the sender side.
    // decode() reads the message type, extracts the parameters from the UDP packet
    // and calls the matching function with them.
    /**
     * request ip addr capabilities with requestId
     *
     * @param requestId, id of the request
     */
    public abstract void requestCapabilities(int requestId);

    /**
     * provide ip addr capabilities
     *
     * @param requestId, id of the request
     * @param capabilities, ip addr availability
     */
    public abstract void provideCapabilities(int requestId, IpAddressCapabilities capabilities);

    /**
     * request one-shot ip addr information
     */
    public abstract void requestInformation();

    /**
     * provide ip addr information
     *
     * @param information, ip addr details
     */
    public abstract void provideInformation(IpAddressInformation information);

    // Reads the message type and dispatches the payload to the matching handler.
    @Override
    public boolean decode(SocketUtils.UdpServerInterface server) {
        boolean match = true;

        SocketUtils.BaseBuffer in = server.getBuff();
        // first 4 bytes are skipped because of the common Int
        in.setOffset(4);

        // The message type sits right after the common Int, and the payload fields that follow
        // must be read in the order the sender wrote them.
        int messageType = in.getInt();

        switch (messageType) {
            case 0:
                // Nothing in the sender here writes type 0; it is read as a bare requestId.
                this.requestCapabilities(in.getInt());
                break;

            case 1:
                // Java evaluates arguments left to right, so requestId is read before the
                // capabilities struct, matching the write order.
                this.provideCapabilities(in.getInt(),
                        (IpAddressCapabilities) in.getCodable(IpAddressCapabilities._instance));
                break;

            case 2:
                // Type 2 carries no payload.
                this.requestInformation();
                break;

            case 3:
                this.provideInformation(
                        (IpAddressInformation) in.getCodable(IpAddressInformation._instance));
                break;

            default:
                // An unknown type is not an error here; false tells the caller this handler did
                // not recognise the packet.
                match = false;
                break;
        }

        return match;
    }

}
