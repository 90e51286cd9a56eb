/*
 * Holds one use case record: six required strings (useCaseID, userName, useCaseDetails,
 * deviceModel, toolName, appVersion) and two ints, liked and toolID. Null strings are refused in
 * the constructor and in each string setter. The two ints cannot be null, so the Builder tracks
 * whether each was set in the bits of set$0. build() passes everything to the
 * AutoValue_ToolsUseCaseData constructor only when every string is non-null and both bits are set;
 * otherwise it throws with a list of what is missing. toBuilder() produces a Builder that is
 * already complete.
 */
package com.renravik.apihelper.usecase.models;

/**
 * Base of the checked-in AutoValue_ToolsUseCaseData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ToolsUseCaseData extends ToolsUseCaseData {

  private final String useCaseID;

  private final String userName;

  private final String useCaseDetails;

  private final int liked;

  private final String deviceModel;

  private final int toolID;

  private final String toolName;

  private final String appVersion;

  /**
   * Checks the strings in parameter order and throws NullPointerException naming the first null
   * one; liked and toolID are taken as given with no range check.
   */
  $AutoValue_ToolsUseCaseData(
      String useCaseID,
      String userName,
      String useCaseDetails,
      int liked,
      String deviceModel,
      int toolID,
      String toolName,
      String appVersion) {
    if (useCaseID == null) {
      throw new NullPointerException("Null useCaseID");
    }
    this.useCaseID = useCaseID;
    if (userName == null) {
      throw new NullPointerException("Null userName");
    }
    this.userName = userName;
    if (useCaseDetails == null) {
      throw new NullPointerException("Null useCaseDetails");
    }
    this.useCaseDetails = useCaseDetails;
    this.liked = liked;
    if (deviceModel == null) {
      throw new NullPointerException("Null deviceModel");
    }
    this.deviceModel = deviceModel;
    this.toolID = toolID;
    if (toolName == null) {
      throw new NullPointerException("Null toolName");
    }
    this.toolName = toolName;
    if (appVersion == null) {
      throw new NullPointerException("Null appVersion");
    }
    this.appVersion = appVersion;
  }

  @Override
  public String useCaseID() {
    return useCaseID;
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
  public int liked() {
    return liked;
  }

  @Override
  public String deviceModel() {
    return deviceModel;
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
  public String appVersion() {
    return appVersion;
  }

  @Override
  public ToolsUseCaseData.Builder toBuilder() {
    return new AutoValue_ToolsUseCaseData.Builder(this);
  }

  static class Builder extends ToolsUseCaseData.Builder {
    private String useCaseID;
    private String userName;
    private String useCaseDetails;
    private int liked;
    private String deviceModel;
    private int toolID;
    private String toolName;
    private String appVersion;
    /**
     * Bit 1 records a liked(..) call and bit 2 a toolID(..) call; 3 means both. A new Builder
     * starts at 0 even though its int fields also default to 0.
     */
    private byte set$0;
    Builder() {
    }
    Builder(ToolsUseCaseData source) {
      this.useCaseID = source.useCaseID();
      this.userName = source.userName();
      this.useCaseDetails = source.useCaseDetails();
      this.liked = source.liked();
      this.deviceModel = source.deviceModel();
      this.toolID = source.toolID();
      this.toolName = source.toolName();
      this.appVersion = source.appVersion();
      // Copying all eight properties counts as setting liked and toolID, so both bits are marked
      // and build() needs no further calls.
      set$0 = (byte) 3;
    }
    @Override
    public ToolsUseCaseData.Builder useCaseID(String useCaseID) {
      // Throws at the setter, so a string can only stay null in the builder if its setter is never
      // called.
      if (useCaseID == null) {
        throw new NullPointerException("Null useCaseID");
      }
      this.useCaseID = useCaseID;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder userName(String userName) {
      if (userName == null) {
        throw new NullPointerException("Null userName");
      }
      this.userName = userName;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder useCaseDetails(String useCaseDetails) {
      if (useCaseDetails == null) {
        throw new NullPointerException("Null useCaseDetails");
      }
      this.useCaseDetails = useCaseDetails;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder liked(int liked) {
      // Setting liked to 0 still marks the bit, so an explicit zero differs from never calling the
      // setter.
      this.liked = liked;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder deviceModel(String deviceModel) {
      if (deviceModel == null) {
        throw new NullPointerException("Null deviceModel");
      }
      this.deviceModel = deviceModel;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder toolID(int toolID) {
      this.toolID = toolID;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder toolName(String toolName) {
      if (toolName == null) {
        throw new NullPointerException("Null toolName");
      }
      this.toolName = toolName;
      return this;
    }
    @Override
    public ToolsUseCaseData.Builder appVersion(String appVersion) {
      if (appVersion == null) {
        throw new NullPointerException("Null appVersion");
      }
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public ToolsUseCaseData build() {
      // One combined test keeps the normal path short; only when it fails does the code below work
      // out which properties are absent.
      if (set$0 != 3
          || this.useCaseID == null
          || this.userName == null
          || this.useCaseDetails == null
          || this.deviceModel == null
          || this.toolName == null
          || this.appVersion == null) {
        // Names are appended in declaration order, each with a leading space, so they follow the
        // colon in the message.
        StringBuilder missing = new StringBuilder();
        if (this.useCaseID == null) {
          missing.append(" useCaseID");
        }
        if (this.userName == null) {
          missing.append(" userName");
        }
        if (this.useCaseDetails == null) {
          missing.append(" useCaseDetails");
        }
        // Example: a Builder given all six strings and toolID(5) but never liked(..) has set$0 =
        // 2, so this bit-1 test gives 0 and the message is "Missing required properties: liked".
        if ((set$0 & 1) == 0) {
          missing.append(" liked");
        }
        if (this.deviceModel == null) {
          missing.append(" deviceModel");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" toolID");
        }
        if (this.toolName == null) {
          missing.append(" toolName");
        }
        if (this.appVersion == null) {
          missing.append(" appVersion");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolsUseCaseData(
          this.useCaseID,
          this.userName,
          this.useCaseDetails,
          this.liked,
          this.deviceModel,
          this.toolID,
          this.toolName,
          this.appVersion);
    }
  }

}
