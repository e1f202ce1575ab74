package au.com.lanvobex.humm;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to syncPacks: the names of the packs the store keeps, which complete the task.
 */
public final class SyncPacksCallback extends ServiceCallback<List<String>> {

    public SyncPacksCallback(CookieStore2 owner, TaskCompletionSource<List<String>> completion) {
        super(owner, completion);
    }

    @Override
    public void handleResult(Bundle result, Bundle extras) {
        super.handleResult(result, extras);
        ArrayList<String> names = result.getStringArrayList("pack_names");
        completion.trySetResult(names != null ? names : new ArrayList<>());
    }
}
