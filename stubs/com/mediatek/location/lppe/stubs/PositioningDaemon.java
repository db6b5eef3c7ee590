// Stand-in for the positioning daemon, which can't be had here: it listens where the daemon
// listens, sends the daemon's requests in the project's wire format, and decodes every reply with
// the project's own six receivers.
package com.mediatek.location.lppe.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mediatek.location.lppe.bluetooth.BluetoothMeasurement;
import com.mediatek.location.lppe.bluetooth.BluetoothMeasurementRequest;
import com.mediatek.location.lppe.bluetooth.BluetoothProvideCapabilities;
import com.mediatek.location.lppe.bluetooth.LPPeBluetooth;
import com.mediatek.location.lppe.ipaddr.IpAddressCapabilities;
import com.mediatek.location.lppe.ipaddr.IpAddressInformation;
import com.mediatek.location.lppe.ipaddr.LPPeIpAddress$LPPeIpAddressReceiver;
import com.mediatek.location.lppe.lbs.LPPeLbs$LPPeLbsReceiver;
import com.mediatek.location.lppe.lbs.LbsCapabilities;
import com.mediatek.location.lppe.main.LPPeService;
import com.mediatek.location.lppe.network.CivicAddress;
import com.mediatek.location.lppe.network.LPPeNetwork$LPPeNetworkReceiver;
import com.mediatek.location.lppe.network.NetworkLocationMeasurement;
import com.mediatek.location.lppe.sensor.LPPeSensor$LPPeSensorReceiver;
import com.mediatek.location.lppe.sensor.SensorMeasurementRequest;
import com.mediatek.location.lppe.sensor.SensorPressureMeasurement;
import com.mediatek.location.lppe.sensor.SensorProvideCapabilities;
import com.mediatek.location.lppe.wlan.LPPeWlan$LPPeWlanReceiver;
import com.mediatek.location.lppe.wlan.WlanMeasurements;
import com.mediatek.location.lppe.wlan.WlanProvideCapabilities;
import com.mediatek.location.lppe.wlan.WlanProvideMeasurement;
import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;
import com.mediatek.socket.base.UdpServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PositioningDaemon {
    public static final int SERVICE_PORT = 21201;
    public static final int DAEMON_PORT = 21202;

    /** One decoded message: its protocol id, the receiver callback that took it, its arguments. */
    public static class Reply {
        public final int protocol;
        public final String name;
        public final Object[] args;

        Reply(int protocol, String name, Object... args) {
            this.protocol = protocol;
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return protocol + " " + name + " " + Arrays.toString(args);
        }
    }

    private final BlockingQueue<Reply> mReplies = new LinkedBlockingQueue<>();
    private final Map<Integer, SocketUtils.ProtocolHandler> mReceivers = new HashMap<>();
    private final UdpClient mClient = new UdpClient(SERVICE_PORT);
    private final UdpServer mServer = new UdpServer(DAEMON_PORT, this::decode);

    /** Creates the service as Android would and lets its posted start run. */
    public static ServiceController<LPPeService> startService() {
        ServiceController<LPPeService> controller =
                Robolectric.buildService(LPPeService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public PositioningDaemon() {
        mReceivers.put(201, new LPPeWlan$LPPeWlanReceiver() {
            public void requestCapabilities(int requestID) { add(201, "requestCapabilities", requestID); }
            public void provideCapabilities(int requestID, WlanProvideCapabilities capabilities) {
                add(201, "provideCapabilities", requestID, capabilities);
            }
            public void startMeasurement(boolean request, WlanMeasurements measurements) {
                add(201, "startMeasurement", request, measurements);
            }
            public void stopMeasurement() { add(201, "stopMeasurement"); }
            public void provideMeasurement(WlanProvideMeasurement measurement) {
                add(201, "provideMeasurement", measurement);
            }
        });
        mReceivers.put(202, new LPPeBluetooth.LPPeBluetoothReceiver() {
            public void requestCapabilities(int requestId) { add(202, "requestCapabilities", requestId); }
            public void provideCapabilities(int requestId, BluetoothProvideCapabilities capabilities) {
                add(202, "provideCapabilities", requestId, capabilities);
            }
            public void startMeasurement(boolean flag, BluetoothMeasurementRequest request) {
                add(202, "startMeasurement", flag, request);
            }
            public void stopMeasurement() { add(202, "stopMeasurement"); }
            public void provideMeasurement(BluetoothMeasurement measurement) {
                add(202, "provideMeasurement", measurement);
            }
            public void provideMeasurementFinished() { add(202, "provideMeasurementFinished"); }
        });
        mReceivers.put(203, new LPPeSensor$LPPeSensorReceiver() {
            public void requestCapabilities(int requestID) { add(203, "requestCapabilities", requestID); }
            public void provideCapabilities(int requestID, SensorProvideCapabilities capabilities) {
                add(203, "provideCapabilities", requestID, capabilities);
            }
            public void startMeasurement(SensorMeasurementRequest request) { add(203, "startMeasurement", request); }
            public void stopMeasurement() { add(203, "stopMeasurement"); }
            public void providePressureMeasurement(SensorPressureMeasurement measurement) {
                add(203, "providePressureMeasurement", measurement);
            }
        });
        mReceivers.put(204, new LPPeNetwork$LPPeNetworkReceiver() {
            public void requestCapabilities(int availCapabilities) { add(204, "requestCapabilities", availCapabilities); }
            public void provideCapabilities(int availCapabilities, boolean vowifiValid, boolean vowifiRegStatus) {
                add(204, "provideCapabilities", availCapabilities, vowifiValid, vowifiRegStatus);
            }
            public void startMeasurement() { add(204, "startMeasurement"); }
            public void stopMeasurement() { add(204, "stopMeasurement"); }
            public void provideMeasurement(NetworkLocationMeasurement measurement) {
                add(204, "provideMeasurement", measurement);
            }
            public void requestCivicAddress() { add(204, "requestCivicAddress"); }
            public void provideCivicAddress(CivicAddress address) { add(204, "provideCivicAddress", address); }
        });
        mReceivers.put(205, new LPPeIpAddress$LPPeIpAddressReceiver() {
            public void requestCapabilities(int requestId) { add(205, "requestCapabilities", requestId); }
            public void provideCapabilities(int requestId, IpAddressCapabilities capabilities) {
                add(205, "provideCapabilities", requestId, capabilities);
            }
            public void requestInformation() { add(205, "requestInformation"); }
            public void provideInformation(IpAddressInformation information) {
                add(205, "provideInformation", information);
            }
        });
        mReceivers.put(206, new LPPeLbs$LPPeLbsReceiver() {
            public void requestCapabilities(int requestId) { add(206, "requestCapabilities", requestId); }
            public void provideCapabilities(int requestId, LbsCapabilities capabilities) {
                add(206, "provideCapabilities", requestId, capabilities);
            }
            public void receiveSuplInit(byte[] suplMessage) { add(206, "receiveSuplInit", (Object) suplMessage); }
            public void updateBatteryInfo(int info) { add(206, "updateBatteryInfo", info); }
            public void updateNlpStatus(boolean enable) { add(206, "updateNlpStatus", enable); }
            public void updateVowifiRegistration(int status) { add(206, "updateVowifiRegistration", status); }
        });
        mServer.start();
    }

    private void add(int protocol, String name, Object... args) {
        mReplies.add(new Reply(protocol, name, args));
    }

    private boolean decode(SocketUtils.UdpServerInterface server) {
        SocketUtils.ProtocolHandler receiver = mReceivers.get(server.getBuff().getInt());
        return receiver != null && receiver.decode(server);
    }

    /**
     * Sends one request to the service: the protocol id, the message type, then each value of the
     * payload (an Integer as int, a Boolean as bool, a Codable as itself).
     */
    public void send(int protocol, int type, Object... payload) {
        synchronized (mClient) {
            mClient.connect();
            SocketUtils.BaseBuffer buff = mClient.getBuff();
            buff.putInt(protocol);
            buff.putInt(type);
            for (Object value : payload) {
                if (value instanceof Integer) {
                    buff.putInt((Integer) value);
                } else if (value instanceof Boolean) {
                    buff.putBool((Boolean) value);
                } else {
                    buff.putCodable((SocketUtils.Codable) value);
                }
            }
            mClient.write();
            mClient.close();
        }
    }

    /** The next decoded message, idling the main looper (where the service's handler runs) meanwhile; null after timeoutMs. */
    public Reply poll(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Reply reply = mReplies.poll(10, TimeUnit.MILLISECONDS);
            if (reply != null) {
                return reply;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The next decoded message; fails when none comes within five seconds. */
    public Reply await() throws InterruptedException {
        Reply reply = poll(5000);
        if (reply == null) {
            throw new AssertionError("no message from the service");
        }
        return reply;
    }

    public void close() {
        mServer.close();
    }
}
