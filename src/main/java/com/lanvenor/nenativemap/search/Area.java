package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A country, state, city, district, area or postcode found by a search, with the fields the search engine sent, by their JSON names.
 */
public class Area extends HashMap<String, Object> {
}
