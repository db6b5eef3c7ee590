/*
 * Runs as an Android service that answers a peer on CLIENT_PORT over local UDP. initService gets
 * the system-service handles and builds the UdpClient, one sender per feature (WLAN, Bluetooth,
 * sensor, network location, IP address, LBS), and the map from protocol ids 201 to 206 to their
 * receivers, before starting the UdpServer that passes each datagram to decodeProtocol. The
 * *Handler methods take requests, broadcast intents, sensor events and fixes, and turn them into
 * messages that go out through the senders on mClient. Flags such as mWifiMeasuring and
 * mBtMeasuring gate which device events are forwarded, so a start request must come before any
 * measurement output.
 */
package com.mediatek.location.lppe.main;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.ims.ImsManager;
import com.mediatek.location.lppe.bluetooth.BluetoothMeasurement;
import com.mediatek.location.lppe.bluetooth.BluetoothMeasurementRequest;
import com.mediatek.location.lppe.bluetooth.BluetoothProvideCapabilities;
import com.mediatek.location.lppe.bluetooth.BluetotthCategory;
import com.mediatek.location.lppe.bluetooth.LPPeBluetooth;
import com.mediatek.location.lppe.ipaddr.Bearer;
import com.mediatek.location.lppe.ipaddr.IpAddress;
import com.mediatek.location.lppe.ipaddr.IpAddressCapabilities;
import com.mediatek.location.lppe.ipaddr.IpAddressInformation;
import com.mediatek.location.lppe.ipaddr.LPPeIpAddress$LPPeIpAddressSender;
import com.mediatek.location.lppe.lbs.LPPeLbs$LPPeLbsSender;
import com.mediatek.location.lppe.lbs.LbsCapabilities;
import com.mediatek.location.lppe.network.CivicAddress;
import com.mediatek.location.lppe.network.LPPeNetwork$LPPeNetworkSender;
import com.mediatek.location.lppe.network.NetworkLocationMeasurement;
import com.mediatek.location.lppe.sensor.LPPeSensor$LPPeSensorSender;
import com.mediatek.location.lppe.sensor.SensorMeasurementRequest;
import com.mediatek.location.lppe.sensor.SensorPressureMeasurement;
import com.mediatek.location.lppe.sensor.SensorProvideCapabilities;
import com.mediatek.location.lppe.wlan.LPPeWlan$LPPeWlanSender;
import com.mediatek.location.lppe.wlan.WlanApMeasurement;
import com.mediatek.location.lppe.wlan.WlanProvideCapabilities;
import com.mediatek.location.lppe.wlan.WlanProvideMeasurement;
import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.UdpClient;
import com.mediatek.socket.base.UdpServer;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Answers the positioning daemon: its requests arrive as datagrams on SERVER_PORT, become handler
 * events (LPPeService$2) and are answered from the device's state through the senders, to
 * CLIENT_PORT.
 */
public class LPPeService extends Service {
    static final String TAG = "LPPeService";
    /** The port this service listens on. */
    static final int SERVER_PORT = 21201;
    /** The port of the positioning daemon. */
    static final int CLIENT_PORT = 21202;
    /** The protocol version sent with every provideCapabilities but the network's. */
    static final int PROTOCOL_VERSION = 1;
    /**
     * Global setting holding a comma-separated list of package names;
     * addPackageInLocationSettingsWhitelist appends this package to it.
     */
    static final String WHITELIST_SETTING = "location_ignore_settings_package_whitelist";

    Context mContext;
    /**
     * Protocol events and the delayed event 19 are queued on this handler, and location updates
     * are delivered on its looper.
     */
    Handler mHandler;
    TelecomManager mTelecom;
    WifiManager mWifiManager;
    BluetoothAdapter mBluetoothAdapter;
    SensorManager mSensorManager;
    LocationManager mLocationManager;
    ConnectivityManager mConnectivityManager;

    /**
     * Outgoing socket shared by every sender; it is created in initService, so any handler that
     * sends needs initService to have run.
     */
    UdpClient mClient;
    UdpServer mServer;
    /** The receiver of each protocol id. */
    final Map<Integer, SocketUtils.ProtocolHandler> mReceivers = new HashMap<>();
    LPPeWlan$LPPeWlanSender mWlanSender;
    LPPeBluetooth.LPPeBluetoothSender mBtSender;
    LPPeSensor$LPPeSensorSender mSensorSender;
    LPPeNetwork$LPPeNetworkSender mNetworkSender;
    LPPeIpAddress$LPPeIpAddressSender mIpSender;
    LPPeLbs$LPPeLbsSender mLbsSender;

