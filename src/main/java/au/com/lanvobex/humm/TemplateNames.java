/*
 * Holds a fixed list of four template name strings; the instance field is always null.
 */
package au.com.lanvobex.humm;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class TemplateNames {
    public static final TemplateNames instance = null;

    public static final List<String> templateNames = CollectionsKt.listOf(new String[]{"id_template", "passport_template", "a4_template", "face_template"});

}
