// Stand-in for the geocoding server, which can't be had here: a Robolectric shadow of Geocoder
// whose lookups, from any Geocoder instance, answer with the addresses that its caller set, or
// throw IOException while they are null, as a server that can't be reached.
package com.mediatek.location.lppe.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class ShadowGeocoderServer {
    private static List<Address> sAddresses = new ArrayList<>();

    /** The addresses that every lookup gives from now on; null for a server that can't be reached. */
    public static void setAddresses(List<Address> addresses) {
        sAddresses = addresses == null ? null : new ArrayList<>(addresses);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
            throws IOException {
        // Coordinates go unchecked and unused here; Geocoder throws IllegalArgumentException for
        // out-of-range ones.
        if (sAddresses == null) {
            throw new IOException("geocoding server unreachable");
        }
        return new ArrayList<>(sAddresses.subList(0, Math.min(maxResults, sAddresses.size())));
    }

    @Resetter
    public static void reset() {
        sAddresses = new ArrayList<>();
    }
}
