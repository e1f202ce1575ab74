package au.com.lanvobex.humm;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClearcutClient extends zz {
   public ClearcutClient(Context context, Looper looper, vz settings, wx.a connectionCallbacks, wx.b connectionFailedListener) {
      super(context, looper, 40, settings, connectionCallbacks, connectionFailedListener);
   }

   @Override
   public final IInterface p(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface service = binder.queryLocalInterface("com.google.android.gms.clearcut.internal.IClearcutLoggerService");
         if (service instanceof x90) {
            return (x90) service;
         }
         return new y90(binder);
      }
   }

   @Override
   public final String u() {
      return "com.google.android.gms.clearcut.internal.IClearcutLoggerService";
   }

   @Override
   public final String v() {
      return "com.google.android.gms.clearcut.service.START";
   }

   @Override
   public final int g() {
      return 11925000;
   }
}
