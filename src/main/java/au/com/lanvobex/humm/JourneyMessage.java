/*
 * Parcelable carrying an int type, a message and a journey id. The field constructor rejects null
 * strings. The Parcel constructor reads the fields in the order writeToParcel writes them and
 * replaces a null string with "", so both paths leave message and journeyId non-null.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

public final class JourneyMessage implements Parcelable {

    public static final Parcelable.Creator<JourneyMessage> CREATOR = new Parcelable.Creator<JourneyMessage>() {
        @Override
        public JourneyMessage createFromParcel(Parcel parcel) {
            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("");
                throw null;
            }
            return new JourneyMessage(parcel);
        }

        @Override
        public JourneyMessage[] newArray(int size) {
            return new JourneyMessage[size];
        }
    };
    public final int type;
    public final String message;
    public final String journeyId;

    public JourneyMessage(int type, String message, String journeyId) {
        if (message == null) {
            Intrinsics.throwParameterIsNullException("message");
            throw null;
        }
        if (journeyId == null) {
            Intrinsics.throwParameterIsNullException("journeyId");
            throw null;
        }
        this.type = type;
        this.message = message;
        this.journeyId = journeyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            Intrinsics.throwParameterIsNullException("dest");
            throw null;
        }
        // The write order of int, message, journeyId must stay in step with the Parcel
        // constructor; reordering either side would misread the fields.
        dest.writeInt(type);
        dest.writeString(message);
        dest.writeString(journeyId);
    }

    public JourneyMessage(Parcel parcel) {
        type = parcel.readInt();
        String readMessage = parcel.readString();
        // A null read becomes "" so the field is never null, matching what the field constructor
        // demands.
        message = readMessage == null ? "" : readMessage;
        String readJourneyId = parcel.readString();
        journeyId = readJourneyId != null ? readJourneyId : "";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }
}
