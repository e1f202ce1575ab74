/*
 * Runs when a task succeeds with a list of file names to keep. It walks the files that
 * SessionStore lists and removes each one that is neither in that list nor at the store's current
 * version.
 */
package au.com.lanvobex.humm;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class ObsoleteFileCleaner implements OnSuccessListener {
    public final SessionStore cacheManager;
    @Override
   public final void onSuccess(Object result) {
      SessionStore store = this.cacheManager;
      // The task result must be a List, or this cast throws ClassCastException.
      List keptNames = (List)result;
      // The current version is read once, so every file in the loop is compared against the same
      // value.
      int currentVersion = store.versionSource.currentVersion();
       List files = store.listFiles();
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
         File file = (File)iterator.next();
         // Both tests must fail before a file goes; for example, an unlisted file still at the
         // current version is kept, and so is a listed file at an old version.
         if (!keptNames.contains(file.getName()) && SessionStore.readVersion(file) != currentVersion) {
            SessionStore.remove(file);
         }
      }

   }


   public ObsoleteFileCleaner(SessionStore store) {
      this.cacheManager = store;
   }
}
