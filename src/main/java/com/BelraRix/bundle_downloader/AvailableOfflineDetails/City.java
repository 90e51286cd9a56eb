/*
 * Describes a city, the lowest level of the continent, country, region and city tree. It has no
 * child list. It shares its fifteen fields with the other levels: name, codes, server and parent
 * paths, a download flag, a latitude and longitude bounding box, numeric ids and a list of tile
 * packages. It has no declared constructor, so objects are created empty and filled through
 * setters. AvailableFiles copies it into a serializable record.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.util.List;

/**
 * Unlike AvailableFiles, this class does not implement Serializable and does no range checks.
 */
public class City {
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
         * The id and parentId are primitive longs, so they default to 0 until set. Every other
         * field defaults to null.
         */
        private long id;
        private long parentId;
        private List<Tiles> tiles;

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
         * Returns the stored bound with no clamping. AvailableFiles limits it to -90..90 only when
         * its own getter is called.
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
     * Returns the stored list itself, which is null until setTiles is called.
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
     * Keeps the caller's list by reference. Changes the caller makes to it later show here and in
     * any AvailableFiles built from this city.
     */
    public void setTiles(List<Tiles> tiles) {
        this.tiles = tiles;
    }

    public void setType(String type) {
        this.type = type;
    }

}
