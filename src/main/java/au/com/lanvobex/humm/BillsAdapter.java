/*
 * A RecyclerView adapter that lists the bills held in a LiveData, optionally followed by one
 * footer row. Item count, view type and binding all read the current LiveData value and treat null
 * as an empty list, so the list and showFooter must change in step with notifications to the
 * RecyclerView. Bill rows are BillRowViewHolder instances filled with the formatted amount, biller
 * name, biller code and CRN. The footer is a BillerSelectionHost wired to footerListener.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.shophumm.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.EmptyList;

public final class BillsAdapter extends RecyclerView.Adapter {

    /**
     * When true, one extra row is appended after the last bill, at position bills.size().
     */
    public boolean showFooter;

    public final LiveData<List<Bill>> bills;

    public final LocaleFormatter formatter;

    public final BillerSelectionHost.BillerSelectionListener footerListener;

    /**
     * Positions present as keys get view type 1 instead of 0; the values are not read here.
     */
    public final Map<Integer, String> rowLabels;

    @Override
    public int getItemCount() {
        int footerRows;
        List<Bill> list = this.bills.getValue();
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        int size = list.size();
        if (this.showFooter) {
            footerRows = 1;
        } else {
            footerRows = 0;
        }
        // For example, 3 bills with the footer shown give 4 rows, and a null list with the footer
        // gives 1.
        return size + footerRows;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.showFooter) {
            List<Bill> list = this.bills.getValue();
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            // The footer check runs first, so the footer position reports type 2 even if it is
            // also a key in rowLabels. With 3 bills, position 3 is the footer.
            if (position == list.size()) {
                return 2;
            }
        }
        return this.rowLabels.containsKey(position) ? 1 : 0;
    }

    public BillsAdapter(LiveData<List<Bill>> bills, LocaleFormatter formatter, BillerSelectionHost.BillerSelectionListener footerListener) {
        super();
        if (bills == null) {
            Intrinsics.throwParameterIsNullException("bills");
            throw null;
        } else if (formatter != null) {
            this.bills = bills;
            this.formatter = formatter;
            this.footerListener = footerListener;
            this.rowLabels = new LinkedHashMap<>();
        } else {
            Intrinsics.throwParameterIsNullException("formatter");
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.throwParameterIsNullException("parent");
            throw null;
        } else if (viewType == 2) {
            Context context = viewGroup.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            return new BillerSelectionHost(context, this.footerListener);
        } else {
            // View types 0 and 1 both get a BillRowViewHolder; only type 2 builds a different
            // holder.
            Context context = viewGroup.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            return new BillRowViewHolder(context, this.formatter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) holder;
        if (viewHolder == null) {
            Intrinsics.throwParameterIsNullException("holder");
            throw null;
        }
        if (this.showFooter) {
            List<Bill> list = this.bills.getValue();
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            // The footer row has no bill to bind.
            if (position == list.size()) {
                return;
            }
        }
        // Binding happens only when the list is non-null and the holder is a BillRowViewHolder.
        // Any other holder is left unchanged.
        List<Bill> list = this.bills.getValue();
        if (list != null) {
            BillRowViewHolder billRowViewHolder = (BillRowViewHolder) (!(viewHolder instanceof BillRowViewHolder) ? null : viewHolder);
            if (billRowViewHolder != null) {
                Bill bill = list.get(position);
                if (bill == null) {
                    Intrinsics.throwParameterIsNullException("bill");
                    throw null;
                }
                billRowViewHolder.amountView.setText(billRowViewHolder.formatter.formatCurrency(bill.getAmount(), false, false));
                billRowViewHolder.billerNameView.setText(bill.getBillerName());
                // The biller code and the CRN are formatted into the bpay_payment_row_code and
                // bpay_payment_row_crn string resources through the holder's context.
                billRowViewHolder.codeView.setText(billRowViewHolder.getItemContext().getString(R.string.bpay_payment_row_code, Integer.valueOf(bill.getBillerCode())));
                billRowViewHolder.crnView.setText(billRowViewHolder.getItemContext().getString(R.string.bpay_payment_row_crn, bill.getCrn()));
            }
        }
    }
}
