/*
 * Packs a value, a unit and an accuracy into one Codable: encode writes an int, the WlanRTDUnit
 * through putCodable and then a short, and decode reads them back in that order into a new object,
 * using WlanRTDUnit._instance to decode the unit.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

public class WlanRTD implements Codable {
    public static final WlanRTD _instance = new WlanRTD();

    public int value = 0;
    /**
     * Defaults to microseconds, so unit is non-null when equals calls unit.equals and when encode
     * passes it to putCodable.
     */
    public WlanRTDUnit unit = WlanRTDUnit.microseconds;
    public short accuracy = 0;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof WlanRTD)) return false;

        WlanRTD t = (WlanRTD)obj;
        if (t.value != value) return false;
        if (!t.unit.equals(unit)) return false;
        if (t.accuracy != accuracy) return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("WlanRTD ");
        result.append("value=[").append(value).append("] ");
        result.append("unit=[").append(unit).append("] ");
        result.append("accuracy=[").append(accuracy).append("] ");
        return result.toString();
    }

    @Override
    public void encode(BaseBuffer buf) {
        buf.putInt(value);
        buf.putCodable(unit);
        buf.putShort(accuracy);
    }

    @Override
    public WlanRTD decode(BaseBuffer buf) {
        WlanRTD ret = new WlanRTD();
        // Reads must follow the int, Codable, short order of encode; reading accuracy before unit
        // would misalign every field after it.
        ret.value = buf.getInt();
        ret.unit = (WlanRTDUnit) buf.getCodable(WlanRTDUnit._instance);
        ret.accuracy = buf.getShort();
        return ret;
    }
}
