/*
 * Holds an immutable group of values: a user id, three int values (startIndex, limit, loadType),
 * base URL, access token, client app name and PackageManager, plus an optional OkHttp Interceptor,
 * EventListener and Boolean POST flag. It is built through the nested Builder, whose autoBuild
 * checks that the required object values are non-null. It also checks that each of the three ints
 * was explicitly set, which it tracks with a bit mask because an int cannot be null. toBuilder
 * copies an instance back into a Builder with all three bits already marked. equals and hashCode
 * cover all eleven values in the same order.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_RoutePlannerHistory extends RoutePlannerHistory {

  /**
   * userId, baseUrl, accessToken, clientAppName and packageManager are never null in a built
   * instance, since autoBuild refuses to build while any is null.
   */
  private final String userId;

  /**
   * startIndex, limit and loadType are primitives, so they cannot be null; whether the Builder
   * ever set each one is tracked separately in its setBits.
   */
  private final int startIndex;

  private final int limit;

  private final int loadType;

  private final String baseUrl;

  private final String accessToken;

  private final String clientAppName;

  private final PackageManager packageManager;

  /**
   * interceptor, eventListener and usePostMethod may be null; no setter or build step requires
   * them.
   */
  private final Interceptor interceptor;

  private final EventListener eventListener;

  private final Boolean usePostMethod;

  /**
   * Private, so Builder.autoBuild is the only way to create an instance, after its checks pass.
   */
  private AutoValue_RoutePlannerHistory(
      String userId,
      int startIndex,
      int limit,
      int loadType,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.userId = userId;
    this.startIndex = startIndex;
    this.limit = limit;
    this.loadType = loadType;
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
  public int startIndex() {
    return startIndex;
  }

  @Override
  public int limit() {
    return limit;
  }

  @Override
  public int loadType() {
    return loadType;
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
    return "RoutePlannerHistory{"
        + "userId=" + userId + ", "
        + "startIndex=" + startIndex + ", "
        + "limit=" + limit + ", "
        + "loadType=" + loadType + ", "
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
    if (o instanceof RoutePlannerHistory) {
      RoutePlannerHistory that = (RoutePlannerHistory) o;
      // The int values are compared with ==, the required objects with equals directly, and each
      // optional value treats two nulls as equal; any RoutePlannerHistory implementation can
      // match, since the other side is read through accessors.
      return this.userId.equals(that.userId())
          && this.startIndex == that.startIndex()
          && this.limit == that.limit()
          && this.loadType == that.loadType()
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
   * Multiplies by 1000003 and XORs one value per step, with int overflow wrapping; the ints are
   * XORed in as they are, so startIndex 0 leaves h unchanged at its XOR, and a null optional value
   * also contributes 0.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= userId.hashCode();
    h *= 1000003;
    h ^= startIndex;
    h *= 1000003;
    h ^= limit;
    h *= 1000003;
    h ^= loadType;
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
  public RoutePlannerHistory.Builder toBuilder() {
    // Returns a new Builder with this instance's values and all three int bits marked set.
    return new AutoValue_RoutePlannerHistory.Builder(this);
  }

  public static final class Builder extends RoutePlannerHistory.Builder {
    private String userId;
    /**
     * These default to 0, so a stored 0 cannot show on its own whether its setter ran; setBits
     * records that.
     */
    private int startIndex;
    private int limit;
    private int loadType;
    private String baseUrl;
    private String accessToken;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    // Bit flags for the primitive properties: 1 = startIndex, 2 = limit, 4 = loadType
    private byte setBits;
    public Builder() {
    }
    public Builder(RoutePlannerHistory source) {
      this.userId = source.userId();
      this.startIndex = source.startIndex();
      this.limit = source.limit();
      this.loadType = source.loadType();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
      // The source supplies all three int values, so bits 1, 2 and 4 are all marked: 1 | 2 | 4 =
      // 7.
      setBits = (byte) 7;
    }
    @Override
    public RoutePlannerHistory.Builder userId(String userId) {
      // A null required value fails at once with NullPointerException; one that was never set is
      // reported by autoBuild.
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder startIndex(int startIndex) {
      this.startIndex = startIndex;
      // The bit is set even when the value is 0, so an explicit startIndex(0) counts as set.
      setBits |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder limit(int limit) {
      this.limit = limit;
      setBits |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder loadType(int loadType) {
      this.loadType = loadType;
      setBits |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder interceptor(Interceptor interceptor) {
      // No null check: null is stored and kept in the built instance.
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public RoutePlannerHistory.Builder usePostMethod(Boolean usePostMethod) {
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
    public RoutePlannerHistory autoBuild() {
      // One combined test runs first, so the StringBuilder is only made when something is missing;
      // setBits must equal exactly 7. For example, if startIndex(0) and limit(20) were called but
      // loadType was not, setBits is 1 | 2 = 3, the test fails, and only " loadType" is added
      // below.
      if (this.userId == null
          || this.setBits != (byte) 7
          || this.baseUrl == null
          || this.accessToken == null
          || this.clientAppName == null
          || this.packageManager == null) {
        // Every missing name is appended with a leading space, so one exception lists all of them
        // rather than only the first.
        StringBuilder missing = new StringBuilder();
        if (this.userId == null) {
          missing.append(" userId");
        }
        if ((this.setBits & 1) == 0) {
          missing.append(" startIndex");
        }
        if ((this.setBits & 2) == 0) {
          missing.append(" limit");
        }
        if ((this.setBits & 4) == 0) {
          missing.append(" loadType");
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
        // The fixed prefix and the collected names are passed separately; how they are joined is
        // up to MessageFormatter.format.
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      return new AutoValue_RoutePlannerHistory(
          this.userId,
          this.startIndex,
          this.limit,
          this.loadType,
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
