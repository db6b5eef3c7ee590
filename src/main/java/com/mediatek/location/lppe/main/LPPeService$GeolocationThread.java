/*
 * Background thread that reverse-geocodes one coordinate pair and posts the address to the service
 * handler as event 69. getGeocoderAddr must be the entry point: it stores the coordinates before
 * calling start, and a Thread can start only once.
 */
package com.mediatek.location.lppe.main;

import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

class LPPeService$GeolocationThread
  extends Thread
{
  double mLat;
  double mLng;
  final LPPeService lppeService;
  
  LPPeService$GeolocationThread(LPPeService service)
  {
    lppeService = service;
  }
  
  public void run()
  {
    Geocoder geocoder = new Geocoder(lppeService.mContext);
    List addresses;
    try
    {
      LPPeService.log("[network] Start to query geoLocation");
      addresses = geocoder.getFromLocation(this.mLat, this.mLng, 5);
    }
    catch (IOException e)
    {
      LPPeService.log("[network] geoLocation exception: " + e.getMessage());
      addresses = null;
    }
    if ((addresses != null) && (addresses.size() > 0))
    {
      LPPeService.log("[network] geoLocation updated size: " + addresses.size());
      // Only the first of up to five results is sent. An IOException or an empty list sends null
      // instead, so a failed lookup still produces an event.
      lppeService.commonSendEventToHandler(69, addresses.get(0));
    }
    else
    {
      LPPeService.log("[network] geoLocation ret null address");
      lppeService.commonSendEventToHandler(69, null);
    }
  }
  
  public void getGeocoderAddr(double lat, double lng)
  {
    this.mLat = lat;
    this.mLng = lng;
    start();
  }
}
