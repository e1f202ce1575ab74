/*
 * Runnable that reports a module's completion to the module manager, passing the stored id, the
 * stored name and 4.
 */
package au.com.lanvobex.humm;

import java.util.Objects;

public final class ModuleNotifier implements Runnable {
    public final CookieStore2 moduleManager;
    public final int moduleId;
    public final String moduleName;

    public ModuleNotifier(CookieStore2 moduleManager, int moduleId, String moduleName) {
        this.moduleManager = moduleManager;
        this.moduleId = moduleId;
        this.moduleName = moduleName;
    }

    @Override
    public final void run() {
        CookieStore2 moduleManager = this.moduleManager;
        int moduleId = this.moduleId;
        String moduleName = this.moduleName;
        // A null manager throws NullPointerException before any call is made.
        Objects.requireNonNull(moduleManager);
        try {
            moduleManager.notifyModuleCompleted(moduleId, moduleName, 4);
        } catch (ServiceCallException e) {
            // A ServiceCallException is logged at level 5 with the exception as its argument and
            // is not rethrown.
            CookieStore2.logger.log(5, "notifyModuleCompleted failed", new Object[]{e});
        }
    }
}
