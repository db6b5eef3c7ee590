package com.mediatek.socket.base;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends datagrams to the loopback address at one port: connect() opens a socket and rewinds the
 * buffer, the caller fills the buffer, write() sends bytes [0, offset) as one datagram.
 */
public class UdpClient {
    private final int mPort;
    /**
     * Same size as the server buffer, so any message that fits here also fits the receiving
     * buffer.
     */
    private final SocketUtils.BaseBuffer mBuff = new SocketUtils.BaseBuffer(UdpServer.BUFF_SIZE);
    private DatagramSocket mSocket;

    public UdpClient(int port) {
        mPort = port;
    }

    public boolean connect() {
        try {
            mSocket = new DatagramSocket();
        } catch (IOException e) {
            return false;
        }
        // Rewind so the next message starts at byte 0. write sends from 0 up to the offset.
        mBuff.setOffset(0);
        return true;
    }

    public SocketUtils.BaseBuffer getBuff() {
        return mBuff;
    }

    public boolean write() {
        try {
            // The offset is not reset, so a second write resends the same bytes plus anything
            // appended since.
            mSocket.send(new DatagramPacket(mBuff.getBuff(), mBuff.getOffset(),
                    InetAddress.getLoopbackAddress(), mPort));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        // Nulling the field makes a repeated close do nothing.
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }
}
