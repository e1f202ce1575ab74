package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Clearcut log event as it is sent to the logger service: its message, the producer that fills
 * the message's client data (if any) and the serialised message (payload), which is what the
 * service receives.
 */
public final class ClearcutLogger implements Parcelable {
    public final LogEventMessage message;
    public final ApiConstants.MessageProducer producer;
    public byte[] payload;

    public ClearcutLogger(LogEventMessage message, ApiConstants.MessageProducer producer) {
        this.message = message;
        this.producer = producer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(payload);
    }
}
