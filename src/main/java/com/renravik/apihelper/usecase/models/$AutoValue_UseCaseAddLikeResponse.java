/*
 * Holds a status and a message, both required non-null strings. The constructor and the Builder's
 * setters throw NullPointerException on null. autoBuild() throws IllegalStateException naming
 * every property still unset before it calls the AutoValue_UseCaseAddLikeResponse constructor.
 * toBuilder() starts a Builder from an existing response.
 */
package com.renravik.apihelper.usecase.models;

/**
 * Base of the checked-in AutoValue_UseCaseAddLikeResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_UseCaseAddLikeResponse extends UseCaseAddLikeResponse {

  private final String status;

  private final String message;

  /**
   * Checks status before message, so if both are null the exception names status.
   */
  $AutoValue_UseCaseAddLikeResponse(
      String status,
      String message) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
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
  public UseCaseAddLikeResponse.Builder toBuilder() {
    return new AutoValue_UseCaseAddLikeResponse.Builder(this);
  }

  static class Builder extends UseCaseAddLikeResponse.Builder {
    private String status;
    private String message;
    Builder() {
    }
    /**
     * Both fields come from source, so autoBuild() can be called right away.
     */
    Builder(UseCaseAddLikeResponse source) {
      this.status = source.status();
      this.message = source.message();
    }
    @Override
    public UseCaseAddLikeResponse.Builder status(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public UseCaseAddLikeResponse.Builder message(String message) {
      // Null is refused here, so message stays null only if this setter is never called.
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }
    @Override
    public UseCaseAddLikeResponse autoBuild() {
      // Example: a new Builder given only status throws with "Missing required properties:
      // message".
      if (this.status == null
          || this.message == null) {
        StringBuilder missing = new StringBuilder();
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.message == null) {
          missing.append(" message");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UseCaseAddLikeResponse(
          this.status,
          this.message);
    }
  }

}
