package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A part of the query that matched, with the fields the search engine sent, by their JSON names.
 */
public class MatchedString extends HashMap<String, Object> {
}
