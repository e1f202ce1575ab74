package au.com.lanvobex.humm;

/**
 * The media-store thumbnail lookup of Glide's thumbnail opener (package-private in Glide), as
 * ImageHeaderParserRegistry holds it.
 */
public interface ThumbnailQuery {
}
