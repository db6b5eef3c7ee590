/*
 * IMS registration callback for one phone that records registration state and radio tech in the
 * owning handler, holding the service's mLock for each update. Registering and unregistering both
 * mark the phone as not registered. Only onRegistered and onUnregistered call
 * handleImsCapabilityChange, so the in-progress state updates the fields without notifying.
 */
package com.mediatek.location.lppe.main;

import android.telephony.AccessNetworkConstants;
import android.telephony.ims.ImsMmTelManager;
import android.telephony.ims.ImsReasonInfo;

class LPPeService$VoWiFiRegHandler$1
  extends ImsMmTelManager.RegistrationCallback
{
  final LPPeService$VoWiFiRegHandler handler;
  
  LPPeService$VoWiFiRegHandler$1(LPPeService$VoWiFiRegHandler regHandler)
  {
    handler = regHandler;
  }
  
  public void onRegistered(int imsRadioTech)
  {
    LPPeService.log("[lbs][ims] onImsConnected imsRadioTech=" + imsRadioTech + " phoneId=" + handler.mPhoneId);
    synchronized (handler.mService.mLock)
    {
      handler.mImsIsRegistered = true;
      handler.mImsRadioTech = imsRadioTech;
      // This runs inside the lock so handleImsCapabilityChange sees the two fields just set as one
      // consistent pair.
      handler.handleImsCapabilityChange();
    }
  }
  
  public void onRegistering(int imsRadioTech)
  {
    LPPeService.log("[lbs][ims] onImsProgressing imsRadioTech=" + imsRadioTech + " phoneId=" + handler.mPhoneId);
    synchronized (handler.mService.mLock)
    {
      handler.mImsIsRegistered = false;
      handler.mImsRadioTech = imsRadioTech;
    }
  }
  
  public void onUnregistered(ImsReasonInfo info)
  {
    LPPeService.log("[lbs][ims] onImsDisconnected imsReasonInfo=" + info + " phoneId=" + handler.mPhoneId);
    synchronized (handler.mService.mLock)
    {
      handler.mImsIsRegistered = false;
      // There is no radio tech after unregistration.
      handler.mImsRadioTech = AccessNetworkConstants.TRANSPORT_TYPE_INVALID;
      handler.handleImsCapabilityChange();
    }
  }
}
