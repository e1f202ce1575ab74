/*
 * Observer for the view model's canAddState, bound to a CardSelectionPresenter. Each
 * CanAddCardResponse is passed on to the presenter's showCardStatus. CollectionsPaymentActivity
 * registers this observer with LiveDataObserver2.observe.
 */
package au.com.lanvobex.humm.screens.transactions;

import au.com.lanvobex.humm.CanAddCardResponse;
import au.com.lanvobex.humm.CardSelectionPresenter;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.Reflection;
import kotlin.Unit;

public final class SyncAddCardFunction extends FunctionReference implements Function1 {
  public final Object invoke(Object response) {
    // The untyped entry point casts its argument, so a value of any other type fails here.
    this.invoke((CanAddCardResponse)response);
    return Unit.INSTANCE;
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CardSelectionPresenter.class);
  }

  public final String getName() {
    return "syncAddCardAction";
  }

  public final String getSignature() {
    return "syncAddCardAction(Lau/com/lanvobex/humm/services/models/CanAddCardResponse;)V";
  }

  public final void invoke(CanAddCardResponse response) {
    ((CardSelectionPresenter)this.receiver).showCardStatus(response);
  }

  public SyncAddCardFunction(CardSelectionPresenter presenter) {
    // Arity 1, with the presenter stored as the bound receiver.
    super(1, presenter);
  }
}
