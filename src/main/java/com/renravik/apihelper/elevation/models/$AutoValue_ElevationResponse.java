/*
 * Holds a status string and a list of ElevationResultData, both required. Null is refused at three
 * points: the constructor, each Builder setter, and autoBuild(), which lists every missing
 * property before calling the AutoValue_ElevationResponse constructor. toBuilder() returns a
 * Builder preloaded from this response.
 */
package com.renravik.apihelper.elevation.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_ElevationResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ElevationResponse extends ElevationResponse {

  private final String status;

  private final List<ElevationResultData> results;

  /**
   * Throws NullPointerException naming the first null property; the list is kept as passed, so
   * later changes by the caller show in results().
   */
  $AutoValue_ElevationResponse(
      String status,
      List<ElevationResultData> results) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (results == null) {
      throw new NullPointerException("Null results");
    }
    this.results = results;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public List<ElevationResultData> results() {
    return results;
  }

  @Override
  public ElevationResponse.Builder toBuilder() {
    return new AutoValue_ElevationResponse.Builder(this);
  }

  static class Builder extends ElevationResponse.Builder {
    private String status;
    private List<ElevationResultData> results;
    Builder() {
    }
    Builder(ElevationResponse source) {
      this.status = source.status();
      this.results = source.results();
    }
    @Override
    public ElevationResponse.Builder status(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public ElevationResponse.Builder results(List<ElevationResultData> results) {
      if (results == null) {
        throw new NullPointerException("Null results");
      }
      this.results = results;
      return this;
    }
    @Override
    public ElevationResponse autoBuild() {
      // Example: a new Builder given only results reaches this branch and throws with the message
      // "Missing required properties: status".
      if (this.status == null
          || this.results == null) {
        StringBuilder missing = new StringBuilder();
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.results == null) {
          missing.append(" results");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ElevationResponse(
          this.status,
          this.results);
    }
  }

}
