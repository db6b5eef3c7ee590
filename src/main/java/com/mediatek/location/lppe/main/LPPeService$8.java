/*
 * Bluetooth receiver that posts handler events: 32 for capabilities, 33 to start, and 34 to stop.
 * Event 33 carries the measurement request as the message object. startMeasurement drops its flag,
 * so only the request reaches btStartMeasurementHandler. provideCapabilities and
 * provideMeasurementFinished log at error level and provideMeasurement at normal level; none of
 * them does anything else.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.bluetooth.BluetoothMeasurement;
import com.mediatek.location.lppe.bluetooth.BluetoothMeasurementRequest;
import com.mediatek.location.lppe.bluetooth.BluetoothProvideCapabilities;
import com.mediatek.location.lppe.bluetooth.LPPeBluetooth;

class LPPeService$8
  extends LPPeBluetooth.LPPeBluetoothReceiver
{
  final LPPeService lppeService;
  
  LPPeService$8(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[bt] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(32);
  }
  
  public void provideCapabilities(int btVersion, BluetoothProvideCapabilities capabilities)
  {
    LPPeService.loge("[bt] provideCapabilities() btVersion=[" + btVersion + "] capabilities=[" + capabilities + "]");
  }
  
  public void startMeasurement(boolean flag, BluetoothMeasurementRequest request)
  {
    lppeService.commonSendEventToHandler(33, request);
  }
  
  public void stopMeasurement()
  {
    lppeService.commonSendEventToHandler(34);
  }
  
  public void provideMeasurement(BluetoothMeasurement measurement)
  {
    LPPeService.log("[bt] provideMeasurement() meas=[" + measurement + "]");
  }
  
  public void provideMeasurementFinished()
  {
    LPPeService.loge("provideMeasurementFinished()");
  }
}
