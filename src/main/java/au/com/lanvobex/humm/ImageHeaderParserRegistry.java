/*
 * Holds a list of ImageHeaderParser objects, an ArrayPool, a ThumbnailQuery and a ContentResolver
 * as final fields set once by the constructor, with no methods of its own. placeholderPool is one
 * static FileService shared by all instances.
 */
package au.com.lanvobex.humm;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public class ImageHeaderParserRegistry {
    public static final FileService placeholderPool = new FileService();
    public final List<ImageHeaderParser> parsers;
    public final ArrayPool arrayPool;
    public final ThumbnailQuery streamProvider;
    public final ContentResolver contentResolver;

    public ImageHeaderParserRegistry(List<ImageHeaderParser> parsers,
                                     ThumbnailQuery streamProvider, ArrayPool arrayPool,
                                     ContentResolver contentResolver) {
        this.streamProvider = streamProvider;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        // The caller's list is kept by reference, so later changes to it show through parsers.
        this.parsers = parsers;

    }
}
