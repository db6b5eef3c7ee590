package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;

// the network that carries an IP address; its ordinal travels as an int
public enum Bearer implements SocketUtils.Codable {
    unknown,
    wlan,
    cellular;

    public static final Bearer _instance = unknown;

    @Override
    public void encode(SocketUtils.BaseBuffer buffer) {
        buffer.putInt(this.ordinal());
    }

    /**
     * An out-of-range int throws, and the order of the constants is the wire order.
     */
    @Override
    public Bearer decode(SocketUtils.BaseBuffer buffer) {
        return values()[buffer.getInt()];
    }

}
