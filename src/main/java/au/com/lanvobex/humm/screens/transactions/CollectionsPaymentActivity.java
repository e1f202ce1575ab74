/*
 * Runs a screen where the user pays overdue repayments. setupContent wires click handlers and
 * LiveData observers to the view model, then fills the selection and the repayment list from the
 * launch Args. The observers turn view-model state into UI: the loading status locks the buttons,
 * card data switches the card panel, repayment state refreshes the list and total, and a final
 * status opens StatusActivity and closes this screen. updateSummary and updatePayButton work out
 * the total, the item count, the select-all label and whether pay is enabled. Views are looked up
 * once and then reused from viewCache.
 */
package au.com.lanvobex.humm.screens.transactions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shophumm.R;

import au.com.lanvobex.humm.ActionStatus;
import au.com.lanvobex.humm.Analytics.Screen;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.CardSelectionPresenter;
import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.CollectionsItemBinder;
import au.com.lanvobex.humm.ContentBinder;
import au.com.lanvobex.humm.CollectionsPaymentViewModel;
import au.com.lanvobex.humm.CreditCard;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.LiveDataObserver2;
import au.com.lanvobex.humm.BooleanEncoder;
import au.com.lanvobex.humm.LocaleFormatter;
import kotlin.NoWhenBranchMatchedException;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.Repayment;
import au.com.lanvobex.humm.TransactionsViewModel;
import au.com.lanvobex.humm.ListAdapter;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.TaskCollector;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import au.com.lanvobex.humm.screens.shared.StatusActivity;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.screens.transactions.views.CollectionsTileView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The layout and the view-model class go to the base class in the constructor, and every member
 * here reaches the view model through obtain.
 */
public final class CollectionsPaymentActivity extends BaseActivity2.ViewModelActivity<CollectionsPaymentViewModel> {
  public static final int initialIndex = 0;

  /**
   * Assigned once in setupContent. The repayment observer and updateSummary both read it, so it
   * must be set before any repayment state is published.
   */
  public ListAdapter adapter;
  /**
   * Created at the start of setupContent because the card edit click, the card-data observer, the
   * can-add observer and onActivityResult all use it.
   */
  public CardSelectionPresenter cardViewUtils;
  /**
   * Map from view id to view, created on first use by findCachedView.
   */
  public HashMap viewCache;

  public CollectionsPaymentActivity() {
    super(R.layout.transactions_collections_payment_activity, 
        CollectionsPaymentViewModel.class);
  }

