/*
 * Plain result holder filled once through the constructor, whose parameters follow field order;
 * every field stays public and mutable, and nothing checks the values.
 */
package com.belrarix.search;

import com.lanvenor.nenativemap.LngLat;

/**
 * One search result: short label, address line, country code, result type, position, and the
 * line, parking and area_hl properties of POI results (empty for autocomplete results).
 */
public class VMSearchData {
    public String shortAddress;
    public String streetAddress;
    public String countryCode;
    /**
     * Tells which kind of match this is, as an AutocompleteResultType.
     */
    public AutocompleteResultType resultType;
    /**
     * The result's point as a LngLat, read directly as longitude and latitude.
     */
    public LngLat position;
    public String line;
    public String parking;
    public String areaHl;

    public VMSearchData(String shortAddress, String streetAddress, String countryCode, AutocompleteResultType resultType, LngLat position, String line, String parking, String areaHl) {
        this.shortAddress = shortAddress;
        this.streetAddress = streetAddress;
        this.countryCode = countryCode;
        this.resultType = resultType;
        this.position = position;
        this.line = line;
        this.parking = parking;
        this.areaHl = areaHl;
    }
}
