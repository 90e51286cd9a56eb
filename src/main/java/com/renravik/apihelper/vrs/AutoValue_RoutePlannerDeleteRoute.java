/*
 * Holds the values of one delete-route request (jobId, endpoint, token, client name, a
 * PackageManager and optional OkHttp hooks) and implements RoutePlannerDeleteRoute's accessors
 * over final fields. The nested Builder collects these values and rejects null for the five
 * required ones. autoBuild reports any required value still missing before it calls the private
 * constructor. equals and hashCode cover all eight values, comparing interceptor, eventListener
 * and usePostMethod null-safely, and toBuilder seeds a new Builder from an existing instance.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_RoutePlannerDeleteRoute extends RoutePlannerDeleteRoute {

  /**
   * Unlike in the add-route type, jobId is required here. Only interceptor, eventListener and
   * usePostMethod may be null after a build.
   */
  private final String jobId;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  /**
   * Reached only through Builder.autoBuild, which has already checked the required values.
   */
  private AutoValue_RoutePlannerDeleteRoute(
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
    return "RoutePlannerDeleteRoute{"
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

  /**
   * Any RoutePlannerDeleteRoute can match, because the other side is compared through its
   * accessors.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RoutePlannerDeleteRoute) {
      RoutePlannerDeleteRoute that = (RoutePlannerDeleteRoute) o;
      // jobId and the other required fields are dereferenced without null checks, relying on
      // autoBuild. The three optional fields match when both sides are null.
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

  @Override
  public int hashCode() {
    // Follows the field order of equals: multiply by 1000003, XOR in each field's hash, count
    // nulls as 0 and let overflow wrap. Example: a jobId of "a" (String hash 97) gives 1000003 ^
    // 97 = 999970 after the first step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= jobId.hashCode();
    h$ *= 1000003;
    h$ ^= baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= accessToken.hashCode();
    h$ *= 1000003;
    h$ ^= clientAppName.hashCode();
    h$ *= 1000003;
    h$ ^= packageManager.hashCode();
    h$ *= 1000003;
    h$ ^= (interceptor == null) ? 0 : interceptor.hashCode();
    h$ *= 1000003;
    h$ ^= (eventListener == null) ? 0 : eventListener.hashCode();
    h$ *= 1000003;
    h$ ^= (usePostMethod == null) ? 0 : usePostMethod.hashCode();
    return h$;
  }

  /**
   * Copies all eight values into a new Builder so a changed copy can be built without touching
   * this instance.
   */
  @Override
  public RoutePlannerDeleteRoute.Builder toBuilder() {
    return new AutoValue_RoutePlannerDeleteRoute.Builder(this);
  }

  public static final class Builder extends RoutePlannerDeleteRoute.Builder {
    private String jobId;
    private String baseUrl;
    private String accessToken;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;

    /**
     * Every field starts null, so all five required values must be set before autoBuild succeeds.
     */
    public Builder() {
    }

    /**
     * Copies from any RoutePlannerDeleteRoute through its accessors, with no null checks.
     */
    public Builder(RoutePlannerDeleteRoute source) {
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
    public RoutePlannerDeleteRoute.Builder jobId(String jobId) {
      // Required setters throw a NullPointerException naming the property as soon as they get
      // null.
      if (jobId == null) {
        throw new NullPointerException("Null jobId");
      }
      this.jobId = jobId;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }

    /**
     * Optional setters accept null, which clears any earlier value.
     */
    @Override
    public RoutePlannerDeleteRoute.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }

    @Override
    public RoutePlannerDeleteRoute.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }

    /**
     * Exposes the pending usePostMethod so code holding the builder can inspect it before
     * autoBuild. It is null if never set.
     */
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }

    /**
     * Collects the names of all unset required values, each with a leading space (for example "
     * jobId accessToken"), and throws an IllegalStateException built with MessageFormatter.format.
     * Otherwise it passes the values in constructor order.
     */
    @Override
    public RoutePlannerDeleteRoute autoBuild() {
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
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      return new AutoValue_RoutePlannerDeleteRoute(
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
