package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

/**
 * The kind of a measured Bluetooth device; its ordinal travels as an int.
 */
public enum BluetotthCategory implements Codable {
    unknown,
    bt,
    btle;

    public static final BluetotthCategory _instance = unknown;

    public void encode(BaseBuffer buff) {
        buff.putInt(this.ordinal());
    }

    /**
     * An int outside 0 to 2 throws; moving a constant changes what the daemon reads.
     */
    public BluetotthCategory decode(BaseBuffer buff) {
        return values()[buff.getInt()];
    }
}
