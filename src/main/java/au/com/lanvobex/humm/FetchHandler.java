package au.com.lanvobex.humm;

import java.util.Date;

/**
 * Remote-config fetching: Response is what one fetch gives back (when it was fetched, its status
 * and the fetched values' etag).
 */
public final class FetchHandler {
    private FetchHandler() {
    }

    public static final class Response {
        public final Date fetchTime;
        public final int status;
        public final String etag;

        public Response(Date fetchTime, int status, String etag) {
            this.fetchTime = fetchTime;
            this.status = status;
            this.etag = etag;
        }
    }
}
