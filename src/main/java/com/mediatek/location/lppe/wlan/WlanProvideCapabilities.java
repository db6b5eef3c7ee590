/*
 * Bundles boolean flags, nested Codable objects and a byte array into one message for the socket
 * layer. encode writes the fields in declaration order, handing each nested object to putCodable,
 * and decode reads them in the same order, passing each nested type's _instance to getCodable and
 * casting the result. equals compares nested values through their own equals and the byte array by
 * content, and toString prints the nested objects through their own toString.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

import java.util.Arrays;

public class WlanProvideCapabilities implements Codable {
    public static final WlanProvideCapabilities _instance = new WlanProvideCapabilities();

    public boolean isWlanSupported = false;
    /**
     * Nothing here ties this flag to apCapability: the nested object is encoded and decoded
     * whether the flag is true or false, and the same holds for wlanTypesSupportedValid.
     */
    public boolean apCapabilityValid = false;
    /**
     * Nested objects start as fresh defaults rather than null, and equals, toString and encode
     * dereference them without null checks.
     */
    public WlanApCapability apCapability = new WlanApCapability();
    public boolean wlanTypesSupportedValid = false;
    public WlanTypesSupported wlanTypesSupported = new WlanTypesSupported();
    public WlanApADSupported apADSupported = new WlanApADSupported();
    /**
     * Starts empty; equals uses Arrays.equals and toString uses Arrays.toString, so two messages
     * holding different arrays with the same bytes compare equal and print alike.
     */
    public byte[] ueMACAddress = new byte[0];
    public WlanMeasurements measSupported = new WlanMeasurements();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof WlanProvideCapabilities)) return false;

        WlanProvideCapabilities t = (WlanProvideCapabilities)obj;
        if (t.isWlanSupported != isWlanSupported) return false;
        if (t.apCapabilityValid != apCapabilityValid) return false;
        if (!t.apCapability.equals(apCapability)) return false;
        if (t.wlanTypesSupportedValid != wlanTypesSupportedValid) return false;
        if (!t.wlanTypesSupported.equals(wlanTypesSupported)) return false;
        if (!t.apADSupported.equals(apADSupported)) return false;
        if (!Arrays.equals(t.ueMACAddress, ueMACAddress)) return false;
        if (!t.measSupported.equals(measSupported)) return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("WlanProvideCapabilities ");
        result.append("isWlanSupported=[").append(isWlanSupported).append("] ");
        result.append("apCapabilityValid=[").append(apCapabilityValid).append("] ");
        result.append("apCapability=[").append(apCapability).append("] ");
        result.append("wlanTypesSupportedValid=[").append(wlanTypesSupportedValid).append("] ");
        result.append("wlanTypesSupported=[").append(wlanTypesSupported).append("] ");
        result.append("apADSupported=[").append(apADSupported).append("] ");
        result.append("ueMACAddress=[").append(java.util.Arrays.toString(ueMACAddress)).append("] ");
        result.append("measSupported=[").append(measSupported).append("] ");
        return result.toString();
    }

    @Override
    public void encode(BaseBuffer buf) {
        buf.putBool(isWlanSupported);
        buf.putBool(apCapabilityValid);
        buf.putCodable(apCapability);
        buf.putBool(wlanTypesSupportedValid);
        buf.putCodable(wlanTypesSupported);
        buf.putCodable(apADSupported);
        // The size check with arguments 6 and 0 comes before the array's bytes are written but
        // after the earlier flags and nested objects have already been put into buf.
        SocketUtils.assertSize(ueMACAddress, 6, 0);
        buf.putArrayByte(ueMACAddress);
        buf.putCodable(measSupported);
    }

    @Override
    public WlanProvideCapabilities decode(BaseBuffer buf) {
        WlanProvideCapabilities ret = new WlanProvideCapabilities();
        ret.isWlanSupported = buf.getBool();
        ret.apCapabilityValid = buf.getBool();
        // Each cast matches the prototype handed to getCodable; the read order must mirror encode,
        // with every nested value at its own position between the boolean flags.
        ret.apCapability = (WlanApCapability) buf.getCodable(WlanApCapability._instance);
        ret.wlanTypesSupportedValid = buf.getBool();
        ret.wlanTypesSupported = (WlanTypesSupported) buf.getCodable(WlanTypesSupported._instance);
        ret.apADSupported = (WlanApADSupported) buf.getCodable(WlanApADSupported._instance);
        ret.ueMACAddress = buf.getArrayByte();
        ret.measSupported = (WlanMeasurements) buf.getCodable(WlanMeasurements._instance);
        return ret;
    }
}
