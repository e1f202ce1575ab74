/*
 * Rebuilds a StatusResult from a Parcel written in a field-tagged layout. The object header gives
 * the end position, and reading continues until the parcel reaches it. Each field header's low 16
 * bits select field 1 (version code), 2 (result code) or 3 (Intent); any other id is skipped.
 * Fields that never appear keep 0 or null.
 */
package au.com.lanvobex.humm;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResultCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ButtonUtils.readObjectHeader(parcel);
      int resultCode = 0;
      Intent intent = null;
      int versionCode = 0;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // Masking with 65535 keeps only the field id; the full header is still passed to the
         // readers.
         switch (65535 & header) {
            case 1:
               versionCode = ButtonUtils.readInt(parcel, header);
               break;
            case 2:
               resultCode = ButtonUtils.readInt(parcel, header);
               break;
            case 3:
               intent = ButtonUtils.readParcelable(parcel, header, Intent.CREATOR);
               break;
            default:
               ButtonUtils.skipUnknownField(parcel, header);
               break;
         }
      }
      ButtonUtils.validateObjectEnd(parcel, end);
      return new StatusResult(versionCode, resultCode, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      // Each slot stays null until the framework fills it.
      return new StatusResult[size];
   }
}
