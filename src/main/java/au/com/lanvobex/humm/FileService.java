package au.com.lanvobex.humm;

/**
 * The file access of Glide's media-store thumbnail opener (package-private in Glide), as
 * ImageHeaderParserRegistry holds it.
 */
public class FileService {
}
