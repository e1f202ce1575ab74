/*
 * Gathers the executor, a lazily created DocumentStore, the account, subscription, payment and
 * refresh-token repositories and the session objects, all fixed at construction. handleError
 * submits two cleanup tasks for a session id to the executor, and start only raises the running
 * flag. No shown method reads the other fields.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicBoolean;
import dagger.Lazy;

public final class ExtractorLooper {
    public static final PlayLogger LOGGER = new PlayLogger("ExtractorLooper");
    public final ApiConfig executor;
    public final Lazy<DocumentStore> documentStore;
    public final AccountRepository accountRepository;
    public final SubscriptionRepository subscriptionRepository;
    public final PaymentRepository paymentRepository;
    public final RefreshTokenRepository refreshTokenRepository;
    public final AccountSession accountSession;
    public final SessionData sessionData;
    /**
     * Starts false; start sets it with compareAndSet, and no shown code clears it.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public final void handleError(int sessionId, Exception error) {
        try {
            // Clear is submitted before delete; if submitting the clear task throws
            // ErrorCodeException, the delete task is never submitted.
            this.executor.execute(new ClearSessionTask(this.executor, sessionId));
            this.executor.execute(new DeleteSessionTask(this.executor, sessionId));
        } catch (ErrorCodeException unused) {
            // The message logged is that of the error passed in, not that of the caught exception.
            LOGGER.log(6, "Error during error handling: %s", new Object[]{error.getMessage()});
        }
    }

    public ExtractorLooper(ApiConfig executor, Lazy<DocumentStore> documentStore, AccountRepository accountRepository, SubscriptionRepository subscriptionRepository, PaymentRepository paymentRepository, RefreshTokenRepository refreshTokenRepository, AccountSession accountSession, SessionData sessionData) {
        this.executor = executor;
        this.documentStore = documentStore;
        this.accountRepository = accountRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.paymentRepository = paymentRepository;
        this.refreshTokenRepository = refreshTokenRepository;
        this.accountSession = accountSession;
        this.sessionData = sessionData;
    }

    /** Starts extracting, once: a second start while running does nothing. */
    public final void start() {
        running.compareAndSet(false, true);
    }
}
