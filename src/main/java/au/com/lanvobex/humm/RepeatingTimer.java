/*
 * Repeating timer built on an Android Handler, whose no-argument constructor ties it to the Looper
 * of the thread that creates it. start marks the timer running and either runs the tick at once or
 * posts it after the interval. Each tick calls onTick, then reposts itself while the timer is
 * still running and the interval is positive. stop clears the flag and removes any pending tick.
 * The interval can be changed while the timer is running and takes effect at the next repost.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RepeatingTimer extends Handler {
   /**
    * A zero or negative interval makes start do nothing at all.
    */
   public long intervalMillis;
   public boolean isRunning;
   public Runnable tick;


   public RepeatingTimer(long intervalMillis, final Function0<Unit> onTick) {
      super();
      this.intervalMillis = intervalMillis;
      this.tick = new Runnable() {
         @Override
         public final void run() {
            // A tick that runs after stop has cleared the flag does nothing, so onTick is not
            // called again.
            if (RepeatingTimer.this.isRunning) {
               onTick.invoke();
               RepeatingTimer timer = RepeatingTimer.this;
               // Reschedule only if the callback did not stop the timer
               if (timer.isRunning) {
                  long interval = timer.intervalMillis;
                  // If the interval drops to zero or below while running, reposting ends but
                  // isRunning stays true, so start has no effect until stop is called.
                  if (interval > 0L) {
                     Runnable next = timer.tick;
                     if (next == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tick");
                        throw null;
                     }
                     timer.postDelayed(next, interval);
                  }
               }
            }
         }
      };
   }

   /**
    * Default-argument helper: when bit 0 of mask is set, the caller's immediately value is
    * replaced by false; for example, mask 1 always leads to start(false).
    */
   public static void startDefault(RepeatingTimer timer, boolean immediately, int mask) {
      if ((mask & 1) != 0) {
         immediately = false;
      }

      timer.start(immediately);
   }

   public final void start(boolean immediately) {
      // A second start while running is ignored, so ticks are never queued twice.
      if (!this.isRunning) {
         long interval = this.intervalMillis;
         if (interval > 0L) {
            this.isRunning = true;
            // An immediate start runs the first onTick at once on the calling thread, and that
            // tick then schedules the next; otherwise the first tick comes one interval later.
            if (immediately) {
               Runnable runnable = this.tick;
               if (runnable != null) {
                  runnable.run();
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("tick");
                  throw null;
               }
            } else {
               Runnable runnable = this.tick;
               if (runnable != null) {
                  this.postDelayed(runnable, interval);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("tick");
                  throw null;
               }
            }
         }
      }

   }

   public final void stop() {
      // Clearing the flag also works when stop is called from inside onTick, because run checks
      // the flag again before reposting.
      this.isRunning = false;
      Runnable runnable = this.tick;
      if (runnable != null) {
         this.removeCallbacks(runnable);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("tick");
         throw null;
      }
   }


}
