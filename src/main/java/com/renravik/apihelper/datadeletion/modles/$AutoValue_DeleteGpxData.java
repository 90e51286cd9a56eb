/*
 * Keeps a DeleteGpxData's status, message, data and deleted values in final fields behind the
 * accessors. A Builder gathers the same four values through setters that return the builder for
 * chaining, and build() passes them to the AutoValue_DeleteGpxData constructor. toBuilder() seeds
 * a fresh Builder from this value, so one field can change without touching the original.
 */
package com.renravik.apihelper.datadeletion.modles;

/**
 * Base of the checked-in AutoValue_DeleteGpxData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_DeleteGpxData extends DeleteGpxData {

  private final String status;

  private final String message;

  private final String data;

  private final Boolean deleted;

  /**
   * Stores each argument as given, null included; no property is required.
   */
  $AutoValue_DeleteGpxData(
      String status,
      String message,
      String data,
      Boolean deleted) {
    this.status = status;
    this.message = message;
    this.data = data;
    this.deleted = deleted;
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
  public String data() {
    return data;
  }

  @Override
  public Boolean deleted() {
    return deleted;
  }

  @Override
  public DeleteGpxData.Builder toBuilder() {
    return new AutoValue_DeleteGpxData.Builder(this);
  }

  static class Builder extends DeleteGpxData.Builder {
    private String status;
    private String message;
    private String data;
    private Boolean deleted;
    Builder() {
    }
    /**
     * Copies all four properties from source, so build() with no setter calls gives a value with
     * the same contents.
     */
    Builder(DeleteGpxData source) {
      this.status = source.status();
      this.message = source.message();
      this.data = source.data();
      this.deleted = source.deleted();
    }
    @Override
    public DeleteGpxData.Builder status(String status) {
      this.status = status;
      return this;
    }
    @Override
    public DeleteGpxData.Builder message(String message) {
      this.message = message;
      return this;
    }
    @Override
    public DeleteGpxData.Builder data(String data) {
      this.data = data;
      return this;
    }
    @Override
    public DeleteGpxData.Builder deleted(Boolean deleted) {
      this.deleted = deleted;
      return this;
    }
    @Override
    public DeleteGpxData build() {
      return new AutoValue_DeleteGpxData(
          this.status,
          this.message,
          this.data,
          this.deleted);
    }
  }

}
