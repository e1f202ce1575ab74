/*
 * A media controller for API level 23 and above that adds nothing of its own: it passes the
 * context and session token to the API 21 implementation, which may throw RemoteException.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class MediaControllerApi23 extends MediaControllerCompat.MediaControllerImplApi21 {

    public MediaControllerApi23(Context context, MediaSessionCompat.Token token) throws RemoteException {
        super(context, token);
    }
}
