/*
 * Holds a required status and a required list of ToolsUseCaseData. Nulls are rejected by the
 * constructor and by each Builder setter. autoBuild() checks both fields before calling the
 * AutoValue_ToolsUseCaseResponse constructor, listing every missing one in its exception.
 * toBuilder() returns a Builder preloaded from this response.
 */
package com.renravik.apihelper.usecase.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_ToolsUseCaseResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ToolsUseCaseResponse extends ToolsUseCaseResponse {

  private final String status;

  private final List<ToolsUseCaseData> useCases;

  /**
   * The useCases list is stored as passed, so an empty list is accepted and later changes to it
   * show through useCases().
   */
  $AutoValue_ToolsUseCaseResponse(
      String status,
      List<ToolsUseCaseData> useCases) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (useCases == null) {
      throw new NullPointerException("Null useCases");
    }
    this.useCases = useCases;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public List<ToolsUseCaseData> useCases() {
    return useCases;
  }

  @Override
  public ToolsUseCaseResponse.Builder toBuilder() {
    return new AutoValue_ToolsUseCaseResponse.Builder(this);
  }

  static class Builder extends ToolsUseCaseResponse.Builder {
    private String status;
    private List<ToolsUseCaseData> useCases;
    Builder() {
    }
    /**
     * Shares the source's list rather than copying it.
     */
    Builder(ToolsUseCaseResponse source) {
      this.status = source.status();
      this.useCases = source.useCases();
    }
    @Override
    public ToolsUseCaseResponse.Builder status(String status) {
      // Failing here, instead of in autoBuild(), points the NullPointerException at the call that
      // passed null.
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public ToolsUseCaseResponse.Builder useCases(List<ToolsUseCaseData> useCases) {
      if (useCases == null) {
        throw new NullPointerException("Null useCases");
      }
      this.useCases = useCases;
      return this;
    }
    @Override
    public ToolsUseCaseResponse autoBuild() {
      // Example: a new Builder with neither setter called throws "Missing required properties:
      // status useCases".
      if (this.status == null
          || this.useCases == null) {
        StringBuilder missing = new StringBuilder();
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.useCases == null) {
          missing.append(" useCases");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolsUseCaseResponse(
          this.status,
          this.useCases);
    }
  }

}
