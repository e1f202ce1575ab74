/*
 * Sends non-fatal errors and log messages to the shared CrashlyticsHolder. reportException prints
 * the stack trace, wraps a Retrofit HttpException in a new Exception whose message adds the
 * server's error body, records the error, then logs a marker line. log stores a message in the
 * report controller's metadata and queues a MetadataTask on the controller's worker to persist it.
 */
package au.com.lanvobex.humm;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public final class CrashReporter {
    public final void reportException(Throwable error) {
        if (error != null) {
            error.printStackTrace();
            CrashlyticsHolder instance = CrashlyticsHolder.getInstance();

            // The new message is the exception's message, a newline, "Response: " and the error
            // body. With no response or no error body, body stays null and the text "null" is
            // appended. The original exception is kept as the cause.
            if (error instanceof HttpException) {
                StringBuilder stringBuilder = new StringBuilder().append(error.getMessage()).append("\nResponse: ");
                Response response = ((HttpException) error).response();
                String body = null;

                if (response != null) {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        body = FormEncoder.readBodyString(errorBody);
                    }
                }

                String message = stringBuilder.append(body).toString();
                error = new Exception(message, error);
            }

            instance.recordException(error);
            CrashlyticsHolder.getInstance().log("Starting log over after non-fatal exception has been reported...");
        } else {
            // A null error is never recorded; this branch always ends in a throw.
            Intrinsics.throwParameterIsNull("");
            throw null;
        }
    }

    public final void log(String message) {
        CrashlyticsHolder instance = CrashlyticsHolder.getInstance();

        // A null message is stored as an empty string, so the metadata never receives null.
        if (message == null) {
            message = "";
        }

        // Stores the value in the controller's metadata, then persists it on the controller's worker
        ReportController controller = instance.core.controller;
        controller.metadata.setValue(message);
        SessionMetadata metadata = controller.metadata;
        controller.worker.submit(new MetadataTask(controller, metadata));
    }
}
