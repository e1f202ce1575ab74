/*
 * Handles a chunk file descriptor from a remote callback: closes the session connection, logs the
 * call, and passes the descriptor to the target.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public final class ChunkDescriptorCallback extends BaseChunkCallback<ParcelFileDescriptor> {
    @Override
    public final void onChunkFileDescriptorReceived(Bundle buffer, Bundle args)
            throws RemoteException {
        // The connection is closed before the bundle is read, so it is released even if a later
        // step throws.
        session.connection.close();

        CookieStore2.logger.log(4, "onGetChunkFileDescriptor", new Object[0]);

        // getParcelable returns null when the key is missing, and that null is passed to the
        // target unchanged.
        ParcelFileDescriptor pfd = buffer.getParcelable("chunk_file_descriptor");

        target.onReceive(pfd);
    }

    public ChunkDescriptorCallback(CookieStore2 chunkInfo,
                                   ChunkTarget target) {
        super(chunkInfo, target);
    }
}
