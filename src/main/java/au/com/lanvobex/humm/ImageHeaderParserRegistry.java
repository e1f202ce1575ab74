package au.com.lanvobex.humm;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public class ImageHeaderParserRegistry {
    public static final ki placeholderPool = new ki();
    public final List<ImageHeaderParser> parsers;
    public final qj arrayPool;
    public final mi streamProvider;
    public final ContentResolver contentResolver;

    /**
     * The arguments are stored as given. The parsers list is kept by reference, not copied.
     */
    public ImageHeaderParserRegistry(List<ImageHeaderParser> parsers,
                                     mi streamProvider, qj arrayPool,
                                     ContentResolver contentResolver) {
        this.streamProvider = streamProvider;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;

    }
}
