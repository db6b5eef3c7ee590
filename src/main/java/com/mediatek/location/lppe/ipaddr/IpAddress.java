/*
 * Holds one IP address entry that can be sent over the socket protocol: validity flags, raw IPv4
 * and IPv6 bytes, a Bearer and NAT flags. encode writes these fields in a fixed order into a
 * SocketUtils.BaseBuffer, and decode reads them back in the same order into a new object. The
 * static _instance acts as a prototype for getCodable and getArrayCodable, as IpAddressInformation
 * does with getArray.
 */
package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;

import java.util.Arrays;

public class IpAddress implements SocketUtils.Codable {

    /**
     * Shared prototype used only to call decode and getArray; decode never reads its fields.
     */
    public static final IpAddress _instance = new IpAddress();

    public boolean ipv4Valid = false;

    /**
     * Starts empty, and ipv4Valid is false, so a default object carries no address bytes.
     */
    public byte[] ipv4 = new byte[] {
    };
    public boolean ipv6Valid = false;

    public byte[] ipv6 = new byte[] {
    };
    public Bearer bearer = Bearer.unknown;

    public boolean natValid = false;

    public boolean nat = false;

    public IpAddress() {
        // attributes are already initialized on declaration above
    }

    // return true if and only if all the fields are equal
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }

        if (!(o instanceof IpAddress)) {
            return false;
        }

        IpAddress other = (IpAddress) o;
        if (other.ipv4Valid != this.ipv4Valid) {
            return false;
        }

        // Arrays.equals compares contents, so separate arrays holding the same bytes count as
        // equal; an empty array differs from one holding four zero bytes.
        if (!Arrays.equals(other.ipv4, this.ipv4)) {
            return false;
        }

        if (other.ipv6Valid != this.ipv6Valid) {
            return false;
        }

        if (!Arrays.equals(other.ipv6, this.ipv6)) {
            return false;
        }

        if (!other.bearer.equals(this.bearer)) {
            return false;
        }

        if (other.natValid != this.natValid) {
            return false;
        }

        if (other.nat != this.nat) {
            return false;
        }

        return true;
    }

    // for print or debug
    @Override
    public String toString() {
        String s = "";
        s += "ipv4Valid=[" + this.ipv4Valid + "] ";
        s += "ipv4=[" + Arrays.toString(this.ipv4) + "] ";

        s += "ipv6Valid=[" + this.ipv6Valid + "] ";
        s += "ipv6=[" + Arrays.toString(this.ipv6) + "] ";

        s += "bearer=[" + this.bearer + "] ";

        s += "natValid=[" + this.natValid + "] ";
        s += "nat=[" + this.nat + "] ";

        return "IpAddress " + s;
    }

    // encode the data in struct to the UDP packet.
    @Override
    public void encode(SocketUtils.BaseBuffer buffer) {
        // The buffer has no field tags, so this write order must match decode exactly or the peer
        // misreads every later field.
        buffer.putBool(this.ipv4Valid);
        SocketUtils.assertSize(this.ipv4, 4, 0);
        buffer.putArrayByte(this.ipv4);

        buffer.putBool(this.ipv6Valid);
        SocketUtils.assertSize(this.ipv6, 16, 0);
        buffer.putArrayByte(this.ipv6);

        buffer.putCodable(this.bearer);

        buffer.putBool(this.natValid);
        buffer.putBool(this.nat);
    }

    // decode the data from the UDP packet to struct.
    @Override
    public IpAddress decode(SocketUtils.BaseBuffer buffer) {
        // Fills a new object rather than this one, so decoding through _instance leaves the
        // prototype unchanged.
        IpAddress data = new IpAddress();

        data.ipv4Valid = buffer.getBool();
        data.ipv4 = buffer.getArrayByte();

        data.ipv6Valid = buffer.getBool();
        data.ipv6 = buffer.getArrayByte();

        data.bearer = (Bearer) buffer.getCodable(Bearer._instance);

        data.natValid = buffer.getBool();
        data.nat = buffer.getBool();

        return data;
    }

    /**
     * Casts each element, so a Codable that is not an IpAddress throws ClassCastException; an
     * empty input gives an empty array.
     */
    public IpAddress[] getArray(SocketUtils.Codable[] codables) {
        IpAddress[] array = new IpAddress[codables.length];
        for (int i = 0; i < codables.length; i++) {
            array[i] = (IpAddress) codables[i];
        }
        return array;
    }

}
