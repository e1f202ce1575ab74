/*
 * Releases anyone waiting on its one-count latch as soon as success, completion or failure is
 * reported; a latch at zero stays at zero, so later reports have no further effect.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements CompletionListener {
	public final CountDownLatch latch;

	@Override
	public final void onSuccess(Object o) {
		this.latch.countDown();
	}

	@Override
	public final void onComplete() {
		this.latch.countDown();
	}

	@Override
	public final void onFailure(@NonNull Exception e) {
		this.latch.countDown();
	}

	public LatchCallback(TaskHandle taskHandle) {
		super();
		this.latch = new CountDownLatch(1);
	}
}
