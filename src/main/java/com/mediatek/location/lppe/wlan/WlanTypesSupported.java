/*
 * Holds six 802.11 support flags, all false by default, and moves them through a BaseBuffer as six
 * single bytes in the order a, b, g, n, ac, ad; equals, toString, encode and decode each visit the
 * same six fields, so a new flag has to be added to all of them at the same position.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

/**
 * The IEEE 802.11 types that a WLAN AP supports, six flags in wire order.
 */
public class WlanTypesSupported implements Codable {
    /**
     * Serves as the prototype for decode, which builds a new object and leaves this shared one
     * untouched.
     */
    public static final WlanTypesSupported _instance = new WlanTypesSupported();

    public boolean ieee802_11a = false;
    public boolean ieee802_11b = false;
    public boolean ieee802_11g = false;
    public boolean ieee802_11n = false;
    public boolean ieee802_11ac = false;
    public boolean ieee802_11ad = false;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof WlanTypesSupported)) return false;

        WlanTypesSupported t = (WlanTypesSupported)obj;
        if (t.ieee802_11a != ieee802_11a) return false;
        if (t.ieee802_11b != ieee802_11b) return false;
        if (t.ieee802_11g != ieee802_11g) return false;
        if (t.ieee802_11n != ieee802_11n) return false;
        if (t.ieee802_11ac != ieee802_11ac) return false;
        if (t.ieee802_11ad != ieee802_11ad) return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("WlanTypesSupported ");
        result.append("ieee802_11a=[").append(ieee802_11a).append("] ");
        result.append("ieee802_11b=[").append(ieee802_11b).append("] ");
        result.append("ieee802_11g=[").append(ieee802_11g).append("] ");
        result.append("ieee802_11n=[").append(ieee802_11n).append("] ");
        result.append("ieee802_11ac=[").append(ieee802_11ac).append("] ");
        result.append("ieee802_11ad=[").append(ieee802_11ad).append("] ");
        return result.toString();
    }

    @Override
    public void encode(BaseBuffer buf) {
        // This byte order is the wire contract with decode: an AP with only 11a and 11n set goes
        // out as 1, 0, 0, 1, 0, 0.
        buf.putBool(ieee802_11a);
        buf.putBool(ieee802_11b);
        buf.putBool(ieee802_11g);
        buf.putBool(ieee802_11n);
        buf.putBool(ieee802_11ac);
        buf.putBool(ieee802_11ad);
    }

    @Override
    public WlanTypesSupported decode(BaseBuffer buf) {
        // getBool maps any nonzero byte to true, so a received 2 reads as true and is written back
        // as 1 on the next encode.
        WlanTypesSupported ret = new WlanTypesSupported();
        ret.ieee802_11a = buf.getBool();
        ret.ieee802_11b = buf.getBool();
        ret.ieee802_11g = buf.getBool();
        ret.ieee802_11n = buf.getBool();
        ret.ieee802_11ac = buf.getBool();
        ret.ieee802_11ad = buf.getBool();
        return ret;
    }
}
