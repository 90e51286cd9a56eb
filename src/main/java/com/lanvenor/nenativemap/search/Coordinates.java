package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A coordinate match found by a search, with the fields the search engine sent, by their JSON names.
 */
public class Coordinates extends HashMap<String, Object> {
}
