/*
 * Defines the message protocol for exchanging Bluetooth capabilities and measurements over UDP
 * sockets. Each message in the sender is an int protocol id 202, then an int message id, then that
 * message's arguments. LPPeBluetoothReceiver turns an incoming buffer into a call on one of six
 * abstract handlers. LPPeBluetoothSender builds messages 1, 4 and 5, connecting and closing its
 * client for each message.
 */
package com.mediatek.location.lppe.bluetooth;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.ProtocolHandler;
import com.mediatek.socket.base.SocketUtils.UdpServerInterface;
import com.mediatek.socket.base.UdpClient;

public class LPPeBluetooth {

    public abstract static class LPPeBluetoothReceiver implements ProtocolHandler {
        /**
         * decode invokes these callbacks with arguments read straight from the buffer, in the
         * order the sender wrote them.
         */
        public abstract void provideCapabilities(int requestId, BluetoothProvideCapabilities bluetoothProvideCapabilities);

        public abstract void provideMeasurement(BluetoothMeasurement bluetoothMeasurement);

        public abstract void provideMeasurementFinished();

        public abstract void requestCapabilities(int requestId);

        public abstract void startMeasurement(boolean flag, BluetoothMeasurementRequest bluetoothMeasurementRequest);

        public abstract void stopMeasurement();

        // Returns whether the message id was recognized.
        public boolean decode(UdpServerInterface server) {
            // Stays false for an unknown message id; in that case no handler runs and the caller
            // learns the message was not recognized.
            boolean needLog = false;
            BaseBuffer buff = server.getBuff();
            // skip the protocol id that precedes the message id
            buff.setOffset(4);
            int message_id = buff.getInt();
            switch (message_id) {
                case 0:
                    needLog = true;
                    requestCapabilities(buff.getInt());
                    break;
                case 1:
                    needLog = true;
                    // Java evaluates arguments left to right, so the request id is read before the
                    // capabilities, matching the sender's write order.
                    provideCapabilities(buff.getInt(), (BluetoothProvideCapabilities) buff.getCodable(BluetoothProvideCapabilities._instance));
                    break;
                case 2:
                    needLog = true;
                    // The boolean is read before the request object; messages 3 and 5 carry
                    // nothing after the id.
                    startMeasurement(buff.getBool(), (BluetoothMeasurementRequest) buff.getCodable(BluetoothMeasurementRequest._instance));
                    break;
                case 3:
                    needLog = true;
                    stopMeasurement();
                    break;
                case 4:
                    needLog = true;
                    provideMeasurement((BluetoothMeasurement) buff.getCodable(BluetoothMeasurement._instance));
                    break;
                case 5:
                    needLog = true;
                    provideMeasurementFinished();
                    break;
            }
            return needLog;
        }
    }

    public static class LPPeBluetoothSender {
        public boolean provideCapabilities(UdpClient client, int requestId, BluetoothProvideCapabilities capabilities) {
            // Locking on the client stops another thread from filling the same buffer or closing
            // the connection between connect and close.
            synchronized (client) {
                if (client.connect()) {
                    BaseBuffer buff = client.getBuff();
                    // Protocol id 202 and then message id 1, the ints the receiver finds at
                    // offsets 0 and 4.
                    buff.putInt(202);
                    buff.putInt(1);
                    buff.putInt(requestId);
                    buff.putCodable(capabilities);
                    boolean result = client.write();
                    // The connection is closed after each write, whatever write returned; a false
                    // result means either connect or write failed.
                    client.close();
                    return result;
                }
                return false;
            }
        }

        public boolean provideMeasurement(UdpClient client, BluetoothMeasurement measurement) {
            synchronized (client) {
                if (client.connect()) {
                    BaseBuffer buff = client.getBuff();
                    buff.putInt(202);
                    buff.putInt(4);
                    buff.putCodable(measurement);
                    boolean result = client.write();
                    client.close();
                    return result;
                }
                return false;
            }
        }

        public boolean provideMeasurementFinished(UdpClient client) {
            synchronized (client) {
                if (client.connect()) {
                    BaseBuffer buff = client.getBuff();
                    buff.putInt(202);
                    buff.putInt(5);
                    boolean result = client.write();
                    client.close();
                    return result;
                }
                return false;
            }
        }
    }
}