  @Override
  public String getClassName() {
    return Screen.PAYMENT_COLLECTIONS.getValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setupContent(Bundle savedState) {
    // Runs before any obtain call below, which relies on the view model that the base setup
    // provides.
    super.setupContent(savedState);
    setupToolbar();
    TaskCollector taskCollector = this.obtain();
    // The presenter has to exist before the card edit button and the can-add observer are bound to
    // it further down.
    cardViewUtils = new CardSelectionPresenter(this, taskCollector);
    Button addCardButton = (Button)this.findCachedView(R.id.addCardButton);
    Intrinsics.checkNotNullExpressionValue(addCardButton, "addCardButton");
    CollectionsPaymentViewModel viewModel = this.obtain();
    // Add-card taps call checkCanAdd on the view model.
    HummExtensionsKt.setOnClick(addCardButton, (Function0)(new CheckCanAddFunction(viewModel)));
    ImageView cardEditButton = (ImageView)this.findCachedView(R.id.cardEditButton);
    Intrinsics.checkNotNullExpressionValue(cardEditButton, "cardEditButton");
    CardSelectionPresenter presenter = this.cardViewUtils;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("cardViewUtils");
    }

    // Card edit taps open the payment method dialog.
    HummExtensionsKt.setOnClick(cardEditButton, (Function0)(new ChangeCardFunction(presenter)));
    ProgressButton button = (ProgressButton)this.findCachedView(R.id.collectionsPayButton);
    // Pay starts disabled. updatePayButton enables it only once repayments are selected and a card
    // is chosen.
    button.setEnabled(false);
    viewModel = this.obtain();
    // Pay taps record the pay event and start the payment in the background, as done in
    // PayFunction.
    HummExtensionsKt.setOnClick((View)button, (Function0)(new PayFunction(viewModel)));
    TextView collectionsSelectAll = (TextView)this.findCachedView(R.id.collectionsSelectAll);
    Intrinsics.checkNotNullExpressionValue(collectionsSelectAll, "collectionsSelectAll");
    viewModel = this.obtain();
    // Select-all taps toggle between checking and unchecking the payable repayments, as done in
    // SelectAllFunction.
    HummExtensionsKt.setOnClick(collectionsSelectAll, (Function0)(new SelectAllFunction(viewModel)));
    RecyclerView collectionsList = (RecyclerView)this.findCachedView(R.id.collectionsList);
    Intrinsics.checkNotNullExpressionValue(collectionsList, "collectionsList");
    collectionsList.setItemAnimator(new DefaultItemAnimator());
    collectionsList = (RecyclerView)this.findCachedView(R.id.collectionsList);
    Intrinsics.checkNotNullExpressionValue(collectionsList, "collectionsList");
    collectionsList.setLayoutManager(new LinearLayoutManager(this));
    // Registers two row types: repayment rows bound by CollectionsItemBinder with this activity,
    // and a loading row bound by BooleanEncoder.
    ListAdapter listAdapter = ListAdapter.create(ListAdapter.class).register(R.layout.transactions_list_item_collections_payment_view, new CollectionsItemBinder<>(this)).register(R.layout.transactions_list_item_loading_view, BooleanEncoder.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(listAdapter, "SlimAdapter.create(SlimA\u2026loading_view) { _, _ -> }");
    ListAdapter attachedAdapter = listAdapter.attachTo((RecyclerView)this.findCachedView(R.id.collectionsList));
    Intrinsics.checkNotNullExpressionValue(attachedAdapter, "createListAdapter().attachTo(collectionsList)");
    // Stored before repaymentsState is set at the end of this method, because the repayment
    // observer reads this field.
    this.adapter = attachedAdapter;
    // Handles the final payment status. It maps the status to a back-screen name, opens
    // StatusActivity with it and closes this screen with RESULT_OK.
    final class ShowStatusObserver extends FunctionReference implements Function1 {

      public Object invoke(Object value) {
        this.invoke((StatusActivity.Status2)value);
        return Unit.INSTANCE;
      }

      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CollectionsPaymentActivity.class);
      }

      public final String getName() {
        return "showStatus";
      }

      public final String getSignature() {
        return "showStatus(Lau/com/lanvobex/humm/screens/shared/StatusActivity$Status;)V";
      }

      public final void invoke(StatusActivity.Status2 status) {
        Intrinsics.checkNotNullParameter(status, "status");
        CollectionsPaymentActivity activity = (CollectionsPaymentActivity)this.receiver;
        Screen screen;
        // Ordinal 0 maps to the PAYMENT_SUCCESS screen name and ordinal 1 to PAYMENT_ERROR.
        // Ordinals 2 and 3 give no back screen, and any other ordinal throws
        // NoWhenBranchMatchedException.
        switch(status.ordinal()) {
        case 0:
          screen = Screen.PAYMENT_SUCCESS;
          break;
        case 1:
          screen = Screen.PAYMENT_ERROR;
          break;
        case 2:
        case 3:
          screen = null;
          break;
        default:
          throw new NoWhenBranchMatchedException();
        }

        String backScreen = screen != null ? screen.getValue() : null;
        final StatusActivity.Args statusArgs = new StatusActivity.Args(status, null, false, backScreen);
        Intent intent = new Intent(activity, StatusActivity.class);
        // The arguments travel as a Parcelable extra under the key launchArgs.
        intent.putExtra("launchArgs", (Parcelable)statusArgs);
        activity.startActivityForResult(intent, 0);
        // The result is set before finish so that the screen that opened this one receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      }

      ShowStatusObserver(CollectionsPaymentActivity receiver) {
        super(1, receiver);
      }
    }

    LiveDataObserver2.observe(this, this.obtain().statusState, (Function1)(new ShowStatusObserver(this)));
    // Follows the loading flag of syncState. While loading, the card edit and add buttons are
    // disabled and the pay button shows progress.
    final class SyncObserver extends FunctionReference implements Function1 {

      public Object invoke(Object value) {
        this.invoke((ActionStatus)value);
        return Unit.INSTANCE;
      }

      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CollectionsPaymentActivity.class);
      }

