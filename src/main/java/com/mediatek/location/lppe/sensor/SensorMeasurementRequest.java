/*
 * Carries two flags saying which sensor measurements are wanted, and moves them through a
 * SocketUtils.BaseBuffer as two bytes, motion state first and then atmospheric pressure; decode
 * rebuilds a new object from the same two bytes in that order.
 */
package com.mediatek.location.lppe.sensor;

import com.mediatek.socket.base.SocketUtils;

/**
 * This class defines the measurements that a sensor request asks for.
 */
public class SensorMeasurementRequest implements SocketUtils.Codable {

    /**
     * Whether the motion state is requested.
     */
    public boolean motionStateRequest;

    /**
     * Whether the atmospheric pressure is requested.
     */
    public boolean atmosphericPressureRequest;

    /**
     * decode reads only the buffer and never touches this object's fields, so this one shared
     * instance can serve as the prototype that BaseBuffer.getCodable or getArrayCodable takes.
     */
    public static final SensorMeasurementRequest _instance = new SensorMeasurementRequest();

    /** Constructor. */
    public SensorMeasurementRequest() {
        motionStateRequest = false;
        atmosphericPressureRequest = false;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof SensorMeasurementRequest)) return false;
        SensorMeasurementRequest obj = (SensorMeasurementRequest)o;
        if (obj.motionStateRequest != this.motionStateRequest) return false;
        if (obj.atmosphericPressureRequest != this.atmosphericPressureRequest) return false;
        return true;
    }

    @Override
    public String toString() {
        String motionStateRequestStr = "motionStateRequest=[" + motionStateRequest + "] ";
        String atmosphericPressureRequestStr = "atmosphericPressureRequest=[" + atmosphericPressureRequest + "] ";
        return "SensorMeasurementRequest " +
               motionStateRequestStr +
               atmosphericPressureRequestStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        // Each putBool writes one byte, 1 or 0, and the bytes carry no field tags, so this order
        // must match decode; a request for pressure only goes out as 0 then 1.
        buff.putBool(motionStateRequest);
        buff.putBool(atmosphericPressureRequest);
    }

    @Override
    public SensorMeasurementRequest decode(SocketUtils.BaseBuffer buff) {
        SensorMeasurementRequest obj = new SensorMeasurementRequest();
        obj.motionStateRequest = buff.getBool();
        obj.atmosphericPressureRequest = buff.getBool();
        return obj;
    }
}
