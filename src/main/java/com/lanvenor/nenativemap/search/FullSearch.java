package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * A place found by a full or bounding-box search, with the fields the search engine sent, by their JSON names.
 */
public class FullSearch extends HashMap<String, Object> {
}
