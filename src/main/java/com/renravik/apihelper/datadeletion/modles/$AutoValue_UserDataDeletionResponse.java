/*
 * Stores a status and a message together with four nested result objects: gpx, devices,
 * savedLocations and accounts. The nested Builder fills these six fields through chained setters,
 * autoBuild() passes them to the AutoValue_UserDataDeletionResponse constructor, and toBuilder()
 * creates a Builder preloaded from an existing response. No property is validated anywhere here,
 * so any of the six, nested results included, may be null.
 */
package com.renravik.apihelper.datadeletion.modles;

/**
 * Base of the checked-in AutoValue_UserDataDeletionResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_UserDataDeletionResponse extends UserDataDeletionResponse {

  private final String status;

  private final String message;

  private final DeleteGpxData gpx;

  private final DeleteDevicesData devices;

  private final DeleteSavedLocationsData savedLocations;

  private final DeleteAccountsData accounts;

  /**
   * Keeps every reference as passed; a missing nested result is stored as null rather than
   * rejected.
   */
  $AutoValue_UserDataDeletionResponse(
      String status,
      String message,
      DeleteGpxData gpx,
      DeleteDevicesData devices,
      DeleteSavedLocationsData savedLocations,
      DeleteAccountsData accounts) {
    this.status = status;
    this.message = message;
    this.gpx = gpx;
    this.devices = devices;
    this.savedLocations = savedLocations;
    this.accounts = accounts;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public DeleteGpxData gpx() {
    return gpx;
  }

  @Override
  public DeleteDevicesData devices() {
    return devices;
  }

  @Override
  public DeleteSavedLocationsData savedLocations() {
    return savedLocations;
  }

  @Override
  public DeleteAccountsData accounts() {
    return accounts;
  }

  /**
   * Each call returns a new Builder, so edits made on it never reach this response.
   */
  @Override
  public UserDataDeletionResponse.Builder toBuilder() {
    return new AutoValue_UserDataDeletionResponse.Builder(this);
  }

  static class Builder extends UserDataDeletionResponse.Builder {
    private String status;
    private String message;
    private DeleteGpxData gpx;
    private DeleteDevicesData devices;
    private DeleteSavedLocationsData savedLocations;
    private DeleteAccountsData accounts;
    Builder() {
    }
    /**
     * The nested objects are taken as the same references source returns, so the builder and the
     * source share them rather than holding copies.
     */
    Builder(UserDataDeletionResponse source) {
      this.status = source.status();
      this.message = source.message();
      this.gpx = source.gpx();
      this.devices = source.devices();
      this.savedLocations = source.savedLocations();
      this.accounts = source.accounts();
    }
    @Override
    public UserDataDeletionResponse.Builder status(String status) {
      this.status = status;
      return this;
    }
    @Override
    public UserDataDeletionResponse.Builder message(String message) {
      this.message = message;
      return this;
    }
    @Override
    public UserDataDeletionResponse.Builder gpx(DeleteGpxData gpx) {
      this.gpx = gpx;
      return this;
    }
    @Override
    public UserDataDeletionResponse.Builder devices(DeleteDevicesData devices) {
      this.devices = devices;
      return this;
    }
    @Override
    public UserDataDeletionResponse.Builder savedLocations(DeleteSavedLocationsData savedLocations) {
      this.savedLocations = savedLocations;
      return this;
    }
    @Override
    public UserDataDeletionResponse.Builder accounts(DeleteAccountsData accounts) {
      this.accounts = accounts;
      return this;
    }
    @Override
    public UserDataDeletionResponse autoBuild() {
      return new AutoValue_UserDataDeletionResponse(
          this.status,
          this.message,
          this.gpx,
          this.devices,
          this.savedLocations,
          this.accounts);
    }
  }

}
