/*
 * Describes which Bluetooth and Bluetooth LE measurements are asked for: a
 * BluetoothMultipleMeasurement setting for each radio, plus a flag per radio asking for RTD. It
 * arrives as the second argument of startMeasurement in LPPeBluetooth and is decoded there through
 * _instance as the prototype. encode and decode handle the four fields in the same order: classic
 * setting, classic RTD flag, LE setting, LE RTD flag.
 */
package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

public class BluetoothMeasurementRequest implements Codable {
    public static final BluetoothMeasurementRequest _instance = new BluetoothMeasurementRequest();
    public BluetoothMultipleMeasurement btMultipleMeasurement;
    public boolean btRtd;
    public BluetoothMultipleMeasurement btleMultipleMeasurement;
    public boolean btleRtd;

    /**
     * Both settings default to forbidden with no RTD, which is also what the shared prototype
     * holds.
     */
    public BluetoothMeasurementRequest() {
        this.btMultipleMeasurement = BluetoothMultipleMeasurement.forbidden;
        this.btRtd = false;
        this.btleMultipleMeasurement = BluetoothMultipleMeasurement.forbidden;
        this.btleRtd = false;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof BluetoothMeasurementRequest)) {
            return false;
        }
        BluetoothMeasurementRequest another = (BluetoothMeasurementRequest) object;
        if (!another.btMultipleMeasurement.equals(this.btMultipleMeasurement)) {
            return false;
        }
        if (another.btRtd != this.btRtd) {
            return false;
        }
        if (!another.btleMultipleMeasurement.equals(this.btleMultipleMeasurement)) {
            return false;
        }
        // The last flag decides the result once every earlier field has matched.
        if (another.btleRtd == this.btleRtd) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "BluetoothMeasurementRequest " + "btMultipleMeasurement=[" + this.btMultipleMeasurement + "] " + "btRtd=[" + this.btRtd + "] " + "btleMultipleMeasurement=[" + this.btleMultipleMeasurement + "] " + "btleRtd=[" + this.btleRtd + "] ";
    }

    public void encode(BaseBuffer buff) {
        buff.putCodable(this.btMultipleMeasurement);
        buff.putBool(this.btRtd);
        buff.putCodable(this.btleMultipleMeasurement);
        buff.putBool(this.btleRtd);
    }

    public BluetoothMeasurementRequest decode(BaseBuffer buff) {
        BluetoothMeasurementRequest object = new BluetoothMeasurementRequest();
        // Both settings decode through the same prototype, and getCodable's result is cast back to
        // the concrete type.
        object.btMultipleMeasurement = (BluetoothMultipleMeasurement) buff.getCodable(BluetoothMultipleMeasurement._instance);
        object.btRtd = buff.getBool();
        object.btleMultipleMeasurement = (BluetoothMultipleMeasurement) buff.getCodable(BluetoothMultipleMeasurement._instance);
        object.btleRtd = buff.getBool();
        return object;
    }
}
