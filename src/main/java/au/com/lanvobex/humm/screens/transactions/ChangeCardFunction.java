/*
 * Click handler bound to a CardSelectionPresenter: invoke opens the presenter's payment method
 * dialog and returns Unit. CollectionsPaymentActivity attaches it to the card edit button.
 */
package au.com.lanvobex.humm.screens.transactions;

import au.com.lanvobex.humm.CardSelectionPresenter;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.Reflection;
import kotlin.Unit;

public final class ChangeCardFunction extends FunctionReference implements Function0 {
  public final Object invoke() {
    ((CardSelectionPresenter)this.receiver).showPaymentMethodDialog();
    return Unit.INSTANCE;
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CardSelectionPresenter.class);
  }

  public final String getName() {
    return "changeCard";
  }

  public final String getSignature() {
    return "changeCard()V";
  }

  public ChangeCardFunction(CardSelectionPresenter presenter) {
    // Arity 0, with the presenter stored as the bound receiver that invoke casts back.
    super(0, presenter);
  }
}
