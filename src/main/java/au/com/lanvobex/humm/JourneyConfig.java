/*
 * Carries the settings for one scanning journey and moves them across Parcel boundaries.
 * writeToParcel and JourneyConfigCreator.createFromParcel must walk the fields in the same order:
 * base URL, credentials, certificate count then each certificate, journey definition id, crop type
 * by enum name, and finally a 0/1 flag followed by the scanner config only when it is present.
 * Every field except sessionConfig must be non-null at construction.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovo.idscan.bento.enterprice.Credentials;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JourneyConfig implements Parcelable {
    public static final Parcelable.Creator CREATOR = new JourneyConfigCreator();
    public String baseUrl;
    public Credentials credentials;
    public List<Certificate> certificates;
    public String journeyDefinitionId;
    /**
     * Written by enum name, so setting this to null after construction makes writeToParcel throw
     * NullPointerException.
     */
    public CropType cropConfig;
    public ScannerConfig sessionConfig;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.throwParameterIsNull("parcel");
            throw null;
        }
        parcel.writeString(this.baseUrl);
        parcel.writeParcelable(this.credentials, flags);
        List<Certificate> certificateList = this.certificates;
        // The count goes first so the reader knows how many certificates follow; with two
        // certificates this writes 2 and then two parcelables.
        parcel.writeInt(certificateList.size());
        Iterator<Certificate> iterator = certificateList.iterator();
        while (iterator.hasNext()) {
            parcel.writeParcelable(iterator.next(), flags);
        }
        parcel.writeString(this.journeyDefinitionId);
        parcel.writeString(this.cropConfig.name());
        ScannerConfig scannerConfig = this.sessionConfig;
        if (scannerConfig != null) {
            // The flag tells the reader whether a ScannerConfig follows, since a null
            // sessionConfig is allowed; the config is written with flags 0, not the caller's
            // flags.
            parcel.writeInt(1);
            scannerConfig.writeToParcel(parcel, 0);
        } else
            parcel.writeInt(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JourneyConfig(String baseUrl, Credentials credentials, List<Certificate> certificates, String journeyDefinitionId, CropType cropConfig, ScannerConfig sessionConfig) {
        if (baseUrl == null) {
            Intrinsics.throwParameterIsNull("baseUrl");
            throw null;
        }
        if (credentials == null) {
            Intrinsics.throwParameterIsNull("credentials");
            throw null;
        }
        if (certificates == null) {
            Intrinsics.throwParameterIsNull("certificates");
            throw null;
        }
        if (journeyDefinitionId == null) {
            Intrinsics.throwParameterIsNull("journeyDefinitionId");
            throw null;
        }
        if (cropConfig == null) {
            Intrinsics.throwParameterIsNull("cropConfig");
            throw null;
        }
        this.baseUrl = baseUrl;
        this.credentials = credentials;
        this.certificates = certificates;
        this.journeyDefinitionId = journeyDefinitionId;
        this.cropConfig = cropConfig;
        this.sessionConfig = sessionConfig;
    }

    public static final class JourneyConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ScannerConfig scannerConfig = null;
            if (parcel == null) {
                Intrinsics.throwParameterIsNull("in");
                throw null;
            }
            String baseUrl = parcel.readString();
            Credentials credentials = (Credentials) parcel.readParcelable(JourneyConfig.class.getClassLoader());
            int count = parcel.readInt();
            ArrayList<Certificate> certificateList = new ArrayList<>(count);
            // Counts down from the stored size, so a count of 2 reads exactly two certificates and
            // a count of 0 reads none.
            for (; count != 0; count--)
                certificateList.add((Certificate) parcel.readParcelable(JourneyConfig.class.getClassLoader()));
            String journeyDefinitionId = parcel.readString();
            String cropName = parcel.readString();
            // Enum.valueOf throws IllegalArgumentException for a name that matches no CropType
            // constant, and NullPointerException if the string is null.
            CropType cropType = Enum.valueOf(CropType.class, cropName);
            // Reads the presence flag written last by writeToParcel; any nonzero value means a
            // ScannerConfig follows.
            if (parcel.readInt() != 0)
                scannerConfig = ScannerConfig.CREATOR.createFromParcel(parcel);
            return new JourneyConfig(baseUrl, credentials, certificateList, journeyDefinitionId, cropType, scannerConfig);
        }

        @Override
        public final Object[] newArray(int size) {
            return new JourneyConfig[size];
        }
    }

}
