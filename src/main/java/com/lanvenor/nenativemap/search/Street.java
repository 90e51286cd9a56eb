package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A street found by a search, with the fields the search engine sent, by their JSON names.
 */
public class Street extends HashMap<String, Object> {
}
