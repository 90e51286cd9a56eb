/*
 * Describes a country, the level between a continent and its regions. It has the same fifteen
 * fields as the other levels and adds a list of Region children. It has no declared constructor,
 * so callers fill it through setters. AvailableFiles(Country) copies the fifteen shared fields
 * directly, so nulls pass through, and it leaves out the region list.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.util.List;

public class Country {

    private String name;
    private String code;
    private String type;
    private String countryCode;
    private String parentCode;
    private String serverPath;
    private String parentPath;
    private Boolean downloadAvailable;
    private Double minimumLatitude;
    private Double minimumLongitude;
    private Double maximumLatitude;
    private Double maximumLongitude;
    /**
     * Defaults to 0 while unset, because the field is a primitive long.
     */
    private long id;
    private long parentId;
    private List<Tiles> tiles;
    /**
     * Initialised to null, not an empty list, so a country with no regions set returns null from
     * getRegions.
     */
    private List<Region> regions = null;

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Boolean getDownloadAvailable() {
        return downloadAvailable;
    }

    public long getId() {
        return id;
    }

    public Double getMaximumLatitude() {
        return maximumLatitude;
    }

    public Double getMaximumLongitude() {
        return maximumLongitude;
    }

    /**
     * Returns the raw bound, with no range check applied here.
     */
    public Double getMinimumLatitude() {
        return minimumLatitude;
    }

    public Double getMinimumLongitude() {
        return minimumLongitude;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentPath() {
        return parentPath;
    }

    /**
     * Returns the stored list or null. Callers must guard against null before iterating.
     */
    public List<Region> getRegions() {
        return regions;
    }

    public String getServerPath() {
        return serverPath;
    }

    public List<Tiles> getTiles() {
        return tiles;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public void setDownloadAvailable(Boolean downloadAvailable) {
        this.downloadAvailable = downloadAvailable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaximumLatitude(Double maximumLatitude) {
        this.maximumLatitude = maximumLatitude;
    }

    public void setMaximumLongitude(Double maximumLongitude) {
        this.maximumLongitude = maximumLongitude;
    }

    public void setMinimumLatitude(Double minimumLatitude) {
        this.minimumLatitude = minimumLatitude;
    }

    public void setMinimumLongitude(Double minimumLongitude) {
        this.minimumLongitude = minimumLongitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * Keeps the given list reference as it is. Null is accepted and returned later by getRegions.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    /**
     * Stores the tiles list by reference, and AvailableFiles later shares this same list.
     */
    public void setTiles(List<Tiles> tiles) {
        this.tiles = tiles;
    }

    public void setType(String type) {
        this.type = type;
    }

}
