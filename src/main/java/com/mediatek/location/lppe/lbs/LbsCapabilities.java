/*
 * Carries three support flags, for battery info, nlp status and vowifi registration. encode writes
 * them as bools in declaration order, and decode reads them back in that same order into a new
 * object. A flag added or moved must therefore change encode, decode and equals together.
 */
package com.mediatek.location.lppe.lbs;

import com.mediatek.socket.base.SocketUtils;

public class LbsCapabilities implements SocketUtils.Codable {

    /**
     * Shared default with every flag false.
     */
    public static final LbsCapabilities _instance = new LbsCapabilities();

    public boolean batteryInfoSupported = false;

    public boolean nlpStatusSupported = false;

    public boolean vowifiRegistrationSupported = false;

    // return true if and only if all the fields are equal
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof LbsCapabilities)) {
            return false;
        }
        LbsCapabilities other = (LbsCapabilities) o;
        if (other.batteryInfoSupported != this.batteryInfoSupported) {
            return false;
        }
        if (other.nlpStatusSupported != this.nlpStatusSupported) {
            return false;
        }
        if (other.vowifiRegistrationSupported != this.vowifiRegistrationSupported) {
            return false;
        }
        return true;
    }

    // for print or debug
    @Override
    public String toString() {
        String s = "";
        s += "batteryInfoSupported=[" + this.batteryInfoSupported + "] ";
        s += "nlpStatusSupported=[" + this.nlpStatusSupported + "] ";
        s += "vowifiRegistrationSupported=[" + this.vowifiRegistrationSupported + "] ";
        return "LbsCapabilities " + s;
    }

    // encode the data in struct to the UDP packet.
    @Override
    public void encode(SocketUtils.BaseBuffer buffer) {
        // Nothing on the wire marks which bool is which, so position alone carries the meaning:
        // batteryInfoSupported first, vowifiRegistrationSupported last.
        buffer.putBool(this.batteryInfoSupported);
        buffer.putBool(this.nlpStatusSupported);
        buffer.putBool(this.vowifiRegistrationSupported);
    }

    // decode the data from the UDP packet to struct.
    @Override
    public LbsCapabilities decode(SocketUtils.BaseBuffer buffer) {
        // A fresh object is filled, so decoding through _instance leaves the shared default's
        // flags all false.
        LbsCapabilities data = new LbsCapabilities();
        data.batteryInfoSupported = buffer.getBool();
        data.nlpStatusSupported = buffer.getBool();
        data.vowifiRegistrationSupported = buffer.getBool();
        return data;
    }

}
