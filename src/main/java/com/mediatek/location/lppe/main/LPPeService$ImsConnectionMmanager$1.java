/*
 * Runnable that reconnects the owning manager's IMS connector; it is posted with a delay after the
 * server becomes unavailable.
 */
package com.mediatek.location.lppe.main;

class LPPeService$ImsConnectionMmanager$1
  implements Runnable
{
  final LPPeService$ImsConnectionMmanager manager;
  
  LPPeService$ImsConnectionMmanager$1(LPPeService$ImsConnectionMmanager connectionManager)
  {
    manager = connectionManager;
  }
  
  public void run()
  {
    manager.mImsManagerConnector.connect();
  }
}
