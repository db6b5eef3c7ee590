/*
 * Handler that dispatches the event codes posted by the receiver classes and helper threads to the
 * matching service methods, one message at a time on this handler's looper thread. The codes group
 * by feature: 16–19 Wi-Fi, 32–34 Bluetooth, 48–50 sensor, 64–69 network, 80–81 IP address and 96
 * LBS. Codes 33, 49 and 69 carry a payload in message.obj, which is cast to the expected type.
 */
package com.mediatek.location.lppe.main;

import android.location.Address;
import android.os.Handler;
import android.os.Message;

import com.mediatek.location.lppe.bluetooth.BluetoothMeasurementRequest;
import com.mediatek.location.lppe.sensor.SensorMeasurementRequest;

class LPPeService$2
  extends Handler
{
  final LPPeService lppeService;
  
  LPPeService$2(LPPeService service)
  {
    lppeService = service;
  }
  
  public void handleMessage(Message message)
  {
    int what = message.what;
    // Codes 80, 81 and 96 are tested first. Every other code goes through the nested switches,
    // where each default hands over to the next, ending in the error log.
    if (what != 80)
    {
      if (what != 81)
      {
        if (what != 96)
        {
          switch (what)
          {
          default: 
            switch (what)
            {
            default: 
              switch (what)
              {
              default: 
                LPPeService.loge("[common] Handler.handleMessage() unknow what=" + message.what);
                break;
              case 69: 
                // The cast is unchecked, and code 69 from the geocoder thread carries null when no
                // address was found.
                lppeService.networkCivicAddrUpdateHandler((Address)message.obj);
                break;
              case 68: 
                lppeService.networkCivicAddrRequestHandler();
                break;
              case 67: 
                lppeService.networkRecheckCapabilitiesHandler();
                break;
              case 66: 
                lppeService.networkStopMeasurementHandler();
                break;
              case 65: 
                lppeService.networkStartMeasurementHandler();
                break;
              case 64: 
                lppeService.networkProvideCapabilitiesHandler();
                break;
              case 50: 
                lppeService.sensorStopMeasurementHandler();
                break;
              case 49: 
                lppeService.sensorStartMeasurementHandler((SensorMeasurementRequest)message.obj);
                break;
              case 48: 
                lppeService.sensorProvideCapabilitiesHandler();
                break;
              }
              break;
            case 34: 
              lppeService.btStopMeasurementHandler();
              break;
            case 33: 
              lppeService.btStartMeasurementHandler((BluetoothMeasurementRequest)message.obj);
              break;
            case 32: 
              lppeService.btProvideCapabilitiesHandler();
              break;
            }
            break;
          case 19: 
            lppeService.wifiResumeScanHandler();
            break;
          case 18: 
            lppeService.wifiStopMeasurementHandler();
            break;
          case 17: 
            lppeService.wifiStartMeasurementHandler();
            break;
          case 16: 
            lppeService.wifiProvideCapabilitiesHandler();
            break;
          }
        }
        else
        {
          lppeService.lbsProvideCapabilitiesHandler();
        }
      }
      else {
        lppeService.ipaddrProvideInformationHandler();
      }
    }
    else {
      lppeService.ipaddrProvideCapabilitiesHandler();
    }
  }
}
