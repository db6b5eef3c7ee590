package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

/**
 * Whether several measurements of one device may be sent; its ordinal travels as an int.
 */
public enum BluetoothMultipleMeasurement implements Codable {
    forbidden,
    allowed,
    requested;

    public static final BluetoothMultipleMeasurement _instance = forbidden;

    public void encode(BaseBuffer buff) {
        buff.putInt(this.ordinal());
    }

    public BluetoothMultipleMeasurement decode(BaseBuffer buff) {
        // An int outside the ordinals 0 to 2 throws ArrayIndexOutOfBoundsException, and reordering
        // the constants changes their wire values.
        return values()[buff.getInt()];
    }
}
