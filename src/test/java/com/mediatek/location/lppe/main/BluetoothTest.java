/*
 * Robolectric tests of the service's Bluetooth handling: they set the adapter state and the LE
 * feature through shadows, send requests under protocol 202, feed discovery and adapter
 * broadcasts, and check the Reply objects that come back, including that none arrives once
 * measuring has ended.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mediatek.location.lppe.bluetooth.BluetoothMeasurement;
import com.mediatek.location.lppe.bluetooth.BluetoothMeasurementRequest;
import com.mediatek.location.lppe.bluetooth.BluetoothProvideCapabilities;
import com.mediatek.location.lppe.bluetooth.BluetotthCategory;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class BluetoothTest extends ServiceTestBase {
    /**
     * Goes through the service's own BluetoothManager, so shadow changes apply to the adapter the
     * service is given.
     */
    private BluetoothAdapter adapter() {
        return service.getSystemService(BluetoothManager.class).getAdapter();
    }

    /**
     * Builds an ACTION_FOUND intent carrying a shadow device with the given address and device
     * type; callers add EXTRA_RSSI only when they want an RSSI.
     */
    private static Intent found(String address, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setType(type);
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void capabilitiesFollowTheAdapterAndLe() throws Exception {
        shadowOf(service.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Reply reply = request(202, 0, 2);
        // args[0] is 1 and args[1] holds the capabilities; with the LE feature off, classic
        // Bluetooth and its RSSI are still reported while btleSupported is false.
        assertEquals(1, reply.args[0]);
        BluetoothProvideCapabilities capabilities = (BluetoothProvideCapabilities) reply.args[1];
        assertTrue(capabilities.btSupported);
        assertTrue(capabilities.btRssi);
        assertFalse(capabilities.btleSupported);

        // Changing the feature and asking again shows the capabilities follow the current feature
        // state rather than the first answer.
        shadowOf(service.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        capabilities = (BluetoothProvideCapabilities) request(202, 0, 2).args[1];
        assertTrue(capabilities.btleSupported);
        assertTrue(capabilities.btleRssi);
    }

    @Test
    public void foundDevicesAreMeasuredUntilDiscoveryFinishes() throws Exception {
        shadowOf(adapter()).setEnabled(true);
        // With the adapter on, no finished Reply comes straight back; measurement Replies come
        // only from the found broadcasts that follow.
        daemon.send(202, 2, false, new BluetoothMeasurementRequest());
        sync();

        Reply reply = broadcast(found("AA:BB:CC:DD:EE:01", BluetoothDevice.DEVICE_TYPE_LE)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        BluetoothMeasurement le = (BluetoothMeasurement) reply.args[0];
        assertEquals("provideMeasurement", reply.name);
        // The address text AA:BB:CC:DD:EE:01 becomes the six bytes 0xaa to 0x01 in the same order,
        // and the short RSSI extra of -60 arrives as rssi with rssiValid set.
        assertArrayEquals(new byte[] {(byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, 1}, le.mac);
        assertEquals(BluetotthCategory.btle, le.category);
        assertTrue(le.rssiValid);
        assertEquals(-60, le.rssi);

        // A DEVICE_TYPE_DUAL device is classed as bt, not btle, and with no EXTRA_RSSI on the
        // intent rssiValid stays false.
        BluetoothMeasurement classic = (BluetoothMeasurement) broadcast(
                found("AA:BB:CC:DD:EE:02", BluetoothDevice.DEVICE_TYPE_DUAL)).args[0];
        assertEquals(BluetotthCategory.bt, classic.category);
        assertFalse(classic.rssiValid);

        assertEquals("provideMeasurementFinished",
                broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)).name);
        // Measuring ended with the discovery.
        service.sendBroadcast(found("AA:BB:CC:DD:EE:03", BluetoothDevice.DEVICE_TYPE_LE));
        // A device found after ACTION_DISCOVERY_FINISHED must yield no Reply within poll(300).
        assertNull(daemon.poll(300));
    }

    @Test
    public void measurementEndsAtOnceOrWhenTheAdapterTurnsOff() throws Exception {
        shadowOf(adapter()).setEnabled(false);
        // With the adapter off, the request itself is answered with provideMeasurementFinished.
        assertEquals("provideMeasurementFinished", request(202, 2, false, new BluetoothMeasurementRequest()).name);

        shadowOf(adapter()).setEnabled(true);
        daemon.send(202, 2, false, new BluetoothMeasurementRequest());
        sync();
        // An ACTION_STATE_CHANGED to STATE_OFF while measuring also ends it with
        // provideMeasurementFinished.
        assertEquals("provideMeasurementFinished", broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)).name);

        daemon.send(202, 2, false, new BluetoothMeasurementRequest());
        // When a message 202, 3 follows the request, a later ACTION_DISCOVERY_FINISHED must give
        // no Reply within poll(300).
        daemon.send(202, 3);
        sync();
        service.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertNull(daemon.poll(300));
    }
}
