/*
 * Carries the tokens and ids of one logged event across a parcel in the safe-parcel layout:
 * writeToParcel writes the numbered fields inside an object header, and the static CREATOR
 * rebuilds an instance from them.
 */
package au.com.lanvobex.humm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A set of experiment tokens sent along with a logged event: a name, a direct token, five groups
 * of tokens and the experiment ids (fields 2 to 9; RequestCreator reads them back).
 */
public final class PayloadData extends AbstractSafeParcelable {
    /**
     * Android finds the unparcelling factory through a static field of exactly this name, so the
     * field must stay CREATOR.
     */
    public static final Parcelable.Creator<PayloadData> CREATOR = new RequestCreator();

    public final String name;
    public final byte[] direct;
    public final byte[][] gaiaCrossed;
    public final byte[][] pseudonymousCrossed;
    public final byte[][] always;
    public final byte[][] other;
    public final int[] weakExperimentIds;
    public final byte[][] additionalDirect;

    /**
     * Keeps the arrays it is given, not copies, so a caller that changes one afterwards also
     * changes what this object will write.
     */
    public PayloadData(String name, byte[] direct, byte[][] gaiaCrossed, byte[][] pseudonymousCrossed, byte[][] always, byte[][] other, int[] weakExperimentIds, byte[][] additionalDirect) {
        this.name = name;
        this.direct = direct;
        this.gaiaCrossed = gaiaCrossed;
        this.pseudonymousCrossed = pseudonymousCrossed;
        this.always = always;
        this.other = other;
        this.weakExperimentIds = weakExperimentIds;
        this.additionalDirect = additionalDirect;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start is kept so finishObjectHeader can fill in the object's length once all
        // fields are written; that length is how a reader knows where this object stops.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false a null value is left out entirely, so the reader finds no entry for
        // that number and keeps its own default.
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeByteArray(parcel, 3, direct, false);
        SafeParcelWriter.writeByteArrayArray(parcel, 4, gaiaCrossed, false);
        SafeParcelWriter.writeByteArrayArray(parcel, 5, pseudonymousCrossed, false);
        SafeParcelWriter.writeByteArrayArray(parcel, 6, always, false);
        SafeParcelWriter.writeByteArrayArray(parcel, 7, other, false);
        SafeParcelWriter.writeIntArray(parcel, 8, weakExperimentIds, false);
        SafeParcelWriter.writeByteArrayArray(parcel, 9, additionalDirect, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
