/*
 * Runnable that calls the service's initService when it runs.
 */
package com.mediatek.location.lppe.main;

class LPPeService$1
  implements Runnable
{
  final LPPeService lppeService;
  
  LPPeService$1(LPPeService service)
  {
    lppeService = service;
  }
  
  public void run()
  {
    lppeService.initService();
  }
}
