/*
 * Holds a fixed set of request settings and provides a builder that puts it together: a list of
 * IDs, a tool number, a language code, paging start and limit, a load type, endpoint and
 * credentials, an app name, a PackageManager and optional OkHttp hooks. The builder gathers values
 * through chained setters. It rejects null for the required strings and the package manager as
 * soon as they are set, and it records in a bit mask which of the four int settings have been
 * given. autoBuild creates the value only once every required item is present. toBuilder and the
 * copying Builder constructor let a caller start from an existing value, change a few settings and
 * build again. Equality and hashing cover all thirteen properties, but only the optional ones get
 * null-tolerant handling.
 */
package com.renravik.apihelper.usecase;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Instances cannot change after construction, and the private constructor means only
 * Builder.autoBuild can create them.
 */
final class AutoValue_ToolsUseCase extends ToolsUseCase {

  private final List<String> useCaseIdList;
  private final int toolID;
  private final String langCode;
  private final int startIndex;
  private final int limit;
  private final int loadType;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  private final Boolean usePostMethod;

  /**
   * Stores each argument exactly as given, with no checks. The non-null rules for the required
   * properties are enforced by Builder, which is the only caller.
   */
  private AutoValue_ToolsUseCase(
      List<String> useCaseIdList,
      int toolID,
      String langCode,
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
    this.useCaseIdList = useCaseIdList;
    this.toolID = toolID;
    this.langCode = langCode;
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
  public List<String> useCaseIdList() {
    return useCaseIdList;
  }

  @Override
  public int toolID() {
    return toolID;
  }

  @Override
  public String langCode() {
    return langCode;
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
    return "ToolsUseCase{"
        + "useCaseIdList=" + useCaseIdList + ", "
        + "toolID=" + toolID + ", "
        + "langCode=" + langCode + ", "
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
    // Accepts any ToolsUseCase, not just this class, and reads the other side through its
    // accessors, so a different implementation with equal properties compares equal.
    if (o instanceof ToolsUseCase) {
      ToolsUseCase that = (ToolsUseCase) o;
      // langCode, baseUrl, accessToken, clientAppName and packageManager are compared without null
      // checks because the builder never lets them be null. useCaseIdList, interceptor,
      // eventListener and usePostMethod use a null-aware comparison in which two nulls match.
      return ((this.useCaseIdList == null) ? (that.useCaseIdList() == null) : this.useCaseIdList.equals(that.useCaseIdList()))
           && this.toolID == that.toolID()
           && this.langCode.equals(that.langCode())
           && this.startIndex == that.startIndex()
           && this.limit == that.limit()
           && this.loadType == that.loadType()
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
    // For each property in declaration order, the hash is multiplied by 1000003 and then XORed
    // with that property's hash; a null contributes 0 and an int contributes its own value. For
    // example, a null useCaseIdList makes the first step 1 * 1000003 ^ 0 = 1000003. Overflow wraps
    // as normal int arithmetic, and the result stays consistent with equals because both use the
    // same properties.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (useCaseIdList == null) ? 0 : this.useCaseIdList.hashCode();
    h$ *= 1000003;
    h$ ^= this.toolID;
    h$ *= 1000003;
    h$ ^= this.langCode.hashCode();
    h$ *= 1000003;
    h$ ^= this.startIndex;
    h$ *= 1000003;
    h$ ^= this.limit;
    h$ *= 1000003;
    h$ ^= this.loadType;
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
   * Returns a builder preloaded with every property of this value, so callers can derive a changed
   * copy without touching this instance.
   */
  @Override
  public ToolsUseCase.Builder toBuilder() {
    return new AutoValue_ToolsUseCase.Builder(this);
  }

  /**
   * Mutable and not synchronized. Setters return this so calls can be chained, and nothing is
   * checked for completeness until autoBuild.
   */
  public static final class Builder extends ToolsUseCase.Builder {
    private List<String> useCaseIdList;
    private int toolID;
    private String langCode;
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
    /**
     * Tracks which of the int properties have been set, since a primitive has no null to mark
     * absence: 0x1 is toolID, 0x2 startIndex, 0x4 limit and 0x8 loadType. 0xF means all four are
     * set.
     */
    private byte setMask;
    public Builder() {
    }
    /**
     * All four int properties are copied from source, so the mask is set straight to 0xF and
     * autoBuild will not report them as missing.
     */
    public Builder(ToolsUseCase source) {
      this.useCaseIdList = source.useCaseIdList();
      this.toolID = source.toolID();
      this.langCode = source.langCode();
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
      setMask = 0xF;
    }
    @Override
    public ToolsUseCase.Builder useCaseIdList(List<String> useCaseIdList) {
      this.useCaseIdList = useCaseIdList;
      return this;
    }
    @Override
    public ToolsUseCase.Builder toolID(int toolID) {
      this.toolID = toolID;
      setMask |= 0x1;
      return this;
    }
    @Override
    public ToolsUseCase.Builder langCode(String langCode) {
      // Rejecting null here makes the failure surface at the call that passed it, not later in
      // autoBuild.
      if (langCode == null) {
        throw new NullPointerException("Null langCode");
      }
      this.langCode = langCode;
      return this;
    }
    @Override
    public ToolsUseCase.Builder startIndex(int startIndex) {
      this.startIndex = startIndex;
      setMask |= 0x2;
      return this;
    }
    @Override
    public ToolsUseCase.Builder limit(int limit) {
      this.limit = limit;
      setMask |= 0x4;
      return this;
    }
    @Override
    public ToolsUseCase.Builder loadType(int loadType) {
      this.loadType = loadType;
      setMask |= 0x8;
      return this;
    }
    @Override
    public ToolsUseCase.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ToolsUseCase.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public ToolsUseCase.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public ToolsUseCase.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public ToolsUseCase.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public ToolsUseCase.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public ToolsUseCase.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    /**
     * Lets code in the abstract builder read the value set so far. It is null if the value was
     * never set.
     */
    @Override
    public Boolean usePostMethod() {
      return this.usePostMethod;
    }
    /**
     * Succeeds only when the mask is 0xF and all five required references are non-null. Otherwise
     * it names every missing property. For example, if only limit and baseUrl were never set,
     * setMask is 0xB (the 0x4 bit is clear), so the list is " limit baseUrl".
     */
    @Override
    public ToolsUseCase autoBuild() {
      if (setMask == 0xF
          && langCode != null
          && baseUrl != null
          && accessToken != null
          && clientAppName != null
          && packageManager != null) {
        return new AutoValue_ToolsUseCase(
            this.useCaseIdList,
            this.toolID,
            this.langCode,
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
      // The checks follow declaration order, so names appear in that order, each with a leading
      // space.
      StringBuilder missing = new StringBuilder();
      if ((setMask & 0x1) == 0) {
        missing.append(" toolID");
      }
      if (langCode == null) {
        missing.append(" langCode");
      }
      if ((setMask & 0x2) == 0) {
        missing.append(" startIndex");
      }
      if ((setMask & 0x4) == 0) {
        missing.append(" limit");
      }
      if ((setMask & 0x8) == 0) {
        missing.append(" loadType");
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
      // The collected names and the fixed prefix go to MessageFormatter.format, and the result
      // becomes the exception message. The builder stays usable, so the caller can set the missing
      // values and call autoBuild again.
      throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
    }
  }
}
