/*
 * Gson parses only the non-transient fields; the transient ones keep null or false until a setter
 * fills them. rawData, requestStr and displayMessage have no getter here.
 */
package com.lanvenor.nenativemap.search;

import java.util.List;

/**
 * The search engine's JSON answer: Gson fills status and errCode; Search sets the rest from the
 * same answer.
 */
public class SearchResponse {
    /**
     * Null when the JSON answer lacks the key.
     */
    private String status;
    private String errCode;
    /**
     * transient keeps Gson from reading or writing these, so keys of the same name in an answer
     * are ignored.
     */
    private transient String rawData;
    private transient String requestStr;
    private transient SearchData searchData;
    private transient boolean isUnifiedSearch;
    private transient List<UnifiedSearchData> unifiedSearchData;
    private transient String displayMessage;

    public String getStatus() {
        return status;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    public SearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    /**
     * False until setIsUnifiedSearch runs, since Gson never sets it.
     */
    public boolean isUnifiedSearch() {
        return isUnifiedSearch;
    }

    public void setIsUnifiedSearch(boolean isUnifiedSearch) {
        this.isUnifiedSearch = isUnifiedSearch;
    }

    /**
     * Null unless setUnifiedSearchData was called.
     */
    public List<UnifiedSearchData> getUnifiedSearchData() {
        return unifiedSearchData;
    }

    public void setUnifiedSearchData(List<UnifiedSearchData> unifiedSearchData) {
        this.unifiedSearchData = unifiedSearchData;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
