package com.mediatek.location.lppe.lbs;

import com.mediatek.socket.base.SocketUtils;

/**
 * Message type numbers 0 to 5 must match the values LPPeLbsSender writes after the common Int 206.
 */
public abstract class LPPeLbs$LPPeLbsReceiver implements SocketUtils.ProtocolHandler {

    // Subclasses override the following abstract functions to process the incoming packets.
    // These functions are paired with the methods of LPPeLbsSender,
    // so their names and parameters must be consistent with the sender side.
    // decode() reads the message type, extracts the parameters from the UDP packet
    // and calls the matching function with them.
    /**
     * request LbsProvider capabilities
     *
     * @param requestId, id of the request
     */
    public abstract void requestCapabilities(int requestId);

    /**
     * LbsProvider offers lbs capabilities
     *
     * @param requestId, id of the request
     * @param capabilities, lbs capabilities details
     */
    public abstract void provideCapabilities(int requestId, LbsCapabilities capabilities);

    /**
     * receive supl message
     *
     * @param suplMessage, byte array
     */
    public abstract void receiveSuplInit(byte[] suplMessage);

    /**
     * update battery information
     *
     * @param info, battery information
     */
    public abstract void updateBatteryInfo(int info);

    /**
     * notify nlp check
     *
     * @param enable, enable or disable
     */
    public abstract void updateNlpStatus(boolean enable);

    /**
     * notify lppe ready for vowifi
     *
     * @param status, lppe vowifi status
     */
    public abstract void updateVowifiRegistration(int status);

    // Reads the message type and dispatches the payload to the matching handler.
    @Override
    public boolean decode(SocketUtils.UdpServerInterface server) {
        boolean match = true;

        SocketUtils.BaseBuffer in = server.getBuff();
        // first 4 bytes are skipped because of the common Int
        in.setOffset(4);

        // The type follows the common Int at offset 4; each case must read its payload exactly as
        // the sender wrote it.
        int messageType = in.getInt();

        switch (messageType) {
            case 0:
                this.requestCapabilities(in.getInt());
                break;

            case 1:
                // Java evaluates arguments left to right, so requestId is read before the
                // capabilities struct, matching the sender's write order.
                this.provideCapabilities(
                        in.getInt(), (LbsCapabilities) in.getCodable(LbsCapabilities._instance));
                break;

            case 2:
                // Type 2 carries a length-prefixed byte array read with getArrayByte; the sender
                // shown here never writes this type.
                this.receiveSuplInit(in.getArrayByte());
                break;

            case 3:
                this.updateBatteryInfo(in.getInt());
                break;

            case 4:
                // Type 4 is a single bool, so a mismatch in width against the sender's putBool
                // would misread the packet.
                this.updateNlpStatus(in.getBool());
                break;

            case 5:
                this.updateVowifiRegistration(in.getInt());
                break;

            default:
                // Returns false for types this handler does not know, so the caller can tell the
                // packet went unhandled.
                match = false;
                break;
        }

        return match;
    }

}
