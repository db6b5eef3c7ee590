/*
 * Describes which sensor features a sensor system supports as four booleans, and serialises them
 * to and from a SocketUtils buffer in a fixed order. The sender puts this record after the 0xCB,
 * 0x0001 and request-ID ints, and the receiver rebuilds it through the _instance prototype before
 * handing it to provideCapabilities.
 */
package com.mediatek.location.lppe.sensor;

import com.mediatek.socket.base.SocketUtils;

/**
 * This class defines the capabilities of the sensor system.
 */
public class SensorProvideCapabilities implements SocketUtils.Codable {

    /**
     * Whether to support requesting the motion state.
     */
    public boolean motionStateSupport;

    /**
     * Whether to support secondary sensor information.
     */
    public boolean secondarySupport;

    /**
     * Whether to support atmospheric pressure assistance data.
     */
    public boolean atmosphericPressureADSupport;

    /**
     * Whether to support atmospheric pressure sensors.
     */
    public boolean atmosphericPressureSupport;

    /**
     * Prototype given to buff.getCodable; decode ignores its fields and returns a new object.
     */
    public static final SensorProvideCapabilities _instance = new SensorProvideCapabilities();

    /** Constructor. */
    public SensorProvideCapabilities() {
        // All support flags default to false, so an object built and sent without changes reports
        // no support at all.
        motionStateSupport = false;
        secondarySupport = false;
        atmosphericPressureADSupport = false;
        atmosphericPressureSupport = false;
    }

    /**
     * Equal only when all four flags match; an object of another class with the same flag values
     * is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof SensorProvideCapabilities)) return false;
        SensorProvideCapabilities obj = (SensorProvideCapabilities)o;
        if (obj.motionStateSupport != this.motionStateSupport) return false;
        if (obj.secondarySupport != this.secondarySupport) return false;
        if (obj.atmosphericPressureADSupport != this.atmosphericPressureADSupport) return false;
        if (obj.atmosphericPressureSupport != this.atmosphericPressureSupport) return false;
        return true;
    }

    @Override
    public String toString() {
        String motionStateSupportStr = "motionStateSupport=[" + motionStateSupport + "] ";
        String secondarySupportStr = "secondarySupport=[" + secondarySupport + "] ";
        String atmosphericPressureADSupportStr = "atmosphericPressureADSupport=[" + atmosphericPressureADSupport + "] ";
        String atmosphericPressureSupportStr = "atmosphericPressureSupport=[" + atmosphericPressureSupport + "] ";
        return "SensorProvideCapabilities " +
               motionStateSupportStr +
               secondarySupportStr +
               atmosphericPressureADSupportStr +
               atmosphericPressureSupportStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        // Four booleans in declaration order; decode reads them in this same order, so adding or
        // moving a field means changing both methods together.
        buff.putBool(motionStateSupport);
        buff.putBool(secondarySupport);
        buff.putBool(atmosphericPressureADSupport);
        buff.putBool(atmosphericPressureSupport);
    }

    @Override
    public SensorProvideCapabilities decode(SocketUtils.BaseBuffer buff) {
        // Returns a new object on each call, leaving the prototype it is called on unchanged.
        SensorProvideCapabilities obj = new SensorProvideCapabilities();
        obj.motionStateSupport = buff.getBool();
        obj.secondarySupport = buff.getBool();
        obj.atmosphericPressureADSupport = buff.getBool();
        obj.atmosphericPressureSupport = buff.getBool();
        return obj;
    }
}
