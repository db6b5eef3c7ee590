/*
 * WLAN receiver that turns requests into handler events: 16 for capabilities, 17 to start
 * measuring and 18 to stop. startMeasurement ignores its flag and measurements arguments, so the
 * service handler starts the same way for every request. The provide callbacks are not expected
 * from this side and only log an error.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.wlan.LPPeWlan$LPPeWlanReceiver;
import com.mediatek.location.lppe.wlan.WlanMeasurements;
import com.mediatek.location.lppe.wlan.WlanProvideCapabilities;
import com.mediatek.location.lppe.wlan.WlanProvideMeasurement;

class LPPeService$7
  extends LPPeWlan$LPPeWlanReceiver
{
  final LPPeService lppeService;
  
  LPPeService$7(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[wlan] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(16);
  }
  
  public void provideCapabilities(int wlanVersion, WlanProvideCapabilities capabilities)
  {
    LPPeService.loge("[wlan] provideCapabilities() wlanVersion=[" + wlanVersion + "], this msg is not expected");
  }
  
  public void startMeasurement(boolean flag, WlanMeasurements measurements)
  {
    lppeService.commonSendEventToHandler(17);
  }
  
  public void stopMeasurement()
  {
    lppeService.commonSendEventToHandler(18);
  }
  
  public void provideMeasurement(WlanProvideMeasurement measurement)
  {
    LPPeService.loge("[wlan] provideMeasurement(), this msg is not expected");
  }
}
