/*
 * Holds login details (username, password, area, grant type and an optional token) so they can be
 * passed between Android components as a Parcelable and turned into JSON with Gson. Each
 * constructor ends in the five-argument one, which rejects a null username, password, area or
 * grant type, so the defaults come from the mask constructor: mask 31 yields an empty username and
 * password, area "scanning", grant type "password" and a null token. There are two setter
 * families. The *_2 setters and setUserName return this for chaining, the others return nothing,
 * and all but setToken reject null. The Parcel writer and the CREATOR must keep the same
 * five-string order.
 */
package com.renvovo.idscan.bento.enterprice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.StringBuilders;

import com.google.gson.Gson;

public final class Credentials implements Parcelable {

    public static final Companion Companion = new Companion(null);
    /**
     * Same text as the default area that mask bit 4 and the two-argument constructor apply.
     */
    public static final String AREA_UPLOAD = "scanning";
    /**
     * Key names for the credential fields. GRAND_TYPE holds "grant_type", which matches the label
     * used in toString.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String AREA = "area";
    public static final String GRAND_TYPE = "grant_type";

    /**
     * Instance of the nested CredentialsCreator, which restores an object from the strings that
     * writeToParcel wrote.
     */
    public static final Creator CREATOR = new CredentialsCreator();
    private String username;
    private String password;
    private String area;
    private String grantType;
    /**
     * The only field allowed to be null, since both the five-argument constructor and setToken
     * accept null for it.
     */
    private String token;

    public Credentials(String username, String password, String area, String grantType, String token) {
        // Nulls are rejected one field at a time in this order, so a call with both username and
        // password null fails on username.
        if (username == null) {
            Intrinsics.throwParameterIsNullException("username");
            throw null;
        }
        if (password == null) {
            Intrinsics.throwParameterIsNullException("password");
            throw null;
        }
        if (area == null) {
            Intrinsics.throwParameterIsNullException("area");
            throw null;
        }
        if (grantType == null) {
            Intrinsics.throwParameterIsNullException("grantType");
            throw null;
        }
        this.username = username;
        this.password = password;
        this.area = area;
        this.grantType = grantType;
        this.token = token;
    }

    public Credentials() {
        // Mask 31 takes all defaults: username "", password "", area "scanning", grant type
        // "password" and token null.
        this(null, null, null, null, null, 31, null);
    }

    public  Credentials(@NonNull String username, @NonNull String password) {
        // Defaults come first, so grant type stays "password" and token stays null. The arguments
        // are written only after both null checks pass.
        this(null, null, null, null, null, 31, null);
        if (username == null) {
            Intrinsics.throwParameterIsNullException("username");
            throw null;
        } else if (password == null) {
            Intrinsics.throwParameterIsNullException("password");
            throw null;
        } else {
            this.username = username;
            this.password = password;
            // Sets the same "scanning" value the defaults already gave, so a caller who wants
            // another area needs the three-argument constructor or setArea.
            this.area = "scanning";
        }
    }

    /**
     * @param username username
     * @param password password
     * @param area     for scanning
     */
    public  Credentials(@NonNull String username, @NonNull String password, @NonNull String area) {
        // Unlike the two-argument form, the caller's area replaces the default, while grant type
        // still ends as "password".
        this(null, null, null, null, null, 31, null);
        if (username == null) {
            Intrinsics.throwParameterIsNullException("username");
            throw null;
        } else if (password == null) {
            Intrinsics.throwParameterIsNullException("password");
            throw null;
        } else if (area == null) {
            Intrinsics.throwParameterIsNullException("area");
            throw null;
        } else {
            this.username = username;
            this.password = password;
            this.area = area;
        }
    }

    /**
     * Rejects null, whereas setToken accepts it. It returns this so calls can chain, e.g. new
     * Credentials(u, p).setToken_2(t).
     */
    public final Credentials setToken_2(@NonNull String token) {
        if (token == null) {
            Intrinsics.throwParameterIsNullException("token");
            throw null;
        }
        this.token = token;
        return this;
    }

