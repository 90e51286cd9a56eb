package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A quick match found while typing, with the fields the search engine sent, by their JSON names.
 */
public class FastMatch extends HashMap<String, Object> {
}
