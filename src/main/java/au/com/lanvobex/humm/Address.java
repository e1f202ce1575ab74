package au.com.lanvobex.humm;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A street address: a profile address (Profile.addresses), the address breakdown the data-quality
 * API returns (AddressApi.getBreakdown), and the address a customer types in. Strings are never
 * null; the twelve-argument constructor takes a bit mask of the arguments left at their defaults.
 */
public final class Address {
    @SerializedName("AddressType")
    private AddressType addressType;
    @SerializedName("AddressId")
    private String addressId;
    @SerializedName("UnitNumber")
    private String unitNumber;
    @SerializedName("StreetNumber")
    private String streetNumber;
    @SerializedName("StreetName")
    private String streetName;
    @SerializedName("StreetType")
    private String streetType;
    @SerializedName("Suburb")
    private String suburb;
    @SerializedName("State")
    private String state;
    @SerializedName("StateCode")
    private StateCode stateCode;
    @SerializedName("PostCode")
    private String postcode;

    /** The Australian states and territories, by their postal abbreviation. */
    public enum StateCode {
        ACT, NSW, NT, QLD, SA, TAS, VIC, WA
    }

    public Address(AddressType addressType, String addressId, String unitNumber, String streetNumber,
                   String streetName, String streetType, String suburb, String state, StateCode stateCode,
                   String postcode) {
        this.addressType = addressType;
        this.addressId = addressId;
        this.unitNumber = unitNumber;
        this.streetNumber = streetNumber;
        this.streetName = streetName;
        this.streetType = streetType;
        this.suburb = suburb;
        this.state = state;
        this.stateCode = stateCode;
        this.postcode = postcode;
    }

    /**
     * Bit n of defaults (n = 0..9) replaces argument n with its default: HOME, null for the id and
     * the state code, "" for the strings. The last argument is unused.
     */
    public Address(AddressType addressType, String addressId, String unitNumber, String streetNumber,
                   String streetName, String streetType, String suburb, String state, StateCode stateCode,
                   String postcode, int defaults, Object unused) {
        this((defaults & 1) != 0 ? AddressType.HOME : addressType,
                (defaults & 2) != 0 ? null : addressId,
                (defaults & 4) != 0 ? "" : unitNumber,
                (defaults & 8) != 0 ? "" : streetNumber,
                (defaults & 16) != 0 ? "" : streetName,
                (defaults & 32) != 0 ? "" : streetType,
                (defaults & 64) != 0 ? "" : suburb,
                (defaults & 128) != 0 ? "" : state,
                (defaults & 256) != 0 ? null : stateCode,
                (defaults & 512) != 0 ? "" : postcode);
    }

    public Address() {
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public final AddressType getAddressType() {
        return addressType == null ? AddressType.HOME : addressType;
    }

    public final String getAddressId() {
        return addressId;
    }

    public final String getUnitNumber() {
        return orEmpty(unitNumber);
    }

    public final void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    /** The unit number, or null when there is none. */
    public final String getOptionalUnitNumber() {
        return getUnitNumber().trim().isEmpty() ? null : getUnitNumber().trim();
    }

    public final String getStreetNumber() {
        return orEmpty(streetNumber);
    }

    public final void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public final String getStreetName() {
        return orEmpty(streetName);
    }

    public final void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public final String getStreetType() {
        return orEmpty(streetType);
    }

    public final void setStreetType(String streetType) {
        this.streetType = streetType;
    }

    public final String getSuburb() {
        return orEmpty(suburb);
    }

    public final void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public final String getState() {
        return orEmpty(state);
    }

    /** Setting the state text clears a state code that no longer matches it. */
    public final void setState(String state) {
        this.state = state;
        this.stateCode = null;
    }

    /** The state code given, else the one the state text names (e.g. "nsw"), else null. */
    public final StateCode getStateCode() {
        if (stateCode != null) {
            return stateCode;
        }
        for (StateCode code : StateCode.values()) {
            if (code.name().equalsIgnoreCase(getState().trim())) {
                return code;
            }
        }
        return null;
    }

    public final String getPostcode() {
        return orEmpty(postcode);
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /** Every part but the unit number is filled in. */
    public final boolean isPopulated() {
        return !getStreetNumber().trim().isEmpty() && !getStreetName().trim().isEmpty()
                && !getStreetType().trim().isEmpty() && !getSuburb().trim().isEmpty()
                && !getState().trim().isEmpty() && !getPostcode().trim().isEmpty();
    }

    /** One line, e.g. "2/10 Smith Street, Sydney NSW 2000"; parts not filled in are skipped. */
    public final String getFormatted() {
        StringBuilder street = new StringBuilder();
        if (getOptionalUnitNumber() != null) {
            street.append(getOptionalUnitNumber()).append('/');
        }
        street.append(getStreetNumber().trim()).append(' ').append(getStreetName().trim()).append(' ').append(getStreetType().trim());
        String area = (getSuburb().trim() + " " + getState().trim() + " " + getPostcode().trim()).trim();
        String line = street.toString().trim();
        return line.isEmpty() ? area : (area.isEmpty() ? line : line + ", " + area);
    }

    /** A copy with every part trimmed and the state code resolved, as changeAddress sends it. */
    public final Address prepareForSave() {
        return new Address(getAddressType(), addressId, getUnitNumber().trim(), getStreetNumber().trim(),
                getStreetName().trim(), getStreetType().trim(), getSuburb().trim(), getState().trim(),
                getStateCode(), getPostcode().trim());
    }

    public final Address copy() {
        return new Address(addressType, addressId, unitNumber, streetNumber, streetName, streetType, suburb,
                state, stateCode, postcode);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Address)) {
            return false;
        }
        Address that = (Address) other;
        return getAddressType() == that.getAddressType() && Objects.equals(addressId, that.addressId)
                && getUnitNumber().equals(that.getUnitNumber()) && getStreetNumber().equals(that.getStreetNumber())
                && getStreetName().equals(that.getStreetName()) && getStreetType().equals(that.getStreetType())
                && getSuburb().equals(that.getSuburb()) && getState().equals(that.getState())
                && getStateCode() == that.getStateCode() && getPostcode().equals(that.getPostcode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAddressType(), addressId, getUnitNumber(), getStreetNumber(), getStreetName(),
                getStreetType(), getSuburb(), getState(), getStateCode(), getPostcode());
    }

    @Override
    public String toString() {
        return "Address(" + getFormatted() + ")";
    }

    /**
     * One result of an address search: the address as one line, and the id object the breakdown
     * call (AddressApi.getBreakdown) takes to resolve it.
     */
    public static final class AddressSuggestion {
        @SerializedName("Address")
        private final String address;
        @SerializedName("IdJSON")
        private final JsonObject idJSON;

        public AddressSuggestion(String address, JsonObject idJSON) {
            this.address = address;
            this.idJSON = idJSON;
        }

        public final String getAddress() {
            return address == null ? "" : address;
        }

        public final JsonObject getIdJSON() {
            return idJSON == null ? new JsonObject() : idJSON;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof AddressSuggestion && getAddress().equals(((AddressSuggestion) other).getAddress())
                    && getIdJSON().equals(((AddressSuggestion) other).getIdJSON());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getAddress(), getIdJSON());
        }
    }
}
