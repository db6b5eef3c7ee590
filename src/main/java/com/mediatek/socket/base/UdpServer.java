package com.mediatek.socket.base;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Binds the loopback address at one port and hands each received datagram, read into its buffer
 * at offset 0, to the protocol handler on a daemon thread.
 */
public class UdpServer implements SocketUtils.UdpServerInterface {
    /** The largest UDP payload. */
    public static final int BUFF_SIZE = 65507;

    /**
     * 65507 is 65535 minus 8 bytes of UDP header and 20 bytes of IPv4 header.
     */
    private final int mPort;
    private final SocketUtils.ProtocolHandler mHandler;
    private final SocketUtils.BaseBuffer mBuff = new SocketUtils.BaseBuffer(BUFF_SIZE);
    private DatagramSocket mSocket;

    public UdpServer(int port, SocketUtils.ProtocolHandler handler) {
        mPort = port;
        mHandler = handler;
    }

    public boolean start() {
        try {
            // Bound to loopback only, so only local processes can reach it. A port already in use
            // makes start return false.
            mSocket = new DatagramSocket(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort));
        } catch (IOException e) {
            return false;
        }
        // The thread holds this socket, so a later change to mSocket does not affect the loop.
        final DatagramSocket socket = mSocket;
        Thread thread = new Thread(() -> {
            // One packet over mBuff's backing array is reused for every datagram, and each receive
            // overwrites the last one.
            DatagramPacket packet = new DatagramPacket(mBuff.getBuff(), BUFF_SIZE);
            while (!socket.isClosed()) {
                try {
                    socket.receive(packet);
                    // Rewind so the handler reads from the first byte of the new datagram.
                    mBuff.setOffset(0);
                    // Runs on the receive thread, so the next datagram is not read until this
                    // returns. The boolean result is ignored.
                    mHandler.decode(this);
                } catch (IOException e) {
                    // closed, or a failed read: the loop condition decides
                }
            }
        }, "UdpServer-" + mPort);
        // Daemon, so an open server does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    @Override
    public SocketUtils.BaseBuffer getBuff() {
        return mBuff;
    }

    public void close() {
        if (mSocket != null) {
            // Closing makes the blocked receive throw. The loop then sees the closed socket and
            // ends.
            mSocket.close();
        }
    }
}
