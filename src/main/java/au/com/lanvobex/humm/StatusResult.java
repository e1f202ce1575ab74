/*
 * A parcelable Result holding a version, a status code and an optional Intent, written in the
 * tagged safe-parcelable layout that CREATOR reads back.
 */
package au.com.lanvobex.humm;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.api.Result;

public final class StatusResult extends AbstractSafeParcelable implements Result {

	public static final Parcelable.Creator<StatusResult> CREATOR = new IntentResultCreator();
	public final int version;
	@Nullable public Intent intent;
	public int statusCode;

	/**
	 * Defaults to version 2 and code 0, so a new instance reports success.
	 */
	public StatusResult() {
		this.version = 2;
		this.statusCode = 0;
		this.intent = null;
	}

	public StatusResult(int version, int statusCode, @Nullable Intent intent) {
		this.version = version;
		this.statusCode = statusCode;
		this.intent = intent;
	}

	@Override
	public final Status getStatus() {
		// Only a code of exactly 0 gives Status.RESULT_SUCCESS. Every other code gives Status.RESULT_CANCELED.
		return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Fields 1 and 2 are each written as a 4-byte int and field 3 as the optional Intent;
		// CREATOR must read the same ids, and finishObjectHeader is given the position returned
		// here to close the object.
		int headerPosition = ButtonUtils.beginObjectHeader(out, 20293);
		ButtonUtils.writeHeader(out, 1, 4);
		out.writeInt(this.version);
		ButtonUtils.writeHeader(out, 2, 4);
		out.writeInt(this.statusCode);
		ButtonUtils.writeParcelable(out, 3, this.intent, flags, false);
		ButtonUtils.finishObjectHeader(out, headerPosition);
	}
}