    BroadcastReceiver mReceiver;
    SensorEventListener mBaroListener;
    LocationListener mFusedListener;
    LocationListener mNetworkListener;

    /**
     * True between a WLAN start request and a stop request; scan results and resume calls do
     * nothing while it is false.
     */
    boolean mWifiMeasuring;
    /**
     * True from a Bluetooth start with the adapter enabled until the finished message is sent or a
     * stop arrives.
     */
    boolean mBtMeasuring;
    /** The last network fix, written by the network listener and read by the fused one. */
    final Location mLastNetworkLocation = new Location(LocationManager.NETWORK_PROVIDER);
    /** The last fix sent since the measurement started, or null. */
    Location mLastLocation;
    /**
     * Set when a civic address is asked for before any fix of the current measurement; the next
     * network fix clears it and runs the request.
     */
    boolean mCivicAddressRequested;
    /** The network capabilities last sent, -1 before any. */
    int mSentAvailCapabilities = -1;
    /**
     * Together with mSentAvailCapabilities, these hold the values
     * networkRecheckCapabilitiesHandler last sent, so it sends only on change.
     */
    boolean mSentVowifiValid;
    boolean mSentVowifiRegStatus;

    /**
     * Number of active modems; it sizes mImsConnecters, and a value of zero turns off
     * vowifiRegistrationSupported.
     */
    int mPhoneNum;
    /**
     * One slot per phone id; slots may stay null, and onDestroy skips those.
     */
    LPPeService$ImsConnectionMmanager[] mImsConnecters;
    /**
     * Guards mVoWiFiRegHandlerList while unRegisterVowifiStateChange walks it.
     */
    final Object mLock = new Object();
    final List<LPPeService$VoWiFiRegHandler> mVoWiFiRegHandlerList = new ArrayList<>();
    /** One bit per phone registered over WLAN. */
    int mVoWifiRegStatus;

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    static void loge(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The handler must exist before the post, since the startup task is queued on it.
        mHandler = new LPPeService$2(this);
        mHandler.post(new LPPeService$1(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Closes the server first so no new datagram starts handler work, then drops the broadcast,
     * location and barometer registrations and disconnects each non-null IMS connecter.
     */
    @Override
    public void onDestroy() {
        mServer.close();
        unregisterReceiver(mReceiver);
        mLocationManager.removeUpdates(mFusedListener);
        mLocationManager.removeUpdates(mNetworkListener);
        mSensorManager.unregisterListener(mBaroListener);
        for (LPPeService$ImsConnectionMmanager connecter : mImsConnecters) {
            if (connecter != null) {
                connecter.disconnectImsManager();
            }
        }
        super.onDestroy();
    }

    void initService() {
        log("[common] initService()");
        mWifiManager = getSystemService(WifiManager.class);
        mBluetoothAdapter = getSystemService(BluetoothManager.class).getAdapter();
        mSensorManager = getSystemService(SensorManager.class);
        mLocationManager = getSystemService(LocationManager.class);
        mConnectivityManager = getSystemService(ConnectivityManager.class);
        mTelecom = getSystemService(TelecomManager.class);
        // One IMS connecter slot is made per active modem.
        mPhoneNum = getSystemService(TelephonyManager.class).getActiveModemCount();
        mImsConnecters = new LPPeService$ImsConnectionMmanager[mPhoneNum];

        mClient = new UdpClient(CLIENT_PORT);
        mWlanSender = new LPPeWlan$LPPeWlanSender();
        mBtSender = new LPPeBluetooth.LPPeBluetoothSender();
        mSensorSender = new LPPeSensor$LPPeSensorSender();
        mNetworkSender = new LPPeNetwork$LPPeNetworkSender();
        mIpSender = new LPPeIpAddress$LPPeIpAddressSender();
        mLbsSender = new LPPeLbs$LPPeLbsSender();
        // Receivers go into the map before the server exists, so a datagram that arrives right
        // after start finds its handler; ids 201 to 206 each map to one protocol receiver.
        mReceivers.put(201, new LPPeService$7(this));
        mReceivers.put(202, new LPPeService$8(this));
        mReceivers.put(203, new LPPeService$9(this));
        mReceivers.put(204, new LPPeService$10(this));
        mReceivers.put(205, new LPPeService$11(this));
        mReceivers.put(206, new LPPeService$12(this));
        mBaroListener = new LPPeService$4(this);
        mFusedListener = new LPPeService$5(this);
        mNetworkListener = new LPPeService$6(this);
        mServer = new UdpServer(SERVER_PORT, this::decodeProtocol);
        // A failed start is only logged. The service keeps running and still reacts to broadcasts,
        // but it receives no requests.
        if (!mServer.start()) {
            loge("[common] UdpServer.start() failed on port " + SERVER_PORT);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("com.android.ims.IMS_SERVICE_UP");
        mReceiver = new LPPeService$3(this);
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach mReceiver, as well as system
        // ones.
        registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Hands a datagram, which UdpServer gives at offset 0, to the receiver of the protocol id at
     * its start; an unknown id is only logged.
     */
    boolean decodeProtocol(SocketUtils.UdpServerInterface server) {
        // getInt consumes the id, so the receiver's decode starts reading at the message body.
        int protocol = server.getBuff().getInt();
        SocketUtils.ProtocolHandler receiver = mReceivers.get(protocol);
        if (receiver == null) {
            loge("[common] unknown protocol id=" + protocol);
            return false;
        }
        return receiver.decode(server);
    }

    void commonSendEventToHandler(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * obj rides along as Message.obj for the handler to cast.
     */
    void commonSendEventToHandler(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * The delay is in milliseconds; wifiScanResultHandler uses it to queue event 19 3000 ms after
     * each result batch.
     */
    void commonSendEventToHandlerWithDelay(int what, int delayMs) {
        mHandler.sendEmptyMessageDelayed(what, delayMs);
    }

    // ---------------------------------------------------------------------------------------
    // WLAN
    // ---------------------------------------------------------------------------------------

    void wifiProvideCapabilitiesHandler() {
        WlanProvideCapabilities capabilities = new WlanProvideCapabilities();
        // WLAN is reported as supported only while it is switched on at request time; a null
        // manager or a disabled radio gives false, while the measSupported flags are set
        // regardless.
        capabilities.isWlanSupported = mWifiManager != null && mWifiManager.isWifiEnabled();
        capabilities.measSupported.nonServing = true;
        capabilities.measSupported.apSSID = true;
        capabilities.measSupported.apRSSI = true;
        capabilities.measSupported.apChanFreq = true;
        mWlanSender.provideCapabilities(mClient, PROTOCOL_VERSION, capabilities);
    }

    void wifiStartMeasurementHandler() {
        // The flag is set before startScan so that the results coming back are accepted.
        mWifiMeasuring = true;
        mWifiManager.startScan();
    }

    void wifiStopMeasurementHandler() {
        mWifiMeasuring = false;
        // Removing pending message 19 drops the event queued after the last result batch, so none
        // fires after the stop.
        mHandler.removeMessages(19);
    }

    void wifiResumeScanHandler() {
        // Scanning restarts only inside a measurement; a call after a stop does nothing.
        if (mWifiMeasuring) {
            mWifiManager.startScan();
        }
    }

    void wifiScanResultHandler(Intent intent) {
        if (!mWifiMeasuring) {
            return;
        }
        // getBSSID returns null when not connected, and String.equals(null) is false, so then no
        // entry is marked serving.
        String servingBssid = mWifiManager.getConnectionInfo().getBSSID();
        List<ScanResult> results = mWifiManager.getScanResults();
        // At most 64 access points are sent, the first ones in getScanResults order; 80 results
        // give 64 entries, and 0 give an empty list that is still sent.
        WlanApMeasurement[] list = new WlanApMeasurement[Math.min(results.size(), 64)];
        for (int i = 0; i < list.length; i++) {
            ScanResult result = results.get(i);
            byte[] ssid = result.SSID.getBytes(StandardCharsets.UTF_8);
            list[i] = new WlanApMeasurement();
            list[i].valid = 1;
            list[i].servingFlag = result.BSSID.equals(servingBssid);
            // The colon-separated BSSID string becomes its 6 raw bytes.
            list[i].apMACAddress = MacAddress.fromString(result.BSSID).toByteArray();
            list[i].apRSSI = result.level;
            // The frequency is in MHz, such as 2412 or 5180, which fits a short.
            list[i].apChanFreq = (short) result.frequency;
            // The SSID goes out as UTF-8 bytes cut to 32; a 40-byte name keeps its first 32 bytes,
            // and shorter names keep their full length.
            list[i].apSSID = Arrays.copyOf(ssid, Math.min(ssid.length, 32));
        }
        WlanProvideMeasurement measurement = new WlanProvideMeasurement();
        measurement.list = list;
        mWlanSender.provideMeasurement(mClient, measurement);
        // Each batch queues event 19 after 3000 ms; wifiStopMeasurementHandler removes it.
        commonSendEventToHandlerWithDelay(19, 3000);
    }

    void wifiStateChangedHandler(Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        // Only the enabled state acts; other states leave the measurement flag as it is.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            wifiResumeScanHandler();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Bluetooth
    // ---------------------------------------------------------------------------------------

    void btProvideCapabilitiesHandler() {
        BluetoothProvideCapabilities capabilities = new BluetoothProvideCapabilities();
        // Support follows only whether an adapter exists, not whether it is on. RSSI support
        // mirrors it, and LE also needs the FEATURE_BLUETOOTH_LE system feature.
        capabilities.btSupported = mBluetoothAdapter != null;
        capabilities.btRssi = capabilities.btSupported;
        capabilities.btleSupported = capabilities.btSupported
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        capabilities.btleRssi = capabilities.btleSupported;
        mBtSender.provideCapabilities(mClient, PROTOCOL_VERSION, capabilities);
    }

    void btStartMeasurementHandler(BluetoothMeasurementRequest request) {
        log("[bt] start measurement request=[" + request + "]");
        // With no adapter, or with the radio off, the request is answered at once with a finished
        // message and mBtMeasuring stays false.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBtMeasuring = true;
            mBluetoothAdapter.startDiscovery();
        } else {
            mBtSender.provideMeasurementFinished(mClient);
        }
    }

    void btStopMeasurementHandler() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Clearing the flag after cancelDiscovery means a discovery-finished broadcast arriving
        // later sends no finished message.
        mBtMeasuring = false;
    }

    void btStateChangedHandler(Intent intent) {
        // Turning the radio off ends the measurement in the same way as discovery finishing.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
            btMeasurementFinished();
        }
    }

    void btDiscoveryStartedHandler(Intent intent) {
        log("[bt] discovery started measuring=" + mBtMeasuring);
    }

    void btDiscoveryFinishedHandler(Intent intent) {
        btMeasurementFinished();
    }

    private void btMeasurementFinished() {
        // The flag makes the finished message go out at most once per measurement, whichever comes
        // first of radio off and discovery end.
        if (mBtMeasuring) {
            mBtSender.provideMeasurementFinished(mClient);
            mBtMeasuring = false;
        }
    }

    void btDeviceFoundHandler(Intent intent) {
        // Found devices are forwarded only while a measurement runs.
        if (!mBtMeasuring) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        BluetoothMeasurement measurement = new BluetoothMeasurement();
        measurement.mac = MacAddress.fromString(device.getAddress()).toByteArray();
        // Dual-mode devices are reported as bt, and any other type than LE, classic or dual as
        // unknown.
        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_LE:
                measurement.category = BluetotthCategory.btle;
                break;
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                measurement.category = BluetotthCategory.bt;
                break;
            default:
                measurement.category = BluetotthCategory.unknown;
                break;
        }
        // rssiValid tells whether the broadcast carried an RSSI; without one, rssi is the default
        // 0.
        measurement.rssiValid = intent.hasExtra(BluetoothDevice.EXTRA_RSSI);
        measurement.rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
        mBtSender.provideMeasurement(mClient, measurement);
    }

    // ---------------------------------------------------------------------------------------
    // Sensor
    // ---------------------------------------------------------------------------------------

    void sensorProvideCapabilitiesHandler() {
        SensorProvideCapabilities capabilities = new SensorProvideCapabilities();
        // Support means a default pressure sensor exists.
        capabilities.atmosphericPressureSupport = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
        mSensorSender.provideCapabilities(mClient, PROTOCOL_VERSION, capabilities);
    }

    void sensorStartMeasurementHandler(SensorMeasurementRequest request) {
        // Only atmospheric pressure is measured; a request without it registers nothing.
        if (request.atmosphericPressureRequest) {
            mSensorManager.registerListener(mBaroListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void sensorStopMeasurementHandler() {
        mSensorManager.unregisterListener(mBaroListener);
    }

    void sensorBaroAccuracyChangedHandler(Sensor sensor, int accuracy) {
        log("[sensor] barometer accuracy=" + accuracy);
    }

    /** The barometer gives hPa; the daemon takes Pa. */
    void sensorBaroSensorChangedHandler(SensorEvent event) {
        SensorPressureMeasurement measurement = new SensorPressureMeasurement();
        // Example: 1013.25 hPa times 100 rounds to 101325 Pa.
        measurement.sensorMeasurement = Math.round(event.values[0] * 100);
        mSensorSender.providePressureMeasurement(mClient, measurement);
    }

    // ---------------------------------------------------------------------------------------
    // Network location
    // ---------------------------------------------------------------------------------------

    void networkProvideCapabilitiesHandler() {
        // -1 equals no computed value, so resetting to it forces the recheck to send even when
        // nothing changed.
        mSentAvailCapabilities = -1;
        networkRecheckCapabilitiesHandler();
    }

    /** Sends the network capabilities when they differ from the ones last sent. */
    void networkRecheckCapabilitiesHandler() {
        // availCapabilities is 1 when the network provider is enabled, else 0.
        int availCapabilities = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
        // vowifiValid is true while any LPPeService$VoWiFiRegHandler is listed, and
        // vowifiRegStatus is true while any bit of mVoWifiRegStatus is set; for example, bits 0b10
        // give true.
        boolean vowifiValid = !mVoWiFiRegHandlerList.isEmpty();
        boolean vowifiRegStatus = mVoWifiRegStatus != 0;
        if (availCapabilities != mSentAvailCapabilities || vowifiValid != mSentVowifiValid
                || vowifiRegStatus != mSentVowifiRegStatus) {
            // The values are stored before sending, so rechecks that find the same state send
            // nothing.
            mSentAvailCapabilities = availCapabilities;
            mSentVowifiValid = vowifiValid;
            mSentVowifiRegStatus = vowifiRegStatus;
            mNetworkSender.provideCapabilities(mClient, availCapabilities, vowifiValid, vowifiRegStatus);
        }
    }

    void networkStartMeasurementHandler() {
        // Clearing mLastLocation makes civic requests wait for a fix from this measurement rather
        // than use an older one.
        mLastLocation = null;
        // Fused and network updates are both requested every 1000 ms with no minimum distance and
        // are delivered on mHandler's looper, the same thread that processes the queued protocol
        // events.
        mLocationManager.requestLocationUpdates(LocationManager.FUSED_PROVIDER, 1000, 0,
                mFusedListener, mHandler.getLooper());
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                mNetworkListener, mHandler.getLooper());
    }

    void networkStopMeasurementHandler() {
        mLocationManager.removeUpdates(mFusedListener);
        mLocationManager.removeUpdates(mNetworkListener);
    }

    void networkLocationChangedHandler(Location location) {
        NetworkLocationMeasurement measurement = new NetworkLocationMeasurement();
        measurement.time = location.getTime();
        measurement.latitude = location.getLatitude();
        measurement.longitude = location.getLongitude();
        // Each optional value has a valid flag taken from the matching has* call, so an absent
        // value goes out with its flag false.
        measurement.accuracyValid = location.hasAccuracy();
        measurement.accuracy = location.getAccuracy();
        measurement.altitudeValid = location.hasAltitude();
        measurement.altitude = location.getAltitude();
        measurement.verticalAccuracyValid = location.hasVerticalAccuracy();
        measurement.verticalAccuracy = location.getVerticalAccuracyMeters();
        mNetworkSender.provideMeasurement(mClient, measurement);
        // The fix is kept for networkCivicAddrRequestHandler.
        mLastLocation = location;
        if (mCivicAddressRequested) {
            // The flag is cleared before the call, so the deferred request runs only once.
            mCivicAddressRequested = false;
            networkCivicAddrRequestHandler();
        }
    }

    void networkCivicAddrRequestHandler() {
        // With a fix, its latitude and longitude go to
        // LPPeService$GeolocationThread.getGeocoderAddr; without one, the request waits for the
        // next network fix.
        if (mLastLocation != null) {
            new LPPeService$GeolocationThread(this).getGeocoderAddr(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());
        } else {
            mCivicAddressRequested = true;
        }
    }

    /** Each present field is valid, cut to the size that CivicAddress.encode asserts. */
    void networkCivicAddrUpdateHandler(Address address) {
        CivicAddress civic = new CivicAddress();
        // The time is when the address is built, not the time of the fix.
        civic.time = System.currentTimeMillis();
        // A null address still sends a CivicAddress, with only time set and every other field as
        // new CivicAddress() leaves it.
        if (address != null) {
            civic.countryCodeValid = address.getCountryCode() != null;
            // A missing field gets valid false and the value ""; a present one is kept or cut, so
            // a 12-character postal code becomes its first 10.
            civic.countryCode = cut(address.getCountryCode(), 8);
            civic.adminAreaValid = address.getAdminArea() != null;
            civic.adminArea = cut(address.getAdminArea(), 64);
            civic.subAdminAreaValid = address.getSubAdminArea() != null;
            civic.subAdminArea = cut(address.getSubAdminArea(), 40);
            civic.localityValid = address.getLocality() != null;
            civic.locality = cut(address.getLocality(), 40);
            civic.postalCodeValid = address.getPostalCode() != null;
            civic.postalCode = cut(address.getPostalCode(), 10);
            civic.thoroughfareValid = address.getThoroughfare() != null;
            civic.thoroughfare = cut(address.getThoroughfare(), 60);
            civic.latitudeValid = address.hasLatitude();
            // Coordinates become 0 when absent, because the Address getters throw when no value is
            // set.
            civic.latitude = civic.latitudeValid ? address.getLatitude() : 0;
            civic.longitudeValid = address.hasLongitude();
            civic.longitude = civic.longitudeValid ? address.getLongitude() : 0;
            civic.subthoroughfareValid = address.getSubThoroughfare() != null;
            civic.subthoroughfare = cut(address.getSubThoroughfare(), 60);
        }
        mNetworkSender.provideCivicAddress(mClient, civic);
    }

    /**
     * Null becomes "", so every string field has a value to encode; longer strings keep their
     * first maxSize chars, so cut("Hauptstrasse", 5) gives "Haupt".
     */
    private static String cut(String value, int maxSize) {
        if (value == null) {
            return "";
        }
        return value.length() > maxSize ? value.substring(0, maxSize) : value;
    }

    // ---------------------------------------------------------------------------------------
    // IP address
    // ---------------------------------------------------------------------------------------

    void ipaddrProvideCapabilitiesHandler() {
        IpAddressCapabilities capabilities = new IpAddressCapabilities();
        // A family counts as supported if any link address on any network has it; a WLAN network
        // with only IPv6 and a cellular one with IPv4 set both flags.
        for (Network network : mConnectivityManager.getAllNetworks()) {
            LinkProperties properties = mConnectivityManager.getLinkProperties(network);
            // Networks without link properties are skipped.
            if (properties == null) {
                continue;
            }
            for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                capabilities.ipv4Supported |= linkAddress.getAddress() instanceof Inet4Address;
                capabilities.ipv6Supported |= linkAddress.getAddress() instanceof Inet6Address;
            }
        }
        mIpSender.provideCapabilities(mClient, PROTOCOL_VERSION, capabilities);
    }

    /** One entry per connected network: its first IPv4 address and its first global IPv6 one. */
    void ipaddrProvideInformationHandler() {
        List<IpAddress> list = new ArrayList<>();
        for (Network network : mConnectivityManager.getAllNetworks()) {
            // At most five entries are sent; the check comes before adding, so reaching a sixth
            // network with properties stops the loop.
            if (list.size() == 5) {
                break;
            }
            LinkProperties properties = mConnectivityManager.getLinkProperties(network);
            // Networks without link properties are skipped and do not count toward the five.
            if (properties == null) {
                continue;
            }
            IpAddress ip = new IpAddress();
            for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                InetAddress address = linkAddress.getAddress();
                // Only the first IPv4 address of each network is taken; the valid flag makes later
                // ones skip.
                if (address instanceof Inet4Address && !ip.ipv4Valid) {
                    ip.ipv4Valid = true;
                    ip.ipv4 = address.getAddress();
                    ip.natValid = true;
                    ip.nat = address.isSiteLocalAddress();
                } else if (address instanceof Inet6Address && !ip.ipv6Valid && linkAddress.isGlobalPreferred()) {
                    ip.ipv6Valid = true;
                    ip.ipv6 = address.getAddress();
                }
            }
            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
            // WLAN wins when a network has both transports; with neither, bearer keeps the value
            // new IpAddress() gives it.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                ip.bearer = Bearer.wlan;
            } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                ip.bearer = Bearer.cellular;
            }
            // A network whose properties hold no matching address is still listed, with its valid
            // flags untouched.
            list.add(ip);
        }
        IpAddressInformation information = new IpAddressInformation();
        information.list = list.toArray(new IpAddress[0]);
        mIpSender.provideInformation(mClient, information);
    }

    // ---------------------------------------------------------------------------------------
    // LBS
    // ---------------------------------------------------------------------------------------

    void lbsProvideCapabilitiesHandler() {
        LbsCapabilities capabilities = new LbsCapabilities();
        // Battery and nlp status support is always claimed; vowifi registration only when at least
        // one modem is active.
        capabilities.batteryInfoSupported = true;
        capabilities.nlpStatusSupported = true;
        capabilities.vowifiRegistrationSupported = mPhoneNum > 0;
        mLbsSender.provideCapabilities(mClient, PROTOCOL_VERSION, capabilities);
    }

    void lbsBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sends a percentage: level 37 of scale 50 gives 3700 / 50 = 74. Integer division drops
        // any fraction, and a missing scale counts as 100.
        mLbsSender.updateBatteryInfo(mClient, level * 100 / scale);
    }

    void lbsNlpStatusChanged(Intent intent) {
        // Reports whether the network provider is enabled now, then posts event 67 to the handler.
        mLbsSender.updateNlpStatus(mClient, mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        commonSendEventToHandler(67);
    }

    // ---------------------------------------------------------------------------------------
    // Emergency and IMS
    // ---------------------------------------------------------------------------------------

    boolean isInEmergency() {
        return mTelecom.isInEmergencyCall();
    }

    /** Lets this package read the location in an emergency even with the location setting off. */
    void addPackageInLocationSettingsWhitelist(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String packageName = context.getPackageName();
        String whitelist = Settings.Global.getString(resolver, WHITELIST_SETTING);
        // A null or empty setting becomes just this package; otherwise the package is appended
        // after a comma, so "a.b" with package "c.d" becomes "a.b,c.d".
        if (whitelist == null || whitelist.isEmpty()) {
            whitelist = packageName;
        } else if (!Arrays.asList(whitelist.split(",")).contains(packageName)) {
            whitelist = whitelist + "," + packageName;
        } else {
            // An entry already equals this package, so nothing is written.
            return;
        }
        Settings.Global.putString(resolver, WHITELIST_SETTING, whitelist);
    }

    void registerVowifiStateChange(int phoneId, ImsManager imsManager) {
        // Each call makes a new handler for the phone; the phone id and ImsManager are set before
        // registering.
        LPPeService$VoWiFiRegHandler handler = new LPPeService$VoWiFiRegHandler(this);
        handler.mPhoneId = phoneId;
        handler.mImsManager = imsManager;
        handler.registerForImsStateChange();
    }

    void unRegisterVowifiStateChange(int phoneId) {
        synchronized (mLock) {
            // The list is walked under mLock, and removal goes through the iterator, which avoids
            // ConcurrentModificationException.
            Iterator<LPPeService$VoWiFiRegHandler> it = mVoWiFiRegHandlerList.iterator();
            while (it.hasNext()) {
                LPPeService$VoWiFiRegHandler handler = it.next();
                // Every handler with this phone id is removed, not only the first.
                if (handler.mPhoneId == phoneId) {
                    handler.unRegisterForImsStateChange();
                    it.remove();
                    // The handler is marked unregistered before handleImsCapabilityChange runs, so
                    // that call sees the unregistered state.
                    handler.mImsIsRegistered = false;
                    handler.handleImsCapabilityChange();
                }
            }
        }
    }
}
