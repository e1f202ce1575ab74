/*
 * Pairs a wall-clock time in microseconds with a nanoTime reading, both taken at construction or
 * reset. Elapsed spans come only from the nanoTime values, so clock changes do not affect them.
 * Both values go through a Parcel in the same order.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class Timestamp implements Parcelable {
    public long wallTimeMicros;
    public long nanoTime;

    public Timestamp() {
        // Built from a millisecond clock, so the value is always a multiple of 1000 microseconds.
        wallTimeMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        nanoTime = System.nanoTime();
    }

    public final long elapsedMicros() {
        // The nanosecond difference is truncated to microseconds, so 2,500 ns gives 2.
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanoTime);
    }

    public final void reset() {
        wallTimeMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        nanoTime = System.nanoTime();
    }

    public final long microsUntil(@NonNull final Timestamp other) {
        // The result is negative when other was taken before this timestamp.
        return TimeUnit.NANOSECONDS.toMicros(other.nanoTime - nanoTime);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(wallTimeMicros);
        dest.writeLong(nanoTime);
    }

    Timestamp(Parcel source) {
        wallTimeMicros = source.readLong();
        nanoTime = source.readLong();
    }

    public static final Parcelable.Creator<Timestamp> CREATOR = new Parcelable.Creator<Timestamp>() {
        public Timestamp createFromParcel(Parcel in) {
            return new Timestamp(in);
        }

        public Timestamp[] newArray(int size) {
            return new Timestamp[size];
        }
    };
}
