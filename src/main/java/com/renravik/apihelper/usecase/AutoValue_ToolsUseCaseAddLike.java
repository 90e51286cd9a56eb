/*
 * Holds a fixed set of settings for a request about a single ID and supplies a builder to assemble
 * it. The settings are one use-case ID, endpoint, credentials, app name and PackageManager, plus
 * an optional OkHttp interceptor, event listener and usePostMethod flag. The builder's setters
 * reject null for the five required references at once, while the three optional ones may stay
 * null. autoBuild creates the value only when every required reference is present, and otherwise
 * throws with a list of each missing name. Every property is a reference type, so absence is
 * detected by null alone and no bit mask is kept. toBuilder copies an existing value into a new
 * builder for modification.
 */
package com.renravik.apihelper.usecase;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Instances cannot change after construction, and only Builder.autoBuild calls the private
 * constructor.
 */
final class AutoValue_ToolsUseCaseAddLike extends ToolsUseCaseAddLike {

  private final String useCaseID;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  /**
   * Stores arguments unchecked. autoBuild has already ensured that the five required ones are
   * non-null.
   */
  private AutoValue_ToolsUseCaseAddLike(
      String useCaseID,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.useCaseID = useCaseID;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
  public String useCaseID() {
    return useCaseID;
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
    return "ToolsUseCaseAddLike{"
        + "useCaseID=" + useCaseID + ", "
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
    // Any ToolsUseCaseAddLike implementation can compare equal, because the other side is read
    // only through accessors.
    if (o instanceof ToolsUseCaseAddLike) {
      ToolsUseCaseAddLike that = (ToolsUseCaseAddLike) o;
      // The required properties are compared directly since they can never be null. The optional
      // interceptor, eventListener and usePostMethod treat two nulls as a match.
      return this.useCaseID.equals(that.useCaseID())
           && this.baseUrl.equals(that.baseUrl())
           && this.accessToken.equals(that.accessToken())
           && this.clientAppName.equals(that.clientAppName())
           && this.packageManager.equals(that.packageManager())
           && ((this.interceptor == null) ? (that.interceptor() == null) : this.interceptor.equals(that.interceptor()))
           && ((this.eventListener == null) ? (that.eventListener() == null) : this.eventListener.equals(that.eventListener()))
           && ((this.usePostMethod == null) ? (that.usePostMethod() == null) : this.usePostMethod.equals(that.usePostMethod()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each property in declaration order is folded in by multiplying by 1000003 and XORing its
    // hash, with null optional values adding 0. Only properties used by equals take part, so equal
    // values always hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.useCaseID.hashCode();
    h$ *= 1000003;
    h$ ^= this.baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.accessToken.hashCode();
    h$ *= 1000003;
    h$ ^= this.clientAppName.hashCode();
    h$ *= 1000003;
    h$ ^= this.packageManager.hashCode();
    h$ *= 1000003;
    h$ ^= (interceptor == null) ? 0 : this.interceptor.hashCode();
    h$ *= 1000003;
    h$ ^= (eventListener == null) ? 0 : this.eventListener.hashCode();
    h$ *= 1000003;
    h$ ^= (usePostMethod == null) ? 0 : this.usePostMethod.hashCode();
    return h$;
  }

  /**
   * Starts a builder from this value's current properties, leaving this instance unchanged.
   */
  @Override
  public ToolsUseCaseAddLike.Builder toBuilder() {
    return new AutoValue_ToolsUseCaseAddLike.Builder(this);
  }

  public static final class Builder extends ToolsUseCaseAddLike.Builder {
    private String useCaseID;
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
     * Copies every property. If source was produced by autoBuild, its required properties are
     * non-null, so calling autoBuild straight away succeeds and yields an equal value.
     */
    public Builder(ToolsUseCaseAddLike source) {
      this.useCaseID = source.useCaseID();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    @Override
    public ToolsUseCaseAddLike.Builder useCaseID(String useCaseID) {
      if (useCaseID == null) {
        throw new NullPointerException("Null useCaseID");
      }
      this.useCaseID = useCaseID;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public ToolsUseCaseAddLike.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    /**
     * Exposes the current flag to code in the abstract builder. It is null when the flag was never
     * set.
     */
    @Override
    public Boolean usePostMethod() {
      return this.usePostMethod;
    }
    @Override
    public ToolsUseCaseAddLike autoBuild() {
      // Any null required reference leads to the error path. For example, a builder with only
      // useCaseID and baseUrl set yields the list " accessToken clientAppName packageManager", in
      // declaration order with a leading space before each name.
      if (this.useCaseID == null
          || this.baseUrl == null
          || this.accessToken == null
          || this.clientAppName == null
          || this.packageManager == null) {
        StringBuilder missing = new StringBuilder();
        if (this.useCaseID == null) {
          missing.append(" useCaseID");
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
        // The prefix and the collected names are handed to MessageFormatter.format to produce the
        // message. The builder is not reset, so the missing values can still be set and autoBuild
        // retried.
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      return new AutoValue_ToolsUseCaseAddLike(
          this.useCaseID,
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
