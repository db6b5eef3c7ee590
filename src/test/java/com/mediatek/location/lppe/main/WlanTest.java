/*
 * Exercises protocol 201, Wi-Fi. The capability reply follows whether Wi-Fi is enabled, and a
 * measurement start leads to reports built from the shadow WifiManager's scan results. Reports
 * repeat on a 3 s timer and on a Wi-Fi-enabled broadcast. They end after a stop request, which a
 * final scan-results broadcast that brings nothing confirms.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;
import com.mediatek.location.lppe.wlan.WlanApMeasurement;
import com.mediatek.location.lppe.wlan.WlanMeasurements;
import com.mediatek.location.lppe.wlan.WlanProvideCapabilities;
import com.mediatek.location.lppe.wlan.WlanProvideMeasurement;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

public class WlanTest extends ServiceTestBase {
    /**
     * Fills just BSSID, SSID, level and frequency, the fields the assertions check.
     */
    private static ScanResult scanResult(String bssid, String ssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    @Test
    public void capabilitiesFollowWifiState() throws Exception {
        Reply reply = request(201, 0, 2);
        assertEquals(201, reply.protocol);
        assertEquals("provideCapabilities", reply.name);
        assertEquals(1, reply.args[0]);
        WlanProvideCapabilities capabilities = (WlanProvideCapabilities) reply.args[1];
        assertTrue(capabilities.isWlanSupported);
        assertTrue(capabilities.measSupported.nonServing);
        assertTrue(capabilities.measSupported.apSSID);
        assertTrue(capabilities.measSupported.apRSSI);
        assertTrue(capabilities.measSupported.apChanFreq);

        // Turning Wi-Fi off on the service's WifiManager is enough for the next capability request
        // to report no support.
        service.getSystemService(WifiManager.class).setWifiEnabled(false);
        assertFalse(((WlanProvideCapabilities) request(201, 0, 2).args[1]).isWlanSupported);
    }

    @Test
    public void scanResultsAreMeasuredUntilStop() throws Exception {
        WifiManager wifi = service.getSystemService(WifiManager.class);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        // The connected BSSID matches the first scan result, which is why only that entry has
        // servingFlag set.
        shadowOf(connection).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(connection);
        shadowOf(wifi).setScanResults(List.of(
                scanResult("00:11:22:33:44:55", "home", -50, 2412),
                scanResult("66:77:88:99:aa:bb", "a cafe network whose name is over 32 bytes", -70, 5180)));

        // The scan that the start asks for ends in a scan-results broadcast.
        Reply reply = request(201, 2, true, new WlanMeasurements());
        // The start payload is a bool followed by a WlanMeasurements codable, written in that
        // order by daemon.send.
        assertEquals("provideMeasurement", reply.name);
        WlanApMeasurement[] list = ((WlanProvideMeasurement) reply.args[0]).list;
        assertEquals(2, list.length);
        assertEquals(1, list[0].valid);
        assertTrue(list[0].servingFlag);
        assertFalse(list[1].servingFlag);
        // The colon-separated hex BSSID becomes six raw bytes.
        assertArrayEquals(new byte[] {0x66, 0x77, (byte) 0x88, (byte) 0x99, (byte) 0xaa, (byte) 0xbb},
                list[1].apMACAddress);
        assertEquals(-70f, list[1].apRSSI, 0f);
        assertEquals(5180, list[1].apChanFreq);
        // The 42-character SSID is cut to its first 32 bytes, ending at ove.
        assertArrayEquals("a cafe network whose name is ove".getBytes(), list[1].apSSID);

        // The scan is repeated 3 s later while measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("provideMeasurement", daemon.await().name);
        // So is it when Wi-Fi comes on.
        assertEquals("provideMeasurement", broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED)).name);

        // sync guarantees the stop is handled before the broadcast is sent.
        daemon.send(201, 3);
        sync();
        service.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // With measuring stopped, a scan-results broadcast brings no message within 300 ms.
        assertNull(daemon.poll(300));
    }
}
