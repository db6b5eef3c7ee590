/*
 * Tracks IMS registration for one phone and folds it into a per-phone bitmask of VoWiFi
 * registration held on the owning LPPeService. The caller sets mPhoneId and mImsManager before
 * calling registerForImsStateChange. That call attaches one RegistrationCallback, run on the
 * service's main executor, and records this handler in the service's handler list. Every callback
 * updates mImsIsRegistered and mImsRadioTech. handleImsCapabilityChange then rewrites this phone's
 * bit in mVoWifiRegStatus and pushes the whole mask through the service's LBS sender.
 */
package com.mediatek.location.lppe.main;

import android.telephony.AccessNetworkConstants;
import android.telephony.ims.ImsMmTelManager;
import android.telephony.ims.ImsReasonInfo;
import android.util.Log;

import com.android.ims.ImsException;
import com.android.ims.ImsManager;

final class LPPeService$VoWiFiRegHandler {
    public int mPhoneId;
    public boolean mImsIsRegistered;
    public int mImsRadioTech;
    public ImsManager mImsManager;
    final LPPeService mService;
    private ImsMmTelManager.RegistrationCallback mRegistrationCallback;

    LPPeService$VoWiFiRegHandler(LPPeService service) {
        mService = service;
        // Registering and both failure callbacks clear the registered flag and reset the transport
        // to invalid, so only onRegistered can make this phone count as VoWiFi-registered.
        mRegistrationCallback = new ImsMmTelManager.RegistrationCallback() {
            @Override
            public void onRegistered(int imsTransportType) {
                LPPeService.log("[lbs][ims] onRegistered : " + imsTransportType + " phoneId=" + mPhoneId);
                mImsIsRegistered = true;
                mImsRadioTech = imsTransportType;
                handleImsCapabilityChange();
            }

            @Override
            public void onRegistering(int imsTransportType) {
                LPPeService.log("[lbs][ims] onRegistering : " + imsTransportType + " phoneId=" + mPhoneId);
                mImsIsRegistered = false;
                mImsRadioTech = AccessNetworkConstants.TRANSPORT_TYPE_INVALID;
                handleImsCapabilityChange();
            }

            @Override
            public void onUnregistered(ImsReasonInfo info) {
                LPPeService.log("[lbs][ims] onDeregistered : " + info + " phoneId=" + mPhoneId);
                mImsIsRegistered = false;
                mImsRadioTech = AccessNetworkConstants.TRANSPORT_TYPE_INVALID;
                handleImsCapabilityChange();
            }

            @Override
            public void onTechnologyChangeFailed(int imsTransportType, ImsReasonInfo info) {
                LPPeService.log("[lbs][ims] onTechnologyChangeFailed : " + imsTransportType + " " +
                        info + " phoneId=" + mPhoneId);
                mImsIsRegistered = false;
                mImsRadioTech = AccessNetworkConstants.TRANSPORT_TYPE_INVALID;
                handleImsCapabilityChange();
            }
        };
    }

    public void registerForImsStateChange() {
        LPPeService.log("[lbs][ims] registerForImsStateChange() phoneId=" + mPhoneId);

        try {
            // A handler already in the service list has its callback attached, so returning here
            // keeps the same callback from being added twice.
            if (mService.mVoWiFiRegHandlerList.contains(this)) {
                return;
            }

            mImsManager.addRegistrationCallback(
                mRegistrationCallback, mService.mContext.getMainExecutor());
        } catch (ImsException ex) {
            Log.e("LPPeService", "[lbs][ims] addRegistrationCallback fail: " + ex);
            return;
        }
        // Reached only when adding the callback did not throw, so the list holds only handlers
        // whose callback was attached.
        mService.mVoWiFiRegHandlerList.add(this);
    }

    final void unRegisterForImsStateChange() {
        LPPeService.log("[lbs][ims] unRegisterForImsStateChange() phoneId=" + mPhoneId);

        if (mImsManager != null) {
            mImsManager.removeRegistrationListener(mRegistrationCallback);
        }
    }

    /**
     * Sets or clears only bit mPhoneId and leaves the other phones' bits untouched. For example,
     * phoneId 1 registered over WLAN turns mask 0b01 into 0b11, and any other state turns 0b11
     * back into 0b01. The full mask, not just this phone's bit, is then sent.
     */
    final void handleImsCapabilityChange() {
        // registered over the WLAN transport, i.e. VoWiFi
        if (mImsIsRegistered && (mImsRadioTech == AccessNetworkConstants.TRANSPORT_TYPE_WLAN)) {
            mService.mVoWifiRegStatus = mService.mVoWifiRegStatus | (1 << mPhoneId);
        } else {
            mService.mVoWifiRegStatus = mService.mVoWifiRegStatus & ~(1 << mPhoneId);
        }
        LPPeService.log("[lbs][ims] updateVowifiRegistration()"
                + " phoneId=" + mPhoneId
                + " mImsIsRegistered=" + mImsIsRegistered
                + " mImsRadioTech=" + mImsRadioTech
                + " mVoWifiRegStatus=" + mService.mVoWifiRegStatus);

        // A failed send is only logged, and the bit already written to mVoWifiRegStatus stays as
        // updated.
        if (!mService.mLbsSender.updateVowifiRegistration(
                mService.mClient, mService.mVoWifiRegStatus)) {
            LPPeService.loge("[lbs][ims] mLbsSender.updateVowifiRegistration() failed");
        }
    }

}
