/*
 * Supplies the login screen's airline choices and a table from airline code to server URL, both
 * held in static fields. The static initializer fills the URL map once, at class load, with four
 * keys: CA, MU, CZ and OTHER. buildAirlines builds a new list on each call and overwrites the
 * static list with it, so a list returned earlier is not changed by a later call. Each Airline
 * pairs a code with three drawable ids.
 */
package com.tallevia.pss.skyone.login.controllers;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.login.model.Airline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Airline configuration and data source.
 * ClassName: AirlineConfig <br/>
 * Function: Airline configuration and data source. <br/>
 */
public final class AirlineConfig {

    /** List of airline information */
    private static List<Airline> airlines;

    /** Map of airline code to server url */
    private static Map<String, String> airlineUrls = new ConcurrentHashMap<String, String>();

    static {

        // The map assigned here replaces the one from the field initializer, so getAirlineUrls
        // returns this HashMap.
        airlineUrls = new HashMap<String, String>();
        airlineUrls.put("CA", "http://capss.reservations.example");
        airlineUrls.put("MU", "http://mupss.reservations.example");
        airlineUrls.put("CZ", "http://czpss.reservations.example");
        // HU and SKYONE, which buildAirlines lists, have no key of their own here, and OTHER is
        // the only key that is not one of the listed codes.
        airlineUrls.put("OTHER", "http://pss.reservations.example");
    }

    /**
     * @return list of airline information
     */
    public static List<Airline> buildAirlines() {

        airlines = new ArrayList<Airline>();
        final Airline skyone = new Airline("SKYONE", R.drawable.airline_icon_login_skyone,
                R.drawable.airline_icon_bright_skyone, R.drawable.airline_icon_gray_skyone);
        final Airline ca = new Airline("CA", R.drawable.airline_icon_login_ca, R.drawable.airline_icon_bright_ca,
                R.drawable.airline_icon_gray_ca);
        final Airline mu = new Airline("MU", R.drawable.airline_icon_login_mu, R.drawable.airline_icon_bright_mu,
                R.drawable.airline_icon_gray_mu);
        final Airline cz = new Airline("CZ", R.drawable.airline_icon_login_cz, R.drawable.airline_icon_bright_cz,
                R.drawable.airline_icon_gray_cz);
        final Airline hu = new Airline("HU", R.drawable.airline_icon_login_hu, R.drawable.airline_icon_bright_hu,
                R.drawable.airline_icon_gray_hu);

        // The list order is CA, CZ, HU, MU, SKYONE, which is the order callers get; SKYONE is
        // created first but added last.
        airlines.add(ca);
        airlines.add(cz);
        airlines.add(hu);
        airlines.add(mu);
        airlines.add(skyone);

        return airlines;
    }

    /**
     * @return map of airline code to server url
     */
    public static Map<String, String> getAirlineUrls() {

        // Returns the static map itself, so a change one caller makes is seen by every later
        // caller.
        return airlineUrls;
    }
}
