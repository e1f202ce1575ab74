/*
 * Shared Kotlin function object that returns the TypedArray's integer at index 0, or
 * Integer.MAX_VALUE when that attribute is undefined; a null array raises an exception instead.
 */
package au.com.lanvobex.humm;

import android.content.res.TypedArray;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntAttributeReader extends Lambda<Integer> implements Function1<TypedArray, Integer>
{
    public static final IntAttributeReader instance = new IntAttributeReader();

    @Override
    public Integer invoke(TypedArray array) {
        if (array != null) {
            return array.getInt(0, Integer.MAX_VALUE);
        } else {
            Intrinsics.throwParameterIsNullException("it");
            throw null;
        }
    }

    public IntAttributeReader() {
        super(1);
    }
}
