/*
 * Drives the service's network-location protocol, 204, through the test daemon and Robolectric
 * shadows. Each test sends requests with daemon.send, waits with sync until the service has caught
 * up, feeds fixes through the shadow LocationManager, and reads the decoded replies. The fix
 * helpers keep the simulated clock and each fix's elapsed-realtime stamp in step. Setup enables
 * the fused and network providers before the base class starts the service.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.mediatek.location.lppe.network.CivicAddress;
import com.mediatek.location.lppe.network.NetworkLocationMeasurement;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;
import com.mediatek.location.lppe.stubs.ShadowGeocoderServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

public class NetworkTest extends ServiceTestBase {
    /**
     * Builds a fix at the given latitude. Longitude is always 2.35, which the assertions on
     * sent.longitude rely on. The fix is stamped with the current wall time and the simulated
     * elapsed realtime at the moment of the call.
     */
    private static Location fix(String provider, double latitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(2.35);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Location on, with both providers, before the service starts. */
    @Before
    @Override
    public void startService() {
        // The shadow is taken through the application because the service field is only set once
        // super.startService runs. Enabling the providers first means the service already sees
        // them when it starts.
        ShadowLocationManager locations =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.FUSED_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        super.startService();
    }

    private LocationManager locations() {
        return service.getSystemService(LocationManager.class);
    }

    /** Delivers a fix a second after the last one, as the service asks for one a second. */
    private NetworkLocationMeasurement sendFix(Location location) throws InterruptedException {
        // Idling moves Robolectric's clock a second, so the elapsed-realtime stamp is taken again
        // afterwards. Without this, the fix would carry an older time than the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations()).simulateLocation(location);
        Reply reply = daemon.await();
        assertEquals("provideMeasurement", reply.name);
        return (NetworkLocationMeasurement) reply.args[0];
    }

    @Test
    public void capabilitiesTellTheNetworkProviderAndVowifiState() throws Exception {
        // The arguments follow provideCapabilities(availCapabilities, vowifiValid,
        // vowifiRegStatus): the first is 1 with the providers setup enabled, and both VoWiFi flags
        // are false.
        Reply reply = request(204, 0, 2);
        assertEquals("provideCapabilities", reply.name);
        assertEquals(1, reply.args[0]);
        assertEquals(false, reply.args[1]);
        assertEquals(false, reply.args[2]);
    }

    @Test
    public void fusedFixesAreSentAndAPoorOneGivesWayToTheNetworkFix() throws Exception {
        // Message type 2 on protocol 204 starts the fix reports; sync makes sure it is handled
        // before the first fix is simulated.
        daemon.send(204, 2);
        sync();
        Location fused = fix(LocationManager.FUSED_PROVIDER, 48.85, 10f);
        fused.setAltitude(35);
        NetworkLocationMeasurement sent = sendFix(fused);
        assertEquals(48.85, sent.latitude, 0);
        assertEquals(2.35, sent.longitude, 0);
        assertTrue(sent.accuracyValid);
        assertEquals(10f, sent.accuracy, 0);
        assertTrue(sent.altitudeValid);
        assertEquals(35, sent.altitude, 0);

        // The network fix is kept, not sent.
        shadowOf(locations()).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 48.80, 30f));
        assertNull(daemon.poll(200));

        // 40 m is over 35 m but not over 30 m + 20 m: the fused fix stays.
        assertEquals(48.86, sendFix(fix(LocationManager.FUSED_PROVIDER, 48.86, 40f)).latitude, 0);

        // 60 m is over 35 m and also over the kept network fix's 30 m + 20 m = 50 m, so the
        // network fix takes its place. Latitude and accuracy come from the network fix, while
        // altitude and vertical accuracy are still those of this fused fix.
        Location poor = fix(LocationManager.FUSED_PROVIDER, 48.90, 60f);
        poor.setAltitude(120);
        poor.setVerticalAccuracyMeters(8f);
        sent = sendFix(poor);
        assertEquals(48.80, sent.latitude, 0);
        assertEquals(30f, sent.accuracy, 0);
        assertEquals(120, sent.altitude, 0);
        assertTrue(sent.verticalAccuracyValid);
        assertEquals(8f, sent.verticalAccuracy, 0);

        // 30 m is not over 35 m: the fused fix stays, however good the network fix.
        shadowOf(locations()).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 48.80, 5f));
        assertEquals(48.87, sendFix(fix(LocationManager.FUSED_PROVIDER, 48.87, 30f)).latitude, 0);

        // Type 3 ends the reports, so after sync a new fused fix brings no measurement within 200
        // ms.
        daemon.send(204, 3);
        sync();
        shadowOf(locations()).simulateLocation(fix(LocationManager.FUSED_PROVIDER, 48.85, 10f));
        assertNull(daemon.poll(200));
    }

    @Test
    public void anEmergencyWhitelistsThePackageAndDelaysTheStart() throws Exception {
        // The setting holds a comma-separated package list; starting during an emergency call
        // appends the service's package after the entry already there.
        String key = "location_ignore_settings_package_whitelist";
        Settings.Global.putString(service.getContentResolver(), key, "com.example.other");
        shadowOf(service.getSystemService(TelecomManager.class)).setIsInEmergencyCall(true);

        daemon.send(204, 2);
        sync();
        assertEquals("com.example.other," + service.getPackageName(),
                Settings.Global.getString(service.getContentResolver(), key));
        // Straight after the emergency start, a fix brings no measurement within 200 ms.
        shadowOf(locations()).simulateLocation(fix(LocationManager.FUSED_PROVIDER, 48.85, 10f));
        assertNull(daemon.poll(200));

        // Together with the second that sendFix idles, the clock moves two seconds past the start,
        // by which time the held-back start has run and the fix is forwarded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        sendFix(fix(LocationManager.FUSED_PROVIDER, 48.85, 10f));

        // A second emergency start leaves the whitelist as it is.
        daemon.send(204, 2);
        sync();
        assertEquals("com.example.other," + service.getPackageName(),
                Settings.Global.getString(service.getContentResolver(), key));
    }

    @Test
    public void civicAddressComesFromTheGeocoderForTheLastFix() throws Exception {
        Address address = new Address(Locale.FRANCE);
        address.setCountryCode("FR");
        address.setAdminArea("Ile-de-France");
        address.setLocality("Paris");
        // Twelve characters; the reply keeps only the first ten, 7500112345.
        address.setPostalCode("750011234567");
        address.setThoroughfare("Rue de Rivoli");
        address.setSubThoroughfare("99");
        address.setLatitude(48.86);
        address.setLongitude(2.34);
        ShadowGeocoderServer.setAddresses(List.of(address));

        // Asked before any fix, the address follows the first one.
        daemon.send(204, 2);
        // The civic request is sent together with the start; its reply comes only after sendFix
        // has taken the measurement, so the second await reads it.
        daemon.send(204, 5);
        sync();
        sendFix(fix(LocationManager.FUSED_PROVIDER, 48.85, 10f));
        Reply reply = daemon.await();
        assertEquals("provideCivicAddress", reply.name);
        CivicAddress civic = (CivicAddress) reply.args[0];
        assertTrue(civic.countryCodeValid);
        assertEquals("FR", civic.countryCode);
        assertEquals("Ile-de-France", civic.adminArea);
        assertFalse(civic.subAdminAreaValid);
        assertEquals("Paris", civic.locality);
        assertEquals("7500112345", civic.postalCode);
        assertEquals("Rue de Rivoli", civic.thoroughfare);
        assertEquals("99", civic.subthoroughfare);
        assertTrue(civic.latitudeValid);
        // The latitude is the address's 48.86, not the fix's 48.85.
        assertEquals(48.86, civic.latitude, 0);

        // No address, then a server that can't be reached: exactly one empty reply each.
        for (List<Address> answer : Arrays.asList(List.<Address>of(), null)) {
            ShadowGeocoderServer.setAddresses(answer);
            reply = request(204, 5);
            assertEquals("provideCivicAddress", reply.name);
            civic = (CivicAddress) reply.args[0];
            assertFalse(civic.countryCodeValid || civic.adminAreaValid || civic.subAdminAreaValid
                    || civic.localityValid || civic.postalCodeValid || civic.thoroughfareValid
                    || civic.latitudeValid || civic.longitudeValid || civic.subthoroughfareValid);
            // Each loop pass sends one request with no new fix; polling 500 ms afterwards shows no
            // second reply follows the empty one.
            assertNull(daemon.poll(500));
        }
    }
}
