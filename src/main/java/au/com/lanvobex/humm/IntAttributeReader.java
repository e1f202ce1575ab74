package au.com.lanvobex.humm;

import android.content.res.TypedArray;

public final class IntAttributeReader extends jp2 implements io2<TypedArray, Integer>
{
    public static final IntAttributeReader instance = new IntAttributeReader();

    @Override
    public Integer invoke(TypedArray array) {
        if (array != null) {
            // Reads attribute index 0. Integer.MAX_VALUE comes back when that attribute is
            // undefined.
            return array.getInt(0, Integer.MAX_VALUE);
        } else {
            ip2.g("it");
            throw null;
        }
    }

    public IntAttributeReader() {
        super(1);
    }
}
