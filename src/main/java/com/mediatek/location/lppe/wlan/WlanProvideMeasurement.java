/*
 * Carries the AP measurements from one WLAN scan and moves them through a BaseBuffer as an int
 * count followed by each WlanApMeasurement's own encoding, refusing more than 64 entries on the
 * way out.
 */
package com.mediatek.location.lppe.wlan;

import com.mediatek.socket.base.SocketUtils;
import com.mediatek.socket.base.SocketUtils.BaseBuffer;
import com.mediatek.socket.base.SocketUtils.Codable;

import java.util.Arrays;

/**
 * The measurements of the WLAN APs seen in one scan, at most 64.
 */
public class WlanProvideMeasurement implements Codable {
    public static final WlanProvideMeasurement _instance = new WlanProvideMeasurement();

    /**
     * Starts empty, so a fresh object encodes as a count of 0.
     */
    public WlanApMeasurement[] list = new WlanApMeasurement[0];

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (!(obj instanceof WlanProvideMeasurement)) return false;

        WlanProvideMeasurement t = (WlanProvideMeasurement)obj;
        if (!Arrays.equals(t.list, list)) return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("WlanProvideMeasurement ");
        result.append("list=[").append(Arrays.toString(list)).append("] ");
        return result.toString();
    }

    @Override
    public void encode(BaseBuffer buf) {
        // Throws IllegalArgumentException for 65 or more entries before anything is written, so on
        // that failure the buffer offset is unchanged.
        SocketUtils.assertSize(list, 64, 0);
        buf.putArrayCodable(list);
    }

    @Override
    public WlanProvideMeasurement decode(BaseBuffer buf) {
        WlanProvideMeasurement ret = new WlanProvideMeasurement();
        // getArrayCodable reads the count, decodes each element with the WlanApMeasurement
        // prototype and returns a Codable[], which getArray hands back as the typed array.
        ret.list = WlanApMeasurement._instance.getArray(buf.getArrayCodable(WlanApMeasurement._instance));
        return ret;
    }
}
