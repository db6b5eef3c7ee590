package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

/**
 * The unit of a round-trip delay; its ordinal travels as an int.
 */
public enum WlanRTDUnit implements Codable {
    /**
     * The ordinals are the wire values, so reordering or inserting constants changes what is sent.
     */
    microseconds,
    hundredsofnanoseconds,
    tensofnanoseconds,
    nanoseconds,
    tenthsofnanoseconds;

    public static final WlanRTDUnit _instance = microseconds;

    @Override
    public void encode(BaseBuffer buf) {
        buf.putInt(ordinal());
    }

    @Override
    public WlanRTDUnit decode(BaseBuffer buf) {
        // A value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return values()[buf.getInt()];
    }
}
