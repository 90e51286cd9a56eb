/*
 * Immutable value type behind VisualCrossingWeatherAPI: it stores the nine request settings,
 * returns them through the abstract accessors, and defines equality, hashing and toString over all
 * of them. Its nested Builder collects settings through chained setters and rejects null for the
 * five required ones when they are set. autoBuild then checks that those five were set at all
 * before calling the private constructor. toBuilder copies an instance back into a Builder, so a
 * changed copy can be built while the original stays the same.
 */
package com.renravik.apihelper.weather;

import android.content.pm.PackageManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_VisualCrossingWeatherAPI extends VisualCrossingWeatherAPI {

  private final String baseUrl;

  private final String location;

  private final String apiKey;

  private final String language;

  private final String clientAppName;

  private final PackageManager packageManager;

  private final Interceptor interceptor;

  private final EventListener eventListener;

  /**
   * Three-state flag read by initializeCall: null means neither get() nor post() was chosen, true
   * forces POST, false forces GET.
   */
  private final Boolean usePostMethod;

  /**
   * Only autoBuild calls this, and only after checking the required properties, so baseUrl,
   * location, apiKey, clientAppName and packageManager are never null in a built instance.
   */
  private AutoValue_VisualCrossingWeatherAPI(
      String baseUrl,
      String location,
      String apiKey,
      String language,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.baseUrl = baseUrl;
    this.location = location;
    this.apiKey = apiKey;
    this.language = language;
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
  public String location() {
    return location;
  }

  @Override
  public String apiKey() {
    return apiKey;
  }

  @Override
  public String language() {
    return language;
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
    // Lists all nine properties in declaration order, printing null for unset optional ones.
    return "VisualCrossingWeatherAPI{"
        + "baseUrl=" + baseUrl + ", "
        + "location=" + location + ", "
        + "apiKey=" + apiKey + ", "
        + "language=" + language + ", "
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
    // Accepts any VisualCrossingWeatherAPI, not just this class, and reads the other side through
    // its accessors. The five required fields are dereferenced directly because they cannot be
    // null here; the four optional ones are compared null-safely.
    if (o instanceof VisualCrossingWeatherAPI) {
      VisualCrossingWeatherAPI that = (VisualCrossingWeatherAPI) o;
      return this.baseUrl.equals(that.baseUrl())
          && this.location.equals(that.location())
          && this.apiKey.equals(that.apiKey())
          && (this.language == null ? that.language() == null : this.language.equals(that.language()))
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
    // Folds the fields in declaration order: each step multiplies the running value by 1000003 and
    // XORs in one field's hash, using 0 for a null optional field. Starting from 1, the first step
    // gives 1000003 ^ baseUrl.hashCode(). Overflow simply wraps around, which keeps the result
    // consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.location.hashCode();
    h$ *= 1000003;
    h$ ^= this.apiKey.hashCode();
    h$ *= 1000003;
    h$ ^= (language == null) ? 0 : this.language.hashCode();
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

  @Override
  public VisualCrossingWeatherAPI.Builder toBuilder() {
    // Seeds a new Builder with this instance's values; the instance itself cannot change because
    // all its fields are final.
    return new AutoValue_VisualCrossingWeatherAPI.Builder(this);
  }

  public static final class Builder extends VisualCrossingWeatherAPI.Builder {
    private String baseUrl;
    private String location;
    private String apiKey;
    private String language;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    public Builder() {
    }
    /**
     * Copies through the accessors without null checks, so null optional values in the source stay
     * null in the builder.
     */
    public Builder(VisualCrossingWeatherAPI source) {
      this.baseUrl = source.baseUrl();
      this.location = source.location();
      this.apiKey = source.apiKey();
      this.language = source.language();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }
    @Override
    public VisualCrossingWeatherAPI.Builder baseUrl(String baseUrl) {
      // Required properties fail fast with NullPointerException at set time. The optional setters
      // (language, interceptor, eventListener, usePostMethod) accept null.
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder location(String location) {
      if (location == null) {
        throw new NullPointerException("Null location");
      }
      this.location = location;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder apiKey(String apiKey) {
      if (apiKey == null) {
        throw new NullPointerException("Null apiKey");
      }
      this.apiKey = apiKey;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder language(String language) {
      this.language = language;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public VisualCrossingWeatherAPI.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    /**
     * Lets code holding the builder see whether get() or post() was chosen before building;
     * returns null if neither was.
     */
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }
    @Override
    public VisualCrossingWeatherAPI autoBuild() {
      // Gathers the name of every unset required property so that one exception reports all of
      // them. For example, if location and apiKey are missing, the message is "Missing required
      // properties: location apiKey".
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (this.location == null) {
        missing += " location";
      }
      if (this.apiKey == null) {
        missing += " apiKey";
      }
      if (this.clientAppName == null) {
        missing += " clientAppName";
      }
      if (this.packageManager == null) {
        missing += " packageManager";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_VisualCrossingWeatherAPI(
          this.baseUrl,
          this.location,
          this.apiKey,
          this.language,
          this.clientAppName,
          this.packageManager,
          this.interceptor,
          this.eventListener,
          this.usePostMethod);
    }
  }

}
