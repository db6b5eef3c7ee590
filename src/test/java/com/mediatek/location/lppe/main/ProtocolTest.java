/*
 * Checks that each receiver for protocols 201 to 206 refuses message type 99, and that a message
 * with protocol 250 or type 99 leaves the service still answering.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mediatek.socket.base.SocketUtils;

import org.junit.Test;

public class ProtocolTest extends ServiceTestBase {
    @Test
    public void receiversRefuseAnUnknownMessageType() {
        for (int protocol = 201; protocol <= 206; protocol++) {
            SocketUtils.BaseBuffer buff = new SocketUtils.BaseBuffer(16);
            buff.putInt(protocol);
            buff.putInt(99);
            assertFalse(service.mReceivers.get(protocol).decode(() -> buff));
        }
    }

    @Test
    public void unknownProtocolsAndTypesAreIgnored() throws Exception {
        // Neither gets a reply, so the next reply is the 201 capability answer.
        daemon.send(250, 0, 2);
        daemon.send(201, 99);
        assertEquals(201, request(201, 0, 2).protocol);
    }
}
