package com.lanvenor.nenativemap.search;

import java.util.HashMap;

/**
 * One entry of a unified search answer, with the fields the search engine sent, by their JSON names.
 */
public class UnifiedSearchData extends HashMap<String, Object> {
}
