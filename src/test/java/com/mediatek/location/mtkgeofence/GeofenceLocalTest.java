/*
 * Tests GeofenceLocal's static methods directly. Geofences are added per package, and breaches
 * become explicit broadcasts to the owning package. Pause, resume and remove take effect only for
 * the package that added the geofence. The stored helper reads the JSON written to shared
 * preferences, and the last test covers turning a pid into a package name.
 */
package com.mediatek.location.mtkgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeofenceLocalTest {
    private Application context;
    /** The owner that an unknown pid gives, the one package with a receiver class. */
    private String owner;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GeofenceLocal.init(context);
        owner = GeofenceLocal.getPackageNameFromPid(context, 99999);
    }

    /**
     * Adds a geofence at fixed coordinates with radius 100 and the given transition. The result is
     * false when the id is already taken, whoever owns it.
     */
    private boolean add(String packageName, int id, int transition) {
        return GeofenceLocal.addGeofenceData(packageName, id, 48.85, 2.35, 100, 0, transition, 0, 0, 0);
    }

    private List<Intent> broadcasts() {
        return shadowOf(context).getBroadcastIntents();
    }

    /**
     * Assumes the preferences file holds a single value, a JSON array string, and returns the
     * entry at index; entry 0 is the first geofence added.
     */
    private JSONObject stored(int index) throws Exception {
        String all = (String) context.getSharedPreferences("mtkGeofenceSP", Context.MODE_PRIVATE)
                .getAll().values().iterator().next();
        return new org.json.JSONArray(all).getJSONObject(index);
    }

    @Test
    public void breachIsBroadcastToTheOwnerOnce() {
        assertTrue(add(owner, 7, 3));
        assertFalse(add("com.example.other", 7, 3));

        Location location = new Location("gps");
        GeofenceLocal.notifyBreachEvent(7, 1, location, 1234L, 0);
        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        assertEquals("MTK_GEOFENCE_CALLBACK_ACTION", intent.getAction());
        // The broadcast names the owner's package and a class in it, so it is explicit.
        assertEquals(owner, intent.getComponent().getPackageName());
        assertNotNull(intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("geofenceId", -1));
        assertEquals(1, intent.getIntExtra("transition-event", -1));
        assertEquals(1234L, intent.getLongExtra("timestamp", -1));
        assertNotNull(intent.getParcelableExtra("transition-location", Location.class));

        // Transition 3 reports a repeated transition once; another one is reported again.
        GeofenceLocal.notifyBreachEvent(7, 1, location, 1235L, 0);
        assertEquals(1, broadcasts().size());
        GeofenceLocal.notifyBreachEvent(7, 2, location, 1236L, 0);
        assertEquals(2, broadcasts().size());
        // Geofence 8 was never added, so its breach sends nothing.
        GeofenceLocal.notifyBreachEvent(8, 1, location, 1237L, 0);
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void onlyTheOwnerPausesResumesAndRemoves() throws Exception {
        assertTrue(add(owner, 7, 1));
        assertTrue(add("com.example.other", 8, 1));

        GeofenceLocal.pauseGeofenceData("com.example.other", 7);
        // A pause from a package that does not own 7 changes nothing; the stored entry has no
        // pauseStatus key until the owner pauses.
        assertFalse(stored(0).has("pauseStatus"));
        GeofenceLocal.pauseGeofenceData(owner, 7);
        assertEquals(1, stored(0).getInt("pauseStatus"));
        GeofenceLocal.resumeGeofenceData("com.example.other", 7);
        assertEquals(1, stored(0).getInt("pauseStatus"));
        GeofenceLocal.resumeGeofenceData(owner, 7);
        assertEquals(0, stored(0).getInt("pauseStatus"));

        // Removing as another package leaves 7 in place, so the owner's re-add fails until it
        // removes 7 itself.
        GeofenceLocal.removeGeofenceData("com.example.other", 7);
        assertFalse(add(owner, 7, 1));
        GeofenceLocal.removeGeofenceData(owner, 7);
        assertTrue(add(owner, 7, 1));
    }

    @Test
    public void packageFromPidStripsTheProcessSuffix() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = 4242;
        info.processName = "com.example.app:remote";
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(info));

        // The text after the colon in the process name is dropped.
        assertEquals("com.example.app", GeofenceLocal.getPackageNameFromPid(context, 4242));
        // Another app's process gets the pid once the first one has died.
        info.processName = "com.example.next";
        // The same RunningAppProcessInfo is edited after setProcesses, so the changed name shows
        // that the lookup reads the process list on each call rather than keeping the first
        // answer.
        assertEquals("com.example.next", GeofenceLocal.getPackageNameFromPid(context, 4242));
        // A pid not in the list falls back to the same non-empty owner as setUp's unknown pid.
        assertEquals(owner, GeofenceLocal.getPackageNameFromPid(context, 4343));
        assertFalse(owner.isEmpty());
    }
}
