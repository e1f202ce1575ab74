/*
 * Click handler bound to a CollectionsPaymentViewModel that starts a payment. invoke first passes
 * the COLLECTIONS_PAY event to requestPayment. It then launches CollectionsPayCoroutine for the
 * same view model on the IO dispatcher and returns at once without waiting for it.
 */
package au.com.lanvobex.humm.screens.transactions;

import au.com.lanvobex.humm.Analytics;
import kotlinx.coroutines.CoroutineDispatcher;
import au.com.lanvobex.humm.CollectionsPayCoroutine;
import au.com.lanvobex.humm.CollectionsPaymentViewModel;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.Reflection;
import kotlin.Unit;

public final class PayFunction extends FunctionReference implements Function0 {
  public final Object invoke() {
    CollectionsPaymentViewModel viewModel = (CollectionsPaymentViewModel)this.receiver;
    viewModel.requestPayment(Analytics.AnalyticsEvent.COLLECTIONS_PAY);
    GlobalScope globalScope = GlobalScope.INSTANCE;
    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
    // Launched in GlobalScope, so the coroutine is not tied to the activity's lifecycle and keeps
    // running if the screen closes.
    HummExtensionsKt.launchTask(globalScope, Dispatchers.getIO(), new CollectionsPayCoroutine(viewModel, null));
    return Unit.INSTANCE;
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CollectionsPaymentViewModel.class);
  }

  public final String getName() {
    return "pay";
  }

  public final String getSignature() {
    return "pay()V";
  }

  public PayFunction(CollectionsPaymentViewModel viewModel) {
    super(0, viewModel);
  }
}
