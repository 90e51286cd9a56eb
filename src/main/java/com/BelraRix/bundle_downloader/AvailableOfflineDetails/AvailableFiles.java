/*
 * Holds one map area as a single serializable record, whatever its level in the continent,
 * country, region and city tree, so the rest of the app can handle every level through one type.
 * Four constructors copy the same fifteen values from a Continent, Country, Region or City, and a
 * fifth takes them as arguments. Each source's own child list is left behind, so the record
 * describes only its own area and its tiles. The bounding-box getters correct an out-of-range
 * coordinate when it is read, while the constructors and setters store values as given.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the tiles list it holds, so that list object must itself
 * be serializable for the write to succeed.
 */
public class AvailableFiles implements Serializable {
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
    private long id;
    private long parentId;
    private List<Tiles> tiles;
    /**
     * Stores every argument exactly as passed, including nulls and out-of-range coordinates. Any
     * range check happens later, in the latitude and longitude getters.
     */
    public AvailableFiles(String name, String code, String type, String countryCode, String parentCode, String serverPath, String parentPath, Boolean downloadAvailable, Double minimumLatitude, Double minimumLongitude, Double maximumLatitude, Double maximumLongitude, long id, long parentId, List<Tiles> tiles) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.countryCode = countryCode;
        this.parentCode = parentCode;
        this.serverPath = serverPath;
        this.parentPath = parentPath;
        this.downloadAvailable = downloadAvailable;
        this.minimumLatitude = minimumLatitude;
        this.minimumLongitude = minimumLongitude;
        this.maximumLatitude = maximumLatitude;
        this.maximumLongitude = maximumLongitude;
        this.id = id;
        this.parentId = parentId;
        this.tiles = tiles;
    }
    /**
     * The four string fields taken from the continent are read through toString(), so a null code,
     * parent code, server path or parent path makes this constructor throw NullPointerException.
     * The other fields accept null. The continent's country list is not copied.
     */
    public AvailableFiles(Continent continent) {
        this.name = continent.getName();
        this.code = continent.getCode();
        this.type = continent.getType();
        this.countryCode = continent.getCountryCode().toString();
        this.parentCode = continent.getParentCode().toString();
        this.serverPath = continent.getServerPath().toString();
        this.parentPath = continent.getParentPath().toString();
        this.downloadAvailable = (continent.getDownloadAvailable());
        this.minimumLatitude = (continent.getMinimumLatitude());
        this.minimumLongitude = (continent.getMinimumLongitude());
        this.maximumLatitude = (continent.getMaximumLatitude());
        this.maximumLongitude = (continent.getMaximumLongitude());
        this.id = (continent.getId());
        this.parentId = (continent.getParentId());
        this.tiles = (continent.getTiles());
    }
    /**
     * Copies the country's fields directly, so null values carry over unchanged. The country's
     * region list is dropped, and the tiles list is shared by reference with the source country
     * rather than copied.
     */
    public AvailableFiles(Country country) {
        this.name = country.getName();
        this.code = country.getCode();
        this.type = country.getType();
        this.countryCode = country.getCountryCode();
        this.parentCode = country.getParentCode();
        this.serverPath = country.getServerPath();
        this.parentPath = country.getParentPath();
        this.downloadAvailable = (country.getDownloadAvailable());
        this.minimumLatitude = (country.getMinimumLatitude());
        this.minimumLongitude = (country.getMinimumLongitude());
        this.maximumLatitude = (country.getMaximumLatitude());
        this.maximumLongitude = (country.getMaximumLongitude());
        this.id = (country.getId());
        this.parentId = (country.getParentId());
        this.tiles = (country.getTiles());
    }
    /**
     * Copies the region's fields in the same order as the other source constructors. The region's
     * city list is not kept, and the tiles list is shared with the region.
     */
    public AvailableFiles(Region region) {
        this.name = region.getName();
        this.code = region.getCode();
        this.type = region.getType();
        this.countryCode = region.getCountryCode();
        this.parentCode = region.getParentCode();
        this.serverPath = region.getServerPath();
        this.parentPath = region.getParentPath();
        this.downloadAvailable = (region.getDownloadAvailable());
        this.minimumLatitude = (region.getMinimumLatitude());
        this.minimumLongitude = (region.getMinimumLongitude());
        this.maximumLatitude = (region.getMaximumLatitude());
        this.maximumLongitude = (region.getMaximumLongitude());
        this.id = (region.getId());
        this.parentId = (region.getParentId());
        this.tiles = (region.getTiles());
    }

    /**
     * A city has no child list, so every field of the city appears in the record. The tiles list
     * is still shared by reference.
     */
    public AvailableFiles(City city) {
        this.name = city.getName();
        this.code = city.getCode();
        this.type = city.getType();
        this.countryCode = city.getCountryCode();
        this.parentCode = city.getParentCode();
        this.serverPath = city.getServerPath();
        this.parentPath = city.getParentPath();
        this.downloadAvailable = (city.getDownloadAvailable());
        this.minimumLatitude = (city.getMinimumLatitude());
        this.minimumLongitude = (city.getMinimumLongitude());
        this.maximumLatitude = (city.getMaximumLatitude());
        this.maximumLongitude = (city.getMaximumLongitude());
        this.id = (city.getId());
        this.parentId = (city.getParentId());
        this.tiles = (city.getTiles());
    }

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

    /**
     * Replaces a value outside -90..90 with 90.0, so a bad upper bound widens the box to the pole.
     * For example, 95.0 and -100.0 both return 90.0, and 45.0 is returned as it is. A null field
     * throws NullPointerException when the comparison unboxes it. NaN fails both tests and is
     * returned unchanged.
     */
    public Double getMaximumLatitude() {
        if(maximumLatitude<-90 || maximumLatitude>90){
            return 90.0;
        }
        return maximumLatitude;
    }

    /**
     * Uses the same rule against -180..180 and falls back to 180.0. For example, 190.0 returns
     * 180.0, and -179.5 is returned as it is.
     */
    public Double getMaximumLongitude() {
        if(maximumLongitude<-180 || maximumLongitude>180){
            return 180.0;
        }
        return maximumLongitude;
    }

    /**
     * Falls back to -90.0 instead, so for example 120.0 and -95.0 both return -90.0. The stored
     * field is not changed, so each call checks it again.
     */
    public Double getMinimumLatitude() {
        if(minimumLatitude<-90 || minimumLatitude>90){
            return -90.0;
        }
        return minimumLatitude;
    }

    /**
     * Falls back to -180.0 for any value outside -180..180, for example -200.0 returns -180.0. A
     * null field throws when it is unboxed.
     */
    public Double getMinimumLongitude() {
        if(minimumLongitude<-180 || minimumLongitude>180){
            return -180.0;
        }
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
     * Returns the stored list itself, so changes made through it show in this record and in any
     * source object that shares the list.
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

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDownloadAvailable(Boolean downloadAvailable) {
        this.downloadAvailable = downloadAvailable;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the raw value with no range check. The matching getter applies the range when the
     * value is read.
     */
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
