package com.pelmenex.sport_module.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.pelmenex.data_link.user_pre.UserConfig;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Where the user is. */
public class Util {

    /** The user's country code: the one saved from their location, else the phone's region. */
    public static String getCountryCode() {
        String country = UserConfig.getInstance().getCountry();
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    /** The phone's last known location from any enabled provider, or null (none, or no permission). */
    public static Location getOnceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /** {country code, locality} of a place, reverse-geocoded; both null when it can't be. */
    public static String[] getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new String[]{addresses.get(0).getCountryCode(), addresses.get(0).getLocality()};
            }
        } catch (IOException e) {
            return new String[2];
        }
        return new String[2];
    }
}
