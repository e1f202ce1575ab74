/*
 * Binds to the Google Play services Clearcut logger service through GmsClient. The base class
 * starts the service with the START action, matches the interface descriptor and enforces the
 * minimum APK version given here. createServiceInterface then turns the returned binder into a
 * ClearcutService. Callers see either the in-process implementation or a proxy over the remote
 * binder.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class ClearcutClient extends GmsClient {
   public ClearcutClient(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
      super(context, looper, 40, settings, connectionCallbacks, connectionFailedListener);
   }

   @Override
   public final IInterface createServiceInterface(IBinder binder) {
      // A null binder yields no interface rather than a proxy wrapped around nothing.
      if (binder == null) {
         return null;
      } else {
         // When the service lives in the same process, the binder already holds the local
         // ClearcutService, and it is returned directly; any other binder is reached through
         // ClearcutServiceProxy.
         IInterface service = binder.queryLocalInterface("com.google.android.gms.clearcut.internal.IClearcutLoggerService");
         if (service instanceof ClearcutService) {
            return (ClearcutService) service;
         }
         return new ClearcutServiceProxy(binder);
      }
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.clearcut.internal.IClearcutLoggerService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.clearcut.service.START";
   }

   @Override
   public final int getMinApkVersion() {
      return 11925000;
   }
}
