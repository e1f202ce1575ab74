/*
 * Parcelable set of capture settings for a scanner screen: layout and size values, popup and
 * template text, button visibility, timings, alert toggles, a ScannerConfig and a capture type.
 * writeToParcel and CREATOR must write and read fields in the same order and with the same types,
 * so a new field means changing both. setConfig has a side effect beyond this object: it may write
 * a quality-assessment flag into the shared AppConfigHolder config map.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public final class ScannerType implements Parcelable {
    public int rotation;
    public int maxEdgeLength;
    public boolean isFrameProcessing;
    public int photoSize;
    public int popupMessage;
    public @NotNull String popupMessageString;
    public @NotNull String template;
    public boolean isCaptureButtonVisible;
    public boolean isCancelButtonVisible;
    public boolean isInfoButtonVisible;
    public boolean isSwitchButtonVisible;
    public int cameraFacing;
    public long popupDuration;
    public long templateDuration;
    public long captureButtonShowDelay;
    public boolean isIdesCroppingRequired;
    public boolean isEnabledAlertShow;
    public boolean isEnabledAlertBlur;
    public boolean isEnabledGlare;
    public boolean isEnabledDistance;
    public @NotNull ScannerConfig config;

    public CaptureType type;

    /**
     * Fields not set here keep Java defaults (zero, false). The config starts as a ScannerConfig
     * with all false and 31, and the type is CUSTOM.
     */
    public ScannerType() {
        popupMessageString = "";
        template = "id_template";
        isEnabledAlertShow = true;
        isEnabledAlertBlur = true;
        isEnabledGlare = true;
        isEnabledDistance = true;
        config = new ScannerConfig(false, false, false, false, false, 31);
        type = CaptureType.CUSTOM;
    }

    /**
     * The shared flag is written only when glare, blur and low-resolution checks agree. All on
     * writes "true", all off writes "false", and any mix leaves the earlier value in place.
     */
    public final void setConfig(@NotNull ScannerConfig value) {
        config = value;
        boolean glareEnabled = value.glareCheckEnabled;
        if (glareEnabled && value.blurCheckEnabled && value.lowResolutionCheckEnabled) {
            AppConfigHolder.instance.getConfig().put("ENABLE_INPUT_IMAGE_QUALITY_ASSESSMENT", "true");
        } else if (!glareEnabled && !value.blurCheckEnabled && !value.lowResolutionCheckEnabled) {
            AppConfigHolder.instance.getConfig().put("ENABLE_INPUT_IMAGE_QUALITY_ASSESSMENT", "false");
        }
    }

    @NotNull
    public String toString() {
        // The config field is left out of this text.
        return "ScannerType(rotation=" + this.rotation + ", maxEdgeLength=" + this.maxEdgeLength + ", isFrameProcessing=" + this.isFrameProcessing + ", photoSize=" + this.photoSize + ", popupMessage=" + this.popupMessage + ", popupMessageString='" + this.popupMessageString + "', template='" + this.template + "', isCaptureButtonVisible=" + this.isCaptureButtonVisible + ", isCancelButtonVisible=" + this.isCancelButtonVisible + ", isInfoButtonVisible=" + this.isInfoButtonVisible + ", isSwitchButtonVisible=" + this.isSwitchButtonVisible + ", cameraFacing=" + this.cameraFacing + ", popupDuration=" + this.popupDuration + ", templateDuration=" + this.templateDuration + ", captureButtonShowDelay=" + this.captureButtonShowDelay + ", isIdesCroppingRequired=" + this.isIdesCroppingRequired + ", isEnabledAlertShow=" + this.isEnabledAlertShow + ", isEnabledAlertBlur=" + this.isEnabledAlertBlur + ", isEnabledGlare=" + this.isEnabledGlare + ", isEnabledDistance=" + this.isEnabledDistance + ", type=" + this.type + ')';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as one byte each, 1 or 0. The config goes in as a nested Parcelable,
     * and the type as its constant name.
     */
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeInt(rotation);
        dest.writeInt(maxEdgeLength);
        dest.writeByte(isFrameProcessing ? (byte) 1 : (byte) 0);
        dest.writeInt(photoSize);
        dest.writeInt(popupMessage);
        dest.writeString(popupMessageString);
        dest.writeString(template);
        dest.writeByte(isCaptureButtonVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(isCancelButtonVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(isInfoButtonVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(isSwitchButtonVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(cameraFacing);
        dest.writeLong(popupDuration);
        dest.writeLong(templateDuration);
        dest.writeLong(captureButtonShowDelay);
        dest.writeByte(isIdesCroppingRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(isEnabledAlertShow ? (byte) 1 : (byte) 0);
        dest.writeByte(isEnabledAlertBlur ? (byte) 1 : (byte) 0);
        dest.writeByte(isEnabledGlare ? (byte) 1 : (byte) 0);
        dest.writeByte(isEnabledDistance ? (byte) 1 : (byte) 0);
        dest.writeParcelable(config, 1);
        // The enum is sent by name and rebuilt with valueOf. A name that is not a CaptureType
        // constant makes reading throw IllegalArgumentException.
        dest.writeString(type.toString());
    }

    public enum CaptureType {
        FRONT, BACK, PROOF_OF_ADDRESS, SELFIE, FULL_HD, HIGH_RES, DEFAULT, CUSTOM;
    }
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ScannerType> CREATOR = new Parcelable.Creator<ScannerType>() {
        @Override
        public ScannerType createFromParcel(Parcel parcel) {
            ScannerType scannerType = new ScannerType();
            scannerType.rotation = parcel.readInt();
            scannerType.maxEdgeLength = parcel.readInt();
            // Any nonzero byte reads as true.
            scannerType.isFrameProcessing = parcel.readByte() != (byte) 0;
            scannerType.photoSize = parcel.readInt();
            scannerType.popupMessage = parcel.readInt();
            String popupMessageString = parcel.readString();
            // Null strings become empty so the @NotNull fields never hold null.
            scannerType.popupMessageString = popupMessageString == null ? "" : popupMessageString;
            String template = parcel.readString();
            scannerType.template = template == null ? "" : template;
            scannerType.isCaptureButtonVisible = parcel.readByte() != (byte) 0;
            scannerType.isCancelButtonVisible = parcel.readByte() != (byte) 0;
            scannerType.isInfoButtonVisible = parcel.readByte() != (byte) 0;
            scannerType.isSwitchButtonVisible = parcel.readByte() != (byte) 0;
            scannerType.cameraFacing = parcel.readInt();
            scannerType.popupDuration = parcel.readLong();
            scannerType.templateDuration = parcel.readLong();
            scannerType.captureButtonShowDelay = parcel.readLong();
            scannerType.isIdesCroppingRequired = parcel.readByte() != (byte) 0;
            boolean alertShow = parcel.readByte() != (byte) 0;
            ScannerConfig.copyWithDefaults(scannerType.config, false, false, false, alertShow, false, 23);
            scannerType.isEnabledAlertShow = alertShow;
            boolean alertBlur = parcel.readByte() != (byte) 0;
            ScannerConfig.copyWithDefaults(scannerType.config, alertBlur, false, false, false, false, 30);
            scannerType.isEnabledAlertBlur = alertBlur;
            boolean glare = parcel.readByte() != (byte) 0;
            ScannerConfig.copyWithDefaults(scannerType.config, false, glare, false, false, false, 29);
            scannerType.isEnabledGlare = glare;
            boolean distance = parcel.readByte() != (byte) 0;
            ScannerConfig.copyWithDefaults(scannerType.config, false, false, distance, false, false, 27);
            scannerType.isEnabledDistance = distance;
            // The parcelled config replaces the one built above. Through setConfig it also applies
            // the shared quality flag again; a missing config falls back to the default all-false
            // one.
            ScannerConfig config = parcel.readParcelable(ScannerConfig.class.getClassLoader());
            scannerType.setConfig(config == null ? new ScannerConfig(false, false, false, false, false, 31) : config);
            String type = parcel.readString();
            // A missing type name falls back to CUSTOM.
            scannerType.type = CaptureType.valueOf(type == null ? CaptureType.CUSTOM.toString() : type);
            return scannerType;
        }

        @Override
        public ScannerType[] newArray(int size) {
            return new ScannerType[size];
        }
    };
}
