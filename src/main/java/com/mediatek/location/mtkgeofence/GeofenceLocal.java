/*
 * Keeps a per-user list of geofence records as a JSON array string in a private SharedPreferences
 * file, under the key formed from the calling user handle plus "_localGeofence", and sends breach
 * events to the app that owns each record. The add, remove, pause, resume and transition-update
 * methods each read the whole array, change it and write it back; they are static synchronized, so
 * they share one class lock. notifyBreachEvent finds the owner of an id, checks that the owner
 * still has a record, may drop a repeated transition, broadcasts to the owner's receiver and then
 * records the transition. init must run first, because every method except getPackageNameFromPid
 * uses mContext.
 */
package com.mediatek.location.mtkgeofence;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Binder;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *Utility class.
 *
 * {@hide}
 */

public abstract class GeofenceLocal {
    // android system SharedPreferences
    private static final String GEOFENCE_SP_NAME = "mtkGeofenceSP";
    /**
     * Read once when the class loads; it gates only the debug logging, including the
     * pretty-printed dumps of the whole array.
     */
    private static final boolean DEBUG = SystemProperties.getBoolean(
            "persist.sys.gnss_dc.test", false);
    /**
     * Stays null until init; every SharedPreferences access and the broadcast go through it.
     */
    private static Context mContext = null;
    /**
     * Written by getPackageNameFromPid but not read by any method here; it is a synchronized map,
     * so concurrent writes from different threads do not corrupt it.
     */
    private static Map pidPackageNameMap = null;

    /**
     * Maps a process name to the receiver class that addGeofenceData stores under "class". For a
     * name not in the map, get returns null and org.json's put with a null value leaves "class"
     * out. getString in notifyBreachEvent then throws, and that breach is only logged.
     */
    private static final HashMap componentHashMap = new HashMap();

    static {
        // Both keys map to the same receiver class. getPackageNameFromPid strips the ":" suffix,
        // so the second key is matched only when a caller passes the unstripped process name.
        componentHashMap.put("com.xiaomi.gnss.polaris", "com.xiaomi.gnss.polaris.geofence.vendor.mtk.MtkCallbackBroadcast");
        componentHashMap.put("com.xiaomi.gnss.polaris:remote", "com.xiaomi.gnss.polaris.geofence.vendor.mtk.MtkCallbackBroadcast");
    }
    /**
     * Stores the context and resets the pid to package name cache.
     */
    public static void init(Context context) {
        mContext = context;
        // Each call replaces the map, which drops any names cached before.
        pidPackageNameMap = Collections.synchronizedMap(new LinkedHashMap());
    }

