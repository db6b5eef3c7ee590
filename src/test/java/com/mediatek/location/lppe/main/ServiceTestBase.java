package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mediatek.location.lppe.stubs.PositioningDaemon;
import com.mediatek.location.lppe.stubs.ShadowGeocoderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Starts the service and the daemon stand-in around each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderServer.class)
public abstract class ServiceTestBase {
    PositioningDaemon daemon;
    ServiceController<LPPeService> controller;
    LPPeService service;

    @Before
    public void startService() {
        // The daemon's server starts in its constructor, before the service, so replies sent
        // during the start have a listener.
        daemon = new PositioningDaemon();
        controller = PositioningDaemon.startService();
        service = controller.get();
    }

    @After
    public void stopService() {
        controller.destroy();
        daemon.close();
    }

    /** Sends a request and returns the service's next message. */
    PositioningDaemon.Reply request(int protocol, int type, Object... payload) throws InterruptedException {
        daemon.send(protocol, type, payload);
        return daemon.await();
    }

    /** Returns once the service has handled every request sent before, as it answers in order. */
    void sync() throws InterruptedException {
        // This uses protocol 206, type 0. Any reply other than provideCapabilities means a message
        // from an earlier request was still pending.
        assertEquals("provideCapabilities", request(206, 0, 1).name);
    }

    PositioningDaemon.Reply broadcast(Intent intent) throws InterruptedException {
        service.sendBroadcast(intent);
        // This returns the next message from the service, whatever it is, not necessarily the one
        // caused by this intent.
        return daemon.await();
    }
}
