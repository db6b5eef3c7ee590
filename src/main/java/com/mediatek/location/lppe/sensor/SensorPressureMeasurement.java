/*
 * Holds one pressure-sensor reading as a flat record of an int measurement plus four optional
 * values, each guarded by its own boolean flag, and converts it to and from a SocketUtils buffer.
 * encode writes the fields in a fixed order and decode reads them back in that same order into a
 * new object, so the two methods together define the wire layout. The sender in this package
 * writes this record after the 0xCB and 0x0004 ints, and the receiver rebuilds it through the
 * shared _instance prototype before handing it to providePressureMeasurement.
 */
package com.mediatek.location.lppe.sensor;

import com.mediatek.socket.base.SocketUtils;

/**
 * This class defines the measurement of the pressure sensor.
 */
public class SensorPressureMeasurement implements SocketUtils.Codable {

    /**
     * The atmospheric pressure measurement.
     */
    public int sensorMeasurement;

    /**
     * Flag of whether the adjustment is valid.
     */
    public boolean adjustmentValid;

    /**
     * The adjustment of the atmospheric pressure.
     */
    public short adjustment;

    /**
     * Flag of whether the uncertainty range is valid.
     */
    public boolean uncertaintyRangeValid;

    /**
     * The uncertainty range of the atmospheric pressure.
     */
    public short uncertaintyRange;

    /**
     * Flag of whether the uncertainty confidence is valid.
     */
    public boolean uncertaintyConfidenceValid;

    /**
     * The uncertainty confidence of the atmospheric pressure.
     */
    public byte uncertaintyConfidence;

    /**
     * Flag of whether the temperature value is valid.
     */
    public boolean temperatureValid;

    /**
     * The temperature value of the pressure sensor.
     */
    public short temperature;

    /**
     * Prototype passed to buff.getCodable when a message is decoded; decode reads only from the
     * buffer and builds a fresh object, so this instance's own fields are never used.
     */
    public static final SensorPressureMeasurement _instance = new SensorPressureMeasurement();

    /** Constructor. */
    public SensorPressureMeasurement() {
        // Every flag starts false and every value zero, so a freshly built object, and the
        // _instance prototype, describes a reading with only the measurement set to 0 and no
        // optional value marked valid.
        sensorMeasurement = 0;
        adjustmentValid = false;
        adjustment = 0;
        uncertaintyRangeValid = false;
        uncertaintyRange = 0;
        uncertaintyConfidenceValid = false;
        uncertaintyConfidence = 0;
        temperatureValid = false;
        temperature = 0;
    }

    /**
     * Compares all nine fields, including values whose flag is false: two readings with
     * adjustmentValid false but adjustment 5 and 7 are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof SensorPressureMeasurement)) return false;
        SensorPressureMeasurement obj = (SensorPressureMeasurement)o;
        if (obj.sensorMeasurement != this.sensorMeasurement) return false;
        if (obj.adjustmentValid != this.adjustmentValid) return false;
        if (obj.adjustment != this.adjustment) return false;
        if (obj.uncertaintyRangeValid != this.uncertaintyRangeValid) return false;
        if (obj.uncertaintyRange != this.uncertaintyRange) return false;
        if (obj.uncertaintyConfidenceValid != this.uncertaintyConfidenceValid) return false;
        if (obj.uncertaintyConfidence != this.uncertaintyConfidence) return false;
        if (obj.temperatureValid != this.temperatureValid) return false;
        if (obj.temperature != this.temperature) return false;
        return true;
    }

    @Override
    public String toString() {
        // Each fragment ends in a space, so the default object prints as
        // "SensorPressureMeasurement sensorMeasurement=[0] adjustmentValid=[false] ..." and the
        // text ends with a space after temperature=[0].
        String sensorMeasurementStr = "sensorMeasurement=[" + sensorMeasurement + "] ";
        String adjustmentValidStr = "adjustmentValid=[" + adjustmentValid + "] ";
        String adjustmentStr = "adjustment=[" + adjustment + "] ";
        String uncertaintyRangeValidStr = "uncertaintyRangeValid=[" + uncertaintyRangeValid + "] ";
        String uncertaintyRangeStr = "uncertaintyRange=[" + uncertaintyRange + "] ";
        String uncertaintyConfidenceValidStr = "uncertaintyConfidenceValid=[" + uncertaintyConfidenceValid + "] ";
        String uncertaintyConfidenceStr = "uncertaintyConfidence=[" + uncertaintyConfidence + "] ";
        String temperatureValidStr = "temperatureValid=[" + temperatureValid + "] ";
        String temperatureStr = "temperature=[" + temperature + "] ";
        return "SensorPressureMeasurement " +
               sensorMeasurementStr +
               adjustmentValidStr +
               adjustmentStr +
               uncertaintyRangeValidStr +
               uncertaintyRangeStr +
               uncertaintyConfidenceValidStr +
               uncertaintyConfidenceStr +
               temperatureValidStr +
               temperatureStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        // Each value is written right after its flag whatever the flag says, so the layout always
        // has the same sequence of fields and the reader never branches on a flag; changing this
        // order without changing decode shifts every later field on the receiving side.
        buff.putInt(sensorMeasurement);
        buff.putBool(adjustmentValid);
        buff.putShort(adjustment);
        buff.putBool(uncertaintyRangeValid);
        buff.putShort(uncertaintyRange);
        buff.putBool(uncertaintyConfidenceValid);
        buff.putByte(uncertaintyConfidence);
        buff.putBool(temperatureValid);
        buff.putShort(temperature);
    }

    @Override
    public SensorPressureMeasurement decode(SocketUtils.BaseBuffer buff) {
        // Reads in exactly the order encode writes and returns a new object, so the prototype this
        // is called on is never changed.
        SensorPressureMeasurement obj = new SensorPressureMeasurement();
        obj.sensorMeasurement = buff.getInt();
        obj.adjustmentValid = buff.getBool();
        obj.adjustment = buff.getShort();
        obj.uncertaintyRangeValid = buff.getBool();
        obj.uncertaintyRange = buff.getShort();
        obj.uncertaintyConfidenceValid = buff.getBool();
        obj.uncertaintyConfidence = buff.getByte();
        obj.temperatureValid = buff.getBool();
        obj.temperature = buff.getShort();
        return obj;
    }
}
