package au.com.lanvobex.humm;

import com.wellenix.ides.Document;
import com.wellenix.ides.service.DocumentProcessingService;

import java.util.concurrent.Callable;

/**
 * The latest camera frame (YUV bytes, size, whether it is mirrored and whether the engine should
 * crop the document) and the call that runs the document engine on it.
 */
public final class FrameHolder implements Callable<Document> {
    public byte[] data;
    public int width;
    public int height;
    public boolean flipped;
    public boolean isCroppingRequired;

    @Override
    public Document call() {
        DocumentProcessingService.Metadata metadata = new DocumentProcessingService.Metadata();
        metadata.getConfig().putAll(AppConfigHolder.instance.getConfig());
        return DocumentProcessingService.processDocumentImage(data, width, height, metadata);
    }
}
