/*
 * Holds one Bluetooth measurement and converts it to and from a BaseBuffer: address bytes,
 * category, an optional RSSI and an optional RTD. encode writes the fields in a fixed order, and
 * decode reads them back in that same order into a new object, so the two methods must change
 * together. The static _instance serves only as the prototype handed to getCodable when a message
 * carries a measurement.
 */
package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

import java.util.Arrays;

public class BluetoothMeasurement implements Codable {
    /**
     * Prototype passed to buff.getCodable; decode builds a fresh object and never reads or changes
     * this one's fields.
     */
    public static final BluetoothMeasurement _instance = new BluetoothMeasurement();
    public byte[] mac;
    public BluetotthCategory category;
    /**
     * rssi and rtd are always encoded, whatever their valid flags say; the flags travel beside
     * them and take part in equals, but neither encode nor decode checks them.
     */
    public boolean rssiValid;
    public short rssi;
    public boolean rtdValid;
    public BluetoothRTD rtd;

    public BluetoothMeasurement() {
        this.mac = new byte[0];
        this.category = BluetotthCategory.unknown;
        this.rssiValid = false;
        this.rssi = 0;
        this.rtdValid = false;
        this.rtd = new BluetoothRTD();
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof BluetoothMeasurement)) {
            return false;
        }
        BluetoothMeasurement another = (BluetoothMeasurement) object;
        // Address bytes are compared by content, so two separate arrays holding equal bytes match.
        if (!Arrays.equals(another.mac, this.mac)) {
            return false;
        }
        if (!another.category.equals(this.category)) {
            return false;
        }
        if (another.rssiValid != this.rssiValid) {
            return false;
        }
        if (another.rssi != this.rssi) {
            return false;
        }
        if (another.rtdValid != this.rtdValid) {
            return false;
        }
        if (another.rtd.equals(this.rtd)) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "BluetoothMeasurement " + "mac=[" + Arrays.toString(this.mac) + "] " + "category=[" + this.category + "] " + "rssiValid=[" + this.rssiValid + "] " + "rssi=[" + this.rssi + "] " + "rtdValid=[" + this.rtdValid + "] " + "rtd=[" + this.rtd + "] ";
    }

    public void encode(BaseBuffer buff) {
        // Size check from SocketUtils on mac, with the limits 6 and 0, made before any field is
        // written to the buffer.
        SocketUtils.assertSize(this.mac, 6, 0);
        buff.putArrayByte(this.mac);
        // Nested values encode themselves through putCodable, so their part of the layout is set
        // by their own encode.
        buff.putCodable(this.category);
        buff.putBool(this.rssiValid);
        buff.putShort(this.rssi);
        buff.putBool(this.rtdValid);
        buff.putCodable(this.rtd);
    }

    public BluetoothMeasurement decode(BaseBuffer buff) {
        BluetoothMeasurement object = new BluetoothMeasurement();
        object.mac = buff.getArrayByte();
        object.category = (BluetotthCategory) buff.getCodable(BluetotthCategory._instance);
        object.rssiValid = buff.getBool();
        object.rssi = buff.getShort();
        object.rtdValid = buff.getBool();
        object.rtd = (BluetoothRTD) buff.getCodable(BluetoothRTD._instance);
        return object;
    }
}
