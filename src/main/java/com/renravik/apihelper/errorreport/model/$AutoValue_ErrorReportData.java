/*
 * Holds an error report's userName, feedbackDetails, deviceModel and appVersion, each marked
 * androidx Nullable and never checked. The Builder's chained setters fill four mutable fields, and
 * build() forwards them to the AutoValue_ErrorReportData constructor. toBuilder() starts a Builder
 * preloaded from an existing report so selected fields can be replaced.
 */
package com.renravik.apihelper.errorreport.model;

/**
 * Base of the checked-in AutoValue_ErrorReportData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ErrorReportData extends ErrorReportData {

  /**
   * The Nullable marks on these fields, the constructor parameters and the accessors tell callers
   * and lint tools that every property may be absent.
   */
  @androidx.annotation.Nullable
  private final String userName;

  @androidx.annotation.Nullable
  private final String feedbackDetails;

  @androidx.annotation.Nullable
  private final String deviceModel;

  @androidx.annotation.Nullable
  private final String appVersion;

  /**
   * Each argument is stored as given, so a null passed here is what the accessor later returns.
   */
  $AutoValue_ErrorReportData(
      @androidx.annotation.Nullable String userName,
      @androidx.annotation.Nullable String feedbackDetails,
      @androidx.annotation.Nullable String deviceModel,
      @androidx.annotation.Nullable String appVersion) {
    this.userName = userName;
    this.feedbackDetails = feedbackDetails;
    this.deviceModel = deviceModel;
    this.appVersion = appVersion;
  }

  @androidx.annotation.Nullable
  @Override
  public String userName() {
    return userName;
  }

  @androidx.annotation.Nullable
  @Override
  public String feedbackDetails() {
    return feedbackDetails;
  }

  @androidx.annotation.Nullable
  @Override
  public String deviceModel() {
    return deviceModel;
  }

  @androidx.annotation.Nullable
  @Override
  public String appVersion() {
    return appVersion;
  }

  @Override
  public ErrorReportData.Builder toBuilder() {
    return new AutoValue_ErrorReportData.Builder(this);
  }

  static class Builder extends ErrorReportData.Builder {
    private String userName;
    private String feedbackDetails;
    private String deviceModel;
    private String appVersion;
    Builder() {
    }
    /**
     * Copies each property from source, nulls included, so an existing report can be edited and
     * rebuilt.
     */
    Builder(ErrorReportData source) {
      this.userName = source.userName();
      this.feedbackDetails = source.feedbackDetails();
      this.deviceModel = source.deviceModel();
      this.appVersion = source.appVersion();
    }
    @Override
    public ErrorReportData.Builder userName(String userName) {
      this.userName = userName;
      return this;
    }
    @Override
    public ErrorReportData.Builder feedbackDetails(String feedbackDetails) {
      this.feedbackDetails = feedbackDetails;
      return this;
    }
    @Override
    public ErrorReportData.Builder deviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
      return this;
    }
    @Override
    public ErrorReportData.Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public ErrorReportData build() {
      return new AutoValue_ErrorReportData(
          this.userName,
          this.feedbackDetails,
          this.deviceModel,
          this.appVersion);
    }
  }

}
