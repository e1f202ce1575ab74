package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorLooper {
    public static final TaggedLogger LOGGER = new TaggedLogger("ExtractorLooper");
    public final SessionStore executor;
    public final LazyProvider<DocumentStore> extractorProvider;
    public final AccountRepository frameSource;
    public final SubscriptionRepository resultBuilder;
    public final PaymentRepository pipeline;
    public final RefreshTokenRepository sessionStore;
    public final AccountSession imageCollector;
    public final SessionData statusReporter;
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * For session i, the clear task is submitted before the delete task.
     */
    public final void handleError(int i, Exception exc) {
        try {
            SessionStore sessionStore2 = this.executor;
            sessionStore2.execute(new ClearSessionTask(sessionStore2, i));
            SessionStore sessionStore3 = this.executor;
            sessionStore3.execute(new DeleteSessionTask(sessionStore3, i));
        } catch (ErrorCodeException unused) {
            LOGGER.log(6, "Error during error handling: %s", new Object[]{exc.getMessage()});
        }
    }

    /**
     * Only stores its collaborators. No work starts in the constructor.
     */
    public ExtractorLooper(SessionStore sessionStore2, LazyProvider<DocumentStore> lazy, AccountRepository accountRepository, SubscriptionRepository subscriptionRepository, PaymentRepository paymentRepository, RefreshTokenRepository refreshTokenRepository, AccountSession accountSession, SessionData sessionData) {
        this.executor = sessionStore2;
        this.extractorProvider = lazy;
        this.frameSource = accountRepository;
        this.resultBuilder = subscriptionRepository;
        this.pipeline = paymentRepository;
        this.sessionStore = refreshTokenRepository;
        this.imageCollector = accountSession;
        this.statusReporter = sessionData;
    }
}
