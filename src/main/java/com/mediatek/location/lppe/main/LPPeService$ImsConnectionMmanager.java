/*
 * Per-phone holder of an IMS feature connector. The broadcast receiver creates it, sets mPhoneId
 * and calls connectImsManager. The listener may repost mImsConnectorRunnable to retry, and
 * disconnectImsManager cancels any pending retry before disconnecting.
 */
package com.mediatek.location.lppe.main;

import com.android.ims.FeatureConnector;
import com.android.ims.ImsManager;

final class LPPeService$ImsConnectionMmanager
{
  FeatureConnector mImsManagerConnector;
  public int mPhoneId;
  final LPPeService lppeService;
  Runnable mImsConnectorRunnable;
  
  LPPeService$ImsConnectionMmanager(LPPeService service)
  {
    lppeService = service;
    // The runnable is created once, so removeCallbacks matches the same instance that was posted.
    mImsConnectorRunnable = new LPPeService$ImsConnectionMmanager$1(this);
  }
  
  public void connectImsManager()
  {
    mImsManagerConnector = ImsManager.getConnector(lppeService.mContext, mPhoneId, "LPPeService", new LPPeService$ImsConnectionMmanager$2(this), lppeService.mContext.getMainExecutor());
    if (mImsManagerConnector != null)
    {
      mImsManagerConnector.connect();
      LPPeService.log("[lbs][ims] mImsManagerConnector.connect() mPhoneId:" + mPhoneId);
    }
  }
  
  public void disconnectImsManager()
  {
    // Removing the runnable first stops a queued retry from reconnecting after the disconnect.
    lppeService.mHandler.removeCallbacks(mImsConnectorRunnable);
    if (mImsManagerConnector != null)
    {
      mImsManagerConnector.disconnect();
      LPPeService.log("[lbs][ims] mImsManagerConnector.disconnect() mPhoneId:" + mPhoneId);
    }
  }
}
