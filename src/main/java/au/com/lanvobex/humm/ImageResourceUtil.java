/*
 * Applies raw, drawable or mipmap resources to an ImageView as its image or background, and reads
 * view attributes from XML. ResourceAttributes reads the android src and background ids and
 * applies each one through setResourceImage as it goes. Its base, StyledAttributes, reads an
 * enabled flag and a gravity from a styled attribute array.
 */
package au.com.lanvobex.humm;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class ImageResourceUtil {

    public static final List<String> supportedResourceTypes = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Returns true only after the drawable is set. A missing Resources object, an unsupported
     * type, or an IOException or NotFoundException while resolving or building the drawable gives
     * false with the view unchanged.
     */
    public static boolean setResourceImage(ImageView imageView, boolean isSource, int resource) {
        Resources resources = imageView.getResources();

        if (resources == null)
            return false;

        try {
            String resourceType = resources.getResourceTypeName(resource);

            if (!supportedResourceTypes.contains(resourceType)) {
                return false;
            }

            ResourceDrawable svgDrawable = new ResourceDrawable(resources, resource);

            if (isSource) {
                imageView.setImageDrawable(svgDrawable);
            } else {
                imageView.setBackground(svgDrawable);
            }

            return true;
        } catch (IOException | Resources.NotFoundException ex) {
            return false;
        }
    }

    public static class ResourceAttributes extends StyledAttributes {

        public final int srcResId;

        public final int backgroundResId;

        public ResourceAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            this.srcResId = readResourceId(view, attrs, true);
            this.backgroundResId = readResourceId(view, attrs, false);
        }

        /**
         * An absent attribute gives 0. A supported id is applied to the view here, and the id is
         * returned only when that step reports false; every other case returns 0.
         */
        public static int readResourceId(ImageView view, AttributeSet attrs, boolean readSrc) {
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    readSrc ? "src" : "background", 0);

            if (resId > 0) {
                String resourceType = view.getResources().getResourceTypeName(resId);

                if (supportedResourceTypes.contains(resourceType) && !setResourceImage(view, readSrc, resId)) {
                    return resId;
                }
            }
          return 0;
        }

        public ResourceAttributes() {
            this.srcResId = 0;
            this.backgroundResId = 0;
        }
    }

    public static class StyledAttributes {

        public boolean enabled = false;
        public final int gravity;

        public StyledAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // Indexes 0 and 1 follow the order of ResourceIds.IDS. The array is recycled after
            // both reads, so nothing may use it afterwards.
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, ResourceIds.IDS, defStyleAttr, defStyleRes);

            this.enabled = a.getBoolean(0, false);
            this.gravity = a.getInt(1, -1);

            a.recycle();
        }

        public StyledAttributes() {
            this.enabled = false;
            this.gravity = -1;
        }
    }
}
