/*
 * Holds sixteen independent boolean flags and carries them across the socket layer as one Codable
 * value. encode writes the flags one by one in declaration order, and decode reads them back in
 * that same order into a fresh object, so together the two methods define the wire layout and must
 * be changed in step. equals compares every flag and toString prints each one as name=[value], so
 * a new flag needs a line in all four methods. The shared _instance is passed to getCodable by
 * containing messages such as WlanProvideCapabilities when they decode this type.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

public class WlanMeasurements implements Codable {
    /**
     * Shared default object with every flag false; decode builds a new object instead of filling
     * this one, so _instance stays unchanged while it serves as the decoding prototype.
     */
    public static final WlanMeasurements _instance = new WlanMeasurements();

    /**
     * Every flag starts false, so a freshly constructed object compares equal to a decoded message
     * whose sixteen flags are all false.
     */
    public boolean nonServing = false;
    public boolean apSSID = false;
    public boolean apSN = false;
    public boolean apDevType = false;
    public boolean apPhyType = false;
    public boolean apRSSI = false;
    public boolean apChanFreq = false;
    public boolean apRTD = false;
    public boolean apRepLoc = false;
    public boolean apTP = false;
    public boolean apAG = false;
    public boolean ueTP = false;
    public boolean ueAG = false;
    public boolean ueSN = false;
    public boolean ueRSSI = false;
    public boolean oc = false;

    @Override
    public boolean equals(Object obj) {
        // Null and foreign types are rejected before the cast, and the identity check skips the
        // sixteen field comparisons.
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof WlanMeasurements)) return false;

        WlanMeasurements t = (WlanMeasurements)obj;
        if (t.nonServing != nonServing) return false;
        if (t.apSSID != apSSID) return false;
        if (t.apSN != apSN) return false;
        if (t.apDevType != apDevType) return false;
        if (t.apPhyType != apPhyType) return false;
        if (t.apRSSI != apRSSI) return false;
        if (t.apChanFreq != apChanFreq) return false;
        if (t.apRTD != apRTD) return false;
        if (t.apRepLoc != apRepLoc) return false;
        if (t.apTP != apTP) return false;
        if (t.apAG != apAG) return false;
        if (t.ueTP != ueTP) return false;
        if (t.ueAG != ueAG) return false;
        if (t.ueSN != ueSN) return false;
        if (t.ueRSSI != ueRSSI) return false;
        if (t.oc != oc) return false;

        return true;
    }

    @Override
    public String toString() {
        // Each entry ends with a space, so the text also ends with one, for example
        // "WlanMeasurements nonServing=[false] apSSID=[true] ... oc=[false] ".
        StringBuilder result = new StringBuilder("WlanMeasurements ");
        result.append("nonServing=[").append(nonServing).append("] ");
        result.append("apSSID=[").append(apSSID).append("] ");
        result.append("apSN=[").append(apSN).append("] ");
        result.append("apDevType=[").append(apDevType).append("] ");
        result.append("apPhyType=[").append(apPhyType).append("] ");
        result.append("apRSSI=[").append(apRSSI).append("] ");
        result.append("apChanFreq=[").append(apChanFreq).append("] ");
        result.append("apRTD=[").append(apRTD).append("] ");
        result.append("apRepLoc=[").append(apRepLoc).append("] ");
        result.append("apTP=[").append(apTP).append("] ");
        result.append("apAG=[").append(apAG).append("] ");
        result.append("ueTP=[").append(ueTP).append("] ");
        result.append("ueAG=[").append(ueAG).append("] ");
        result.append("ueSN=[").append(ueSN).append("] ");
        result.append("ueRSSI=[").append(ueRSSI).append("] ");
        result.append("oc=[").append(oc).append("] ");
        return result.toString();
    }

    @Override
    public void encode(BaseBuffer buf) {
        // Write order is the wire order and must match the read order in decode exactly; no field
        // names travel with the data, so swapping two lines would silently assign flags to the
        // wrong fields.
        buf.putBool(nonServing);
        buf.putBool(apSSID);
        buf.putBool(apSN);
        buf.putBool(apDevType);
        buf.putBool(apPhyType);
        buf.putBool(apRSSI);
        buf.putBool(apChanFreq);
        buf.putBool(apRTD);
        buf.putBool(apRepLoc);
        buf.putBool(apTP);
        buf.putBool(apAG);
        buf.putBool(ueTP);
        buf.putBool(ueAG);
        buf.putBool(ueSN);
        buf.putBool(ueRSSI);
        buf.putBool(oc);
    }

    @Override
    public WlanMeasurements decode(BaseBuffer buf) {
        // Results go into a new object rather than this one, which keeps the shared _instance
        // unchanged when it is used as the prototype.
        WlanMeasurements ret = new WlanMeasurements();
        ret.nonServing = buf.getBool();
        ret.apSSID = buf.getBool();
        ret.apSN = buf.getBool();
        ret.apDevType = buf.getBool();
        ret.apPhyType = buf.getBool();
        ret.apRSSI = buf.getBool();
        ret.apChanFreq = buf.getBool();
        ret.apRTD = buf.getBool();
        ret.apRepLoc = buf.getBool();
        ret.apTP = buf.getBool();
        ret.apAG = buf.getBool();
        ret.ueTP = buf.getBool();
        ret.ueAG = buf.getBool();
        ret.ueSN = buf.getBool();
        ret.ueRSSI = buf.getBool();
        ret.oc = buf.getBool();
        return ret;
    }
}
