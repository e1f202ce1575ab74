/*
 * Failure type that RetryingRequest.deliverError recognises as eligible for a delayed re-queue.
 */
package au.com.lanvobex.humm;

public class RetryableError extends BaseFailure {

  public RetryableError(Throwable original) {
    super(original);
  }
}
