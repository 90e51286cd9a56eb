/*
 * Holds the values of one add-route request (waypoints, vehicles, trip details, ids, endpoint,
 * token, client name, a PackageManager and optional OkHttp hooks) and implements
 * RoutePlannerAddRoute's accessors over final fields. Instances come from the nested Builder. Its
 * setters collect values and reject null for required ones, and autoBuild checks that every
 * required value is present before it calls the private constructor. equals and hashCode cover all
 * fifteen values and treat the five optional ones null-safely. toBuilder seeds a new Builder from
 * an existing instance so that a changed copy can be built.
 */
package com.renravik.apihelper.vrs;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;
import com.renravik.apihelper.vrs.models.VehicleData;
import com.renravik.apihelper.vrs.models.WayPointData;

import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_RoutePlannerAddRoute extends RoutePlannerAddRoute {

  /**
   * The list fields keep the references handed to the builder, and the shown code makes no copy.
   * Later changes to those lists therefore show up in the accessors, equals and hashCode.
   */
  private final List<WayPointData> wayPointList;
  private final List<VehicleData> vehicleList;
  private final String startTime;
  private final String tripName;
  private final String vehicleType;
  /**
   * jobId, userId, interceptor, eventListener and usePostMethod may be null. Every other field is
   * non-null once built, as autoBuild enforces.
   */
  private final String jobId;
  private final String userId;
  private final String fcmToken;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  /**
   * Private, and only Builder.autoBuild calls it, after its null checks, so the constructor stores
   * its arguments without checking them again.
   */
  private AutoValue_RoutePlannerAddRoute(
      List<WayPointData> wayPointList,
      List<VehicleData> vehicleList,
      String startTime,
      String tripName,
      String vehicleType,
      String jobId,
      String userId,
      String fcmToken,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.wayPointList = wayPointList;
    this.vehicleList = vehicleList;
    this.startTime = startTime;
    this.tripName = tripName;
    this.vehicleType = vehicleType;
    this.jobId = jobId;
    this.userId = userId;
    this.fcmToken = fcmToken;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
  public List<WayPointData> wayPointList() {
    return wayPointList;
  }

  @Override
  public List<VehicleData> vehicleList() {
    return vehicleList;
  }

  @Override
  public String startTime() {
    return startTime;
  }

  @Override
  public String tripName() {
    return tripName;
  }

  @Override
  public String vehicleType() {
    return vehicleType;
  }

  @Override
  public String jobId() {
    return jobId;
  }

  @Override
  public String userId() {
    return userId;
  }

  @Override
  public String fcmToken() {
    return fcmToken;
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

  /**
   * Prints every field in declaration order, and optional values that are null print as "null".
   */
  @Override
  public String toString() {
    return "RoutePlannerAddRoute{"
        + "wayPointList=" + wayPointList + ", "
        + "vehicleList=" + vehicleList + ", "
        + "startTime=" + startTime + ", "
        + "tripName=" + tripName + ", "
        + "vehicleType=" + vehicleType + ", "
        + "jobId=" + jobId + ", "
        + "userId=" + userId + ", "
        + "fcmToken=" + fcmToken + ", "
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
   * Any RoutePlannerAddRoute, not just this class, can be equal, because the other side is read
   * only through its accessors.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RoutePlannerAddRoute) {
      RoutePlannerAddRoute that = (RoutePlannerAddRoute) o;
      // Required fields are dereferenced directly because autoBuild guarantees they are non-null.
      // The five optional ones go through a null check so that two nulls match, mirroring
      // hashCode's use of 0 for null.
      return this.wayPointList.equals(that.wayPointList())
          && this.vehicleList.equals(that.vehicleList())
          && this.startTime.equals(that.startTime())
          && this.tripName.equals(that.tripName())
          && this.vehicleType.equals(that.vehicleType())
          && (this.jobId == null ? that.jobId() == null : this.jobId.equals(that.jobId()))
          && (this.userId == null ? that.userId() == null : this.userId.equals(that.userId()))
          && this.fcmToken.equals(that.fcmToken())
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
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash, letting int overflow wrap. Example: the first step gives 1 * 1000003 =
    // 1000003, and an empty wayPointList (List hash 1) turns that into 1000003 ^ 1 = 1000002.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= wayPointList.hashCode();
    h$ *= 1000003;
    h$ ^= vehicleList.hashCode();
    h$ *= 1000003;
    h$ ^= startTime.hashCode();
    h$ *= 1000003;
    h$ ^= tripName.hashCode();
    h$ *= 1000003;
    h$ ^= vehicleType.hashCode();
    h$ *= 1000003;
    // Null optional values contribute 0, which keeps hashCode consistent with equals treating two
    // nulls as equal.
    h$ ^= (jobId == null) ? 0 : jobId.hashCode();
    h$ *= 1000003;
    h$ ^= (userId == null) ? 0 : userId.hashCode();
    h$ *= 1000003;
    h$ ^= fcmToken.hashCode();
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
   * Copies every current value into a new Builder, so callers can change a few values and build
   * another instance while this one stays as it is.
   */
  @Override
  public RoutePlannerAddRoute.Builder toBuilder() {
    return new AutoValue_RoutePlannerAddRoute.Builder(this);
  }

  /**
   * Collects values one setter at a time. Each setter returns this for chaining, and a later call
   * overwrites an earlier one.
   */
  public static final class Builder extends RoutePlannerAddRoute.Builder {
    private List<WayPointData> wayPointList;
    private List<VehicleData> vehicleList;
    private String startTime;
    private String tripName;
    private String vehicleType;
    private String jobId;
    private String userId;
    private String fcmToken;
    private String baseUrl;
    private String accessToken;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;

    /**
     * Starts with every field null, so each required value must be set before autoBuild succeeds.
     */
    public Builder() {
    }

    /**
     * Reads the source through its accessors, so any RoutePlannerAddRoute can seed the builder. No
     * null checks are made here.
     */
    public Builder(RoutePlannerAddRoute source) {
      this.wayPointList = source.wayPointList();
      this.vehicleList = source.vehicleList();
      this.startTime = source.startTime();
      this.tripName = source.tripName();
      this.vehicleType = source.vehicleType();
      this.jobId = source.jobId();
      this.userId = source.userId();
      this.fcmToken = source.fcmToken();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
    }

    @Override
    public RoutePlannerAddRoute.Builder wayPointList(List<WayPointData> wayPointList) {
      // Required setters fail at once on null with a NullPointerException naming the property,
      // instead of leaving the failure to autoBuild.
      if (wayPointList == null) {
        throw new NullPointerException("Null wayPointList");
      }
      this.wayPointList = wayPointList;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder vehicleList(List<VehicleData> vehicleList) {
      if (vehicleList == null) {
        throw new NullPointerException("Null vehicleList");
      }
      this.vehicleList = vehicleList;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder startTime(String startTime) {
      if (startTime == null) {
        throw new NullPointerException("Null startTime");
      }
      this.startTime = startTime;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder tripName(String tripName) {
      if (tripName == null) {
        throw new NullPointerException("Null tripName");
      }
      this.tripName = tripName;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder vehicleType(String vehicleType) {
      if (vehicleType == null) {
        throw new NullPointerException("Null vehicleType");
      }
      this.vehicleType = vehicleType;
      return this;
    }

    /**
     * Optional setter: null is accepted and clears any earlier value.
     */
    @Override
    public RoutePlannerAddRoute.Builder jobId(String jobId) {
      this.jobId = jobId;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder userId(String userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder fcmToken(String fcmToken) {
      if (fcmToken == null) {
        throw new NullPointerException("Null fcmToken");
      }
      this.fcmToken = fcmToken;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }

    @Override
    public RoutePlannerAddRoute.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }

    /**
     * Lets code holding the builder read the pending usePostMethod value before autoBuild. It
     * stays null until the setter or the copying constructor supplies a value.
     */
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }

    /**
     * Checks all ten required values in declaration order and reports every missing one together,
     * rather than stopping at the first.
     */
    @Override
    public RoutePlannerAddRoute autoBuild() {
      // Each missing name is appended with a leading space. For example, with tripName and baseUrl
      // unset, missing becomes " tripName baseUrl".
      StringBuilder missing = new StringBuilder();
      if (this.wayPointList == null) {
        missing.append(" wayPointList");
      }
      if (this.vehicleList == null) {
        missing.append(" vehicleList");
      }
      if (this.startTime == null) {
        missing.append(" startTime");
      }
      if (this.tripName == null) {
        missing.append(" tripName");
      }
      if (this.vehicleType == null) {
        missing.append(" vehicleType");
      }
      if (this.fcmToken == null) {
        missing.append(" fcmToken");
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
      // Any missing value aborts with an IllegalStateException whose text comes from
      // MessageFormatter.format, given the prefix and the collected names; no instance is created.
      if (missing.length() > 0) {
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two String arguments here would still compile but would store the values under
      // the wrong names.
      return new AutoValue_RoutePlannerAddRoute(
          this.wayPointList,
          this.vehicleList,
          this.startTime,
          this.tripName,
          this.vehicleType,
          this.jobId,
          this.userId,
          this.fcmToken,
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
