/*
 * Asks a remote service to cancel downloads for a list of module names and reports the outcome
 * through a TaskCompletionSource. doWork wraps each name in its own Bundle under the key
 * "module_name", then makes one cancelDownloads call. A RemoteException is logged and turned into
 * a failed task.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CancelDownloadsTask extends SafeRunnable {
	public final List moduleNames;
	public final TaskCompletionSource callback;
	public final CookieStore2 downloader;

	@Override
	public final void doWork() {
		List names = this.moduleNames;

		// An empty name list still makes the remote call, with an empty Bundle list; an entry that
		// is not a String fails the cast.
		ArrayList<Bundle> namesBundle = new ArrayList<>(names.size());
		for (Object name : names) {
			String moduleName = (String)name;
			Bundle moduleBundle = new Bundle();
			moduleBundle.putString("module_name", moduleName);
			namesBundle.add(moduleBundle);
		}

		try {
			// The callback is handed to the CallbackAdapter here, so on this path completing it is
			// left to that adapter.
			this.downloader.connection.service.cancelDownloads(this.downloader.packageName, namesBundle, CookieStore2.getCallerInfo(), new CallbackAdapter<>(this.downloader, this.callback, (byte[]) null));
		} catch (RemoteException e) {
			CookieStore2.logger.warn(e, "cancelDownloads(%s)", new Object[] {this.moduleNames});
			// trySetException does not throw if the task is already complete; the RemoteException
			// is wrapped as the cause of a RuntimeException.
			this.callback.trySetException(new RuntimeException(e));
			return;
		}
	}

	public CancelDownloadsTask(CookieStore2 cookieStore, TaskCompletionSource completionSource, List moduleNames, TaskCompletionSource callback) {
		super(completionSource);
		this.downloader = cookieStore;
		this.moduleNames = moduleNames;
		this.callback = callback;
	}
}
