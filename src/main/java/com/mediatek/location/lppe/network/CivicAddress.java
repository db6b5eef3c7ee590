/*
 * Holds one civic address record and converts it to and from the socket byte stream through
 * SocketUtils.Codable. Each optional item is a Valid flag paired with its value. encode writes
 * them in declaration order, time first and each flag before its value, and decode must read the
 * same order or every later field shifts. The static _instance is passed as the prototype to
 * BaseBuffer.getCodable, and its decode builds a fresh object from the buffer rather than filling
 * in the prototype. equals and toString walk the same fields for comparing and logging.
 */
package com.mediatek.location.lppe.network;

import com.mediatek.socket.base.SocketUtils;

public class CivicAddress implements SocketUtils.Codable {
    /**
     * Shared prototype for decoding; decode leaves it untouched and returns a new object, so it
     * keeps its default values.
     */
    public static final CivicAddress _instance = new CivicAddress();
    /**
     * Defaults give an address with every flag false, empty strings and zero numbers; the length
     * noted beside each string is the limit encode passes to the size check.
     */
    public long time = 0;               // packed data type: int64_t
    public boolean countryCodeValid = false;                // packed data type: bool
    public String countryCode = "";               // packed data type: string, length 8
    public boolean adminAreaValid = false;                // packed data type: bool
    public String adminArea = "";               // packed data type: string, length 64
    public boolean subAdminAreaValid = false;                // packed data type: bool
    public String subAdminArea = "";               // packed data type: string, length 40
    public boolean localityValid = false;                // packed data type: bool
    public String locality = "";               // packed data type: string, length 40
    public boolean postalCodeValid = false;                // packed data type: bool
    public String postalCode = "";               // packed data type: string, length 10
    public boolean thoroughfareValid = false;                // packed data type: bool
    public String thoroughfare = "";               // packed data type: string, length 60
    public boolean latitudeValid = false;                // packed data type: bool
    public double latitude = 0;               // packed data type: double
    public boolean longitudeValid = false;                // packed data type: bool
    public double longitude = 0;               // packed data type: double
    public boolean subthoroughfareValid = false;                // packed data type: bool
    public String subthoroughfare = "";               // packed data type: string, length 60

