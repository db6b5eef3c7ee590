/*
 * Tests the IP address report: shadow networks are set up with a transport and link addresses, and
 * the replies to protocol 205 must show the address families in use and one IpAddress per
 * connected network, with its bearer, IPv4 and IPv6 bytes and NAT flag.
 */
package com.mediatek.location.lppe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.mediatek.location.lppe.ipaddr.Bearer;
import com.mediatek.location.lppe.ipaddr.IpAddress;
import com.mediatek.location.lppe.ipaddr.IpAddressCapabilities;
import com.mediatek.location.lppe.ipaddr.IpAddressInformation;
import com.mediatek.location.lppe.stubs.PositioningDaemon.Reply;

import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

public class IpAddressTest extends ServiceTestBase {
    /**
     * Registers a connected network under netId with one transport type and the given CIDR
     * addresses, each added as a LinkAddress to its LinkProperties.
     */
    private void addNetwork(int netId, int transport, String... addresses) {
        ConnectivityManager connectivity = service.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(netId);
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 0, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties properties = new LinkProperties();
        for (String address : addresses) {
            properties.addLinkAddress(new LinkAddress(address));
        }
        shadowOf(connectivity).setLinkProperties(network, properties);
    }

    /**
     * Looks entries up by bearer because the order of the list is not asserted; a missing bearer
     * fails the test with an AssertionError naming it.
     */
    private static IpAddress withBearer(IpAddress[] list, Bearer bearer) {
        for (IpAddress ip : list) {
            if (ip.bearer == bearer) {
                return ip;
            }
        }
        throw new AssertionError("no address on " + bearer);
    }

    @Test
    public void eachConnectedNetworkGivesItsAddresses() throws Exception {
        // Clearing first removes any network the shadow starts with, so only the two added below
        // are counted.
        shadowOf(service.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        addNetwork(100, NetworkCapabilities.TRANSPORT_WIFI, "192.168.1.20/24");
        addNetwork(101, NetworkCapabilities.TRANSPORT_CELLULAR,
                "fe80::1/64", "203.0.113.5/24", "2001:db8::5/64");

        // With both IPv4 and IPv6 addresses present, both capability flags are set and args[0] is
        // 1.
        Reply reply = request(205, 0, 2);
        assertEquals(1, reply.args[0]);
        IpAddressCapabilities capabilities = (IpAddressCapabilities) reply.args[1];
        assertTrue(capabilities.ipv4Supported);
        assertTrue(capabilities.ipv6Supported);

        reply = request(205, 2);
        assertEquals("provideInformation", reply.name);
        IpAddress[] list = ((IpAddressInformation) reply.args[0]).list;
        // Two networks give two entries, not one per address: the cellular network's three
        // addresses fold into one IpAddress.
        assertEquals(2, list.length);
        IpAddress wifi = withBearer(list, Bearer.wlan);
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 20}, wifi.ipv4);
        assertTrue(wifi.natValid && wifi.nat);
        assertFalse(wifi.ipv6Valid);
        IpAddress cellular = withBearer(list, Bearer.cellular);
        assertArrayEquals(new byte[] {(byte) 203, 0, 113, 5}, cellular.ipv4);
        assertTrue(cellular.natValid);
        assertFalse(cellular.nat);
        assertTrue(cellular.ipv6Valid);
        // Of the two IPv6 addresses, fe80::1 is passed over and 2001:db8::5 is the one reported.
        assertArrayEquals(InetAddress.getByName("2001:db8::5").getAddress(), cellular.ipv6);
    }

    @Test
    public void noNetworkGivesNoAddress() throws Exception {
        shadowOf(service.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        IpAddressCapabilities capabilities = (IpAddressCapabilities) request(205, 0, 2).args[1];
        // No network means neither family is reported and the information list is empty rather
        // than absent.
        assertFalse(capabilities.ipv4Supported || capabilities.ipv6Supported);
        assertEquals(0, ((IpAddressInformation) request(205, 2).args[0]).list.length);
    }
}
