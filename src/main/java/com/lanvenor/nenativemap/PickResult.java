/*
 * Immutable holder for a pick's type, a raw Map of data and a label, constructible only from
 * within this package.
 */
package com.lanvenor.nenativemap;

import java.util.Map;

public class PickResult {

    private final PickType pickType;
    private final Map data;
    private final String label;

    PickResult(PickType pickType, Map data, String label) {
        this.pickType = pickType;
        this.data = data;
        this.label = label;
    }

    public enum PickType{
        TILE_MARKER_PICKED,
        TILE_TEXT_PICKED,
        TILE_FEATURE_PICKED,
        TILE_NO_PICK,
        CLEAR_PICK_ON_MAP,
        UNKNOWN;

        /**
         * Maps event strings to a PickType; note that pickOnMap yields TILE_NO_PICK. Unknown
         * strings give UNKNOWN, and null is handled first because switching on a null String
         * throws.
         */
        public static PickType fromValue(String value) {
            if(value == null) return UNKNOWN;
            switch(value){
                case "clearPickOnMap":
                    return CLEAR_PICK_ON_MAP;

                case "featurePicked":
                    return TILE_FEATURE_PICKED;
                case "pickOnMap":
                    return TILE_NO_PICK;
                case "tileMarkerPicked":
                    return TILE_MARKER_PICKED;
                case "textPicked":
                    return TILE_TEXT_PICKED;
                default:
                    return UNKNOWN;
            }
        }
    }
}
