/*
 * Network-location receiver that turns requests into handler events: 64 for capabilities, 65 to
 * start, 66 to stop and 68 for a civic address. startMeasurement does some preparation before it
 * posts. If a telecom object is present during an emergency, it whitelists the package in location
 * settings and delays event 65 by 1000 ms. It always clears the civic-address flag and resets the
 * cached network fix. The provide callbacks only log.
 */
package com.mediatek.location.lppe.main;

import com.mediatek.location.lppe.network.CivicAddress;
import com.mediatek.location.lppe.network.LPPeNetwork$LPPeNetworkReceiver;
import com.mediatek.location.lppe.network.NetworkLocationMeasurement;

class LPPeService$10
  extends LPPeNetwork$LPPeNetworkReceiver
{
  final LPPeService lppeService;
  
  LPPeService$10(LPPeService service)
  {
    lppeService = service;
  }
  
  public void requestCapabilities(int agpsVersion)
  {
    LPPeService.log("[network] requestCapabilities() agpsVersion=[" + agpsVersion + "]");
    lppeService.commonSendEventToHandler(64);
  }
  
  public void provideCapabilities(int networkVersion, boolean supported, boolean civicAddressSupported)
  {
    LPPeService.loge("[network] provideCapabilities() networkVersion=[" + networkVersion + "] civicAddressSupported=[" + civicAddressSupported + "]");
  }
  
  public void startMeasurement()
  {
    int delay = 0;
    if ((lppeService.mTelecom != null) && (lppeService.isInEmergency()))
    {
      lppeService.addPackageInLocationSettingsWhitelist(lppeService.mContext);
      delay = 1000;
    }
    lppeService.mCivicAddressRequested = false;
    // The lock is on the same object that the location listeners copy from and write into.
    synchronized (lppeService.mLastNetworkLocation)
    {
      lppeService.mLastNetworkLocation.reset();
    }
    lppeService.commonSendEventToHandlerWithDelay(65, delay);
  }
  
  public void stopMeasurement()
  {
    lppeService.commonSendEventToHandler(66);
  }
  
  public void requestCivicAddress()
  {
    lppeService.commonSendEventToHandler(68);
  }
  
  public void provideMeasurement(NetworkLocationMeasurement measurement)
  {
    LPPeService.loge("[network] provideMeasurement() meas=[" + measurement + "]");
  }
  
  public void provideCivicAddress(CivicAddress address)
  {
    LPPeService.loge("[network] provideCivicAddress() address=[" + address + "]");
  }
}
