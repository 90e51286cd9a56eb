/*
 * Holds an immutable group of eight values (a job id, base URL, access token, client app name and
 * PackageManager, plus an optional OkHttp Interceptor, EventListener and Boolean POST flag) and
 * creates it through the nested Builder. Callers fill a Builder with setters, then autoBuild
 * checks that the five required values are present and calls the private constructor, so no
 * instance ever holds a null required value. toBuilder copies an instance back into a Builder for
 * edits. equals and hashCode use the same eight values in the same order, so equal instances get
 * equal hash codes.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_RoutePlannerDetails extends RoutePlannerDetails {

  /**
   * jobId, baseUrl, accessToken, clientAppName and packageManager are never null in a built
   * instance, because autoBuild rejects each when null; equals and hashCode call methods on them
   * without null checks for that reason.
   */
  private final String jobId;

  private final String baseUrl;

  private final String accessToken;

  private final String clientAppName;

  private final PackageManager packageManager;

  /**
   * interceptor, eventListener and usePostMethod may be null, since their setters do not check and
   * autoBuild does not require them.
   */
  private final Interceptor interceptor;

  private final EventListener eventListener;

  private final Boolean usePostMethod;

  /**
   * Private, so Builder.autoBuild is the only way to create an instance, and it runs the
   * required-value checks first.
   */
  private AutoValue_RoutePlannerDetails(
      String jobId,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.jobId = jobId;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
  public String jobId() {
    return jobId;
  }

  @Override
  public String baseUrl() {
    return baseUrl;
  }

  @Override
  public String accessToken() {
    return accessToken;
  }

  @Override
  public String clientAppName() {
    return clientAppName;
  }

  @Override
  public PackageManager packageManager() {
    return packageManager;
  }

  @Override
  public Interceptor interceptor() {
    return interceptor;
  }

  @Override
  public EventListener eventListener() {
    return eventListener;
  }

  @Override
  public Boolean usePostMethod() {
    return usePostMethod;
  }

  @Override
  public String toString() {
    return "RoutePlannerDetails{"
        + "jobId=" + jobId + ", "
        + "baseUrl=" + baseUrl + ", "
        + "accessToken=" + accessToken + ", "
        + "clientAppName=" + clientAppName + ", "
        + "packageManager=" + packageManager + ", "
        + "interceptor=" + interceptor + ", "
        + "eventListener=" + eventListener + ", "
        + "usePostMethod=" + usePostMethod
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any RoutePlannerDetails, not just this class, and reads the other object through its
    // accessors; required fields are compared directly, while for each optional field two nulls
    // count as equal.
    if (o instanceof RoutePlannerDetails) {
      RoutePlannerDetails that = (RoutePlannerDetails) o;
      return this.jobId.equals(that.jobId())
          && this.baseUrl.equals(that.baseUrl())
          && this.accessToken.equals(that.accessToken())
          && this.clientAppName.equals(that.clientAppName())
          && this.packageManager.equals(that.packageManager())
          && (this.interceptor == null ? that.interceptor() == null : this.interceptor.equals(that.interceptor()))
          && (this.eventListener == null ? that.eventListener() == null : this.eventListener.equals(that.eventListener()))
          && (this.usePostMethod == null ? that.usePostMethod() == null : this.usePostMethod.equals(that.usePostMethod()));
    }
    return false;
  }

  /**
   * Each step multiplies by 1000003 and XORs in one field's hash, with int overflow wrapping, and
   * a null optional field XORs in 0; the first step turns 1 into 1000003, and a jobId hash of 5
   * would give 1000003 ^ 5 = 1000006 before the next multiply.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= jobId.hashCode();
    h *= 1000003;
    h ^= baseUrl.hashCode();
    h *= 1000003;
    h ^= accessToken.hashCode();
    h *= 1000003;
    h ^= clientAppName.hashCode();
    h *= 1000003;
    h ^= packageManager.hashCode();
    h *= 1000003;
    h ^= (interceptor == null) ? 0 : interceptor.hashCode();
    h *= 1000003;
    h ^= (eventListener == null) ? 0 : eventListener.hashCode();
    h *= 1000003;
    h ^= (usePostMethod == null) ? 0 : usePostMethod.hashCode();
    return h;
  }

  @Override
  public RoutePlannerDetails.Builder toBuilder() {
    // Returns a new Builder preloaded with this instance's values; setter calls on it leave this
    // object unchanged.
    return new AutoValue_RoutePlannerDetails.Builder(this);
  }

  /**
   * autoBuild hands the current field values to a new instance, so later setter calls on the same
   * Builder do not affect instances already built.
   */
  public static final class Builder extends RoutePlannerDetails.Builder {
    private String jobId;
    private String baseUrl;
    private String accessToken;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    public Builder() {
    }
    /**
     * Copies every value, including null optional ones, so a Builder made from an existing
     * instance passes autoBuild unchanged.
     */
    public Builder(RoutePlannerDetails source) {
      this.jobId = source.jobId();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    @Override
    public RoutePlannerDetails.Builder jobId(String jobId) {
      // A null required value fails here with NullPointerException; a required value that was
      // never set is caught later by autoBuild instead.
      if (jobId == null) {
        throw new NullPointerException("Null jobId");
      }
      this.jobId = jobId;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder interceptor(Interceptor interceptor) {
      // No null check: passing null clears the interceptor, and the built instance keeps that
      // null.
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public RoutePlannerDetails.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    @Override
    public Boolean usePostMethod() {
      return this.usePostMethod;
    }
    @Override
    public RoutePlannerDetails autoBuild() {
      // Collects every missing name before throwing, each with a leading space; with jobId and
      // baseUrl unset the list is " jobId baseUrl", so one exception reports both.
      StringBuilder missing = new StringBuilder();
      if (this.jobId == null) {
        missing.append(" jobId");
      }
      if (this.baseUrl == null) {
        missing.append(" baseUrl");
      }
      if (this.accessToken == null) {
        missing.append(" accessToken");
      }
      if (this.clientAppName == null) {
        missing.append(" clientAppName");
      }
      if (this.packageManager == null) {
        missing.append(" packageManager");
      }
      if (missing.length() > 0) {
        // The fixed prefix and the collected list are passed separately; how they are joined is up
        // to MessageFormatter.format.
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      return new AutoValue_RoutePlannerDetails(
          this.jobId,
          this.baseUrl,
          this.accessToken,
          this.clientAppName,
          this.packageManager,
          this.interceptor,
          this.eventListener,
          this.usePostMethod);
    }
  }

}
