/*
 * Wraps an Application in a view model; a null one is rejected only after the superclass
 * constructor runs.
 */
package au.com.lanvobex.humm;

import android.app.Application;

public final class AppViewModelFactory extends BaseMedicareViewModel {
    public AppViewModelFactory(Application app) {
        super(app);
        if (app == null) {
            Intrinsics.throwIfNullParam("application");
            throw null;
        }
    }
}
