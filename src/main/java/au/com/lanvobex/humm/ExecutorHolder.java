/*
 * Holds two shared Executors: a background one, and one that hands each Runnable to the main
 * thread by posting it to a handler built on the main Looper.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
   public static final Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
   public static final Executor BACKGROUND_EXECUTOR = new BackgroundExecutor();

   public static final class MainThreadExecutor implements Executor {
      public final Handler handler;

      @Override
      public final void execute(@NonNull Runnable runnable) {
         // post only enqueues the runnable, so execute returns before the runnable runs, even when
         // it is called on the main thread.
         this.handler.post(runnable);
      }

      public MainThreadExecutor() {
         this.handler = new LooperHandler(Looper.getMainLooper());
      }
   }
}
