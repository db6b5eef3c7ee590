/*
 * Holds one network location fix and converts it to and from the socket byte stream through
 * SocketUtils.Codable, in the same way as CivicAddress. time, latitude and longitude are always
 * present, while each later value follows its own Valid flag. encode writes flag then value in
 * declaration order, and decode reads that exact order into a new object. The static _instance
 * serves as the prototype passed to getCodable when the receiver decodes message type 0x04.
 */
package com.mediatek.location.lppe.network;

import com.mediatek.socket.base.SocketUtils;

public class NetworkLocationMeasurement implements SocketUtils.Codable {
    public static final NetworkLocationMeasurement _instance = new NetworkLocationMeasurement();
    /**
     * With the defaults, an unfilled measurement encodes time, position and every optional value
     * as zero, with every flag false.
     */
    public long time = 0;               // packed data type: int64_t
    public double latitude = 0;               // packed data type: double
    public double longitude = 0;               // packed data type: double
    public boolean accuracyValid = false;                // packed data type: bool
    public float accuracy = 0;               // packed data type: float
    public boolean altitudeValid = false;                // packed data type: bool
    public double altitude = 0;               // packed data type: double
    public boolean confidenceHorizontalValid = false;                // packed data type: bool
    /**
     * The two confidence values are single signed bytes, so only -128 to 127 fit, and a wider
     * value needs an explicit cast before assignment.
     */
    public byte confidenceHorizontal = 0;               // packed data type: byte
    public boolean locationSourceValid = false;                // packed data type: bool
    /**
     * Sent as a raw int32; nothing in this class checks its range.
     */
    public int locationSource = 0;               // packed data type: int32_t
    public boolean verticalAccuracyValid = false;                // packed data type: bool
    public float verticalAccuracy = 0;               // packed data type: float
    public boolean confidenceVerticalValid = false;                // packed data type: bool
    public byte confidenceVertical = 0;               // packed data type: byte

    /**
     * Compares every field including the flags, so equal values with different Valid flags are
     * unequal. Floats and doubles use !=, so a NaN in any of them makes two copies unequal, while
     * 0.0 and -0.0 compare equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof NetworkLocationMeasurement)) {
            return false;
        }

        NetworkLocationMeasurement c = (NetworkLocationMeasurement)obj;

        if (c.time != time) {
            return false;
        }
        if (c.latitude != latitude) {
            return false;
        }
        if (c.longitude != longitude) {
            return false;
        }
        if (c.accuracyValid != accuracyValid) {
            return false;
        }
        if (c.accuracy != accuracy) {
            return false;
        }
        if (c.altitudeValid != altitudeValid) {
            return false;
        }
        if (c.altitude != altitude) {
            return false;
        }
        if (c.confidenceHorizontalValid != confidenceHorizontalValid) {
            return false;
        }
        if (c.confidenceHorizontal != confidenceHorizontal) {
            return false;
        }
        if (c.locationSourceValid != locationSourceValid) {
            return false;
        }
        if (c.locationSource != locationSource) {
            return false;
        }
        if (c.verticalAccuracyValid != verticalAccuracyValid) {
            return false;
        }
        if (c.verticalAccuracy != verticalAccuracy) {
            return false;
        }
        if (c.confidenceVerticalValid != confidenceVerticalValid) {
            return false;
        }
        if (c.confidenceVertical != confidenceVertical) {
            return false;
        }

        return true;
    }

    /**
     * Lists every field as name=[value] in wire order for log output.
     */
    public String toString() {
        String r = "";
        r += "time=[" + time + "] ";
        r += "latitude=[" + latitude + "] ";
        r += "longitude=[" + longitude + "] ";
        r += "accuracyValid=[" + accuracyValid + "] ";
        r += "accuracy=[" + accuracy + "] ";
        r += "altitudeValid=[" + altitudeValid + "] ";
        r += "altitude=[" + altitude + "] ";
        r += "confidenceHorizontalValid=[" + confidenceHorizontalValid + "] ";
        r += "confidenceHorizontal=[" + confidenceHorizontal + "] ";
        r += "locationSourceValid=[" + locationSourceValid + "] ";
        r += "locationSource=[" + locationSource + "] ";
        r += "verticalAccuracyValid=[" + verticalAccuracyValid + "] ";
        r += "verticalAccuracy=[" + verticalAccuracy + "] ";
        r += "confidenceVerticalValid=[" + confidenceVerticalValid + "] ";
        r += "confidenceVertical=[" + confidenceVertical + "] ";
        return "NetworkLocationMeasurement " + r;
    }

    /**
     * Unlike CivicAddress there are no strings, so nothing is size-checked. Values are written
     * even when their flag is false, which keeps the item sequence the same for every measurement.
     */
    public void encode(SocketUtils.BaseBuffer out) {
        out.putLong(time);
        out.putDouble(latitude);
        out.putDouble(longitude);
        out.putBool(accuracyValid);
        out.putFloat(accuracy);
        out.putBool(altitudeValid);
        out.putDouble(altitude);
        out.putBool(confidenceHorizontalValid);
        out.putByte(confidenceHorizontal);
        out.putBool(locationSourceValid);
        out.putInt(locationSource);
        out.putBool(verticalAccuracyValid);
        out.putFloat(verticalAccuracy);
        out.putBool(confidenceVerticalValid);
        out.putByte(confidenceVertical);
    }

    /**
     * Must read each item with the same getter type and in the same order as encode, since reading
     * accuracy with getDouble instead of getFloat would shift every later field. This object is
     * not modified.
     */
    public NetworkLocationMeasurement decode(SocketUtils.BaseBuffer in) {
        NetworkLocationMeasurement c = new NetworkLocationMeasurement();
        c.time = in.getLong();
        c.latitude = in.getDouble();
        c.longitude = in.getDouble();
        c.accuracyValid = in.getBool();
        c.accuracy = in.getFloat();
        c.altitudeValid = in.getBool();
        c.altitude = in.getDouble();
        c.confidenceHorizontalValid = in.getBool();
        c.confidenceHorizontal = in.getByte();
        c.locationSourceValid = in.getBool();
        c.locationSource = in.getInt();
        c.verticalAccuracyValid = in.getBool();
        c.verticalAccuracy = in.getFloat();
        c.confidenceVerticalValid = in.getBool();
        c.confidenceVertical = in.getByte();
        return c;
    }
}
