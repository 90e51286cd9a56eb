/*
 * Describes one tile package of an area: its file size as a string, a mandatory flag, a minimum
 * and maximum zoom level, a sub-path, a type and a version. It is serializable, so lists of it can
 * be stored inside AvailableFiles.
 */
package com.belrarix.bundle_downloader.AvailableOfflineDetails;

import java.io.Serializable;

public class Tiles implements Serializable {
    private String fileSize;
    private Boolean mandatory;
    /**
     * Integer, not int, so an unset zoom level reads as null and unboxing it throws.
     */
    private Integer maxZoom;

    public String getFileSize() {
        return fileSize;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public Integer getMaxZoom() {
        return maxZoom;
    }

    public Integer getMinZoom() {
        return minZoom;
    }

    public String getSubPath() {
        return subPath;
    }

    public String getType() {
        return type;
    }

    public Double getVersion() {
        return version;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMaxZoom(Integer maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(Integer minZoom) {
        this.minZoom = minZoom;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    /**
     * Declared after the methods, but it still defaults to null like the fields above.
     */
    private Integer minZoom;
    private String subPath;
    private String type;
    private Double version;
}
