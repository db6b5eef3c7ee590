/*
 * Checks SocketUtils.BaseBuffer's wire format by writing one value of every supported type,
 * codables and codable arrays included, then reading them back in the same order from offset 0.
 * Also checks SocketUtils.assertSize's length bounds, and that an out-of-range codable throws
 * before any byte is written.
 */
package com.mediatek.socket.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mediatek.location.lppe.ipaddr.IpAddress;
import com.mediatek.location.lppe.ipaddr.IpAddressInformation;
import com.mediatek.location.lppe.wlan.WlanRTD;
import com.mediatek.location.lppe.wlan.WlanRTDUnit;

import java.util.Arrays;

import org.junit.Test;

public class SocketUtilsTest {
    @Test
    public void everyWireTypeRoundTripsLittleEndian() {
        WlanRTD rtd = new WlanRTD();
        rtd.value = 1234;
        rtd.unit = WlanRTDUnit.tenthsofnanoseconds;
        rtd.accuracy = 7;
        IpAddress ip = new IpAddress();
        ip.ipv4Valid = true;
        ip.ipv4 = new byte[] {10, 0, 0, 1};

        SocketUtils.BaseBuffer buff = new SocketUtils.BaseBuffer(256);
        buff.putInt(0x01020304);
        buff.putBool(true);
        buff.putBool(false);
        buff.putByte((byte) -5);
        buff.putShort((short) -300);
        buff.putLong(-1234567890123L);
        buff.putFloat(1013.25f);
        buff.putDouble(-48.8566);
        buff.putString("Café");
        buff.putArrayByte(new byte[] {1, 2, 3});
        buff.putCodable(rtd);
        buff.putArrayCodable(new IpAddress[] {ip, new IpAddress()});
        int end = buff.getOffset();

        // 0x01020304 is stored low byte first as 4, 3, 2, 1, and each bool takes one byte, 1 for
        // true and 0 for false.
        assertArrayEquals(new byte[] {4, 3, 2, 1, 1, 0}, Arrays.copyOf(buff.getBuff(), 6));
        buff.setOffset(0);
        assertEquals(0x01020304, buff.getInt());
        assertTrue(buff.getBool());
        assertFalse(buff.getBool());
        assertEquals(-5, buff.getByte());
        assertEquals(-300, buff.getShort());
        assertEquals(-1234567890123L, buff.getLong());
        assertEquals(1013.25f, buff.getFloat(), 0);
        assertEquals(-48.8566, buff.getDouble(), 0);
        assertEquals("Café", buff.getString());
        assertArrayEquals(new byte[] {1, 2, 3}, buff.getArrayByte());
        assertEquals(rtd, buff.getCodable(WlanRTD._instance));
        assertArrayEquals(new IpAddress[] {ip, new IpAddress()},
                IpAddress._instance.getArray(buff.getArrayCodable(IpAddress._instance)));
        // Ending at the write offset shows each read consumed exactly the bytes its write
        // produced.
        assertEquals(end, buff.getOffset());
    }

    @Test
    public void assertSizeRefusesLengthsOutOfRangeBeforeWriting() {
        // The three cases show the length must lie between the third and second arguments: 8
        // against a maximum of 8 passes, 9 fails, and 1 under a minimum of 2 fails.
        SocketUtils.assertSize("12345678", 8, 0);
        assertThrows(IllegalArgumentException.class, () -> SocketUtils.assertSize("123456789", 8, 0));
        assertThrows(IllegalArgumentException.class, () -> SocketUtils.assertSize(new byte[1], 6, 2));

        IpAddressInformation information = new IpAddressInformation();
        information.list = new IpAddress[6];
        SocketUtils.BaseBuffer buff = new SocketUtils.BaseBuffer(64);
        // A six-entry list is refused with IllegalArgumentException, and the offset still at 0
        // shows the check ran before anything was written.
        assertThrows(IllegalArgumentException.class, () -> buff.putCodable(information));
        assertEquals(0, buff.getOffset());
    }
}
