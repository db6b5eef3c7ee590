/*
 * Pairs one access point's MAC address bytes with its supported WLAN types, and serialises both to
 * a SocketUtils buffer as a byte array followed by a nested WlanTypesSupported record, reading
 * them back in the same order.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;

import java.util.Arrays;

/**
 * This class defines the capabilities of one certain WLAN AP.
 */
public class WlanApCapability implements SocketUtils.Codable {

    /**
     * The MAC Address of one certain WLAN AP.
     */
    public byte[] apMACAddress;

    /**
     * The supported type of one certain WLAN AP.
     */
    public WlanTypesSupported apTypes;

    public static final WlanApCapability _instance = new WlanApCapability();

    /** Constructor. */
    public WlanApCapability() {
        // Starts with an empty MAC array and a new WlanTypesSupported, so equals on a default
        // object has a non-null apTypes to call.
        apMACAddress = new byte[0];    apTypes = new WlanTypesSupported();
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof WlanApCapability)) return false;
        WlanApCapability obj = (WlanApCapability)o;
        // Arrays.equals compares contents, so two separate arrays holding the same six bytes count
        // as equal; apTypes is then compared through its own equals.
        if (!Arrays.equals(obj.apMACAddress, this.apMACAddress)) return false;
        if (!obj.apTypes.equals(this.apTypes)) return false;
        return true;
    }

    @Override
    public String toString() {
        String apMACAddressStr = "apMACAddress=[" + java.util.Arrays.toString(apMACAddress) + "] ";
        String apTypesStr = "apTypes=[" + apTypes + "] ";
        return "WlanApCapability " +
               apMACAddressStr +
               apTypesStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        // The MAC array is passed to SocketUtils.assertSize with 6 and 0 before any of its bytes
        // are put in the buffer.
        SocketUtils.assertSize(apMACAddress, 6, 0);
        buff.putArrayByte(apMACAddress);
        buff.putCodable(apTypes);
    }

    @Override
    public WlanApCapability decode(SocketUtils.BaseBuffer buff) {
        WlanApCapability obj = new WlanApCapability();
        obj.apMACAddress = buff.getArrayByte();
        // Read order matches encode: the address array first, then the nested record rebuilt
        // through its prototype.
        obj.apTypes = (WlanTypesSupported) buff.getCodable(WlanTypesSupported._instance);
        return obj;
    }
}
