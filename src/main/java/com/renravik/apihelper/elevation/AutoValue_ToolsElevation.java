/*
 * Holds an immutable set of elevation request settings and builds it through a nested Builder. The
 * Builder's setters reject null for the five required properties, and autoBuild lists any that are
 * still unset and refuses to construct. The constructor stores the values as given. The locations
 * setter also passes the list to the parent builder's addLocations, so the parent's build() check
 * and this class see the same list. equals and hashCode cover all eight properties.
 */
package com.renravik.apihelper.elevation;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * locations through packageManager are non-null in any built instance because autoBuild checks
 * them, while interceptor, eventListener and usePostMethod may be null.
 */
final class AutoValue_ToolsElevation extends ToolsElevation {

  private final List<Double> locations;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  /**
   * When null, initializeCall builds a GET and switches to POST if the URL length reaches
   * MAX_URL_SIZE. true forces POST and false forces GET.
   */
  private final Boolean usePostMethod;

  private AutoValue_ToolsElevation(
      List<Double> locations,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.locations = locations;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
  public List<Double> locations() {
    return locations;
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
    return "ToolsElevation{"
        + "locations=" + locations + ", "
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
    // Accepts any ToolsElevation and reads the other side through its accessors, so equality does
    // not depend on the concrete class.
    if (o instanceof ToolsElevation) {
      ToolsElevation that = (ToolsElevation) o;
      // The first five fields can be compared directly because autoBuild never constructs with
      // them null. The last three need the null-aware form.
      return this.locations.equals(that.locations())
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
    // Folds in each field in order by multiplying by 1000003 and XOR-ing its hash. Null optional
    // fields contribute 0, so equal objects produce equal results, as equals requires.
    int h = 1;
    h *= 1000003;
    h ^= locations.hashCode();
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
  public ToolsElevation.Builder toBuilder() {
    // Copies every property reference into a new Builder, so setting values there leaves this
    // instance unchanged.
    return new Builder(this);
  }

  public static final class Builder extends ToolsElevation.Builder {
    private List<Double> locations;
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
     * Going through the setter instead of assigning the field also fills the parent builder's
     * list. Without it, build() on a copy would see the parent's empty list and throw.
     */
    public Builder(ToolsElevation source) {
      locations(source.locations());
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }

    @Override
    public ToolsElevation.Builder locations(List<Double> locations) {
      if (locations == null) {
        throw new NullPointerException("Null locations");
      }
      this.locations = locations;
      // Keeps the parent builder's separate list in step, because build() checks and re-applies
      // that list, not this field.
      addLocations(locations);
      return this;
    }

    @Override
    public ToolsElevation.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    public ToolsElevation.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }

    @Override
    public ToolsElevation.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }

    @Override
    public ToolsElevation.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }

    @Override
    public ToolsElevation.Builder interceptor(@SuppressWarnings({"NullableProblems"}) Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }

    @Override
    public ToolsElevation.Builder eventListener(@SuppressWarnings({"NullableProblems"}) EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }

    @Override
    public ToolsElevation.Builder usePostMethod(@SuppressWarnings({"NullableProblems"}) Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }

    /**
     * Lets the parent builder read the current choice. It is null unless set here or copied from a
     * source.
     */
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }

    @Override
    public ToolsElevation autoBuild() {
      // Gathers each missing required name with a leading space. With baseUrl and packageManager
      // unset it holds " baseUrl packageManager", so one exception reports all of them at once.
      StringBuilder missing = new StringBuilder();
      if (locations == null) {
        missing.append(" locations");
      }
      if (baseUrl == null) {
        missing.append(" baseUrl");
      }
      if (accessToken == null) {
        missing.append(" accessToken");
      }
      if (clientAppName == null) {
        missing.append(" clientAppName");
      }
      if (packageManager == null) {
        missing.append(" packageManager");
      }
      if (missing.length() > 0) {
        throw new IllegalStateException(MessageFormatter.concat("Missing required properties:", missing));
      }
      // Optional fields pass through unchanged, null included.
      return new AutoValue_ToolsElevation(
          locations,
          baseUrl,
          accessToken,
          clientAppName,
          packageManager,
          interceptor,
          eventListener,
          usePostMethod);
    }
  }

}
