/*
 * Contract for values comparable to their own type that also merge two MergeableValues, report
 * field types, size, presence and validity, and map a ResponseBody with a CaptureSource.
 */
package au.com.lanvobex.humm;
import okhttp3.ResponseBody;
import com.google.protobuf.WireFormat;

public interface ComparableValue<T extends ComparableValue<T>> extends Comparable<T>
{
    MergeableValue getMergeValue(MergeableValue first, MergeableValue second);

    FieldType4 getFieldType();

    int size();

    boolean isPresent();

    ResponseBody apply(ResponseBody msg, CaptureSource source);

    boolean isValid();

    WireFormat.FieldType getSecondaryFieldType();
}
