package com.wellenix.ides;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;

import com.wellenix.ides.data.Region;

import java.io.Serializable;

/**
 * Parcelable value. Fields are written as id, description, state ordinal, stateDescription, then
 * region as a Serializable, and are read back in that same order.
 */
public final class ImageQualityCheck implements Parcelable, Serializable {

  public static final ImageQualityCheckCreator CREATOR = new ImageQualityCheckCreator(null);
  private String description;
  private String id;
  private Region region;
  private ImageQualityCheckState state;
  private String stateDescription;

  public final int describeContents() {
    return 0;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getId() {
    return this.id;
  }

  public final Region getRegion() {
    return this.region;
  }

  public final ImageQualityCheckState getState() {
    return this.state;
  }

  public final String getStateDescription() {
    return this.stateDescription;
  }

  public final void setDescription(String str) {
    this.description = str;
  }

  public final void setId(String str) {
    this.id = str;
  }

  public final void setRegion(Region region2) {
    this.region = region2;
  }

  public final void setState(ImageQualityCheckState imageQualityCheckState) {
    this.state = imageQualityCheckState;
  }

  public final void setStateDescription(String str) {
    this.stateDescription = str;
  }

  public void writeToParcel(Parcel parcel, int i) {
    if (parcel == null) {
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }
    parcel.writeString(this.id);
    parcel.writeString(this.description);
    ImageQualityCheckState imageQualityCheckState = this.state;
    // A null state is written as -1. Otherwise the ordinal is written, so changing the order of
    // ImageQualityCheckState constants changes how stored values decode.
    parcel.writeInt(imageQualityCheckState == null ? -1 : imageQualityCheckState.ordinal());
    parcel.writeString(this.stateDescription);
    // The region goes last as a Serializable, so Region's serialized form must be readable by
    // readSerializable in the constructor.
    parcel.writeSerializable(this.region);
  }

  public ImageQualityCheck() {
  }

  public final static class ImageQualityCheckCreator implements Parcelable.Creator {
    public ImageQualityCheckCreator(DefaultConstructorMarker constructorMarker) {

    }

    public Object createFromParcel(Parcel parcel) {
      if (parcel != null) {
        return new ImageQualityCheck(parcel);
      }
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }

    public Object[] newArray(int i) {
      return new ImageQualityCheck[i];
    }
  }

  public ImageQualityCheck(Parcel parcel) {
    this();
    if (parcel == null) {
      Intrinsics.throwParameterIsNullException("parcel");
      throw null;
    }

    // Any change to the read order here must be mirrored in writeToParcel.
    this.id = parcel.readString();
    this.description = parcel.readString();
    int readInt = parcel.readInt();
    // -1 restores null. Any other value outside the enum's range throws
    // ArrayIndexOutOfBoundsException.
    this.state = readInt != -1 ? ImageQualityCheckState.values()[readInt] : null;
    this.stateDescription = parcel.readString();
    // Read back the same way writeToParcel stores it
    this.region = (Region) parcel.readSerializable();
  }

}
