/*
 * Pairs a Nullable status with a Nullable list of ErrorReportData. The Builder collects both
 * through chained setters, and autoBuild() passes them unchecked to the
 * AutoValue_ToolsErrorReportResponse constructor. toBuilder() seeds a Builder from an existing
 * response.
 */
package com.renravik.apihelper.errorreport.model;

import java.util.List;

/**
 * Base of the checked-in AutoValue_ToolsErrorReportResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ToolsErrorReportResponse extends ToolsErrorReportResponse {

  @androidx.annotation.Nullable
  private final String status;

  @androidx.annotation.Nullable
  private final List<ErrorReportData> feedbackDataList;

  /**
   * The list reference is kept as passed, not copied, so changes the caller later makes to it
   * appear through feedbackDataList().
   */
  $AutoValue_ToolsErrorReportResponse(
      @androidx.annotation.Nullable String status,
      @androidx.annotation.Nullable List<ErrorReportData> feedbackDataList) {
    this.status = status;
    this.feedbackDataList = feedbackDataList;
  }

  @androidx.annotation.Nullable
  @Override
  public String status() {
    return status;
  }

  @androidx.annotation.Nullable
  @Override
  public List<ErrorReportData> feedbackDataList() {
    return feedbackDataList;
  }

  @Override
  public ToolsErrorReportResponse.Builder toBuilder() {
    return new AutoValue_ToolsErrorReportResponse.Builder(this);
  }

  static class Builder extends ToolsErrorReportResponse.Builder {
    private String status;
    private List<ErrorReportData> feedbackDataList;
    Builder() {
    }
    /**
     * Shares the source's list object rather than copying it.
     */
    Builder(ToolsErrorReportResponse source) {
      this.status = source.status();
      this.feedbackDataList = source.feedbackDataList();
    }
    @Override
    public ToolsErrorReportResponse.Builder status(String status) {
      this.status = status;
      return this;
    }
    /**
     * Accepts null, which autoBuild() then passes through.
     */
    @Override
    public ToolsErrorReportResponse.Builder feedbackDataList(List<ErrorReportData> feedbackDataList) {
      this.feedbackDataList = feedbackDataList;
      return this;
    }
    @Override
    public ToolsErrorReportResponse autoBuild() {
      return new AutoValue_ToolsErrorReportResponse(
          this.status,
          this.feedbackDataList);
    }
  }

}
