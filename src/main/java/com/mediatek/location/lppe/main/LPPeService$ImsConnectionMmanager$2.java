/*
 * Listener for one phone's IMS feature connector. When the connection is ready it registers VoWiFi
 * state tracking for that phone with the delivered ImsManager, and when it becomes unavailable it
 * unregisters. The subId argument is only logged.
 */
package com.mediatek.location.lppe.main;

import com.android.ims.FeatureConnector;
import com.android.ims.ImsManager;

class LPPeService$ImsConnectionMmanager$2
  implements FeatureConnector.Listener<ImsManager>
{
  final LPPeService$ImsConnectionMmanager manager;
  
  LPPeService$ImsConnectionMmanager$2(LPPeService$ImsConnectionMmanager connectionManager)
  {
    manager = connectionManager;
  }
  
  public void connectionReady(ImsManager imsManager, int subId)
  {
    LPPeService.log("[lbs][ims] connectionReady mPhoneId:" + manager.mPhoneId + ", subId:" + subId);
    // Registration is keyed by the manager's phone id, not by subId.
    manager.lppeService.registerVowifiStateChange(manager.mPhoneId, imsManager);
  }
  
  public void connectionUnavailable(int reason)
  {
    // Only an unavailable server schedules a reconnect, 5000 ms later on the service handler. The
    // VoWiFi unregistration below runs for every reason.
    if (reason == FeatureConnector.UNAVAILABLE_REASON_SERVER_UNAVAILABLE)
    {
      manager.lppeService.mHandler.postDelayed(manager.mImsConnectorRunnable, 5000L);
    }
    LPPeService.log("[lbs][ims] connectionUnavailable reason:" + reason);
    manager.lppeService.unRegisterVowifiStateChange(manager.mPhoneId);
  }
}
