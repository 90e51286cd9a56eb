/*
 * Immutable value holding one tool use-case submission: the user's inputs (name, details, device
 * model, three integer ratings, optional feedback and email), the tool's identity, language and
 * app version, and request settings (base URL, access token, client app name, package manager,
 * optional interceptor, event listener and POST flag). The constructor is private, and only the
 * nested Builder's autoBuild calls it, after checking every required value. toBuilder copies an
 * instance back into a Builder so single values can be changed and rebuilt. equals, hashCode and
 * toString cover all nineteen fields, and the optional ones are handled with null checks.
 */
package com.renravik.apihelper.usecase;

import android.content.pm.PackageManager;

import com.renravik.apihelper.datadeletion.modles.MessageFormatter;

import okhttp3.EventListener;
import okhttp3.Interceptor;

final class AutoValue_ToolsUseCaseSubmit extends ToolsUseCaseSubmit {
  private final String userName;
  private final String useCaseDetails;
  private final String deviceModel;
  /**
   * Primitive ratings cannot be null, so the Builder tracks whether they were set with bits in
   * set$0 instead of a null check.
   */
  private final int useful;
  private final int usage;
  private final int recommend;
  /**
   * Optional, like userEmail, interceptor, eventListener and usePostMethod; these five may hold
   * null and are compared and hashed null-tolerantly.
   */
  private final String feedback;
  private final String userEmail;
  private final int toolID;
  private final String toolName;
  private final String langCode;
  private final String appVersion;
  private final String baseUrl;
  private final String accessToken;
  private final String clientAppName;
  private final PackageManager packageManager;
  private final Interceptor interceptor;
  private final EventListener eventListener;
  /**
   * Boxed so that null stays distinct from false; callers can read null as "no method chosen".
   */
  private final Boolean usePostMethod;

  /**
   * Does no checks of its own: it relies on autoBuild having rejected null required values,
   * because equals and hashCode dereference those fields without null guards.
   */
  private AutoValue_ToolsUseCaseSubmit(
      String userName,
      String useCaseDetails,
      String deviceModel,
      int useful,
      int usage,
      int recommend,
      String feedback,
      String userEmail,
      int toolID,
      String toolName,
      String langCode,
      String appVersion,
      String baseUrl,
      String accessToken,
      String clientAppName,
      PackageManager packageManager,
      Interceptor interceptor,
      EventListener eventListener,
      Boolean usePostMethod) {
    this.userName = userName;
    this.useCaseDetails = useCaseDetails;
    this.deviceModel = deviceModel;
    this.useful = useful;
    this.usage = usage;
    this.recommend = recommend;
    this.feedback = feedback;
    this.userEmail = userEmail;
    this.toolID = toolID;
    this.toolName = toolName;
    this.langCode = langCode;
    this.appVersion = appVersion;
    this.baseUrl = baseUrl;
    this.accessToken = accessToken;
    this.clientAppName = clientAppName;
    this.packageManager = packageManager;
    this.interceptor = interceptor;
    this.eventListener = eventListener;
    this.usePostMethod = usePostMethod;
  }

  @Override
  public String userName() {
    return userName;
  }

  @Override
  public String useCaseDetails() {
    return useCaseDetails;
  }

  @Override
  public String deviceModel() {
    return deviceModel;
  }

  @Override
  public int useful() {
    return useful;
  }

  @Override
  public int usage() {
    return usage;
  }

  @Override
  public int recommend() {
    return recommend;
  }

  @Override
  public String feedback() {
    return feedback;
  }

  @Override
  public String userEmail() {
    return userEmail;
  }

  @Override
  public int toolID() {
    return toolID;
  }

  @Override
  public String toolName() {
    return toolName;
  }

  @Override
  public String langCode() {
    return langCode;
  }

