// Stand-in for the phone's start of the service: Robolectric creates LPPeService as Android would,
// then this plays the positioning daemon and asks each of the six protocols for its capabilities.
// Run it with: mvn -q test -Dtest=LPPeServiceHost
package com.mediatek.location.lppe.stubs;

import com.mediatek.location.lppe.main.LPPeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderServer.class)
public class LPPeServiceHost {
    @Test
    public void run() throws InterruptedException {
        PositioningDaemon daemon = new PositioningDaemon();
        ServiceController<LPPeService> service = PositioningDaemon.startService();
        for (int protocol = 201; protocol <= 206; protocol++) {
            daemon.send(protocol, 0, 1);
            System.out.println(daemon.await());
        }
        service.destroy();
        daemon.close();
    }
}
