/*
 * Listener that copies each incoming fix into the shared mLastNetworkLocation under its lock. The
 * other listener reads it there, and startMeasurement resets it.
 */
package com.mediatek.location.lppe.main;

import android.location.Location;
import android.location.LocationListener;

class LPPeService$6
  implements LocationListener
{
  final LPPeService lppeService;
  
  LPPeService$6(LPPeService service)
  {
    lppeService = service;
  }
  
  public void onLocationChanged(Location location)
  {
    synchronized (lppeService.mLastNetworkLocation)
    {
      lppeService.mLastNetworkLocation.set(location);
    }
  }
}