      public final String getName() {
        return "sync";
      }

      public final String getSignature() {
        return "sync(Lau/com/lanvobex/humm/screens/core/ActionStatus;)V";
      }

      public final void invoke(ActionStatus actionStatus) {
        Intrinsics.checkNotNullParameter(actionStatus, "actionStatus");
        CollectionsPaymentActivity activity = (CollectionsPaymentActivity)this.receiver;
        ImageView editButton = (ImageView)activity.findCachedView(R.id.cardEditButton);
        Intrinsics.checkNotNullExpressionValue(editButton, "cardEditButton");
        editButton.setEnabled(!actionStatus.loading);
        Button addButton = (Button)activity.findCachedView(R.id.addCardButton);
        Intrinsics.checkNotNullExpressionValue(addButton, "addCardButton");
        addButton.setEnabled(!actionStatus.loading);
        ProgressButton payButton = (ProgressButton)activity.findCachedView(R.id.collectionsPayButton);
        payButton.setInProgress(actionStatus.loading);
        // navigationLocked, a field of the base class, takes the same loading flag, e.g. it is
        // true exactly while syncState reports loading.
        activity.navigationLocked = actionStatus.loading;
      }

      SyncObserver(CollectionsPaymentActivity receiver) {
        super(1, receiver);
      }
    }

    LiveDataObserver2.observe(this, this.obtain().syncState, (Function1)(new SyncObserver(this)));
    // Redraws the card panel whenever cardDataState changes, then re-checks the pay button,
    // because the chosen card is one of its two conditions.
    final class SyncCardDataObserver extends FunctionReference implements Function1 {

      public Object invoke(Object value) {
        this.invoke((CollectionsPaymentViewModel.CardData)value);
        return Unit.INSTANCE;
      }

      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CollectionsPaymentActivity.class);
      }

      public final String getName() {
        return "syncCardData";
      }

      public final String getSignature() {
        return "syncCardData(Lau/com/lanvobex/humm/screens/transactions/CollectionsPaymentViewModel$CardData;)V";
      }

      public final void invoke(CollectionsPaymentViewModel.CardData cardData) {
        Intrinsics.checkNotNullParameter(cardData, "cardData");
        CollectionsPaymentActivity activity = (CollectionsPaymentActivity)this.receiver;
        ViewFlipper cardSwitcher = (ViewFlipper)activity.findCachedView(R.id.collectionsCardSwitcher);
        Intrinsics.checkNotNullExpressionValue(cardSwitcher, "collectionsCardSwitcher");
        // Shows child 0 while the card list is null, child 1 when cards exist but none is
        // selected, and child 2 when a card is selected. For example, a non-null list with a
        // selected card shows child 2.
        cardSwitcher.setDisplayedChild(cardData.cards == null ? 0 : (cardData.selectedCard == null ? 1 : 2));
        CreditCard selectedCard = cardData.selectedCard;
        View selectedCardView;
        if (selectedCard != null) {
          CardSelectionPresenter presenter = activity.cardViewUtils;
          if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardViewUtils");
          }

          selectedCardView = activity.findCachedView(R.id.selectedCard);
          Intrinsics.checkNotNullExpressionValue(selectedCardView, "selectedCard");
          // Runs only when a card is selected; with no selection the tile is not rebound.
          presenter.bindCardTile(selectedCard, selectedCardView, true);
        }

        // The pay button also needs at least one repayment from getRepayments.
        activity.updatePayButton(CollectionUtils.isNotEmpty((Collection)activity.obtain().getRepayments()));
      }

      SyncCardDataObserver(CollectionsPaymentActivity receiver) {
        super(1, receiver);
      }
    }

    LiveDataObserver2.observe(this, this.obtain().cardDataState, (Function1)(new SyncCardDataObserver(this)));
    // Handles repaymentsState. Idle refreshes the summary using the current selection, Loaded
    // replaces the list rows and refreshes the summary, and any other state is ignored.
    final class SyncRepaymentObserver extends FunctionReference implements Function1 {

      public Object invoke(Object value) {
        this.invoke((CollectionsPaymentViewModel.PaymentDataState)value);
        return Unit.INSTANCE;
      }

      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CollectionsPaymentActivity.class);
      }

      public final String getName() {
        return "syncRepaymentState";
      }

      public final String getSignature() {
        return "syncRepaymentState(Lau/com/lanvobex/humm/screens/transactions/CollectionsPaymentViewModel$PaymentDataState;)V";
      }

      public final void invoke(CollectionsPaymentViewModel.PaymentDataState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        CollectionsPaymentActivity activity = (CollectionsPaymentActivity)this.receiver;
        if (Intrinsics.areEqual(state, CollectionsPaymentViewModel.PaymentDataState.Idle.INSTANCE)) {
          List<Repayment> repayments = activity.obtain().getRepayments();
          TransactionsViewModel.PaymentSelection selection = activity.obtain().selection;
          // The Idle branch relies on the selection that setupContent assigns.
          if (selection == null) {
            Intrinsics.throwNpe();
          }

          // areAllPayable decides whether the label reads select all or deselect all.
          activity.updateSummary(repayments, selection.areAllPayable());
        } else if (state instanceof CollectionsPaymentViewModel.PaymentDataState.Loaded) {
          ListAdapter listAdapter = activity.adapter;
          if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
          }

          // Loaded carries the rows to show, such as the grouped tiles built at the end of
          // setupContent.
          listAdapter.updateData(((CollectionsPaymentViewModel.PaymentDataState.Loaded)state).repaymentsData);
          // Passing true after a load shows the deselect-all label.
          activity.updateSummary(activity.obtain().getRepayments(), true);
        }

      }

      SyncRepaymentObserver(CollectionsPaymentActivity receiver) {
        super(1, receiver);
      }
    }

    LiveDataObserver2.observe(this, this.obtain().repaymentsState, (Function1)(new SyncRepaymentObserver(this)));
    MutableLiveData canAddState = this.obtain().canAddState;
    CardSelectionPresenter addCardPresenter = this.cardViewUtils;
    if (addCardPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("cardViewUtils");
    }

    // Can-add responses go to the presenter's showCardStatus through SyncAddCardFunction.
    LiveDataObserver2.observe(this, canAddState, (Function1)(new SyncAddCardFunction(addCardPresenter)));
    CollectionsPaymentViewModel vm = this.obtain();
    // The overdue repayments from the launch Args become the initial tiles.
    Iterable repayments = ((CollectionsPaymentActivity.Args)this.getLaunchArgs()).overduePayments;
    Intrinsics.checkNotNullParameter(repayments, "repayments");
    // Replaces any earlier selection, so the tiles set below start from this new one.
    vm.selection = new TransactionsViewModel.PaymentSelection(true);
    vm.prepare();
    MutableLiveData<CollectionsPaymentViewModel.PaymentDataState> repaymentsState = vm.repaymentsState;
    ArrayList grouped = new ArrayList<>();
    // The capacity hint comes from sizeOrDefault, with 10 as its default.
    ArrayList tiles = new ArrayList<>(HummExtensionsKt.sizeOrDefault(repayments, 10));
    for (Repayment repayment : (Iterable<Repayment>) repayments) {
      // Each repayment becomes one tile, in launch order. The same tile objects are shared by the
      // selection and the list rows.
      tiles.add(new CollectionsTileView.CollectionsModel(repayment, true));
    }

    TransactionsViewModel.PaymentSelection selection = vm.selection;
    // This check only guards the call, since the selection was assigned just above.
    if (selection != null) {
      selection.setItems(tiles);
    }

    // Group the tiles by their due date, keeping the order in which the dates first appear
    LinkedHashMap byDueDate = new LinkedHashMap<>();
    for (Object tile : tiles) {
      // The key is the calendar date in the device's time zone, so two repayments due at different
      // times on the same local day share a group. For example, an instant just after midnight UTC
      // falls on the previous day in a zone behind UTC.
      Object key = Instant.ofEpochMilli(((CollectionsTileView.CollectionsModel) tile).repayment.getDueDate().getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
      Object group = byDueDate.get(key);
      if (group == null) {
        group = new ArrayList<>();
        byDueDate.put(key, group);
      }
      ((List) group).add(tile);
    }

    // Flattening the groups in insertion order puts tiles with the same date next to each other,
    // e.g. dates A, B, A become A, A, B.
    for (Map.Entry entry : (Set<Map.Entry>) byDueDate.entrySet()) {
      grouped.addAll((Collection) entry.getValue());
    }

    // Published after all observers are registered, so the repayment observer receives this list
    // and fills the adapter assigned earlier.
    repaymentsState.setValue(new CollectionsPaymentViewModel.PaymentDataState.Loaded(grouped));
    // load is called last, after prepare and after the initial list is in place.
    vm.load();
  }

  /**
   * Enables pay only when hasItemsSelected is true and the view model's card data has a selected
   * card. For example, items selected with null card data leave pay disabled.
   */
  public final void updatePayButton(boolean hasItemsSelected) {
    ProgressButton payButton = (ProgressButton)this.findCachedView(R.id.collectionsPayButton);
    Intrinsics.checkNotNullExpressionValue(payButton, "collectionsPayButton");
    boolean enabled;
    if (hasItemsSelected) {
      CollectionsPaymentViewModel.CardData cardData = this.obtain().getCardData();
      enabled = (cardData != null ? cardData.selectedCard : null) != null;
    } else {
      enabled = false;
    }

    payButton.setEnabled(enabled);
  }

  /**
   * Refreshes the rows, shows the total and the count of the given repayments, updates the pay
   * button and sets the select-all label.
   */
  public final void updateSummary(List<Repayment> selected, boolean allPayable) {
    ListAdapter listAdapter = this.adapter;
    if (listAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
    }

    // Full refresh of every row before the summary text changes.
    listAdapter.notifyDataSetChanged();
    TextView totalView = (TextView)this.findCachedView(R.id.collectionsTotalAmount);
    Intrinsics.checkNotNullExpressionValue(totalView, "collectionsTotalAmount");
    LocaleFormatter formatter = this.getApp().getLocaleFormatter();
    // The total is a plain double sum. For example, amounts 12.50 and 30.00 give 42.5, which is
    // then formatted as currency with both flags false.
    double sum = 0.0D;
    Iterator<Repayment> iterator = selected.iterator();
    while (iterator.hasNext()) {
      sum += iterator.next().getAmount();
    }

    ViewExtensionsKt.setAmountText(totalView, formatter.formatCurrency(sum, false, false));
    TextView summaryView = (TextView)this.findCachedView(R.id.collectionsSummary);
    Intrinsics.checkNotNullExpressionValue(summaryView, "collectionsSummary");
    // The size is passed twice: once to pick the plural form and once as the number shown in the
    // text. For example, one item picks the singular form.
    String quantityString = this.getResources().getQuantityString(R.plurals.label_you_are_paying_for_x_items, selected.size(), selected.size());
    Intrinsics.checkNotNullExpressionValue(quantityString, "resources.getQuantityStr…  selected.size\n        )");
    ViewExtensionsKt.setIfChanged(summaryView, quantityString);
    // An empty list always disables pay, whichever card is chosen.
    this.updatePayButton(CollectionUtils.isNotEmpty((Collection)selected));
    TextView selectAllView = (TextView)this.findCachedView(R.id.collectionsSelectAll);
    Intrinsics.checkNotNullExpressionValue(selectAllView, "collectionsSelectAll");
    // allPayable true shows the deselect-all label; false shows the select-all label.
    selectAllView.setText(this.getString(allPayable ? R.string.label_collections_deselect_all : R.string.label_collections_select_all));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      CollectionsPaymentViewModel.CardData cardData = this.obtain().getCardData();
      int count;
      if (cardData != null) {
        List cards = cardData.cards;
        if (cards != null) {
          count = cards.size();
          if (count > 1) {
            CardSelectionPresenter presenter = this.cardViewUtils;
            if (presenter == null) {
              Intrinsics.throwUninitializedPropertyAccessException("cardViewUtils");
            }

            presenter.showPaymentMethodDialog();
            return;
          }
          return;
        }
      }

      count = 0;
      if (count > 1) {
        CardSelectionPresenter presenter = this.cardViewUtils;
        if (presenter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("cardViewUtils");
        }

        presenter.showPaymentMethodDialog();
      }
    }

  }

  /**
   * The screen's view model (set up by the base class in setupContent).
   */
  public final CollectionsPaymentViewModel obtain() {
    return getViewModel();
  }

  /**
   * Looks each id up once and returns the stored view on later calls, creating the map on first
   * use.
   */
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Launch arguments holding the overdue repayments. They are parcelled as a count followed by
   * each repayment, and ArgsCreator reads them back in that same order.
   */
  public static final class Args implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ArgsCreator();
    /**
     * Read in setupContent to build the tiles.
     */
    public final List<Repayment> overduePayments;

    public int describeContents() {
      return 0;
    }

    public Args(List<Repayment> overduePayments) {
      this.overduePayments = overduePayments;
    }

    public String toString() {
      StringBuilder builder = StringBuilders.start("Args(overduePayments=").append(this.overduePayments).append(")");
      return builder.toString();
    }

    /**
     * Equality and the hash both depend only on the repayment list, and a null list hashes to 0.
     */
    public int hashCode() {
      List payments = this.overduePayments;
      return payments != null ? payments.hashCode() : 0;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof CollectionsPaymentActivity.Args) {
          CollectionsPaymentActivity.Args args = (CollectionsPaymentActivity.Args)other;
          if (Intrinsics.areEqual(this.overduePayments, args.overduePayments)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      List<Repayment> payments = this.overduePayments;
      // The count is written first so that createFromParcel knows how many repayments to read.
      parcel.writeInt(payments.size());

      for (Repayment item : payments) {
        // Each repayment writes itself with flags 0, and Repayment.CREATOR must read back exactly
        // what is written here.
        item.writeToParcel(parcel, 0);
      }

    }

    public static final class ArgsCreator implements Parcelable.Creator {
      public CollectionsPaymentActivity.Args createFromParcel(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        int count = in.readInt();
        ArrayList<Repayment> list = new ArrayList<>(count);

        // The loop runs until index equals count, e.g. count 3 reads three repayments. The same
        // count also sets the list's initial capacity.
        for(int index = 0; index != count; ++index) {
          list.add(Repayment.CREATOR.createFromParcel(in));
        }

        return new CollectionsPaymentActivity.Args(list);
      }

      public CollectionsPaymentActivity.Args[] newArray(int size) {
        return new CollectionsPaymentActivity.Args[size];
      }
    }
  }
}
