/*
 * Records seven yes/no options saying which assistance-data items for WLAN access points are
 * supported, and moves them through a SocketUtils buffer. encode and decode share one field order,
 * aplist first and nonServing last, which forms the wire layout; equals and toString cover the
 * same seven fields.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;

/**
 * This class defines the AD supported method of WLAN APs.
 */
public class WlanApADSupported implements SocketUtils.Codable {

    /**
     * Whether to support the WLAN AP list.
     */
    public boolean aplist;

    /**
     * Whether to support the WLAN AP location.
     */
    public boolean aplocation;

    /**
     * Whether to support the WLAN AP location reliability.
     */
    public boolean locationreliability;

    /**
     * Whether to support transmit power.
     */
    public boolean transmitPower;

    /**
     * Whether to support antenna gain.
     */
    public boolean antennaGain;

    /**
     * Whether to support AP coverage areas
     */
    public boolean coverageArea;

    /**
     * Whether to support the non-serving AP list.
     */
    public boolean nonServing;

    /**
     * Shared prototype used as the template argument when a buffer decodes this type; decode never
     * reads its fields.
     */
    public static final WlanApADSupported _instance = new WlanApADSupported();

    /** Constructor. */
    public WlanApADSupported() {
        // Every option starts false, so a default object claims no support for anything.
        aplist = false;
        aplocation = false;
        locationreliability = false;
        transmitPower = false;
        antennaGain = false;
        coverageArea = false;
        nonServing = false;
    }

    /**
     * Null gives false and the same reference gives true before any field is checked; otherwise
     * all seven flags must match, so objects differing only in nonServing are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        if (o == this) return true;
        if (!(o instanceof WlanApADSupported)) return false;
        WlanApADSupported obj = (WlanApADSupported)o;
        if (obj.aplist != this.aplist) return false;
        if (obj.aplocation != this.aplocation) return false;
        if (obj.locationreliability != this.locationreliability) return false;
        if (obj.transmitPower != this.transmitPower) return false;
        if (obj.antennaGain != this.antennaGain) return false;
        if (obj.coverageArea != this.coverageArea) return false;
        if (obj.nonServing != this.nonServing) return false;
        return true;
    }

    @Override
    public String toString() {
        // Output lists each flag in declaration order, so a default object prints
        // "WlanApADSupported aplist=[false] aplocation=[false] ..." ending with nonServing=[false]
        // and a trailing space.
        String aplistStr = "aplist=[" + aplist + "] ";
        String aplocationStr = "aplocation=[" + aplocation + "] ";
        String locationreliabilityStr = "locationreliability=[" + locationreliability + "] ";
        String transmitPowerStr = "transmitPower=[" + transmitPower + "] ";
        String antennaGainStr = "antennaGain=[" + antennaGain + "] ";
        String coverageAreaStr = "coverageArea=[" + coverageArea + "] ";
        String nonServingStr = "nonServing=[" + nonServing + "] ";
        return "WlanApADSupported " +
               aplistStr +
               aplocationStr +
               locationreliabilityStr +
               transmitPowerStr +
               antennaGainStr +
               coverageAreaStr +
               nonServingStr;
    }

    @Override
    public void encode(SocketUtils.BaseBuffer buff) {
        // Seven booleans in a fixed order; reordering these lines without the matching decode
        // lines makes each flag land in a different field on the receiving side.
        buff.putBool(aplist);
        buff.putBool(aplocation);
        buff.putBool(locationreliability);
        buff.putBool(transmitPower);
        buff.putBool(antennaGain);
        buff.putBool(coverageArea);
        buff.putBool(nonServing);
    }

    @Override
    public WlanApADSupported decode(SocketUtils.BaseBuffer buff) {
        // Mirrors encode line for line and returns a fresh object, so decoding through the
        // prototype leaves it untouched.
        WlanApADSupported obj = new WlanApADSupported();
        obj.aplist = buff.getBool();
        obj.aplocation = buff.getBool();
        obj.locationreliability = buff.getBool();
        obj.transmitPower = buff.getBool();
        obj.antennaGain = buff.getBool();
        obj.coverageArea = buff.getBool();
        obj.nonServing = buff.getBool();
        return obj;
    }
}
