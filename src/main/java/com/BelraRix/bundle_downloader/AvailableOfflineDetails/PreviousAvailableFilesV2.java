/*
 * Holds the same fifteen fields as AvailableFiles in a serializable record: name, codes, paths,
 * download flag, bounding box, ids and a list of Tiles. Its one constructor takes every value in
 * declaration order. Unlike AvailableFiles, it has no constructors that copy from the tree
 * classes, and its coordinate getters return the raw stored values with no clamping. The tiles
 * list is stored by reference.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.io.Serializable;
import java.util.List;

public class PreviousAvailableFilesV2 implements Serializable {
    /**
     * Each field defaults to null or 0 only until the constructor runs, and the constructor
     * assigns every one.
     */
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
     * Stores all fifteen arguments unchanged, including nulls and coordinates outside the valid
     * range.
     */
    public PreviousAvailableFilesV2(String name, String code, String type, String countryCode, String parentCode, String serverPath, String parentPath, Boolean downloadAvailable, Double minimumLatitude, Double minimumLongitude, Double maximumLatitude, Double maximumLongitude, long id, long parentId, List<Tiles> tiles) {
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
     * Returns the stored value with no clamping. A value of 95.0 comes back as 95.0, whereas
     * AvailableFiles would return 90.0.
     */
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
     * Returns the list given to the constructor or setter, not a copy.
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

    /**
     * Keeps the caller's list. To serialize this record, the list object must be serializable.
     */
    public void setTiles(List<Tiles> tiles) {
        this.tiles = tiles;
    }

    public void setType(String type) {
        this.type = type;
    }
}
