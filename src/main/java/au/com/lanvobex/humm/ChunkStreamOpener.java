/*
 * Opens one chunk file as an InputStream. It asks a lazily provided DocumentStore for a
 * ParcelFileDescriptor task and blocks until that task completes. A missing descriptor, a failed
 * task or an interrupted wait each becomes an ErrorCodeException carrying the session id.
 */
package au.com.lanvobex.humm;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;
import dagger.Lazy;

public final class ChunkStreamOpener {

    public final Lazy<DocumentStore> chunkService;

    public ChunkStreamOpener(Lazy<DocumentStore> chunkService) {
        this.chunkService = chunkService;
    }

    /**
     * Blocks the calling thread in Tasks.await until the DocumentStore task finishes. The
     * DocumentStore itself is only obtained through Lazy on the first call.
     */
    public InputStream openChunk(final int session, final String packName, final String sliceId, final int chunkNumber) {
        InputStream fd;
        final Task<ParcelFileDescriptor> file = chunkService.get().openFile(session, packName, sliceId, chunkNumber);
        try {
            ParcelFileDescriptor parcelFileDescriptor = Tasks.await(file);
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                // AutoCloseInputStream closes the descriptor when the stream is closed, so the
                // caller owns the returned stream and must close it.
                fd = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            } else {
                throw new ErrorCodeException(String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s", session, packName, sliceId, chunkNumber), session);
            }
        } catch (ExecutionException e) {
            throw new ErrorCodeException(String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s", session, packName, sliceId, chunkNumber), e, session);
        } catch (InterruptedException e) {
            // Unlike the other two errors, this message does not include the pack, slice or chunk
            // number; only the session id travels with the exception.
            throw new ErrorCodeException("Extractor was interrupted while waiting for chunk file.", e, session);
        }
        return fd;
    }

}