    /**
     * Compares every field, flags and values alike, so two addresses with the same value but
     * different Valid flags are unequal. The doubles use !=, so a NaN latitude or longitude makes
     * an address unequal to a copy of itself, though the same instance still matches through the
     * identity check.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CivicAddress)) {
            return false;
        }

        CivicAddress c = (CivicAddress)obj;

        if (c.time != time) {
            return false;
        }
        if (c.countryCodeValid != countryCodeValid) {
            return false;
        }
        // String fields are dereferenced on the other object, so both sides are expected to hold
        // non-null strings as the defaults supply.
        if (!c.countryCode.equals(countryCode)) {
            return false;
        }
        if (c.adminAreaValid != adminAreaValid) {
            return false;
        }
        if (!c.adminArea.equals(adminArea)) {
            return false;
        }
        if (c.subAdminAreaValid != subAdminAreaValid) {
            return false;
        }
        if (!c.subAdminArea.equals(subAdminArea)) {
            return false;
        }
        if (c.localityValid != localityValid) {
            return false;
        }
        if (!c.locality.equals(locality)) {
            return false;
        }
        if (c.postalCodeValid != postalCodeValid) {
            return false;
        }
        if (!c.postalCode.equals(postalCode)) {
            return false;
        }
        if (c.thoroughfareValid != thoroughfareValid) {
            return false;
        }
        if (!c.thoroughfare.equals(thoroughfare)) {
            return false;
        }
        if (c.latitudeValid != latitudeValid) {
            return false;
        }
        if (c.latitude != latitude) {
            return false;
        }
        if (c.longitudeValid != longitudeValid) {
            return false;
        }
        if (c.longitude != longitude) {
            return false;
        }
        if (c.subthoroughfareValid != subthoroughfareValid) {
            return false;
        }
        if (!c.subthoroughfare.equals(subthoroughfare)) {
            return false;
        }

        return true;
    }

    public String toString() {
        // Builds one line with each field as name=[value], in the same order as the wire layout,
        // for log output.
        String r = "";
        r += "time=[" + time + "] ";
        r += "countryCodeValid=[" + countryCodeValid + "] ";
        r += "countryCode=[" + countryCode + "] ";
        r += "adminAreaValid=[" + adminAreaValid + "] ";
        r += "adminArea=[" + adminArea + "] ";
        r += "subAdminAreaValid=[" + subAdminAreaValid + "] ";
        r += "subAdminArea=[" + subAdminArea + "] ";
        r += "localityValid=[" + localityValid + "] ";
        r += "locality=[" + locality + "] ";
        r += "postalCodeValid=[" + postalCodeValid + "] ";
        r += "postalCode=[" + postalCode + "] ";
        r += "thoroughfareValid=[" + thoroughfareValid + "] ";
        r += "thoroughfare=[" + thoroughfare + "] ";
        r += "latitudeValid=[" + latitudeValid + "] ";
        r += "latitude=[" + latitude + "] ";
        r += "longitudeValid=[" + longitudeValid + "] ";
        r += "longitude=[" + longitude + "] ";
        r += "subthoroughfareValid=[" + subthoroughfareValid + "] ";
        r += "subthoroughfare=[" + subthoroughfare + "] ";
        return "CivicAddress " + r;
    }

    public void encode(SocketUtils.BaseBuffer out) {
        out.putLong(time);
        out.putBool(countryCodeValid);
        // Each string is passed to SocketUtils.assertSize with the limit listed beside its field
        // before it is written; the latitude and longitude doubles get no such check.
        SocketUtils.assertSize(countryCode, 8, 0);
        out.putString(countryCode);
        out.putBool(adminAreaValid);
        SocketUtils.assertSize(adminArea, 64, 0);
        out.putString(adminArea);
        out.putBool(subAdminAreaValid);
        SocketUtils.assertSize(subAdminArea, 40, 0);
        out.putString(subAdminArea);
        out.putBool(localityValid);
        SocketUtils.assertSize(locality, 40, 0);
        out.putString(locality);
        out.putBool(postalCodeValid);
        SocketUtils.assertSize(postalCode, 10, 0);
        out.putString(postalCode);
        out.putBool(thoroughfareValid);
        SocketUtils.assertSize(thoroughfare, 60, 0);
        out.putString(thoroughfare);
        // Latitude and longitude are written even when their flags are false, so every address
        // produces the same sequence of items regardless of which values are valid.
        out.putBool(latitudeValid);
        out.putDouble(latitude);
        out.putBool(longitudeValid);
        out.putDouble(longitude);
        out.putBool(subthoroughfareValid);
        SocketUtils.assertSize(subthoroughfare, 60, 0);
        out.putString(subthoroughfare);
    }

    /**
     * Reads items into a new object in the exact order encode writes them and returns it; the
     * receiving object, such as _instance, is not modified.
     */
    public CivicAddress decode(SocketUtils.BaseBuffer in) {
        CivicAddress c = new CivicAddress();
        c.time = in.getLong();
        c.countryCodeValid = in.getBool();
        c.countryCode = in.getString();
        c.adminAreaValid = in.getBool();
        c.adminArea = in.getString();
        c.subAdminAreaValid = in.getBool();
        c.subAdminArea = in.getString();
        c.localityValid = in.getBool();
        c.locality = in.getString();
        c.postalCodeValid = in.getBool();
        c.postalCode = in.getString();
        c.thoroughfareValid = in.getBool();
        c.thoroughfare = in.getString();
        c.latitudeValid = in.getBool();
        c.latitude = in.getDouble();
        c.longitudeValid = in.getBool();
        c.longitude = in.getDouble();
        c.subthoroughfareValid = in.getBool();
        c.subthoroughfare = in.getString();
        return c;
    }
}
