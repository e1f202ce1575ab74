/*
 * Handles an error from a module-completed notification. It closes the owner's connection, logs
 * the error code and, while retries remain, calls the owner's notifyModuleCompleted again with one
 * fewer retry. For example, a callback built with retriesLeft 2 retries with 1, and a callback
 * built with 0 does not retry.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleNotifyRetryCallback extends NotifyCallback<Void> {
    public final CookieStore2 owner;
    public final int moduleCode;
    public final String moduleName;
    public final int retriesLeft;

    @Override
    public final void onError(Bundle bundle) {
        // The connection is closed on every error, whether or not a retry follows.
        this.owner.connection.close();

        int errorCode = bundle.getInt("error_code");
        CookieStore2.logger.log(6, "onError(%d), retrying notifyModuleCompleted...", new Object[]{errorCode});

        if (this.retriesLeft > 0) {
            CookieStore2 owner = this.owner;
            int moduleCode = this.moduleCode;
            String moduleName = this.moduleName;
            owner.notifyModuleCompleted(moduleCode, moduleName, this.retriesLeft - 1);
        }
    }

    public ModuleNotifyRetryCallback(CookieStore2 owner, TaskCompletionSource delegate, int moduleCode, String moduleName, int retriesLeft) {
        super(owner, delegate);
        this.owner = owner;
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.retriesLeft = retriesLeft;
    }
}
