package com.mediatek.location.lppe.ipaddr;

import com.mediatek.socket.base.SocketUtils;

import java.util.Arrays;

public class IpAddressInformation implements SocketUtils.Codable {

    /**
     * Shared prototype passed to the buffer when decoding; decode() never modifies it.
     */
    public static final IpAddressInformation _instance = new IpAddressInformation();

    public IpAddress[] list = new IpAddress[] {
    };

    public IpAddressInformation() {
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
        if (!(o instanceof IpAddressInformation)) {
            return false;
        }
        IpAddressInformation other = (IpAddressInformation) o;

        // Arrays.equals compares element by element with IpAddress.equals, so the comparison
        // depends on content, not identity.
        if (!Arrays.equals(other.list, this.list)) {
            return false;
        }

        return true;
    }

    // for print or debug
    @Override
    public String toString() {
        String s = "";
        s += "list=[" + Arrays.toString(this.list) + "] ";
        return "IpAddressInformation " + s;
    }

    // encode the data in struct to the UDP packet.
    @Override
    public void encode(SocketUtils.BaseBuffer buffer) {
        // The list may hold at most 5 addresses; an empty list is allowed.
        SocketUtils.assertSize(this.list, 5, 0);
        buffer.putArrayCodable(this.list);
    }

    // decode the data from the UDP packet to struct.
    @Override
    public IpAddressInformation decode(SocketUtils.BaseBuffer buffer) {
        IpAddressInformation data = new IpAddressInformation();
        // Decoding is delegated to IpAddress._instance per element, and getArray casts the generic
        // Codables back to IpAddress.
        data.list = IpAddress._instance.getArray(buffer.getArrayCodable(IpAddress._instance));
        return data;
    }

}