    /**
     * The cache must exist before this runs, so init has to be called first. Only successful
     * lookups are cached.
     */
    public static String getPackageNameFromPid(Context context,int pid) {
        // A pid is reused once its process dies, so the running processes are scanned on every
        // call; the map only keeps the name that the last scan found for each pid.
        String packageName = null;
        // "activity" is the string value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager)context.getSystemService("activity");
        List process = am.getRunningAppProcesses();
        // A null or empty process list skips the scan and ends in the default package below.
        if ((process != null) && (process.size() > 0)) {
            for (Iterator it = process.iterator(); it.hasNext() ; ) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)it
                        .next();
                if (DEBUG)
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "pid: " + info.pid + ", package name: " +
                        info.processName);
                // The first process with a matching pid decides the result; the loop never
                // continues after a match.
                if (info.pid == pid) {
                    packageName = info.processName;
                    // A matching process with no name returns the empty string rather than the
                    // default package.
                    if (packageName == null) {
                        Log.d("MTK_GEOFENCE_PROVIDER_SP", "packageName is null");
                        return "";
                    }

                    // strip the ":process" suffix and cache the result
                    String[] array = packageName.split(":");
                    // split never returns null, but trailing empty parts are dropped. For example,
                    // the process name ":" splits into zero parts and gives "", while "a:remote"
                    // splits into ["a", "remote"] and gives "a".
                    if ((array == null) || (array.length == 0)) {
                        Log.d("MTK_GEOFENCE_PROVIDER_SP", "Illegal package name");
                        return "";
                    }

                    packageName = array[0];
                    pidPackageNameMap.put(pid, packageName);
                    return packageName;
                }
            }

        }
        if (DEBUG)
            Log.d("MTK_GEOFENCE_PROVIDER_SP", "caller pid: " + pid + ", package name: " + packageName);

        // When no running process has this pid, a fixed default package is returned. That fallback
        // is not cached.
        if (packageName == null){
            packageName = "com.xiaomi.gnss.polaris";
        }
        return packageName;
    }

    /**
     * Returns true only if some record in the current user's array has exactly this packageName.
     * Null or empty input, an empty store, or a record without "packageName" (a JSONException,
     * logged) all give false.
     */
    public static boolean isValidForCurrentUser(String packageName) {

        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        // The user key comes from Binder's calling user handle. Records that one user saves cannot
        // be seen through another user's key, even though all users share one preferences file.
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // look for a stored geofence owned by this package
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    String existName = current.getString("packageName");
                    if (existName.equals(packageName)){
                        if (DEBUG)
                            Log.d("MTK_GEOFENCE_PROVIDER_SP", " find out package " + packageName);
                        return true;
                    }
                }
            } catch (JSONException e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP", "currentPackUseIntent JSON exception "
                        + e.getCause());
            }
        }
        Log.d("MTK_GEOFENCE_PROVIDER_SP", "no app list found for current user");
        return false;
    }

    /**
     * UserHandle.toString produces text such as "UserHandle{0}", so the stored key looks like
     * "UserHandle{0}_localGeofence".
     */
    private static String getCurrentUser() {
        return Binder.getCallingUserHandle().toString();
    }

    public static void notifyBreachEvent(int geofenceId, int transition, Location location,
                                  long timestamp, int source) {
        // An unknown id gives "", which isValidForCurrentUser rejects, so breaches for
        // unregistered ids end here without a broadcast.
        String packageName = getPackageNameFromSP(geofenceId);
        boolean isValid = isValidForCurrentUser(packageName);
        if (!isValid) {
            return;
        }
        // The array is read again after the ownership check. A change made in between by another
        // thread is seen here, because these reads do not take the class lock.
        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // find the entry for this geofence id
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id) {
                        int lastTransition = current.getInt("lastTransition");
                        // A repeat is dropped only when the record's "transition" field is 3 and
                        // the new value equals the stored lastTransition. For example, with
                        // transition 3 and lastTransition 1, a new 1 is dropped, while a new 2 is
                        // broadcast and stored. Records with any other "transition" value report
                        // every event, repeats included.
                        if (lastTransition == transition
                                && current.getInt("transition") == 3) {
                            Log.d("MTK_GEOFENCE_PROVIDER_SP",
                                    "the same transition, do not report");
                            return;
                        }
                        String className  = current.getString("class");
                        // The broadcast goes out before the new transition is stored, so a
                        // broadcast still happens if the later update fails to parse.
                        sendBroadcastToTarget(packageName, geofenceId,
                                transition, location, timestamp, source, className);
                        // update geofenceTransition
                        updateGeofenceTransitionData(geofenceId, transition);
                        // Only the first record with this id is handled.
                        break;
                    }
                }
            } catch (JSONException e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP", "notifyBreachEvent exception "
                        + e.getCause());
            }
        }

    }

    /**
     * Returns the packageName of the first record whose id matches, or "" when nothing matches,
     * the store is empty or any exception occurs. It catches every Exception, not only
     * JSONException.
     */
    static String getPackageNameFromSP(int geofenceId) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                GEOFENCE_SP_NAME, Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");

        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // find the owner package of this geofence id
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id) {
                        return current.getString("packageName");
                    }
                }
            } catch (Exception e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP",
                        "getPackageNameFromSP Exception: " + e.getCause());
            }
        }
        return "";
    }

    /**
     * Takes the class lock that the other mutators use, so the read, change and save here cannot
     * interleave with them. The array is saved back even when no record has the id, which rewrites
     * it unchanged.
     */
    private static synchronized void updateGeofenceTransitionData(int geofenceId, int transition) {
        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        preferences.edit();
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // store the last transition on the matching entry
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id) {
                        current.put("lastTransition", transition);
                        break;
                    }
                }
                saveSharedPreference(currentUser + "_localGeofence",
                        sysArray.toString());
                if (DEBUG)
                    Log.d("MTK_GEOFENCE_PROVIDER_SP",
                        "updateGeofenceTransitionData: " + sysArray.toString(4));
            } catch (JSONException e) {
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "updateGeofenceTransitionData Exception"
                        + e.getCause());
            }
        }
    }

    /**
     * setComponent makes the intent explicit, so only the named receiver class in packageName gets
     * it. The Location goes in as a Parcelable extra under "transition-location".
     */
    private static void sendBroadcastToTarget(String packageName, int geofenceId, int transitionFlag, Location location,
                                       long timestamp, int source, String className) {
        Intent intent = new Intent("MTK_GEOFENCE_CALLBACK_ACTION");
        intent.putExtra("geofenceId", geofenceId);
        intent.putExtra("transition-event", transitionFlag);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("transition-location", location);
        intent.setComponent(new ComponentName(packageName, className));
        mContext.sendBroadcast(intent);
    }

    /**
     * Returns false when any record of this user already has the id, whatever package owns it, or
     * when building the JSON fails. For example, org.json's put rejects a NaN or infinite
     * latitude, longitude or radius with a JSONException.
     */
    public static synchronized boolean addGeofenceData(String packageName, int geofenceId,
                                   double latitude, double longitude, double radius,
                                       int lastTransition, int transition,
                                       int notificationResponsiveness,
                                       int unknownTimer,
                                       int sharing) {
        if (DEBUG)
            Log.d("MTK_GEOFENCE_PROVIDER_SP", "call saveGeofenceData(addGeofence) from " +
                    packageName);

        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");

        JSONObject jsonObject = new JSONObject();
        try {
            // New records have no "pauseStatus" key; pause and resume add it later.
            jsonObject
                    .put("packageName", packageName)
                    .put("class", componentHashMap.get(packageName))
                    .put("geofenceId", geofenceId)
                    .put("latitude", latitude)
                    .put("longitude", longitude)
                    .put("radius", radius)
                    .put("lastTransition",lastTransition)
                    .put("transition", transition);
            JSONArray sysArray = null;
            // An empty or missing stored string starts a new array, so the first geofence of a
            // user creates the key.
            if (!TextUtils.isEmpty(reportArray)) {
                sysArray = new JSONArray(reportArray);
                // refuse duplicate geofence ids
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int existId = current.getInt("geofenceId");
                    if (geofenceId == existId) {
                        return false;
                    }
                }
            } else {
                sysArray = new JSONArray();
            }
            // New records are appended, so array order is insertion order, and the lookups that
            // stop at the first match see older records first.
            sysArray.put(jsonObject);
            if (DEBUG)
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "addGeofenceData: " + sysArray.toString(4));
            saveSharedPreference(currentUser + "_localGeofence",
                    sysArray.toString());
            return true;
        } catch (JSONException e) {
            Log.e("MTK_GEOFENCE_PROVIDER_SP", "addGeofenceData exception " + e.getCause());
        }
        return false;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * next getString in this process already sees the new array.
     */
    private static void saveSharedPreference(String key, String data) {
        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        try {
            edit.putString(key, data);
            edit.apply();
        } catch (Exception e) {
            Log.e("MTK_GEOFENCE_PROVIDER_SP",
                    "saveSharedPreference exception: " + e.getCause());
        }
    }

    /**
     * Nothing happens unless the package already owns some record for this user. Only records
     * matching both the id and the package are removed.
     */
    public static synchronized void removeGeofenceData(
        String packageName, int geofenceId) {
        if (DEBUG)
        Log.d("MTK_GEOFENCE_PROVIDER_SP", "removeGeofenceData: " + packageName);

        boolean isValid = isValidForCurrentUser(packageName);
        if (!isValid) {
            return;
        }

        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // drop entries with this geofence id
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id
                            && packageName.equals(current.optString("packageName"))) {
                        sysArray.remove(i);
                    }
                }
                if (DEBUG)
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "remove geofence" + sysArray.toString(4));
                // The array is saved even when nothing matched.
                saveSharedPreference(currentUser + "_localGeofence",
                        sysArray.toString());
            } catch (JSONException e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP",
                        "removeGeofenceData exception: " + e.getCause());
            }
        }
    }

    /**
     * Sets "pauseStatus" to 1 on the first record owned by this package with this id. A caller
     * that owns no record at all returns early without writing.
     */
    public static synchronized void pauseGeofenceData(
            String packageName, int geofenceId){
        if (DEBUG)
            Log.d("MTK_GEOFENCE_PROVIDER_SP", "pauseGeofenceData: " + packageName);

        boolean isValid = isValidForCurrentUser(packageName);
        if (!isValid) {
            return;
        }

        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // mark the matching entry as paused
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id
                            && packageName.equals(current.optString("packageName"))) {
                        current.put("pauseStatus", 1);
                        break;
                    }
                }
                if (DEBUG)
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "remove geofence" + sysArray.toString(4));
                saveSharedPreference(currentUser + "_localGeofence",
                        sysArray.toString());
            } catch (JSONException e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP",
                        "pauseGeofenceData exception: " + e.getCause());
            }
        }
    }

    /**
     * Sets "pauseStatus" to 0 on the first matching record. It works on a record that was never
     * paused too, and adds the key to it.
     */
    public static synchronized void resumeGeofenceData(String packageName, int geofenceId) {
        if (DEBUG)
            Log.d("MTK_GEOFENCE_PROVIDER_SP", "resumeGeofenceData: " + packageName);

        boolean isValid = isValidForCurrentUser(packageName);
        if (!isValid) {
            return ;
        }

        SharedPreferences preferences = mContext.getSharedPreferences(GEOFENCE_SP_NAME,
                Context.MODE_PRIVATE);
        String currentUser = getCurrentUser();
        String reportArray = preferences.getString(currentUser
                + "_localGeofence", "");
        if (!"".equals(reportArray) && !TextUtils.isEmpty(reportArray)) {
            try {
                JSONArray sysArray = new JSONArray(reportArray);
                // clear the paused mark on the matching entry
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject current = sysArray.getJSONObject(i);
                    int id = current.getInt("geofenceId");
                    if (geofenceId == id
                            && packageName.equals(current.optString("packageName"))) {
                        current.put("pauseStatus", 0);
                        break;
                    }
                }

                if (DEBUG)
                Log.d("MTK_GEOFENCE_PROVIDER_SP", "remove geofence" + sysArray.toString(4));
                saveSharedPreference(currentUser + "_localGeofence",
                        sysArray.toString());
            } catch (JSONException e) {
                Log.e("MTK_GEOFENCE_PROVIDER_SP",
                        "resumeGeofenceData exception: " + e.getCause());
            }
        }


    }
}
