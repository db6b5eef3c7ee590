/*
 * Carries the capability flags reported for classic Bluetooth and Bluetooth LE: whether each is
 * supported, and whether it offers RSSI, RTD, group and antenna pattern data.
 * LPPeBluetoothSender.provideCapabilities writes it after a request id, and the receiver's decode
 * reads it back through _instance for message 1. The ten flags go on the wire as ten booleans in
 * the order set by encode, classic first and then LE, and decode must read them in exactly that
 * order.
 */
package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

public class BluetoothProvideCapabilities implements Codable {
    public static final BluetoothProvideCapabilities _instance = new BluetoothProvideCapabilities();
    /**
     * The fields are declared alphabetically, but the wire order is the one in encode and decode,
     * not this declaration order.
     */
    public boolean btAntennaPattern;
    public boolean btGroup;
    public boolean btRssi;
    public boolean btRtd;
    public boolean btSupported;
    public boolean btleAntennaPattern;
    public boolean btleGroup;
    public boolean btleRssi;
    public boolean btleRtd;
    public boolean btleSupported;

    /**
     * All ten flags start false, so a new object reports nothing as supported until its flags are
     * set.
     */
    public BluetoothProvideCapabilities() {
        this.btSupported = false;
        this.btRssi = false;
        this.btRtd = false;
        this.btGroup = false;
        this.btAntennaPattern = false;
        this.btleSupported = false;
        this.btleRssi = false;
        this.btleRtd = false;
        this.btleGroup = false;
        this.btleAntennaPattern = false;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof BluetoothProvideCapabilities)) {
            return false;
        }
        BluetoothProvideCapabilities another = (BluetoothProvideCapabilities) object;
        // Every one of the ten flags takes part, so two objects are equal only when all of their
        // flags match.
        if (another.btSupported != this.btSupported) {
            return false;
        }
        if (another.btRssi != this.btRssi) {
            return false;
        }
        if (another.btRtd != this.btRtd) {
            return false;
        }
        if (another.btGroup != this.btGroup) {
            return false;
        }
        if (another.btAntennaPattern != this.btAntennaPattern) {
            return false;
        }
        if (another.btleSupported != this.btleSupported) {
            return false;
        }
        if (another.btleRssi != this.btleRssi) {
            return false;
        }
        if (another.btleRtd != this.btleRtd) {
            return false;
        }
        if (another.btleGroup != this.btleGroup) {
            return false;
        }
        if (another.btleAntennaPattern == this.btleAntennaPattern) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "BluetoothProvideCapabilities " + "btSupported=[" + this.btSupported + "] " + "btRssi=[" + this.btRssi + "] " + "btRtd=[" + this.btRtd + "] " + "btGroup=[" + this.btGroup + "] " + "btAntennaPattern=[" + this.btAntennaPattern + "] " + "btleSupported=[" + this.btleSupported + "] " + "btleRssi=[" + this.btleRssi + "] " + "btleRtd=[" + this.btleRtd + "] " + "btleGroup=[" + this.btleGroup + "] " + "btleAntennaPattern=[" + this.btleAntennaPattern + "] ";
    }

    public void encode(BaseBuffer buff) {
        // Wire order is supported, RSSI, RTD, group, then antenna pattern, first for classic and
        // then for LE; swapping two lines here silently swaps those flags for the reader.
        buff.putBool(this.btSupported);
        buff.putBool(this.btRssi);
        buff.putBool(this.btRtd);
        buff.putBool(this.btGroup);
        buff.putBool(this.btAntennaPattern);
        buff.putBool(this.btleSupported);
        buff.putBool(this.btleRssi);
        buff.putBool(this.btleRtd);
        buff.putBool(this.btleGroup);
        buff.putBool(this.btleAntennaPattern);
    }

    public BluetoothProvideCapabilities decode(BaseBuffer buff) {
        BluetoothProvideCapabilities object = new BluetoothProvideCapabilities();
        // Reads the flags in the order encode wrote them, filling a new object rather than this
        // one.
        object.btSupported = buff.getBool();
        object.btRssi = buff.getBool();
        object.btRtd = buff.getBool();
        object.btGroup = buff.getBool();
        object.btAntennaPattern = buff.getBool();
        object.btleSupported = buff.getBool();
        object.btleRssi = buff.getBool();
        object.btleRtd = buff.getBool();
        object.btleGroup = buff.getBool();
        object.btleAntennaPattern = buff.getBool();
        return object;
    }
}
