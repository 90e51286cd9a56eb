package com.belrarix.search;

/**
 * Category of each search result. VMSearch assigns it while converting provider responses.
 */
public enum AutocompleteResultType {

    /**
     * A Road, Highway, Street
     */
    TYPE_STREET,

    /**
     * An address result type
     */
    TYPE_ADDRESS,

    /**
     * A POI result type
     */
    TYPE_POI,


    /**
     * A Cities, Town, Gol Chauraha
     */
    TYPE_LOCATIONS,


    /**
     * An Action Typr
     */
    TYPE_ACTIONS,

    /**
     * Undefined data
     */
    TYPE_UN_CATEGORY
}
