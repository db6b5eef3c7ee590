/*
 * Covers protocol 203, the pressure sensor. Its capability reply depends on whether a barometer is
 * registered with the shadow SensorManager. A start that asks for pressure registers a listener,
 * and its readings go to the daemon until a stop.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.mediatek.location.lppe.sensor.SensorMeasurementRequest;
import com.mediatek.location.lppe.sensor.SensorPressureMeasurement;
import com.mediatek.location.lppe.sensor.SensorProvideCapabilities;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class SensorTest extends ServiceTestBase {
    /**
     * Builds a request that sets only the atmospheric-pressure flag; the test uses false and then
     * true to show that the flag decides whether a listener is registered.
     */
    private static SensorMeasurementRequest pressureRequest(boolean pressure) {
        SensorMeasurementRequest request = new SensorMeasurementRequest();
        request.atmosphericPressureRequest = pressure;
        return request;
    }

    @Test
    public void capabilitiesTellWhetherABarometerExists() throws Exception {
        // No barometer has been added yet, so pressure support is false.
        assertFalse(((SensorProvideCapabilities) request(203, 0, 2).args[1]).atmosphericPressureSupport);

        shadowOf(service.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        Reply reply = request(203, 0, 2);
        assertEquals(1, reply.args[0]);
        assertTrue(((SensorProvideCapabilities) reply.args[1]).atmosphericPressureSupport);
    }

    @Test
    public void pressureIsSentInPascalUntilStop() throws Exception {
        SensorManager sensors = service.getSystemService(SensorManager.class);
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(barometer);

        daemon.send(203, 2, pressureRequest(false));
        sync();
        // With the flag false, no listener is registered at all.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        daemon.send(203, 2, pressureRequest(true));
        sync();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(barometer, new float[] {1013.25f}).build());
        Reply reply = daemon.await();
        assertEquals("providePressureMeasurement", reply.name);
        // The event's 1013.25 hPa becomes 101325, the reading times 100, in pascals.
        assertEquals(101325, ((SensorPressureMeasurement) reply.args[0]).sensorMeasurement);

        daemon.send(203, 3);
        sync();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(barometer, new float[] {1000f}).build());
        // After the stop, a 1000 hPa event brings no message within 300 ms.
        assertNull(daemon.poll(300));
    }
}