    public final String generateCredentialsJson() {
        // A plain Gson serializes every non-static, non-transient field under its Java name, so
        // the keys are username, password, area, grantType and token. A null token is left out,
        // and the static constants are skipped.
        String toJson = new Gson().toJson(this);
        Intrinsics.checkExpressionValueIsNotNull(toJson, "gson.toJson(this)");
        return toJson;
    }

    public final String getArea() {
        return area;
    }

    public final String getGrantType() {
        return grantType;
    }

    public final String getPassword() {
        return password;
    }

    public final String getToken() {
        return token;
    }

    public final String getUsername() {
        return username;
    }

    public final Credentials setArea_2(@NonNull String area) {
        if (area == null) {
            Intrinsics.throwParameterIsNullException("area");
            throw null;
        }
        this.area = area;
        return this;
    }

    public final Credentials setGrantType_2(@NonNull String grantType) {
        if (grantType == null) {
            Intrinsics.throwParameterIsNullException("grantType");
            throw null;
        }
        this.grantType = grantType;
        return this;
    }

    public final Credentials setPassword_2(@NonNull String password) {
        if (password == null) {
            Intrinsics.throwParameterIsNullException("password");
            throw null;
        }
        this.password = password;
        return this;
    }

    /**
     * Chaining setter with a capital N in its name. setUsername below makes the same assignment
     * but returns nothing.
     */
    public final Credentials setUserName(@NonNull String username) {
        if (username == null) {
            Intrinsics.throwParameterIsNullException("username");
            throw null;
        }
        this.username = username;
        return this;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The non-chaining setters report a null under the name "<set-?>" rather than under the
     * parameter name.
     */
    public final void setArea(@NonNull String area) {
        if (area != null) {
            this.area = area;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    public final void setGrantType(@NonNull String grantType) {
        if (grantType != null) {
            this.grantType = grantType;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    public final void setPassword(@NonNull String password) {
        if (password != null) {
            this.password = password;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    /**
     * Accepts null, so it is the only setter that can clear a token after one has been set.
     */
    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUsername(@NonNull String username) {
        if (username != null) {
            this.username = username;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    @Override
    public String toString() {
        // Passes username, password, area and grant type, each with its label and a newline
        // separator, to the builder helpers. The token is not included.
        StringBuilder sb = StringBuilders.newBuilder("username: ");
        StringBuilders.append(sb, username, "\n", "password", ": ");
        StringBuilders.append(sb, password, "\n", "area", ": ");
        StringBuilders.append(sb, area, "\n", "grant_type", ": ");
        return StringBuilders.appendAndBuild(sb, grantType, "\n");
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the five strings in the order the creator reads them back, and the token may be
        // written as null.
        if (parcel != null) {
            parcel.writeString(username);
            parcel.writeString(password);
            parcel.writeString(area);
            parcel.writeString(grantType);
            parcel.writeString(token);
            return;
        }
        Intrinsics.throwParameterIsNullException("parcel");
        throw null;
    }

    public Credentials(String username, String password, String area, String grantType, String token, int mask, DefaultConstructorMarker constructorMarker) {
        // Each set bit in mask replaces the matching argument with a default: 1 gives username "", 2
        // gives password "", 4 gives area "scanning", 8 gives grant type "password", 16 gives
        // token null. A mask of 31 sets all five.
        this((mask & 1) != 0 ? "" : username, (mask & 2) != 0 ? "" : password, (mask & 4) != 0 ? "scanning" : area, (mask & 8) != 0 ? "password" : grantType, (mask & 16) != 0 ? null : token);
    }

    public static final class CredentialsCreator implements Creator {
        /**
         * {@inheritdoc}
         */
        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Java evaluates arguments left to right, so the reads line up with username,
                // password, area, grant type and token as written. A null among the first four
                // makes the constructor reject it.
                return new Credentials(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            }
            Intrinsics.throwParameterIsNullException("in");
            throw null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new Credentials[size];
        }
    }

    public static final class Companion {
        /**
         * Holds no state, and the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
