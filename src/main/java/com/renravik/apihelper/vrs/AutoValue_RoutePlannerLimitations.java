/*
 * Holds one immutable set of route-planner settings: user id, base URL, access token, client app
 * name, PackageManager, and an optional OkHttp interceptor, event listener and POST flag. Values
 * are collected in the mutable nested Builder and turned into an instance by autoBuild, which
 * fails if any of the five required values is unset. Equality and hashing cover every field.
 * toBuilder copies an instance back into a Builder so a changed copy can be built.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

@SuppressWarnings({"unchecked", "rawtypes"})
final class AutoValue_RoutePlannerLimitations extends RoutePlannerLimitations {

  // Required values; the Builder never passes null for these five, so equals and hashCode call
  // methods on them without null checks.
  private final String userId;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  // Optional values that may be null; equals and hashCode handle null for these three.
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  // The only caller shown is Builder.autoBuild, which has already checked that the required values
  // are present.
  private AutoValue_RoutePlannerLimitations(
    String userId,
     String baseUrl,
     String accessToken,
     String clientAppName,
     PackageManager packageManager,
    Interceptor interceptor,
    EventListener eventListener,
    Boolean usePostMethod) {
    this.userId = userId;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
   public String userId() {
    return userId;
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
    // Prints every field by name, including null optional values as "null", for example
    // RoutePlannerLimitations{userId=u, baseUrl=b, ...}.
    return ""
         + "RoutePlannerLimitations{"
         + "userId=" + userId + ", "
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
    // Any RoutePlannerLimitations is compared through its accessors, so another implementation
    // holding the same values is equal to this one.
    if (o instanceof RoutePlannerLimitations) {
      RoutePlannerLimitations that = (RoutePlannerLimitations) o;
      // Optional fields count as equal when both are null, or when equals returns true.
      return (this.userId.equals(that.userId()))
           && (this.baseUrl.equals(that.baseUrl()))
           && (this.accessToken.equals(that.accessToken()))
           && (this.clientAppName.equals(that.clientAppName()))
           && (this.packageManager.equals(that.packageManager()))
           && ((this.interceptor == null) ? (that.interceptor() == null) : this.interceptor.equals(that.interceptor()))
           && ((this.eventListener == null) ? (that.eventListener() == null) : this.eventListener.equals(that.eventListener()))
           && ((this.usePostMethod == null) ? (that.usePostMethod() == null) : this.usePostMethod.equals(that.usePostMethod()));
    }
    return false;
  }

  @Override
   public int hashCode() {
    // Multiplies by 1000003 before XORing in each field in declaration order, so field order
    // affects the result; after the userId step h is 1000003 ^ userId.hashCode(). A null optional
    // field adds 0.
    int h = 1;
    h *= 1000003;
    h ^= this.userId.hashCode();
    h *= 1000003;
    h ^= this.baseUrl.hashCode();
    h *= 1000003;
    h ^= this.accessToken.hashCode();
    h *= 1000003;
    h ^= this.clientAppName.hashCode();
    h *= 1000003;
    h ^= this.packageManager.hashCode();
    h *= 1000003;
    h ^= (interceptor == null) ? 0 : this.interceptor.hashCode();
    h *= 1000003;
    h ^= (eventListener == null) ? 0 : this.eventListener.hashCode();
    h *= 1000003;
    h ^= (usePostMethod == null) ? 0 : this.usePostMethod.hashCode();
    return h;
  }

  @Override
   public RoutePlannerLimitations.Builder toBuilder() {
    // Returns a Builder preloaded with this instance's values; calling autoBuild after changing a
    // field yields a modified copy.
    return new Builder(this);
  }

  // Every field starts null, and each setter returns this so calls can be chained.
  public static final class Builder extends RoutePlannerLimitations.Builder {
    private String userId;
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
     * Copies through the accessors without null checks, so a source holding nulls yields a builder
     * that autoBuild will reject.
     */
    public Builder(RoutePlannerLimitations source) {
      this.userId = source.userId();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    @Override
    public RoutePlannerLimitations.Builder userId(String userId) {
      // Required setters throw NullPointerException at once instead of waiting for autoBuild.
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder interceptor(Interceptor interceptor) {
      // Optional setters accept null, which clears a previously set value.
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public RoutePlannerLimitations.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }
    @Override
    public RoutePlannerLimitations autoBuild() {
      // Checks all five required fields first; the names of the missing ones are collected so one
      // exception lists all of them. For example, with userId and baseUrl unset, missing holds "
      // userId baseUrl".
      if (this.userId == null
          || this.baseUrl == null
          || this.accessToken == null
          || this.clientAppName == null
          || this.packageManager == null) {
        StringBuilder missing = new StringBuilder();
        if (this.userId == null) {
          missing.append(" userId");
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
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      // Optional values are passed on unchanged, nulls included.
      return new AutoValue_RoutePlannerLimitations(
          this.userId,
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
