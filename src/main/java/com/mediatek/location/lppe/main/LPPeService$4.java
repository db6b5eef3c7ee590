/*
 * Sensor listener that passes each accuracy change and each sensor event unchanged to the
 * service's barometer handlers.
 */
package com.mediatek.location.lppe.main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LPPeService$4
  implements SensorEventListener
{
  final LPPeService lppeService;
  
  LPPeService$4(LPPeService service)
  {
    lppeService = service;
  }
  
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
    lppeService.sensorBaroAccuracyChangedHandler(sensor, accuracy);
  }
  
  public void onSensorChanged(SensorEvent event)
  {
    lppeService.sensorBaroSensorChangedHandler(event);
  }
}
