/*
 * Runnable that loads the account record through the app component and then posts a follow-up
 * task. That task carries this task's result reference, key, value and label together with the
 * record.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicReference;

public final class FetchAndStoreTask implements Runnable {
    public final SessionManager owner;
    public final AtomicReference resultRef;
    public final String key;
    public final String value;
    public final String label;

    public FetchAndStoreTask(SessionManager owner, AtomicReference resultRef, String key, String value, String label) {
        this.owner = owner;
        this.resultRef = resultRef;
        this.key = key;
        this.value = value;
        this.label = label;
    }

    @Override
    public final void run() {
        AppComponent appComponent = this.owner.component.getAppComponent();
        // The two checks run before the record lookup, so whatever they enforce holds for both the
        // lookup and the posted task.
        appComponent.assertWorkerThread();
        appComponent.assertInitialized();
        AccountRecord record = appComponent.getAccountRecord(false);
        appComponent.post(new AccountReferenceTask(appComponent, this.resultRef, this.key, this.value, this.label, record));
    }
}
