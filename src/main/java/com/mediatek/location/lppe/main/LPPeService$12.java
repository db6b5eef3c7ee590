/*
 * LBS receiver in which only requestCapabilities acts: it posts event 96, which the service
 * handler dispatches to lbsProvideCapabilitiesHandler. The other callbacks each only log an error
 * line, so none of their arguments is used here. They cover capabilities, SUPL init data, battery
 * level, network-provider status and VoWiFi registration.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.lbs.LPPeLbs$LPPeLbsReceiver;
import com.mediatek.location.lppe.lbs.LbsCapabilities;

class LPPeService$12
  extends LPPeLbs$LPPeLbsReceiver
{
  final LPPeService lppeService;
  
  LPPeService$12(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[lbs] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(96);
  }
  
  public void provideCapabilities(int version, LbsCapabilities capabilities)
  {
    LPPeService.loge("[lbs] provideCapabilities()");
  }
  
  public void receiveSuplInit(byte[] data)
  {
    LPPeService.loge("[lbs] receiveSuplInit()");
  }
  
  public void updateBatteryInfo(int level)
  {
    LPPeService.loge("[lbs] updateBatteryInfo()");
  }
  
  public void updateNlpStatus(boolean enabled)
  {
    LPPeService.loge("[lbs] updateNlpStatus()");
  }
  
  public void updateVowifiRegistration(int state)
  {
    LPPeService.loge("[lbs] updateVowifiRegistration()");
  }
}
