/*
 * Describes a country resource that Gson can fill from the JSON keys Resource_Version, Countries,
 * RUID and Date, and that can also be passed through an Android Parcel. The main constructor
 * rejects null for the version, country list, RUID, date and settings. writeToParcel writes the
 * fields in a fixed order, with a count ahead of the country list and another ahead of the
 * settings map. ResourceCreator reads them back in that same order and rebuilds the object through
 * the main constructor.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.collections.EmptyList;

public final class CountryResource implements Parcelable {
    /**
     * mName and mResourceFile are not null-checked by the constructor, so either may be null.
     */
    public String mName;
    @SerializedName("Resource_Version")
    public String mResourceVersion;
    @SerializedName("Countries")
    public List<Country> mCountries;
    @SerializedName("RUID")
    public String mRUID;
    @SerializedName("Date")
    public String mDate;
    public File mResourceFile;
    public HashMap<String, String> mSettings;

    public static final Creator CREATOR = new ResourceCreator();

    public CountryResource(String mName, String version, List<Country> countriesList, String ruid, String date, File resourceFile, HashMap<String, String> settings) {
        if (version == null) {
            Intrinsics.throwParameterIsNullException("version");
            // throw null guarantees a NullPointerException even if the helper returns, so
            // construction never continues with a null version.
            throw null;
        }
        if (countriesList == null) {
            Intrinsics.throwParameterIsNullException("countriesList");
            throw null;
        }
        if (ruid == null) {
            Intrinsics.throwParameterIsNullException("ruid");
            throw null;
        }
        if (date == null) {
            Intrinsics.throwParameterIsNullException("date");
            throw null;
        }
        if (settings == null) {
            Intrinsics.throwParameterIsNullException("settings");
            throw null;
        }
        this.mName = mName;
        this.mResourceVersion = version;
        this.mCountries = countriesList;
        this.mRUID = ruid;
        this.mDate = date;
        this.mResourceFile = resourceFile;
        this.mSettings = settings;
        // Empty settings are replaced by the default capture profile.
        if (settings.isEmpty()) {
            // A new map is built rather than adding to the caller's map, so the empty map passed
            // in is left untouched.
            this.mSettings = new HashMap<>();
            this.mSettings.put("PROFILE", "SMART_CAPTURE");
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.throwParameterIsNullException("parcel");
            throw null;
        }
        // The order of writes here is the read order in ResourceCreator; moving or adding a write
        // without the same change there shifts every later value.
        parcel.writeString(this.mName);
        parcel.writeString(this.mResourceVersion);
        Collection<Country> countries = this.mCountries;
        // The count goes first so the reader knows how many Country records follow; each Country
        // writes itself with flags 0.
        parcel.writeInt(countries.size());
        Iterator<Country> iterator = countries.iterator();
        while (iterator.hasNext()) {
            Country country = iterator.next();
            country.writeToParcel(parcel, 0);
        }
        parcel.writeString(this.mRUID);
        parcel.writeString(this.mDate);
        parcel.writeSerializable(this.mResourceFile);
        Map<String, String> settings = this.mSettings;
        // A parcelled copy reads back with the same settings entries.
        parcel.writeInt(settings.size());
        Iterator<Map.Entry<String, String>> entries = settings.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            parcel.writeString(entry.getKey());
            String value = entry.getValue();
            parcel.writeString(value);
        }
    }

    // Default-argument constructor: bits of mask pick the defaults to use.
    public CountryResource(String name, String version, List countries, String ruid, String date, File file, HashMap settings, int mask) {
        // A set bit picks a default: 2 gives an empty version, 4 an empty list, 8 an empty RUID,
        // 16 an empty date and 64 an empty map. A cleared bit passes null, which the main
        // constructor rejects, and name and file are passed as null in every case.
        this(null, (mask & 2) != 0 ? "" : null, (mask & 4) != 0 ? EmptyList.INSTANCE : null, (mask & 8) != 0 ? "" : null, (mask & 16) == 0 ? null : "", (File)null, (mask & 64) != 0 ? new HashMap() : null);
        int nameBit = mask & 1;
        int fileBit = mask & 32;
    }

    public CountryResource() {
        // Mask 127 sets all seven bits, so version, RUID and date become "", countries an empty
        // list, and the empty map is then replaced by PROFILE=SMART_CAPTURE.
        this(null, null, null, null, null, null, null, 127);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class ResourceCreator implements Creator {
                @Override
                public final Object createFromParcel(Parcel in) {
            if (in != null) {
                String name = in.readString();
                String version = in.readString();
                int countryCount = in.readInt();
                // Capacity is the written count, and the loop calls Country.CREATOR once per
                // counted entry to mirror the writes.
                ArrayList countries = new ArrayList(countryCount);

                Country country;
                while(countryCount != 0) {
                    country = Country.CREATOR.createFromParcel(in);
                    countries.add(country);
                    --countryCount;
                }
                String ruid = in.readString();
                String date = in.readString();
                File file = (File)in.readSerializable();
                int size = in.readInt();
                HashMap settings = new HashMap(size);

                while(size != 0) {
                    String key = in.readString();
                    String value = in.readString();
                    settings.put(key, value);
                    --size;
                }

                // Going through the main constructor means an empty settings map read here would
                // again be replaced by the PROFILE default.
                return new CountryResource(name, version, countries, ruid, date, file, settings);
            } else {
                Intrinsics.throwParameterIsNullException("in");
                throw null;
            }
        }

                @Override
                public final Object[] newArray(int size) {
            return new CountryResource[size];
        }
    }
}
