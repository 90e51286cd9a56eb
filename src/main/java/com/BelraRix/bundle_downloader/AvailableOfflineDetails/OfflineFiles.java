/*
 * Root holder for the whole tree, keeping the list of continents, which is null until set.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.util.List;

public class OfflineFiles {

    private List<Continent> continents = null;

    public List<Continent> getContinents() {
        return continents;
    }

    public void setContinents(List<Continent> continents) {
        this.continents = continents;
    }



}
