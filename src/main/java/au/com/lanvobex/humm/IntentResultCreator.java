package au.com.lanvobex.humm;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResultCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = FormEncoder.validateObjectHeader(parcel);
      int resultCode = 0;
      Intent intent = null;
      int versionCode = 0;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch (65535 & header) {
            case 1:
               versionCode = FormEncoder.readInt(parcel, header);
               break;
            case 2:
               resultCode = FormEncoder.readInt(parcel, header);
               break;
            case 3:
               intent = FormEncoder.createParcelable(parcel, header, Intent.CREATOR);
               break;
            default:
               FormEncoder.skipUnknownField(parcel, header);
               break;
         }
      }
      FormEncoder.ensureAtEnd(parcel, end);
      return new StatusResult(versionCode, resultCode, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new StatusResult[size];
   }
}
