/*
 * Wraps a Retrofit HttpException that must carry a response and reads that response's error body
 * as JSON into ErrorDetails. Gson accepts either "Code"/"Message" or "code"/"message" as field
 * names. If reading or parsing throws, errorDetails falls back to two empty strings, so callers
 * can read it without a null check on the object. isBadRequest is a plain status check for 400.
 */
package au.com.lanvobex.humm;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiHttpException extends HttpException {

    public ErrorDetails errorDetails;

    public static final class ErrorDetails {
        @SerializedName(alternate = {"code"}, value = "Code")
        public final String code;
        @SerializedName(alternate = {"message"}, value = "Message")
        public final String message;

        // The flag bits select empty-string defaults; the passed values are not used.
        public ErrorDetails(String code, String message, int defaults) {
            if ((defaults & 1) != 0) {
                code = "";
            } else {
                code = null;
            }

            if ((defaults & 2) != 0) {
                message = "";
            } else {
                message = null;
            }

            this.code = code;
            this.message = message;
        }

        public ErrorDetails() {
            // Mask 3 has bits 1 and 2 set, so the no-argument form yields two empty strings.
            this(null, null, 3);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ErrorDetails) && Intrinsics.areEqual(this.code, ((ErrorDetails) obj).code) && Intrinsics.areEqual(this.message, ((ErrorDetails) obj).message);
            }
            return true;
        }

        @Override
        public int hashCode() {
            String code = this.code;
            // Result is 31 times the code hash plus the message hash, with a null field counting
            // as 0, which matches the null-tolerant equals.
            int hashCode = (code != null ? code.hashCode() : 0) * 31;
            String message = this.message;
            return hashCode + (message != null ? message.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builderOf = StringBuilders.builderOf("ErrorDetails(code=");
            builderOf.append(code);
            builderOf.append(", message=");
            return StringBuilders.appendAndBuild(builderOf, message, ")");
        }
    }

    public ApiHttpException(HttpException httpException) {
        // The response is checked before the superclass constructor runs, so an exception without
        // a response fails before any field is set.
        super(requireResponse(httpException));
        ErrorDetails errorDetails;

        try {
            GsonHolder gsonHolder = GsonHolder.INSTANCE;
            Gson gson = GsonHolder.gson;
            Response response = response();
            String string;
            ResponseBody errorBody;
            if (response != null && (errorBody = response.errorBody()) != null) {
                string = FormEncoder.readBodyString(errorBody);
            } else {
                string = null;
            }
            // A missing error body passes null to Gson, and a malformed body throws; both end in
            // the fallback below through the catch.
            Object fromJson = gson.fromJson(string, ErrorDetails.class);
            Intrinsics.checkExpressionValueIsNotNull(fromJson, "Serializer.instance.from…ErrorDetails::class.java)");
            errorDetails = (ErrorDetails) fromJson;
        } catch (Exception unused) {
            // Any exception from reading or parsing is dropped here and replaced by empty code and
            // message.
            errorDetails = new ErrorDetails(null, null, 3);
        }
        this.errorDetails = errorDetails;
    }

    private static Response requireResponse(HttpException httpException) {
        Response response = httpException.response();
        if (response != null) {
            return response;
        }
        Intrinsics.throwNpe();
        // Java requires the method to exit on every path; throwing null itself raises a
        // NullPointerException.
        throw null;
    }

    public final boolean isBadRequest() {
        return code() == 400;
    }
}
