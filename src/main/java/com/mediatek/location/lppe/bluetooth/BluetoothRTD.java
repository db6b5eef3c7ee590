/*
 * Holds one round-trip delay reading as a Codable. encode writes value before accuracy, and decode
 * reads them back in that same order into a fresh object. equals treats two readings as equal only
 * when both fields match.
 */
package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

/**
 * Round-trip delay of one Bluetooth measurement: an int value, then a short accuracy.
 */
public class BluetoothRTD implements Codable {
    /**
     * Default reading with both fields 0. decode never changes the object it is called on, so
     * calling it through this instance always yields new objects.
     */
    public static final BluetoothRTD _instance = new BluetoothRTD();
    public int value;
    public short accuracy;

    public BluetoothRTD() {
        this.value = 0;
        this.accuracy = 0;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof BluetoothRTD)) {
            return false;
        }
        BluetoothRTD another = (BluetoothRTD) object;
        if (another.value != this.value) {
            return false;
        }
        if (another.accuracy == this.accuracy) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "BluetoothRTD " + "value=[" + this.value + "] " + "accuracy=[" + this.accuracy + "] ";
    }

    /**
     * This field order is the wire layout and must mirror decode; swapping the two puts short
     * bytes where an int is read.
     */
    public void encode(BaseBuffer buff) {
        buff.putInt(this.value);
        buff.putShort(this.accuracy);
    }

    public BluetoothRTD decode(BaseBuffer buff) {
        BluetoothRTD object = new BluetoothRTD();
        object.value = buff.getInt();
        object.accuracy = buff.getShort();
        return object;
    }
}
