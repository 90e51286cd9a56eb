/*
 * Holds the outcome of one version check: whether an update is available, which version to report,
 * and whether the server marked it compatible. OfflineFileVersionHandler builds it and passes it
 * to VersionCallBackListener.onSuccess. The setters let a receiver change the values after it is
 * built.
 */
package com.belrarix.bundle_downloader.offlineVersionDetails;

public class FileVersionData {
    private boolean updateAvailable;
    private String availableVersion;
    private boolean compatible;

    public FileVersionData(boolean updateAvailable, String availableVersion, boolean isCompatible) {
        this.updateAvailable = updateAvailable;
        this.availableVersion = availableVersion;
        this.compatible = isCompatible;
    }

    public String getAvailableVersion() {
        return availableVersion;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setAvailableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

}
