/*
 * The static instance stays null until other code assigns it, and the constructor ignores id.
 */
package vms.ads;

/**
 * The version-info singleton of another SDK, as VersionHandler touches it when that SDK is present.
 */
public class ServicesCoreVersionInfo {

    public static ServicesCoreVersionInfo instance;

    public ServicesCoreVersionInfo(int id) {
    }
}
