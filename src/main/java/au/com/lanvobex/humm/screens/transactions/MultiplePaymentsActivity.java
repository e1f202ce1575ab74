/*
 * Shows a scrollable list of repayments the user can pick from and opens the payment screen for
 * the picked set. The list starts with a first page handed over by the launching screen. Setup
 * wires the list, adapter and pay button, seeds the view model from Args when it has no request
 * yet, then observes messageData. Each messageData change pushes listItems to the adapter and
 * recomputes the button state, total and title. Scrolling runs LoadMoreAction, which starts at
 * most one background page load at a time and records it in the view model's loadJob.
 */
package au.com.lanvobex.humm.screens.transactions;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseActivity2;
import au.com.lanvobex.humm.BooleanEncoder;
import au.com.lanvobex.humm.CollectionUtils;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.HummExtensionsKt;
import kotlinx.coroutines.Dispatchers;
import au.com.lanvobex.humm.Intrinsics;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.ListAdapter;
import au.com.lanvobex.humm.LoadMoreCoroutine;
import au.com.lanvobex.humm.LocaleFormatter;
import au.com.lanvobex.humm.ContentBinder;
import au.com.lanvobex.humm.Repayment;
import au.com.lanvobex.humm.ScrollCallbackListener;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.TransactionTileBinder2;
import au.com.lanvobex.humm.TransactionRequest;
import au.com.lanvobex.humm.TransactionsViewModel;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MultiplePaymentsActivity extends BaseActivity2.ViewModelActivity<MultiplePaymentsActivity.MultiplePaymentsViewModel> {
    /**
     * Names this screen for analytics with the payment selection screen value.
     */
    @Override
    public String getClassName() {
        return Analytics.Screen.PAYMENT_SELECTION.getValue();
    }

    public static final int NO_FLAGS = 0;

    /**
     * Assigned in setupContent before the messageData observer is registered; the observer reads
     * it and throws an uninitialized-property error if it is still null.
     */
    public ListAdapter adapter;

    public MultiplePaymentsActivity() {
        super(R.layout.transactions_multiple_payments_activity, MultiplePaymentsViewModel.class);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setupToolbar();
        {
            // The list is configured through four separate lookups; each goes through
            // findCachedView, so only the first one searches the view tree.
            RecyclerView list = (RecyclerView) findCachedView(R.id.list);
            list.setHasFixedSize(true);
        }
        {
            RecyclerView list = (RecyclerView) findCachedView(R.id.list);
            Intrinsics.checkExpressionValueIsNotNull(list, "list");
            list.setItemAnimator(new DefaultItemAnimator());
        }
        {
            // A linear layout manager gives a vertical list; the scroll listener added next runs
            // LoadMoreAction to page in more repayments.
            RecyclerView list = (RecyclerView) findCachedView(R.id.list);
            Intrinsics.checkExpressionValueIsNotNull(list, "list");
            list.setLayoutManager(new LinearLayoutManager(this));
        }
        {
            ((RecyclerView) this.findCachedView(R.id.list)).addOnScrollListener(new ScrollCallbackListener(new MultiplePaymentsActivity.LoadMoreAction()));
        }
        {
            Button payButton = (Button) findCachedView(R.id.payButton);
            // Hands the repayments in the view model's current selection to PaymentActivity and
            // starts it for a result. onActivityResult closes this screen when that result is
            // RESULT_OK. The messageData observer keeps this button disabled while the selection
            // is empty.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MultiplePaymentsActivity activity = MultiplePaymentsActivity.this;
                    TransactionsViewModel.PaymentSelection selection = activity.getViewModel().selection;
                    if (selection == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<Repayment> items = selection.getRepayments();
                    if (activity == null) {
                        Intrinsics.throwParameterIsNullException("activity");
                        throw null;
                    }
                    PaymentActivity.Args args = new PaymentActivity.Args(items);
                    BaseActivity2.Companion.startForResult(activity, PaymentActivity.class, args);
                }
            });
        }
        // One registration per row layout: repayment tiles, month headers, and the loading row,
        // which the view model represents as Boolean.TRUE in listItems.
        ListAdapter listAdapter = ListAdapter.create(ListAdapter.class)
                .register(R.layout.transactions_list_item_transaction_view, new TransactionTileBinder2<>(this))
                .register(R.layout.transactions_list_item_month_header_view, ContentBinder.instance)
                .register(R.layout.transactions_list_item_loading_view, BooleanEncoder.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(listAdapter, "SlimAdapter.create(SlimA\u2026loading_view) { _, _ -> }");
        // The adapter returned by attachTo is stored and used for every later updateData call.
        ListAdapter attachedAdapter = listAdapter.attachTo((RecyclerView) this.findCachedView(R.id.list));
        Intrinsics.checkExpressionValueIsNotNull(attachedAdapter, "createListAdapter().attachTo(list)");
        this.adapter = attachedAdapter;
        MultiplePaymentsViewModel viewModel = this.getViewModel();
        MultiplePaymentsActivity.Args launchArgs = (MultiplePaymentsActivity.Args) this.getLaunchArgs();
        // The model is seeded only while it has no dataRequest, so a model that already holds
        // state keeps its items and selection and the preloaded page is not appended a second
        // time.
        Objects.requireNonNull(viewModel);
        if (viewModel.dataRequest == null) {
            viewModel.selection = new TransactionsViewModel.PaymentSelection(true);
            viewModel.dataRequest = launchArgs.originalDataRequest;
            viewModel.items.addAll(launchArgs.preloadedData);
            viewModel.rebuildItems();
            // A full first page means more may follow, so the loading row is shown. For example,
            // with a page size of 20, 20 preloaded gives true and 13 preloaded gives false, so no
            // row is shown.
            viewModel.setLoading(launchArgs.preloadedData.size() == launchArgs.originalDataRequest.getPageSize());
            viewModel.hideMessage();
        }
        // Each messageData change refreshes the whole screen from the model: list rows, pay
        // button, total and title.
        this.getViewModel().messageData.observe(this, new Observer() {
            @Override
            public void onChanged(Object state) {
                MultiplePaymentsActivity activity = MultiplePaymentsActivity.this;
                TransactionsViewModel.PaymentSelection selection = activity.getViewModel().selection;
                if (selection == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                List<Repayment> repayments = selection.getRepayments();
                ListAdapter adapter = activity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Pushes the full listItems list, so headers and the loading row arrive together
                // with the repayment tiles.
                adapter.updateData(activity.getViewModel().listItems);
                Button payButton = (Button) activity.findCachedView(R.id.payButton);
                Intrinsics.checkExpressionValueIsNotNull(payButton, "payButton");
                // Paying needs at least one selected repayment.
                payButton.setEnabled(CollectionUtils.isNotEmpty(repayments));
                TextView totalAmount = (TextView) activity.findCachedView(R.id.totalAmount);
                Intrinsics.checkExpressionValueIsNotNull(totalAmount, "totalAmount");
                LocaleFormatter formatter = activity.getApp().getLocaleFormatter();
                // The total is a plain double sum of the selected amounts; for example, 10.50 and
                // 20.00 give 30.50, and an empty selection gives 0. The app's LocaleFormatter then
                // formats it as currency.
                double sum = 0.0D;
                Iterator<Repayment> iterator = repayments.iterator();
                while (iterator.hasNext()) {
                    sum += iterator.next().getAmount();
                }
                ViewExtensionsKt.setAmountText(totalAmount, formatter.formatCurrency(sum, false, false));
                // The title shows the selected count; for example, three selected repayments fill
                // the label with "3".
                activity.getToolbar().setTitle(activity.getString(R.string.label_x_selected, String.valueOf(repayments.size())));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            this.finish();
        }

    }

    public HashMap _$_findViewCache;

    /**
     * Lazily created map from view id to view. findViewById runs only when the cache holds no
     * non-null view for that id, so a view that is not found is searched for again on every call.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Launch arguments: the request that produced the first page and that page's repayments,
     * parcelled so they can be passed to the activity.
     */
    public static final class Args implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ArgsCreator();
        public final TransactionRequest originalDataRequest;
        public final List<Repayment> preloadedData;

        public Args(TransactionRequest originalDataRequest, List<Repayment> preloadedData) {
            if (originalDataRequest == null) {
                Intrinsics.throwParameterIsNullException("originalDataRequest");
                throw null;
            }
            this.originalDataRequest = originalDataRequest;
            this.preloadedData = preloadedData;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel == null) {
                Intrinsics.throwParameterIsNullException("parcel");
                throw null;
            }
            this.originalDataRequest.writeToParcel(parcel, 0);
            parcel.writeInt(this.preloadedData.size());
            Iterator<Repayment> iterator = this.preloadedData.iterator();

            while (iterator.hasNext()) {
                iterator.next().writeToParcel(parcel, 0);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof MultiplePaymentsActivity.Args) {
                    MultiplePaymentsActivity.Args other = (MultiplePaymentsActivity.Args) o;
                    if (Intrinsics.areEqual(originalDataRequest, other.originalDataRequest)
                            && Intrinsics.areEqual(preloadedData, other.preloadedData)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            TransactionRequest request = originalDataRequest;
            // Combines the two fields with a multiplier of 31; a null field contributes 0.
            int result = (request != null ? request.hashCode() : 0) * 31;
            List<Repayment> data = preloadedData;
            return result + (data != null ? data.hashCode() : 0);
        }

        @Override
        public String toString() {
            return StringBuilders.create("Args(originalDataRequest=").append(originalDataRequest)
                    .append(", preloadedData=").append(preloadedData).append(")").toString();
        }

        public static final class ArgsCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                if (in == null) {
                    Intrinsics.throwParameterIsNullException("in");
                    throw null;
                }
                TransactionRequest request = TransactionRequest.CREATOR.createFromParcel(in);
                int length = in.readInt();
                ArrayList<Repayment> list = new ArrayList<>(length);

                for (; length != 0; length--) {
                    list.add(Repayment.CREATOR.createFromParcel(in));
                }
                return new Args(request, list);
            }

            @Override
            public final Object[] newArray(int size) {
                return new Args[size];
            }
        }
    }

    /**
     * State for the selection list. dataRequest is the paging request seeded from Args and loadJob
     * is the latest page load. items holds the repayments fetched so far and listItems the rows
     * given to the adapter.
     */
    public static final class MultiplePaymentsViewModel extends TransactionsViewModel {
        public TransactionRequest dataRequest;
        public Job loadJob;
        public final List<Repayment> items = new ArrayList<>();
        public final List<Object> listItems = new ArrayList<>();

        // The trailing loading row is represented by Boolean.TRUE in the list items
        public final void setLoading(boolean loading) {
            // Removing before adding means repeated setLoading(true) calls still leave a single
            // marker, placed last; setLoading(false) only drops it.
            List<Object> listItems = this.listItems;
            Boolean loadingItem = Boolean.TRUE;
            listItems.remove(loadingItem);
            if (loading) {
                this.listItems.add(loadingItem);
            }
        }

        /**
         * Rebuilds the display rows from items through the inherited buildItems. Clearing also
         * drops the loading marker, so setLoading must be called afterwards, as the seeding in
         * setupContent does.
         */
        public final void rebuildItems() {
            this.listItems.clear();
            this.listItems.addAll(TransactionsViewModel.buildItems$default(this, this.items, false, false, 4, null));
        }

        public MultiplePaymentsViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }

        /**
         * Static access to setLoading for code outside this class.
         */
        public static final void access$setLoadingFlag(MultiplePaymentsActivity.MultiplePaymentsViewModel viewModel, boolean loading) {
            viewModel.setLoading(loading);
        }

        /**
         * Returns dataRequest, throwing an uninitialized-property error if the model has not been
         * seeded yet.
         */
        public static final TransactionRequest access$getDataRequest$p(MultiplePaymentsActivity.MultiplePaymentsViewModel viewModel) {
            TransactionRequest request = viewModel.dataRequest;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataRequest");
                throw null;
            }

            return request;
        }
    }

    // Starts loading the next page unless a load is still running
    private final class LoadMoreAction extends Lambda<Unit> implements Function0<Unit> {
        @Override
        public Unit invoke() {
            // Runs from the list's ScrollCallbackListener. It acts only when autoSelect is set and
            // there is no loadJob or the last one has completed, so a scroll during a running load
            // does not start a second one.
            final MultiplePaymentsViewModel viewModel = MultiplePaymentsActivity.this.getViewModel();
            if (viewModel.autoSelect) {
                Job loadJob = viewModel.loadJob;
                if (loadJob == null || loadJob.isCompleted()) {
                    // Shows the loading row and clears any message before the load starts.
                    viewModel.setLoading(true);
                    viewModel.hideMessage();
                    GlobalScope scope = GlobalScope.INSTANCE;
                    // Launches LoadMoreCoroutine on the IO dispatcher in GlobalScope and keeps the
                    // Job, which the check above reads on the next scroll callback.
                    viewModel.loadJob = HummExtensionsKt.launchTask(scope, Dispatchers.getIO(),
                            new LoadMoreCoroutine(viewModel, null));
                }
            }

            return Unit.INSTANCE;
        }

        LoadMoreAction() {
            super(0);
        }
    }
}
