package au.com.lanvobex.humm;

import java.util.Objects;

public final class ModuleNotifier implements Runnable {
    public final CookieJar moduleManager;
    public final int moduleId;
    public final String moduleName;

    public ModuleNotifier(CookieJar moduleManager, int moduleId, String moduleName) {
        this.moduleManager = moduleManager;
        this.moduleId = moduleId;
        this.moduleName = moduleName;
    }

    @Override
    public final void run() {
        CookieJar moduleManager = this.moduleManager;
        int moduleId = this.moduleId;
        String moduleName = this.moduleName;
        // Throws NullPointerException when moduleManager is null.
        Objects.requireNonNull(moduleManager);
        try {
            moduleManager.notifyModule(moduleId, moduleName, 4);
        } catch (ServiceCallException e) {
            CookieJar.logger.log(5, "notifyModuleCompleted failed", new Object[]{e});
        }
    }
}
