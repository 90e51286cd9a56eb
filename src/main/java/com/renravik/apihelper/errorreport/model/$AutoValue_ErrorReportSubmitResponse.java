/*
 * Wraps a Nullable status and message in an immutable value. The Builder's setters collect them,
 * and autoBuild() passes them unchecked to the AutoValue_ErrorReportSubmitResponse constructor.
 * toBuilder() copies an existing response back into a Builder.
 */
package com.renravik.apihelper.errorreport.model;

/**
 * Base of the checked-in AutoValue_ErrorReportSubmitResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ErrorReportSubmitResponse extends ErrorReportSubmitResponse {

  @androidx.annotation.Nullable
  private final String status;

  @androidx.annotation.Nullable
  private final String message;

  /**
   * Both arguments may be null and are stored without checks.
   */
  $AutoValue_ErrorReportSubmitResponse(
      @androidx.annotation.Nullable String status,
      @androidx.annotation.Nullable String message) {
    this.status = status;
    this.message = message;
  }

  @androidx.annotation.Nullable
  @Override
  public String status() {
    return status;
  }

  @androidx.annotation.Nullable
  @Override
  public String message() {
    return message;
  }

  @Override
  public ErrorReportSubmitResponse.Builder toBuilder() {
    return new AutoValue_ErrorReportSubmitResponse.Builder(this);
  }

  static class Builder extends ErrorReportSubmitResponse.Builder {
    private String status;
    private String message;
    Builder() {
    }
    /**
     * Starts from the source's status and message so only the fields that change need setting.
     */
    Builder(ErrorReportSubmitResponse source) {
      this.status = source.status();
      this.message = source.message();
    }
    @Override
    public ErrorReportSubmitResponse.Builder status(String status) {
      this.status = status;
      return this;
    }
    @Override
    public ErrorReportSubmitResponse.Builder message(String message) {
      this.message = message;
      return this;
    }
    @Override
    public ErrorReportSubmitResponse autoBuild() {
      return new AutoValue_ErrorReportSubmitResponse(
          this.status,
          this.message);
    }
  }

}
