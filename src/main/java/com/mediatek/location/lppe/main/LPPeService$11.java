/*
 * IP-address receiver that forwards requests as handler events: 80 for capabilities and 81 for
 * information. The service handler maps these to ipaddrProvideCapabilitiesHandler and
 * ipaddrProvideInformationHandler. The two provide callbacks only log an error line and do nothing
 * else.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.ipaddr.IpAddressCapabilities;
import com.mediatek.location.lppe.ipaddr.IpAddressInformation;
import com.mediatek.location.lppe.ipaddr.LPPeIpAddress$LPPeIpAddressReceiver;

class LPPeService$11
  extends LPPeIpAddress$LPPeIpAddressReceiver
{
  final LPPeService lppeService;
  
  LPPeService$11(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[ip] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(80);
  }
  
  public void provideCapabilities(int version, IpAddressCapabilities capabilities)
  {
    LPPeService.loge("[ip] provideCapabilities()");
  }
  
  public void requestInformation()
  {
    lppeService.commonSendEventToHandler(81);
  }
  
  public void provideInformation(IpAddressInformation information)
  {
    LPPeService.loge("[ip] provideInformation()");
  }
}
