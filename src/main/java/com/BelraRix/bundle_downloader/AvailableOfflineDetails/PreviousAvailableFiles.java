/*
 * Holds one map area as a serializable record that stores its tile details as separate fields
 * rather than as a list of Tiles. Next to the shared name, codes, paths, download flag, bounding
 * box and ids, it keeps a file size, container tile id, tiles type and maximum tile zoom, all as
 * strings, plus a numeric version. Its only constructor takes all nineteen values, and its getters
 * return them unchanged. No code here converts between this class and AvailableFiles.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.io.Serializable;

public class PreviousAvailableFiles implements Serializable {
    private String name;
    private String code;
    private String type;
    private String countryCode;
    private String parentCode;
    private String serverPath;
    private String parentPath;
    /**
     * Held as a string, so any arithmetic on the size first needs parsing by the caller.
     */
    private String fileSize;
    private Boolean downloadAvailable;
    private String containerTileId;
    private String tilesType;
    /**
     * Held as a string, unlike Tiles, which keeps its zoom levels as Integer.
     */
    private String maxTileZoom;
    private Double minimumLatitude;
    private Double minimumLongitude;
    private Double maximumLatitude;
    private Double maximumLongitude;
    private long id;
    private long parentId;
    /**
     * A primitive double, so it can never be null. The constructor always sets it.
     */
    private double version;
    /**
     * Takes nineteen arguments in the order the fields are declared, so swapping two neighbouring
     * String arguments of the same type compiles without error. Every value is stored as given,
     * with no range or null check.
     */
    public PreviousAvailableFiles(String name, String code, String type, String countryCode, String parentCode, String serverPath, String parentPath, String fileSize, Boolean downloadAvailable, String containerTileId, String tilesType, String maxTileZoom, Double minimumLatitude, Double minimumLongitude, Double maximumLatitude, Double maximumLongitude, long id, long parentId, double version) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.countryCode = countryCode;
        this.parentCode = parentCode;
        this.serverPath = serverPath;
        this.parentPath = parentPath;
        this.fileSize = fileSize;
        this.downloadAvailable = downloadAvailable;
        this.containerTileId = containerTileId;
        this.tilesType = tilesType;
        this.maxTileZoom = maxTileZoom;
        this.minimumLatitude = minimumLatitude;
        this.minimumLongitude = minimumLongitude;
        this.maximumLatitude = maximumLatitude;
        this.maximumLongitude = maximumLongitude;
        this.id = id;
        this.parentId = parentId;
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public String getContainerTileId() {
        return containerTileId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Boolean getDownloadAvailable() {
        return downloadAvailable;
    }

    public String getFileSize() {
        return fileSize;
    }

    public long getId() {
        return id;
    }

    public String getMaxTileZoom() {
        return maxTileZoom;
    }

    /**
     * Returns the stored bound as it is. Unlike AvailableFiles, this class does not clamp, so
     * values outside -90..90 reach the caller unchanged.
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

    public String getTilesType() {
        return tilesType;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0.0 only when 0.0 was passed in, because the field is set in the constructor.
     */
    public double getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContainerTileId(String containerTileId) {
        this.containerTileId = containerTileId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDownloadAvailable(Boolean downloadAvailable) {
        this.downloadAvailable = downloadAvailable;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxTileZoom(String maxTileZoom) {
        this.maxTileZoom = maxTileZoom;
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

    public void setTilesType(String tilesType) {
        this.tilesType = tilesType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the version with no check against the previous value.
     */
    public void setVersion(double version) {
        this.version = version;
    }
}
