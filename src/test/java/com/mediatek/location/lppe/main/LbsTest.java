/*
 * Tests the battery and network location provider reports: a battery broadcast must yield
 * updateBatteryInfo with a percentage, and turning the network provider on must yield
 * updateNlpStatus followed by new 204 capabilities, which are sent only when they change.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.mediatek.location.lppe.lbs.LbsCapabilities;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;

import org.junit.Test;

public class LbsTest extends ServiceTestBase {
    @Test
    public void capabilities() throws Exception {
        Reply reply = request(206, 0, 2);
        assertEquals(1, reply.args[0]);
        LbsCapabilities capabilities = (LbsCapabilities) reply.args[1];
        assertTrue(capabilities.batteryInfoSupported);
        assertTrue(capabilities.nlpStatusSupported);
        assertTrue(capabilities.vowifiRegistrationSupported);
    }

    @Test
    public void batteryAndProviderChangesAreSent() throws Exception {
        Reply reply = broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("updateBatteryInfo", reply.name);
        assertEquals(45, reply.args[0]);
        reply = broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4));
        // The level is scaled to a percentage: level 3 of scale 4 gives 75, while 45 of 100 stays
        // 45.
        assertEquals(75, reply.args[0]);

        LocationManager locations = service.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With the network provider off, args[0] of the 204 capabilities reply is 0.
        assertEquals(0, request(204, 0, 2).args[0]);

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Enabling the provider produces two Replies in this order: the NLP status, then
        // provideCapabilities under protocol 204.
        reply = daemon.await();
        assertEquals("updateNlpStatus", reply.name);
        assertEquals(true, reply.args[0]);
        reply = daemon.await();
        assertEquals("provideCapabilities", reply.name);
        assertEquals(204, reply.protocol);
        assertEquals(1, reply.args[0]);

        // Unchanged capabilities are not sent again.
        assertEquals(true, broadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).args[0]);
        // A PROVIDERS_CHANGED_ACTION with nothing changed still gives an updateNlpStatus, but no
        // further Reply within poll(300).
        assertNull(daemon.poll(300));
    }
}
