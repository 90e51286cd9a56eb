/*
 * Receives a POI search's converted results and total count, or a failure message.
 */
package com.belrarix.search;

import java.util.List;

public interface POISearchResultCallback {
    void onSuccess(List<VMSearchData> vmSearchDataList, int totalPOI, String searchTracker);
    void onFailed(String statusMessage);
}
