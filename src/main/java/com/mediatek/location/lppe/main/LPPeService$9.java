/*
 * Sensor receiver that posts handler events: 48 for capabilities, 49 to start and 50 to stop,
 * which the handler routes to the sensor handler methods. Event 49 carries the
 * SensorMeasurementRequest in the message, so sensorStartMeasurementHandler reads it on the
 * handler thread. provideCapabilities and providePressureMeasurement only log an error line.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.sensor.LPPeSensor$LPPeSensorReceiver;
import com.mediatek.location.lppe.sensor.SensorMeasurementRequest;
import com.mediatek.location.lppe.sensor.SensorPressureMeasurement;
import com.mediatek.location.lppe.sensor.SensorProvideCapabilities;

class LPPeService$9
  extends LPPeSensor$LPPeSensorReceiver
{
  final LPPeService lppeService;
  
  LPPeService$9(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[sensor] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(48);
  }
  
  public void provideCapabilities(int sensorVersion, SensorProvideCapabilities capabilities)
  {
    LPPeService.loge("[sensor] provideCapabilities() sensorVersion=[" + sensorVersion + "] capabilities=[" + capabilities + "]");
  }
  
  public void startMeasurement(SensorMeasurementRequest request)
  {
    lppeService.commonSendEventToHandler(49, request);
  }
  
  public void stopMeasurement()
  {
    lppeService.commonSendEventToHandler(50);
  }
  
  public void providePressureMeasurement(SensorPressureMeasurement measurement)
  {
    LPPeService.loge("[sensor] providePressureMeasurement() measurement=[" + measurement + "]");
  }
}
