/*
 * Holds the immutable values of one error-report submission and provides the concrete Builder that
 * assembles them. Values go into the Builder's setters, autoBuild checks that all thirteen
 * required properties are set, and the private constructor copies them into final fields that the
 * accessor overrides return. toBuilder goes the other way: it seeds a new Builder from an existing
 * instance, so a caller can change a few values and build again. equals and hashCode cover all
 * eighteen properties, so two instances holding the same values compare equal and hash alike.
 */
package com.renravik.apihelper.errorreport;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Every instance made by Builder.autoBuild has non-null values for the thirteen required
 * properties. Only otherInfo, requestedUrl, interceptor, eventListener and usePostMethod may be
 * null, and equals and hashCode depend on that split.
 */
final class AutoValue_ToolsErrorReportSubmit extends ToolsErrorReportSubmit {

  private final String baseUrl;

  private final String accessToken;

  private final String deviceUUID;

  private final String appName;

  private final String mobileModel;

  private final String version;

  private final String platform;

  private final String store;

  private final String country;

  private final String category;

  private final String errorMessage;

  private final String otherInfo;

  private final String requestedUrl;

  private final String clientAppName;

  /**
   * Required like the String properties: autoBuild refuses to build without it, and equals and
   * hashCode call it without a null check.
   */
  private final PackageManager packageManager;

  private final Interceptor interceptor;

  private final EventListener eventListener;

  /**
   * Boxed so it can stay null when no method was chosen, which is a different state from an
   * explicit false.
   */
  private final Boolean usePostMethod;

