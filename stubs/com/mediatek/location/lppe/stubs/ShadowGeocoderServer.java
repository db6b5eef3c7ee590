// Stand-in for the geocoding server, which can't be had here: a Robolectric shadow of Geocoder
// whose lookups, from any Geocoder instance, answer with the addresses that its caller set.
package com.mediatek.location.lppe.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class ShadowGeocoderServer {
    private static List<Address> sAddresses = new ArrayList<>();

    /** The addresses that every lookup gives from now on. */
    public static void setAddresses(List<Address> addresses) {
        sAddresses = new ArrayList<>(addresses);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(sAddresses.subList(0, Math.min(maxResults, sAddresses.size())));
    }

    @Resetter
    public static void reset() {
        sAddresses = new ArrayList<>();
    }
}
