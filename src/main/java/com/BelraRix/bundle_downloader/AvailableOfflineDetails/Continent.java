/*
 * Describes a continent, the top level of the tree that OfflineFiles holds. Besides its fifteen
 * fields for name, codes, paths, download flag, bounding box, ids and tiles, it keeps a list of
 * its Country children. Each country in turn holds regions, and each region holds cities. The
 * class has only the implicit constructor, so every value, including the child list, arrives
 * through a setter. AvailableFiles(Continent) copies the continent's fields but not its countries.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.util.List;

public class Continent {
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
     * Primitive longs default to 0, so a continent whose ids were never set reads as id 0 and
     * parent 0.
     */
    private long id;
    private long parentId;
    private List<Tiles> tiles;
    /**
     * Starts as null rather than an empty list. A continent whose countries were never set gives
     * null from getCountries, so callers must check for it before iterating.
     */
    private List<Country> countries = null;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list, or null if setCountries was never called.
     */
    public List<Country> getCountries() {
        return countries;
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

    public String getServerPath() {
        return serverPath;
    }

    /**
     * Returns the stored tiles list by reference, or null when none was set.
     */
    public List<Tiles> getTiles() {
        return tiles;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the list by reference. Passing null returns the continent to its starting state with
     * no countries.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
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

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setTiles(List<Tiles> tiles) {
        this.tiles = tiles;
    }

    public void setType(String type) {
        this.type = type;
    }
}