  /**
   * Performs no checks of its own. The only caller shown is autoBuild, which has already rejected
   * missing required values.
   */
  private AutoValue_ToolsErrorReportSubmit(
      String baseUrl,
      String accessToken,
      String deviceUUID,
      String appName,
      String mobileModel,
      String version,
      String platform,
      String store,
      String country,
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
    this.mobileModel = mobileModel;
    this.version = version;
    this.platform = platform;
    this.store = store;
    this.country = country;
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
  public String mobileModel() {
    return mobileModel;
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
   * Lists every property in declaration order; string concatenation prints a null optional value
   * as "null".
   */
  @Override
  public String toString() {
    return "ToolsErrorReportSubmit{"
        + "baseUrl=" + baseUrl + ", "
        + "accessToken=" + accessToken + ", "
        + "deviceUUID=" + deviceUUID + ", "
        + "appName=" + appName + ", "
        + "mobileModel=" + mobileModel + ", "
        + "version=" + version + ", "
        + "platform=" + platform + ", "
        + "store=" + store + ", "
        + "country=" + country + ", "
        + "category=" + category + ", "
        + "errorMessage=" + errorMessage + ", "
        + "otherInfo=" + otherInfo + ", "
        + "requestedUrl=" + requestedUrl + ", "
        + "clientAppName=" + clientAppName + ", "
        + "packageManager=" + packageManager + ", "
        + "interceptor=" + interceptor + ", "
        + "eventListener=" + eventListener + ", "
        + "usePostMethod=" + usePostMethod
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips comparing all eighteen properties.
    if (o == this) {
      return true;
    }
    // Accepts any ToolsErrorReportSubmit, not just this class, and reads the other side through
    // its accessors.
    if (o instanceof ToolsErrorReportSubmit) {
      ToolsErrorReportSubmit that = (ToolsErrorReportSubmit) o;
      // Required properties are compared directly because they are known to be non-null. The five
      // optional ones use a null-safe check, so null equals only null.
      return (this.baseUrl.equals(that.baseUrl()))
           && (this.accessToken.equals(that.accessToken()))
           && (this.deviceUUID.equals(that.deviceUUID()))
           && (this.appName.equals(that.appName()))
           && (this.mobileModel.equals(that.mobileModel()))
           && (this.version.equals(that.version()))
           && (this.platform.equals(that.platform()))
           && (this.store.equals(that.store()))
           && (this.country.equals(that.country()))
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
    // Mixes each property in order by multiplying the running value by 1000003 and then XOR-ing in
    // that property's hash. The first step gives 1 * 1000003 = 1000003 XOR baseUrl.hashCode().
    // Later multiplications wrap around on int overflow, and a null optional property contributes
    // 0.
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
    h$ ^= mobileModel.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    h$ *= 1000003;
    h$ ^= platform.hashCode();
    h$ *= 1000003;
    h$ ^= store.hashCode();
    h$ *= 1000003;
    h$ ^= country.hashCode();
    h$ *= 1000003;
    h$ ^= category.hashCode();
    h$ *= 1000003;
    h$ ^= errorMessage.hashCode();
    h$ *= 1000003;
    // Optional properties use 0 for null, which matches equals treating two nulls as equal.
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
    h$ ^= (usePostMethod == null) ? 0 : usePostMethod.hashCode();
    return h$;
  }

  /**
   * Returns a mutable copy. Changing it never alters this instance, because this instance's fields
   * are final.
   */
  @Override
  public ToolsErrorReportSubmit.Builder toBuilder() {
    return new AutoValue_ToolsErrorReportSubmit.Builder(this);
  }

  /**
   * Mutable accumulator whose setters return this, so calls can be chained. autoBuild can be
   * called again after further changes and makes a new instance each time.
   */
  public static final class Builder extends ToolsErrorReportSubmit.Builder {
    private String baseUrl;
    private String accessToken;
    private String deviceUUID;
    private String appName;
    private String mobileModel;
    private String version;
    private String platform;
    private String store;
    private String country;
    private String category;
    private String errorMessage;
    private String otherInfo;
    private String requestedUrl;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    /**
     * Starts with every property null, so each of the thirteen required ones must be set before
     * autoBuild.
     */
    public Builder() {
    }
    /**
     * Copies every property from source, including null optional ones, so a rebuild without
     * changes gives an equal instance.
     */
    public Builder(ToolsErrorReportSubmit source) {
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.deviceUUID = source.deviceUUID();
      this.appName = source.appName();
      this.mobileModel = source.mobileModel();
      this.version = source.version();
      this.platform = source.platform();
      this.store = source.store();
      this.country = source.country();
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
    @Override
    public ToolsErrorReportSubmit.Builder baseUrl(String baseUrl) {
      // Required setters reject null at once, so a bad value fails at the setter instead of later
      // at autoBuild.
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder deviceUUID(String deviceUUID) {
      if (deviceUUID == null) {
        throw new NullPointerException("Null deviceUUID");
      }
      this.deviceUUID = deviceUUID;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder appName(String appName) {
      if (appName == null) {
        throw new NullPointerException("Null appName");
      }
      this.appName = appName;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder mobileModel(String mobileModel) {
      if (mobileModel == null) {
        throw new NullPointerException("Null mobileModel");
      }
      this.mobileModel = mobileModel;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder version(String version) {
      if (version == null) {
        throw new NullPointerException("Null version");
      }
      this.version = version;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder platform(String platform) {
      if (platform == null) {
        throw new NullPointerException("Null platform");
      }
      this.platform = platform;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder store(String store) {
      if (store == null) {
        throw new NullPointerException("Null store");
      }
      this.store = store;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder country(String country) {
      if (country == null) {
        throw new NullPointerException("Null country");
      }
      this.country = country;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder category(String category) {
      if (category == null) {
        throw new NullPointerException("Null category");
      }
      this.category = category;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder errorMessage(String errorMessage) {
      if (errorMessage == null) {
        throw new NullPointerException("Null errorMessage");
      }
      this.errorMessage = errorMessage;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder otherInfo(String otherInfo) {
      // Optional setter: it accepts null, which clears a value that was copied in by toBuilder.
      this.otherInfo = otherInfo;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder requestedUrl(String requestedUrl) {
      this.requestedUrl = requestedUrl;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder interceptor(Interceptor interceptor) {
      // Optional. Null here means no extra interceptor is supplied.
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public ToolsErrorReportSubmit.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    /**
     * Lets a caller test whether a method was already chosen before autoBuild; a result of null
     * means none was.
     */
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }
    @Override
    public ToolsErrorReportSubmit.Builder usePostMethod(Boolean usePostMethod) {
      // Takes TRUE, FALSE or null, and all three are stored as given.
      this.usePostMethod = usePostMethod;
      return this;
    }
    /**
     * Checks all thirteen required properties before building. None of the five optional ones is
     * checked.
     */
    @Override
    public ToolsErrorReportSubmit autoBuild() {
      if (baseUrl == null
          || accessToken == null
          || deviceUUID == null
          || appName == null
          || mobileModel == null
          || version == null
          || platform == null
          || store == null
          || country == null
          || category == null
          || errorMessage == null
          || clientAppName == null
          || packageManager == null) {
        // Collects the name of every missing property instead of only the first. For example, if
        // baseUrl and store are unset, missing becomes " baseUrl store".
        StringBuilder missing = new StringBuilder();
        if (baseUrl == null) {
          missing.append(" baseUrl");
        }
        if (accessToken == null) {
          missing.append(" accessToken");
        }
        if (deviceUUID == null) {
          missing.append(" deviceUUID");
        }
        if (appName == null) {
          missing.append(" appName");
        }
        if (mobileModel == null) {
          missing.append(" mobileModel");
        }
        if (version == null) {
          missing.append(" version");
        }
        if (platform == null) {
          missing.append(" platform");
        }
        if (store == null) {
          missing.append(" store");
        }
        if (country == null) {
          missing.append(" country");
        }
        if (category == null) {
          missing.append(" category");
        }
        if (errorMessage == null) {
          missing.append(" errorMessage");
        }
        if (clientAppName == null) {
          missing.append(" clientAppName");
        }
        if (packageManager == null) {
          missing.append(" packageManager");
        }
        // The collected names are appended after the fixed prefix in an IllegalStateException, so
        // nothing is built.
        throw new IllegalStateException(MessageFormatter.concat("Missing required properties:", missing));
      }
      // Arguments must follow the constructor's parameter order. Most of them are Strings, so
      // swapping two would still compile but would store values in the wrong properties.
      return new AutoValue_ToolsErrorReportSubmit(
          this.baseUrl,
          this.accessToken,
          this.deviceUUID,
          this.appName,
          this.mobileModel,
          this.version,
          this.platform,
          this.store,
          this.country,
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
