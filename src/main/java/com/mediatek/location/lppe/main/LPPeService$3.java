/*
 * Broadcast receiver that routes system intents to the service by action string. It handles Wi-Fi
 * scan results and state, Bluetooth adapter state, discovery start and finish, device found,
 * battery changes, location provider changes and IMS service up. Only the IMS case does its own
 * work here, creating and connecting one IMS connection manager per phone slot.
 */
package com.mediatek.location.lppe.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LPPeService$3
  extends BroadcastReceiver
{
  final LPPeService lppeService;
  
  LPPeService$3(LPPeService service)
  {
    lppeService = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("android.net.wifi.SCAN_RESULTS"))
    {
      lppeService.wifiScanResultHandler(intent);
    }
    else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED"))
    {
      lppeService.wifiStateChangedHandler(intent);
    }
    else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
    {
      lppeService.btStateChangedHandler(intent);
    }
    else if (action.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED"))
    {
      lppeService.btDiscoveryStartedHandler(intent);
    }
    else if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED"))
    {
      lppeService.btDiscoveryFinishedHandler(intent);
    }
    else if (action.equals("android.bluetooth.device.action.FOUND"))
    {
      lppeService.btDeviceFoundHandler(intent);
    }
    else if (action.equals("android.intent.action.BATTERY_CHANGED"))
    {
      lppeService.lbsBatteryChanged(intent);
    }
    else if (action.equals("android.location.PROVIDERS_CHANGED"))
    {
      lppeService.lbsNlpStatusChanged(intent);
    }
    else if (action.equals("com.android.ims.IMS_SERVICE_UP"))
    {
      int phoneId = intent.getIntExtra("android:phone_id", -1);
      LPPeService.log("[lbs][ims] onReceive() ACTION_IMS_SERVICE_UP phoneId=" + phoneId);
      // The phone id must be in 0..mPhoneNum-1 and its slot must still be empty. A missing extra
      // gives -1 and is rejected. An out-of-range id takes the same branch as an
      // already-registered phone and logs the same message.
      if ((phoneId >= 0) && (phoneId < lppeService.mPhoneNum) && (lppeService.mImsConnecters[phoneId] == null))
      {
        lppeService.mImsConnecters[phoneId] = new LPPeService$ImsConnectionMmanager(lppeService);
        // The phone id is set before connecting because connectImsManager passes it to
        // ImsManager.getConnector.
        lppeService.mImsConnecters[phoneId].mPhoneId = phoneId;
        lppeService.mImsConnecters[phoneId].connectImsManager();
      }
      else
      {
        LPPeService.log("[lbs][ims] ignore ACTION_IMS_SERVICE_UP due to already registered");
      }
    }
    else
    {
      LPPeService.loge("[common] BroadcastReceiver.onReceive() receive an unhandle action=[" + action + "]");
    }
  }
}
