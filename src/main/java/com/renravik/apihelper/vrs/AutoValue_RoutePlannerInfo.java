/*
 * Holds an immutable group of seven values (base URL, access token, client app name and
 * PackageManager, plus an optional OkHttp Interceptor, EventListener and Boolean POST flag) and
 * creates it through the nested Builder. Setters fill the Builder, and autoBuild checks that the
 * four required values are present before calling the private constructor. toBuilder turns an
 * instance back into a Builder for edits. equals and hashCode cover the same seven values in the
 * same order.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_RoutePlannerInfo extends RoutePlannerInfo {

  /**
   * baseUrl, accessToken, clientAppName and packageManager are never null in a built instance,
   * since autoBuild refuses to build while any is null.
   */
  private final String baseUrl;

  private final String accessToken;

  private final String clientAppName;

  private final PackageManager packageManager;

  /**
   * interceptor, eventListener and usePostMethod may be null; their setters accept null and
   * autoBuild does not require them.
   */
  private final Interceptor interceptor;

  private final EventListener eventListener;

  private final Boolean usePostMethod;

  /**
   * Private, so Builder.autoBuild is the only way to create an instance, after its checks pass.
   */
  private AutoValue_RoutePlannerInfo(
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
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
    return "RoutePlannerInfo{"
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
    if (o instanceof RoutePlannerInfo) {
      RoutePlannerInfo that = (RoutePlannerInfo) o;
      // Any RoutePlannerInfo implementation can match, since the other side is read through
      // accessors; required values are compared directly, and for each optional value two nulls
      // count as equal.
      return this.baseUrl.equals(that.baseUrl())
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
   * Multiplies by 1000003 and XORs in one value's hash per step, with int overflow wrapping; a
   * null optional value contributes 0, so an instance with no interceptor still hashes the same
   * way each time.
   */
  @Override
  public int hashCode() {
    int h = 1;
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
  public RoutePlannerInfo.Builder toBuilder() {
    // Returns a new Builder holding this instance's values; changing it does not change this
    // object.
    return new AutoValue_RoutePlannerInfo.Builder(this);
  }

  public static final class Builder extends RoutePlannerInfo.Builder {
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
     * Copies every value, including null optional ones, so the copy passes autoBuild unless a
     * required value is changed.
     */
    public Builder(RoutePlannerInfo source) {
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    @Override
    public RoutePlannerInfo.Builder baseUrl(String baseUrl) {
      // A null required value fails here with NullPointerException; one that was never set is
      // reported by autoBuild instead.
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder interceptor(Interceptor interceptor) {
      // No null check: null clears the interceptor and is kept in the built instance.
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public RoutePlannerInfo.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    @Override
    public Boolean usePostMethod() {
      // Returns the value stored so far, which is null if usePostMethod was never called or was
      // set to null.
      return this.usePostMethod;
    }
    @Override
    public RoutePlannerInfo autoBuild() {
      // Collects every missing name with a leading space before throwing, so with accessToken and
      // packageManager unset the list is " accessToken packageManager" and a single exception
      // reports both.
      StringBuilder missing = new StringBuilder();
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
        // The fixed prefix and the collected names are passed separately; how they are joined is
        // up to MessageFormatter.format.
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      return new AutoValue_RoutePlannerInfo(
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
