/*
 * Tests the VoWiFi registration mask the service sends: each phone's
 * LPPeService$ImsConnectionMmanager is handed a RecordingImsManager, the test fires the captured
 * registration callback directly, and each change must produce an updateVowifiRegistration Reply
 * whose int has one bit per phone registered over WLAN.
 */
package com.mediatek.location.lppe.main;

import static android.telephony.AccessNetworkConstants.TRANSPORT_TYPE_WLAN;
import static android.telephony.AccessNetworkConstants.TRANSPORT_TYPE_WWAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.telephony.ims.ImsReasonInfo;
import android.telephony.ims.RegistrationManager;

import com.android.ims.FeatureConnector;
import com.android.ims.ImsManager;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;

import java.util.concurrent.Executor;

import org.junit.Test;

public class ImsTest extends ServiceTestBase {
    /** An ImsManager whose registration callbacks the test calls itself. */
    static class RecordingImsManager extends ImsManager {
        /**
         * The callback the manager registered, or null after removeRegistrationListener; tests
         * call it to stand in for IMS registration events.
         */
        RegistrationManager.RegistrationCallback callback;

        RecordingImsManager(Context context, int phoneId) {
            super(context, phoneId, (c, phone, subId, feature, config, registration, sip) -> null, null, null, null);
        }

        @Override
        public void addRegistrationCallback(RegistrationManager.RegistrationCallback callback, Executor executor) {
            this.callback = callback;
        }

        @Override
        public void removeRegistrationListener(RegistrationManager.RegistrationCallback callback) {
            this.callback = null;
        }
    }

    /**
     * Sets mPhoneId directly after construction; the phone index picks the bit of the mask this
     * manager drives, 1 for phone 0 and 2 for phone 1.
     */
    private LPPeService$ImsConnectionMmanager manager(int phoneId) {
        LPPeService$ImsConnectionMmanager manager = new LPPeService$ImsConnectionMmanager(service);
        manager.mPhoneId = phoneId;
        return manager;
    }

    private RecordingImsManager connect(LPPeService$ImsConnectionMmanager manager) {
        RecordingImsManager ims = new RecordingImsManager(service, manager.mPhoneId);
        // Calls connectionReady on the LPPeService$ImsConnectionMmanager$2 listener with the
        // recording manager and phoneId + 1 as the second argument, after which the manager's
        // callback is held in ims.callback.
        new LPPeService$ImsConnectionMmanager$2(manager).connectionReady(ims, manager.mPhoneId + 1);
        return ims;
    }

    /**
     * Waits for the next Reply, requires it to be updateVowifiRegistration and returns its first
     * argument as the mask.
     */
    private int vowifiMask() throws InterruptedException {
        Reply reply = daemon.await();
        assertEquals("updateVowifiRegistration", reply.name);
        return (Integer) reply.args[0];
    }

    @Test
    public void vowifiRegistrationsMakeOneBitPerPhone() throws Exception {
        RecordingImsManager phone0 = connect(manager(0));
        RecordingImsManager phone1 = connect(manager(1));
        phone0.callback.onRegistered(TRANSPORT_TYPE_WLAN);
        assertEquals(1, vowifiMask());
        phone1.callback.onRegistered(TRANSPORT_TYPE_WLAN);
        // Phone 0 sets bit 0 and phone 1 sets bit 1, so both registered over WLAN give 1 | 2 = 3.
        assertEquals(3, vowifiMask());
        Reply capabilities = request(204, 0, 2);
        // With any bit set, args[1] and args[2] of the 204 capabilities reply are true.
        assertEquals(true, capabilities.args[1]);
        assertEquals(true, capabilities.args[2]);

        phone0.callback.onUnregistered(new ImsReasonInfo());
        // Unregistering phone 0 clears only its bit, so 3 becomes 2.
        assertEquals(2, vowifiMask());
        // Registered over the mobile network is no VoWiFi.
        phone1.callback.onRegistered(TRANSPORT_TYPE_WWAN);
        assertEquals(0, vowifiMask());
    }

    @Test
    public void lostConnectionClearsThePhoneBit() throws Exception {
        LPPeService$ImsConnectionMmanager manager = manager(0);
        RecordingImsManager ims = connect(manager);
        ims.callback.onRegistered(TRANSPORT_TYPE_WLAN);
        assertEquals(1, vowifiMask());

        // connectionUnavailable must both clear the phone's bit, 1 to 0, and remove the
        // registration callback, as the null callback below shows.
        new LPPeService$ImsConnectionMmanager$2(manager).connectionUnavailable(FeatureConnector.UNAVAILABLE_REASON_NOT_READY);
        assertEquals(0, vowifiMask());
        assertNull(ims.callback);
        // With no phone on VoWiFi, args[1] of the capabilities reply is false.
        assertEquals(false, request(204, 0, 2).args[1]);
    }

    @Test
    public void imsServiceUpConnectsEachPhoneOnce() throws Exception {
        service.sendBroadcast(new Intent("com.android.ims.IMS_SERVICE_UP").putExtra("android:phone_id", 0));
        sync();
        // An IMS_SERVICE_UP broadcast for phone 0 fills slot 0 of mImsConnecters with a manager
        // whose mPhoneId is 0.
        LPPeService$ImsConnectionMmanager manager = service.mImsConnecters[0];
        assertNotNull(manager);
        assertEquals(0, manager.mPhoneId);

        service.sendBroadcast(new Intent("com.android.ims.IMS_SERVICE_UP").putExtra("android:phone_id", 0));
        service.sendBroadcast(new Intent("com.android.ims.IMS_SERVICE_UP"));
        service.sendBroadcast(new Intent("com.android.ims.IMS_SERVICE_UP")
                .putExtra("android:phone_id", service.mPhoneNum));
        sync();
        // A repeat for phone 0, a broadcast without android:phone_id and one whose index equals
        // mPhoneNum must all leave slot 0 holding the same manager.
        assertSame(manager, service.mImsConnecters[0]);
    }
}
