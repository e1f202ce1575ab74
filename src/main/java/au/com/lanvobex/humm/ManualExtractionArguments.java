/*
 * Defines string keys for passing manual-extraction arguments, each built from this class's simple
 * name.
 */
package au.com.lanvobex.humm;

public final class ManualExtractionArguments {
    public static final String simpleName;
    public static final String imagePath;
    public static final String imageUri;
    public static final String extraCrop;
    public static final String defaultRotation;
    public static final String maxWidth;

    static {
        String name = ManualExtractionArguments.class.getSimpleName();
        // The simple name is checked for null before use because every key is built from it;
        // renaming the class changes the input to all of the keys.
        Intrinsics.checkExpressionValueIsNotNull(name, "ManualExtractionArguments::class.java.simpleName");
        simpleName = name;
        imagePath = StringBuilders.join(simpleName, ".imagePath");
        imageUri = StringBuilders.join(simpleName, ".imageUri");
        extraCrop = StringBuilders.join(simpleName, ".extraCrop");
        defaultRotation = StringBuilders.join(simpleName, ".defaultRotation");
        maxWidth = StringBuilders.join(simpleName, ".maxWidth");
    }
}
