package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.home.UpgradeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

/**
 * The upgrade screen's delayed survey prompt. It equals (and hashes like) the reference the screen
 * cancels in onStop, so a prompt still waiting is dropped when the screen stops.
 */
public final class SurveyPromptRunnable extends FunctionReference implements Function0 {
    public SurveyPromptRunnable(UpgradeActivity activity) {
        super(0, activity);
    }

    @Override
    public Object invoke() {
        ((UpgradeActivity) this.receiver).requestReviewIfEligible();
        return Unit.INSTANCE;
    }

    @Override
    public String getName() {
        return "attemptSurveyPrompt";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeActivity.class);
    }

    @Override
    public String getSignature() {
        return "attemptSurveyPrompt()V";
    }
}
