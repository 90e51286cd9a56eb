/*
 * Holds the immutable details of an error report together with an Android PackageManager, an
 * optional OkHttp Interceptor and EventListener, and an optional usePostMethod flag. A builder
 * enforces which of these values must be present. The Builder collects values through chained
 * setters that reject null at once for required properties, and autoBuild checks that every
 * required value was set before calling the private constructor. Instances compare and hash by all
 * eighteen values, and toBuilder copies them into a fresh Builder so a changed copy can be built.
 */
package com.renravik.apihelper.errorreport;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Only the nested Builder can create instances, since the constructor is private, and no field
 * changes after construction.
 */
final class AutoValue_ToolsErrorReport extends ToolsErrorReport {

  /**
   * Thirteen of these are required and non-null in any instance built here: every String except
   * otherInfo and requestedUrl, plus packageManager.
   */
  private final String baseUrl;
  private final String accessToken;
  private final String deviceUUID;
  private final String appName;
  private final String version;
  private final String platform;
  private final String store;
  private final String country;
  private final String mobileModel;
  private final String category;
  private final String errorMessage;
  private final String otherInfo;
  private final String requestedUrl;
  private final String clientAppName;
  private final PackageManager packageManager;
  /**
   * interceptor, eventListener and usePostMethod may be null, like otherInfo and requestedUrl;
   * usePostMethod is a boxed Boolean, so an unset value stays distinct from false.
   */
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  /**
   * Stores the arguments as given without checks, because autoBuild has already rejected any
   * missing required value before calling it.
   */
  private AutoValue_ToolsErrorReport(
    String baseUrl,
    String accessToken,
    String deviceUUID,
    String appName,
    String version,
    String platform,
    String store,
    String country,
    String mobileModel,
    String category,
    String errorMessage,
    String otherInfo,
    String requestedUrl,
    String clientAppName,
    PackageManager packageManager,
    Interceptor interceptor,
    EventListener eventListener,
    Boolean usePostMethod) {
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.deviceUUID = deviceUUID;
    this.appName = appName;
    this.version = version;
    this.platform = platform;
    this.store = store;
    this.country = country;
    this.mobileModel = mobileModel;
    this.category = category;
    this.errorMessage = errorMessage;
    this.otherInfo = otherInfo;
    this.requestedUrl = requestedUrl;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  /**
   * The accessors return the stored references directly.
   */
  @Override
  public String baseUrl() {
    return baseUrl;
  }

  @Override
  public String accessToken() {
    return accessToken;
  }

  @Override
  public String deviceUUID() {
    return deviceUUID;
  }

  @Override
  public String appName() {
    return appName;
  }

  @Override
  public String version() {
    return version;
  }

  @Override
  public String platform() {
    return platform;
  }

  @Override
  public String store() {
    return store;
  }

  @Override
  public String country() {
    return country;
  }

  @Override
  public String mobileModel() {
    return mobileModel;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String errorMessage() {
    return errorMessage;
  }

  @Override
  public String otherInfo() {
    return otherInfo;
  }

  @Override
  public String requestedUrl() {
    return requestedUrl;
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

  /**
   * Lists all eighteen values in declaration order, and a null optional prints as the word null.
   */
  @Override
  public String toString() {
    return "ToolsErrorReport{"
        + "baseUrl=" + baseUrl
        + ", accessToken=" + this.accessToken
        + ", deviceUUID=" + this.deviceUUID
        + ", appName=" + this.appName
        + ", version=" + this.version
        + ", platform=" + this.platform
        + ", store=" + this.store
        + ", country=" + this.country
        + ", mobileModel=" + this.mobileModel
        + ", category=" + this.category
        + ", errorMessage=" + this.errorMessage
        + ", otherInfo=" + this.otherInfo
        + ", requestedUrl=" + this.requestedUrl
        + ", clientAppName=" + this.clientAppName
        + ", packageManager=" + this.packageManager
        + ", interceptor=" + this.interceptor
        + ", eventListener=" + this.eventListener
        + ", usePostMethod=" + this.usePostMethod
        + "}";
  }

  /**
   * Accepts any ToolsErrorReport, not just this class, and compares through the other object's
   * accessors.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolsErrorReport) {
      ToolsErrorReport that = (ToolsErrorReport) o;
      // Required fields are dereferenced directly because they are non-null on this side; if the
      // other object returns null for one, String.equals yields false instead of throwing.
      // Optional fields use the null-aware form, so two nulls count as equal.
      return (this.baseUrl.equals(that.baseUrl()))
           && (this.accessToken.equals(that.accessToken()))
           && (this.deviceUUID.equals(that.deviceUUID()))
           && (this.appName.equals(that.appName()))
           && (this.version.equals(that.version()))
           && (this.platform.equals(that.platform()))
           && (this.store.equals(that.store()))
           && (this.country.equals(that.country()))
           && (this.mobileModel.equals(that.mobileModel()))
           && (this.category.equals(that.category()))
           && (this.errorMessage.equals(that.errorMessage()))
           && ((this.otherInfo == null) ? (that.otherInfo() == null) : this.otherInfo.equals(that.otherInfo()))
           && ((this.requestedUrl == null) ? (that.requestedUrl() == null) : this.requestedUrl.equals(that.requestedUrl()))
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
    // Folds the fields in the same order as equals: multiply the running value by 1000003, then
    // xor in the field's hash, using 0 for a null optional. Starting from 1, the first step gives
    // 1000003 xor baseUrl.hashCode(). Int overflow just wraps, and reports that are equal always
    // hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= accessToken.hashCode();
    h$ *= 1000003;
    h$ ^= deviceUUID.hashCode();
    h$ *= 1000003;
    h$ ^= appName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    h$ *= 1000003;
    h$ ^= platform.hashCode();
    h$ *= 1000003;
    h$ ^= store.hashCode();
    h$ *= 1000003;
    h$ ^= country.hashCode();
    h$ *= 1000003;
    h$ ^= mobileModel.hashCode();
    h$ *= 1000003;
    h$ ^= category.hashCode();
    h$ *= 1000003;
    h$ ^= errorMessage.hashCode();
    h$ *= 1000003;
    h$ ^= (otherInfo == null) ? 0 : otherInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (requestedUrl == null) ? 0 : requestedUrl.hashCode();
    h$ *= 1000003;
    h$ ^= clientAppName.hashCode();
    h$ *= 1000003;
    h$ ^= packageManager.hashCode();
    h$ *= 1000003;
    h$ ^= (interceptor == null) ? 0 : interceptor.hashCode();
    h$ *= 1000003;
    h$ ^= (eventListener == null) ? 0 : eventListener.hashCode();
    h$ *= 1000003;
    // A set flag contributes Boolean's hash of 1231 for true or 1237 for false, while null
    // contributes 0, so an unset flag and false hash differently.
    h$ ^= (usePostMethod == null) ? 0 : usePostMethod.hashCode();
    return h$;
  }

  /**
   * The new builder holds the same references, so setting values on it leaves this report
   * unchanged.
   */
  @Override
  public ToolsErrorReport.Builder toBuilder() {
    return new AutoValue_ToolsErrorReport.Builder(this);
  }

  /**
   * The no-argument constructor starts with every value null, while the copying constructor starts
   * from an existing report; values are then replaced one setter at a time.
   */
  public static final class Builder extends ToolsErrorReport.Builder {
    private String baseUrl;
    private String accessToken;
    private String deviceUUID;
    private String appName;
    private String version;
    private String platform;
    private String store;
    private String country;
    private String mobileModel;
    private String category;
    private String errorMessage;
    private String otherInfo;
    private String requestedUrl;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    public Builder() {
    }
    /**
     * Copies through the source's accessors with no null checks, so a null required value from
     * another implementation surfaces only when autoBuild runs.
     */
    public Builder(ToolsErrorReport source) {
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.deviceUUID = source.deviceUUID();
      this.appName = source.appName();
      this.version = source.version();
      this.platform = source.platform();
      this.store = source.store();
      this.country = source.country();
      this.mobileModel = source.mobileModel();
      this.category = source.category();
      this.errorMessage = source.errorMessage();
      this.otherInfo = source.otherInfo();
      this.requestedUrl = source.requestedUrl();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    /**
     * Each required setter throws NullPointerException naming the property as soon as null is
     * passed, so a bad value is reported at the call that supplied it rather than at build time.
     */
    @Override
    public ToolsErrorReport.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder deviceUUID(String deviceUUID) {
      if (deviceUUID == null) {
        throw new NullPointerException("Null deviceUUID");
      }
      this.deviceUUID = deviceUUID;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder appName(String appName) {
      if (appName == null) {
        throw new NullPointerException("Null appName");
      }
      this.appName = appName;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder version(String version) {
      if (version == null) {
        throw new NullPointerException("Null version");
      }
      this.version = version;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder platform(String platform) {
      if (platform == null) {
        throw new NullPointerException("Null platform");
      }
      this.platform = platform;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder store(String store) {
      if (store == null) {
        throw new NullPointerException("Null store");
      }
      this.store = store;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder country(String country) {
      if (country == null) {
        throw new NullPointerException("Null country");
      }
      this.country = country;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder mobileModel(String mobileModel) {
      if (mobileModel == null) {
        throw new NullPointerException("Null mobileModel");
      }
      this.mobileModel = mobileModel;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder category(String category) {
      if (category == null) {
        throw new NullPointerException("Null category");
      }
      this.category = category;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder errorMessage(String errorMessage) {
      if (errorMessage == null) {
        throw new NullPointerException("Null errorMessage");
      }
      this.errorMessage = errorMessage;
      return this;
    }
    /**
     * Optional setters accept null, which also clears a value copied in by toBuilder.
     */
    @Override
    public ToolsErrorReport.Builder otherInfo(String otherInfo) {
      this.otherInfo = otherInfo;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder requestedUrl(String requestedUrl) {
      this.requestedUrl = requestedUrl;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    /**
     * The interceptor and event listener are stored as given, with no check and no default.
     */
    @Override
    public ToolsErrorReport.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public ToolsErrorReport.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    /**
     * Lets code holding the builder read the flag set so far; it returns null if the flag was
     * never set.
     */
    @Override
    public Boolean usePostMethod() {
        return usePostMethod;
    }
    /**
     * Validates before constructing: each unset required property adds a space and its name to
     * missing, and one IllegalStateException then reports them all. For example, a builder lacking
     * accessToken and store yields missing equal to " accessToken store", which
     * MessageFormatter.concat joins after the prefix.
     */
    @Override
    public ToolsErrorReport autoBuild() {
      StringBuilder missing = new StringBuilder();
      if (this.baseUrl == null) {
        missing.append(" baseUrl");
      }
      if (this.accessToken == null) {
        missing.append(" accessToken");
      }
      if (this.deviceUUID == null) {
        missing.append(" deviceUUID");
      }
      if (this.appName == null) {
        missing.append(" appName");
      }
      if (this.version == null) {
        missing.append(" version");
      }
      if (this.platform == null) {
        missing.append(" platform");
      }
      if (this.store == null) {
        missing.append(" store");
      }
      if (this.country == null) {
        missing.append(" country");
      }
      if (this.mobileModel == null) {
        missing.append(" mobileModel");
      }
      if (this.category == null) {
        missing.append(" category");
      }
      if (this.errorMessage == null) {
        missing.append(" errorMessage");
      }
      if (this.clientAppName == null) {
        missing.append(" clientAppName");
      }
      if (this.packageManager == null) {
        missing.append(" packageManager");
      }
      // An empty buffer means every required value is present; the five optional values are not
      // checked.
      if (missing.length() > 0) {
        throw new IllegalStateException(MessageFormatter.concat("Missing required properties:", missing));
      }
      // Arguments follow the constructor's parameter order exactly; since most are Strings,
      // swapping two of them would still compile.
      return new AutoValue_ToolsErrorReport(
          this.baseUrl,
          this.accessToken,
          this.deviceUUID,
          this.appName,
          this.version,
          this.platform,
          this.store,
          this.country,
          this.mobileModel,
          this.category,
          this.errorMessage,
          this.otherInfo,
          this.requestedUrl,
          this.clientAppName,
          this.packageManager,
          this.interceptor,
          this.eventListener,
          this.usePostMethod);
    }
  }

}
