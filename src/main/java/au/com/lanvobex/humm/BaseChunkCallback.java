package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The answer of the asset-module service to a chunk request made through CookieStore2 (session):
 * what it sends goes to target. Unless a subclass handles it, an answer only ends the call's
 * binding.
 */
public abstract class BaseChunkCallback<T> {

    public final CookieStore2 session;

    public final ChunkTarget<T> target;

    public BaseChunkCallback(CookieStore2 session, ChunkTarget<T> target) {
        this.session = session;
        this.target = target;
    }

    public void onChunkFileDescriptorReceived(Bundle result, Bundle extras) throws RemoteException {
        session.connection.close();
    }
}
