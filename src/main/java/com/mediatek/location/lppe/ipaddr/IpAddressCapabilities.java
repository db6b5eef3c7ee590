package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;

/**
 * Whether the device holds any IPv4 or IPv6 address; two booleans, written and read in field
 * order.
 */
public class IpAddressCapabilities implements SocketUtils.Codable {

    public static final IpAddressCapabilities _instance = new IpAddressCapabilities();

    public boolean ipv4Supported = false;

    public boolean ipv6Supported = false;

    // return true if and only if all the fields are equal
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof IpAddressCapabilities)) {
            return false;
        }
        IpAddressCapabilities other = (IpAddressCapabilities) o;
        if (other.ipv4Supported != this.ipv4Supported) {
            return false;
        }
        if (other.ipv6Supported != this.ipv6Supported) {
            return false;
        }
        return true;
    }

    // for print or debug
    @Override
    public String toString() {
        String s = "";
        s += "ipv4Supported=[" + this.ipv4Supported + "] ";
        s += "ipv6Supported=[" + this.ipv6Supported + "] ";
        return "IpAddressCapabilities " + s;
    }

    // encode the data in struct to the UDP packet.
    @Override
    public void encode(SocketUtils.BaseBuffer buffer) {
        buffer.putBool(this.ipv4Supported);
        buffer.putBool(this.ipv6Supported);
    }

    // decode the data from the UDP packet to struct.
    @Override
    public IpAddressCapabilities decode(SocketUtils.BaseBuffer buffer) {
        IpAddressCapabilities data = new IpAddressCapabilities();
        data.ipv4Supported = buffer.getBool();
        data.ipv6Supported = buffer.getBool();
        return data;
    }

}
