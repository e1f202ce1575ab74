package au.com.lanvobex.humm;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * Opens one chunk of a pack from the document store as a readable stream.
 */
public final class ChunkStreamOpener {

    public final LazyProvider<DocumentStore> chunkService;

    public ChunkStreamOpener(LazyProvider<DocumentStore> chunkService) {
        this.chunkService = chunkService;
    }

    /**
     * Blocks the calling thread until the open completes. Closing the returned stream also closes
     * the descriptor.
     */
    public InputStream openChunk(final int session, final String packName, final String sliceId, final int chunkNumber) {
        InputStream fd;
        final Result<ParcelFileDescriptor> file = chunkService.get().openFile(session, packName, sliceId, chunkNumber);
        try {
            ParcelFileDescriptor parcelFileDescriptor = TaskUtils.awaitResult(file);
            // A null descriptor, or one with no FileDescriptor, is treated as corrupted.
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                fd = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            } else {
                throw new SessionException(String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s", session, packName, sliceId, chunkNumber), session);
            }
        } catch (ExecutionException e) {
            // Every failure is rethrown as a SessionException tagged with the session id.
            throw new SessionException(String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s", session, packName, sliceId, chunkNumber), e, session);
        } catch (InterruptedException e) {
            throw new SessionException("Extractor was interrupted while waiting for chunk file.", e, session);
        }
        return fd;
    }

}
