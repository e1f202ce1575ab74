/*
 * Select-all toggle bound to a CollectionsPaymentViewModel. Unless syncState reports loading,
 * invoke flips between checking and unchecking every payable tile and records the matching
 * analytics event. It then sets repaymentsState to Idle so the activity redraws its summary.
 */
package au.com.lanvobex.humm.screens.transactions;

import androidx.lifecycle.MutableLiveData;

import au.com.lanvobex.humm.ActionStatus;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.CollectionsPaymentViewModel;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.RepaymentTileModel;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.TransactionsViewModel;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SelectAllFunction extends FunctionReference implements Function0 {
  @SuppressWarnings("unchecked")
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    CollectionsPaymentViewModel receiver = (CollectionsPaymentViewModel)this.receiver;
    ActionStatus syncStatus = receiver.syncState.getValue();
    // A null status counts as not loading, so the toggle still runs before any sync status exists.
    if (syncStatus == null || !syncStatus.loading) {
      TransactionsViewModel.PaymentSelection selection = receiver.selection;
      if (selection == null) {
        Intrinsics.throwNpe();
      }

      // The toggle is the inverse of areAllPayable. For example, areAllPayable false gives select
      // true and the select-all event.
      boolean select = !selection.areAllPayable();
      receiver.requestPayment(select ? Analytics.AnalyticsEvent.COLLECTIONS_SELECT_ALL : Analytics.AnalyticsEvent.COLLECTIONS_DESELECT_ALL);
      // Tiles change only when the selection is exclusive. Otherwise only the event and the Idle
      // state are sent.
      if (selection.exclusive) {
        Iterable items = (Iterable)selection.items;
        Collection payable = (Collection)(new ArrayList());
        Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
          Object element = itemIterator.next();
          RepaymentTileModel it = (RepaymentTileModel)element;
          // Repayments that cannot take a payment are skipped and keep their current checked
          // state.
          if (it.getRepayment().getCanMakePayment()) {
            payable.add(element);
          }
        }

        Iterable payableItems = (Iterable)((List)payable);
        Collection results = (Collection)(new ArrayList(HummExtensionsKt.sizeOrDefault(payableItems, 10)));
        Iterator payableIterator = payableItems.iterator();

        while(payableIterator.hasNext()) {
          Object item = payableIterator.next();
          RepaymentTileModel it = (RepaymentTileModel)item;
          it.setChecked(select);
          results.add(unit);
        }

        // Group state is refreshed once, after every payable tile has changed.
        selection.refreshGroupState();
      }

      MutableLiveData repaymentsState = receiver.repaymentsState;
      // Idle sends the activity's repayment observer down its summary branch.
      repaymentsState.setValue(CollectionsPaymentViewModel.PaymentDataState.Idle.INSTANCE);
    }

    return unit;
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CollectionsPaymentViewModel.class);
  }

  public final String getName() {
    return "selectAll";
  }

  public final String getSignature() {
    return "selectAll()V";
  }

  public SelectAllFunction(CollectionsPaymentViewModel viewModel) {
    super(0, viewModel);
  }
}
