/*
 * Click handler bound to a CollectionsPaymentViewModel: invoke calls checkCanAdd on it and returns
 * Unit. CollectionsPaymentActivity attaches it to the add-card button.
 */
package au.com.lanvobex.humm.screens.transactions;

import au.com.lanvobex.humm.CollectionsPaymentViewModel;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.Reflection;
import kotlin.Unit;

public final class CheckCanAddFunction extends FunctionReference implements Function0 {
  public final Object invoke() {
    ((CollectionsPaymentViewModel)this.receiver).checkCanAdd();
    return Unit.INSTANCE;
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CollectionsPaymentViewModel.class);
  }

  public final String getName() {
    return "checkCanAdd";
  }

  public final String getSignature() {
    return "checkCanAdd()V";
  }

  public CheckCanAddFunction(CollectionsPaymentViewModel viewModel) {
    // Arity 0, with the view model stored as the bound receiver that invoke casts back.
    super(0, viewModel);
  }
}
