/*
 * Holds one access point's scan result: a validity int, a serving flag, MAC and SSID byte arrays,
 * RSSI, channel frequency and a nested WlanRTD record. encode and decode walk these seven fields
 * in one fixed order that forms the wire layout, with the two byte arrays passed to
 * SocketUtils.assertSize before they are written. getArray turns an array of decoded Codable
 * objects into a typed WlanApMeasurement array.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;

import java.util.Arrays;

/**
 * This class defines the measurement of one certain WLAN AP.
 */
public class WlanApMeasurement implements SocketUtils.Codable {

    /**
     * The flag to identify if this measurement is valid.
     */
    public int valid;

    /**
     * Whether this is the serving AP or not.
     */
    public boolean servingFlag;

    /**
     * The MAC Address of one certain WLAN AP.
     */
    public byte[] apMACAddress;

    /**
     * The RSSI value of one certain WLAN AP.
     */
    public float apRSSI;

    /**
     * The channel freqency of one certain WLAN AP.
     */
    public short apChanFreq;

    /**
     * The RTD measurement of one certain WLAN AP.
     */
    public WlanRTD apRtd;

    /**
     * The SSID of one certain WLAN AP.
     */
    public byte[] apSSID;

    /**
     * Prototype for buff.getCodable and a convenient object to call getArray on, since neither
     * decode nor getArray reads its fields.
     */
    public static final WlanApMeasurement _instance = new WlanApMeasurement();

    /** Constructor. */
    public WlanApMeasurement() {
        // Arrays start empty and apRtd is a new WlanRTD, so equals on a default object can call
        // apRtd.equals without a null check.
        valid = 0;
        servingFlag = false;
        apMACAddress = new byte[0];
        apRSSI = 0;
        apChanFreq = 0;
        apRtd = new WlanRTD();
        apSSID = new byte[0];
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof WlanApMeasurement)) return false;
        WlanApMeasurement obj = (WlanApMeasurement)o;
        if (obj.valid != this.valid) return false;
        if (obj.servingFlag != this.servingFlag) return false;
        // Byte arrays are compared by content with Arrays.equals, while apRtd is compared through
        // WlanRTD.equals.
        if (!Arrays.equals(obj.apMACAddress, this.apMACAddress)) return false;
        if (obj.apRSSI != this.apRSSI) return false;
        if (obj.apChanFreq != this.apChanFreq) return false;
        if (!obj.apRtd.equals(this.apRtd)) return false;
        if (!Arrays.equals(obj.apSSID, this.apSSID)) return false;
        return true;
    }

    @Override
    public String toString() {
        String validStr = "valid=[" + valid + "] ";
        String servingFlagStr = "servingFlag=[" + servingFlag + "] ";
        // Arrays.toString prints bytes as signed numbers, so a MAC byte 0xFF shows as -1 and an
        // SSID holding "ab" shows as [97, 98].
        String apMACAddressStr = "apMACAddress=[" + java.util.Arrays.toString(apMACAddress) + "] ";
        String apRSSIStr = "apRSSI=[" + apRSSI + "] ";
        String apChanFreqStr = "apChanFreq=[" + apChanFreq + "] ";
        String apRtdStr = "apRtd=[" + apRtd + "] ";
        String apSSIDStr = "apSSID=[" + java.util.Arrays.toString(apSSID) + "] ";
        return "WlanApMeasurement " +
               validStr +
               servingFlagStr +
               apMACAddressStr +
               apRSSIStr +
               apChanFreqStr +
               apRtdStr +
               apSSIDStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        buff.putInt(valid);
        buff.putBool(servingFlag);
        // The MAC goes through assertSize with 6 and 0, and the SSID below with 32 and 0, each
        // before its bytes are written; the float and short between them keep this order, which
        // decode mirrors.
        SocketUtils.assertSize(apMACAddress, 6, 0);
        buff.putArrayByte(apMACAddress);
        buff.putFloat(apRSSI);
        buff.putShort(apChanFreq);
        buff.putCodable(apRtd);
        SocketUtils.assertSize(apSSID, 32, 0);
        buff.putArrayByte(apSSID);
    }

    @Override
    public WlanApMeasurement decode(SocketUtils.BaseBuffer buff) {
        WlanApMeasurement obj = new WlanApMeasurement();
        obj.valid = buff.getInt();
        obj.servingFlag = buff.getBool();
        obj.apMACAddress = buff.getArrayByte();
        obj.apRSSI = buff.getFloat();
        obj.apChanFreq = buff.getShort();
        obj.apRtd = (WlanRTD) buff.getCodable(WlanRTD._instance);
        // Last field read, matching encode's final putArrayByte; a new field must be added at the
        // same place in both methods.
        obj.apSSID = buff.getArrayByte();
        return obj;
    }

//-------------------------------------------------------------------------------------------------------
// Array getter
//-------------------------------------------------------------------------------------------------------

    public WlanApMeasurement[] getArray(SocketUtils.Codable[] codableArray) {
        // Output has the same length and order as the input; each element is cast, so a null
        // element stays null, an element of another Codable class throws ClassCastException, and
        // an empty input gives an empty array.
        WlanApMeasurement[] objectArray = new WlanApMeasurement[codableArray.length];
        for (int i = 0; i < codableArray.length; i++) {
            objectArray[i] = (WlanApMeasurement) codableArray[i];
        }
        return objectArray;
    }

}
