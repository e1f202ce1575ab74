package au.com.lanvobex.humm;

/**
 * Common superclass of the ID-scan server's responses (ResponseUpload).
 */
public class BaseResponse {
}
