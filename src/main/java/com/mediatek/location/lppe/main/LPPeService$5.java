/*
 * Location listener that may swap each incoming fix for the last network fix before passing it to
 * networkLocationChangedHandler. When it swaps, it keeps the incoming altitude and vertical
 * accuracy.
 */
package com.mediatek.location.lppe.main;

import android.location.Location;
import android.location.LocationListener;

class LPPeService$5
  implements LocationListener
{
  final LPPeService lppeService;
  
  LPPeService$5(LPPeService service)
  {
    lppeService = service;
  }
  
  public void onLocationChanged(Location location)
  {
    Location networkLocation;
    synchronized (lppeService.mLastNetworkLocation)
    {
      networkLocation = new Location(lppeService.mLastNetworkLocation);
    }
    // Prefer the last network fix when the fused fix is clearly less accurate
    if ((networkLocation.isComplete()) && (location.getAccuracy() > 35.0F))
    {
      LPPeService.log("FLP accuracy check. FLP:" + location.getAccuracy() + " vs NLP:" + networkLocation.getAccuracy());
      // Example: incoming 60 m with network 30 m gives 60 > 50, so the network fix is used. With
      // network 45 m, 60 < 65, so the incoming fix is kept. An incoming 30 m fix is never swapped
      // because it is not above 35.
      if (location.getAccuracy() > networkLocation.getAccuracy() + 20.0F)
      {
        if (location.hasAltitude()) {
          networkLocation.setAltitude(location.getAltitude());
        }
        if (location.hasVerticalAccuracy()) {
          networkLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
        }
        LPPeService.log("FLP accuracy check. Use NLP instead !");
        location = networkLocation;
      }
    }
    lppeService.networkLocationChangedHandler(location);
  }
}