  @Override
  public String appVersion() {
    return appVersion;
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
   * Accepts any ToolsUseCaseSubmit and reads the other side through its accessors, so another
   * implementation holding the same values compares equal. Required fields use equals directly,
   * ints use ==, and for optional fields two nulls count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolsUseCaseSubmit) {
      ToolsUseCaseSubmit that = (ToolsUseCaseSubmit) o;
      return this.userName.equals(that.userName())
          && this.useCaseDetails.equals(that.useCaseDetails())
          && this.deviceModel.equals(that.deviceModel())
          && this.useful == that.useful()
          && this.usage == that.usage()
          && this.recommend == that.recommend()
          && (this.feedback == null ? that.feedback() == null : this.feedback.equals(that.feedback()))
          && (this.userEmail == null ? that.userEmail() == null : this.userEmail.equals(that.userEmail()))
          && this.toolID == that.toolID()
          && this.toolName.equals(that.toolName())
          && this.langCode.equals(that.langCode())
          && this.appVersion.equals(that.appVersion())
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
    // the field's hash, with null optionals adding 0. For example, if userName hashed to 5, h$
    // would become 1000003 ^ 5 = 1000006 before the next multiply; the products overflow int and
    // wrap silently, which only mixes the bits further.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userName.hashCode();
    h$ *= 1000003;
    h$ ^= useCaseDetails.hashCode();
    h$ *= 1000003;
    h$ ^= deviceModel.hashCode();
    h$ *= 1000003;
    h$ ^= useful;
    h$ *= 1000003;
    h$ ^= usage;
    h$ *= 1000003;
    h$ ^= recommend;
    h$ *= 1000003;
    h$ ^= (feedback == null) ? 0 : feedback.hashCode();
    h$ *= 1000003;
    h$ ^= (userEmail == null) ? 0 : userEmail.hashCode();
    h$ *= 1000003;
    h$ ^= toolID;
    h$ *= 1000003;
    h$ ^= toolName.hashCode();
    h$ *= 1000003;
    h$ ^= langCode.hashCode();
    h$ *= 1000003;
    h$ ^= appVersion.hashCode();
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

  @Override
  public String toString() {
    // Lists every field in declaration order; null optional values print as "null".
    return "ToolsUseCaseSubmit{"
        + "userName=" + userName + ", "
        + "useCaseDetails=" + useCaseDetails + ", "
        + "deviceModel=" + deviceModel + ", "
        + "useful=" + useful + ", "
        + "usage=" + usage + ", "
        + "recommend=" + recommend + ", "
        + "feedback=" + feedback + ", "
        + "userEmail=" + userEmail + ", "
        + "toolID=" + toolID + ", "
        + "toolName=" + toolName + ", "
        + "langCode=" + langCode + ", "
        + "appVersion=" + appVersion + ", "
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
  public ToolsUseCaseSubmit.Builder toBuilder() {
    // The copy constructor marks all four int fields as set, so autoBuild on the returned builder
    // succeeds unless a value is changed to something invalid.
    return new AutoValue_ToolsUseCaseSubmit.Builder(this);
  }

  /**
   * Mutable counterpart used to assemble a ToolsUseCaseSubmit; setters return this for chaining,
   * and autoBuild validates and produces the immutable instance.
   */
  public static final class Builder extends ToolsUseCaseSubmit.Builder {
    private String userName;
    private String useCaseDetails;
    private String deviceModel;
    private int useful;
    private int usage;
    private int recommend;
    private String feedback;
    private String userEmail;
    private int toolID;
    private String toolName;
    private String langCode;
    private String appVersion;
    private String baseUrl;
    private String accessToken;
    private String clientAppName;
    private PackageManager packageManager;
    private Interceptor interceptor;
    private EventListener eventListener;
    private Boolean usePostMethod;
    /**
     * Bit flags for the int properties that must be set: 1 useful, 2 usage, 4 recommend, 8 toolID.
     * The value 15 (1|2|4|8) means all four have been given.
     */
    private byte set$0;
    public Builder() {
    }
    /**
     * Copies every value from an existing instance as-is and sets set$0 to 15, since a built
     * instance always had all four ints set.
     */
    public Builder(ToolsUseCaseSubmit source) {
      this.userName = source.userName();
      this.useCaseDetails = source.useCaseDetails();
      this.deviceModel = source.deviceModel();
      this.useful = source.useful();
      this.usage = source.usage();
      this.recommend = source.recommend();
      this.feedback = source.feedback();
      this.userEmail = source.userEmail();
      this.toolID = source.toolID();
      this.toolName = source.toolName();
      this.langCode = source.langCode();
      this.appVersion = source.appVersion();
      this.baseUrl = source.baseUrl();
      this.accessToken = source.accessToken();
      this.clientAppName = source.clientAppName();
      this.packageManager = source.packageManager();
      this.interceptor = source.interceptor();
      this.eventListener = source.eventListener();
      this.usePostMethod = source.usePostMethod();
      set$0 = (byte) 15;
    }
    /**
     * Required string setters reject null at the call itself, so the error points at the caller;
     * autoBuild still catches required values that were never set.
     */
    @Override
    public ToolsUseCaseSubmit.Builder userName(String userName) {
      if (userName == null) {
        throw new NullPointerException("Null userName");
      }
      this.userName = userName;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder useCaseDetails(String useCaseDetails) {
      if (useCaseDetails == null) {
        throw new NullPointerException("Null useCaseDetails");
      }
      this.useCaseDetails = useCaseDetails;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder deviceModel(String deviceModel) {
      if (deviceModel == null) {
        throw new NullPointerException("Null deviceModel");
      }
      this.deviceModel = deviceModel;
      return this;
    }
    /**
     * ORing the bit makes repeated calls harmless, and a value of 0 still counts as set, which is
     * why a flag is used rather than testing the int for zero.
     */
    @Override
    public ToolsUseCaseSubmit.Builder useful(int useful) {
      this.useful = useful;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder usage(int usage) {
      this.usage = usage;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder recommend(int recommend) {
      this.recommend = recommend;
      set$0 |= (byte) 4;
      return this;
    }
    /**
     * Optional: null is accepted and clears any earlier value.
     */
    @Override
    public ToolsUseCaseSubmit.Builder feedback(String feedback) {
      this.feedback = feedback;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder userEmail(String userEmail) {
      this.userEmail = userEmail;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder toolID(int toolID) {
      this.toolID = toolID;
      set$0 |= (byte) 8;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder toolName(String toolName) {
      if (toolName == null) {
        throw new NullPointerException("Null toolName");
      }
      this.toolName = toolName;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder langCode(String langCode) {
      if (langCode == null) {
        throw new NullPointerException("Null langCode");
      }
      this.langCode = langCode;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder appVersion(String appVersion) {
      if (appVersion == null) {
        throw new NullPointerException("Null appVersion");
      }
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder clientAppName(String clientAppName) {
      if (clientAppName == null) {
        throw new NullPointerException("Null clientAppName");
      }
      this.clientAppName = clientAppName;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder packageManager(PackageManager packageManager) {
      if (packageManager == null) {
        throw new NullPointerException("Null packageManager");
      }
      this.packageManager = packageManager;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder interceptor(Interceptor interceptor) {
      this.interceptor = interceptor;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder eventListener(EventListener eventListener) {
      this.eventListener = eventListener;
      return this;
    }
    @Override
    public ToolsUseCaseSubmit.Builder usePostMethod(Boolean usePostMethod) {
      this.usePostMethod = usePostMethod;
      return this;
    }
    @Override
    public Boolean usePostMethod() {
      return usePostMethod;
    }
    @Override
    public ToolsUseCaseSubmit autoBuild() {
      // One combined test keeps the success path cheap; the list of missing names is built only
      // when something is absent.
      if (set$0 != (byte) 15
          || userName == null
          || useCaseDetails == null
          || deviceModel == null
          || toolName == null
          || langCode == null
          || appVersion == null
          || baseUrl == null
          || accessToken == null
          || clientAppName == null
          || packageManager == null) {
        // Names are appended with a leading space in declaration order. For example, if only
        // useful and toolID were set, set$0 is 1|8 = 9, so bits 2 and 4 are clear and " usage
        // recommend" is added, after any null object names that come first.
        StringBuilder missing = new StringBuilder();
        if (userName == null) {
          missing.append(" userName");
        }
        if (useCaseDetails == null) {
          missing.append(" useCaseDetails");
        }
        if (deviceModel == null) {
          missing.append(" deviceModel");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" useful");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" usage");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" recommend");
        }
        if ((set$0 & 8) == 0) {
          missing.append(" toolID");
        }
        if (toolName == null) {
          missing.append(" toolName");
        }
        if (langCode == null) {
          missing.append(" langCode");
        }
        if (appVersion == null) {
          missing.append(" appVersion");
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
        // The leading text and the collected names are passed to MessageFormatter.format to
        // produce the exception message.
        throw new IllegalStateException(MessageFormatter.format("Missing required properties:", missing));
      }
      // Passes the builder's current values straight to the private constructor; later setter
      // calls reassign builder fields and do not change the instance already returned.
      return new AutoValue_ToolsUseCaseSubmit(
          this.userName,
          this.useCaseDetails,
          this.deviceModel,
          this.useful,
          this.usage,
          this.recommend,
          this.feedback,
          this.userEmail,
          this.toolID,
          this.toolName,
          this.langCode,
          this.appVersion,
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
