package com.wellenix.ides;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;

import java.io.Serializable;

/**
 * Parcelable value. writeToParcel and the Parcel constructor must use the same field order: id,
 * title, description, group, state ordinal, then stateDescription.
 */
public final class AuthenticationCheck implements Parcelable, Serializable {

  /**
   * Android looks up a static CREATOR field by name to rebuild instances from a Parcel.
   */
  public static final AuthenticationCheckCreator CREATOR = new AuthenticationCheckCreator(null);
  private String description;
  private String group;
  private String id;
  private AuthenticationCheckState state;
  private String stateDescription;
  private String title;

  public final int describeContents() {
    return 0;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getGroup() {
    return this.group;
  }

  public final String getId() {
    return this.id;
  }

  public final AuthenticationCheckState getState() {
    return this.state;
  }

  public final String getStateDescription() {
    return this.stateDescription;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setDescription(String str) {
    this.description = str;
  }

  public final void setGroup(String str) {
    this.group = str;
  }

  public final void setId(String str) {
    this.id = str;
  }

  public final void setState(AuthenticationCheckState authenticationCheckState) {
    this.state = authenticationCheckState;
  }

  public final void setStateDescription(String str) {
    this.stateDescription = str;
  }

  public final void setTitle(String str) {
    this.title = str;
  }

  public static void stateDescription$annotations() {
  }

  public void writeToParcel(Parcel parcel, int i) {
    if (parcel == null) {
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }
    parcel.writeString(this.id);
    parcel.writeString(this.title);
    parcel.writeString(this.description);
    parcel.writeString(this.group);
    AuthenticationCheckState authenticationCheckState = this.state;
    // A null state is written as -1. Otherwise the ordinal is written, so reordering or inserting
    // AuthenticationCheckState constants changes which state an ordinal decodes to.
    parcel.writeInt(authenticationCheckState == null ? -1 : authenticationCheckState.ordinal());
    parcel.writeString(this.stateDescription);
  }

  public AuthenticationCheck() {
  }

  public final static class AuthenticationCheckCreator implements Parcelable.Creator {
    public AuthenticationCheckCreator(DefaultConstructorMarker constructorMarker) {

    }

    public Object createFromParcel(Parcel parcel) {
      if (parcel != null) {
        return new AuthenticationCheck(parcel);
      }
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }

    public Object[] newArray(int i) {
      return new AuthenticationCheck[i];
    }
  }

  public AuthenticationCheck(Parcel parcel) {
    this();
    if (parcel == null) {
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }

    // Reads must follow exactly the order written in writeToParcel, or every later field is
    // shifted.
    this.id = parcel.readString();
    this.title = parcel.readString();
    this.description = parcel.readString();
    this.group = parcel.readString();
    int readInt = parcel.readInt();
    // -1 restores null. Any other value outside the enum's range throws
    // ArrayIndexOutOfBoundsException.
    this.state = readInt != -1 ? AuthenticationCheckState.values()[readInt] : null;
    this.stateDescription = parcel.readString();
  }

}
