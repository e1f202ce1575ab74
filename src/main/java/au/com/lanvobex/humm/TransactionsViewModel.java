/*
 * Turns repayments into display rows: one tile per repayment, grouped by the calendar month of its
 * due date, with optional month header strings between the groups. When a PaymentSelection is
 * attached, buildItems hands it the fresh tiles first, so earlier selections carry over and
 * payable tiles are grouped by purchase. Within each purchase, a tile can be selected only after
 * the one before it, and deselecting a tile clears and disables every tile after it.
 */
package au.com.lanvobex.humm;

import org.threeten.bp.Instant;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import android.app.Application;

import au.com.lanvobex.humm.screens.transactions.views.TransactionTileView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.Sequence;

public class TransactionsViewModel extends AgreementViewModel {
    public boolean autoSelect = true;
    public PaymentSelection selection;
    public final DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM yyyy");

    public TransactionsViewModel(Application application) {
        super(application);
    }

    /**
     * Tracks which repayment tiles are selected; items holds every tile from the last setItems
     * call, and groups holds only the payable ones, keyed by purchase ID in first-seen order, with
     * both sharing the same tile objects, so flags set through groups show in items.
     */
    public static final class PaymentSelection {
        public final boolean exclusive;
        public final Map<String, List<RepaymentTileModel>> groups = new LinkedHashMap();
        public final List<RepaymentTileModel> items = new ArrayList();

        public PaymentSelection(boolean exclusive) {
            this.exclusive = exclusive;
        }

        /**
         * Returns the repayments of the selected tiles, in items order.
         */
        public final List<Repayment> getRepayments() {
            return SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionUtils.asSequence(this.items), IsSelectedFilter.INSTANCE), RepaymentMapper.INSTANCE));
        }

        /**
         * Tiles that cannot take a payment are ignored, and with no payable tiles the answer is
         * true; for example, payable tiles A selected and B unselected give false.
         */
        public final boolean areAllPayable() {
            Iterable iterable = this.items;
            ArrayList arrayList = new ArrayList();
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (((RepaymentTileModel) next).getRepayment().getCanMakePayment()) {
                    arrayList.add(next);
                }
            }
            if (arrayList.isEmpty()) {
                return true;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                if (!((RepaymentTileModel) it.next()).isSelected()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Walks each purchase group in order and reads the tile just updated before it, so a gap
         * cascades: A selected, B selected, C unselected and D selected leave A, B and C enabled,
         * A and B still selected, and D deselected and disabled. The first tile of a group is
         * always enabled and keeps its selection.
         */
        public final void refreshGroupState() {
            for (Map.Entry<String, List<RepaymentTileModel>> entry : this.groups.entrySet()) {
                List<RepaymentTileModel> value = entry.getValue();
                int i = 0;
                for (Object obj : value) {
                    int next = i + 1;
                    if (i >= 0) {
                        RepaymentTileModel repaymentTileModel = (RepaymentTileModel) obj;
                        repaymentTileModel.setSelected(repaymentTileModel.isSelected() && (i == 0 || value.get(i + -1).isSelected()));
                        boolean enabled = true;
                        if (i != 0 && !value.get(i - 1).isSelected()) {
                            enabled = false;
                        }
                        repaymentTileModel.setEnabled(enabled);
                        i = next;
                    } else {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                }
            }
        }

        /**
         * Acts only in exclusive mode: a selected tile is deselected, an unselected enabled tile
         * is selected, and an unselected disabled tile is left alone with no refresh.
         */
        public final void toggleItem(RepaymentTileModel repaymentTileModel) {
            if (this.exclusive) {
                boolean changed = true;
                if (repaymentTileModel.isSelected()) {
                    repaymentTileModel.setSelected(false);
                } else if (!repaymentTileModel.isEnabled()) {
                    changed = false;
                } else {
                    repaymentTileModel.setSelected(true);
                }
                if (changed) {
                    refreshGroupState();
                }
            }
        }

        /**
         * The previous selection is read before items is cleared; if it is non-empty, each new
         * tile is selected and enabled exactly when its repayment equals one that was previously
         * selected, and otherwise the new tiles keep their incoming flags.
         */
        public final void setItems(List<? extends RepaymentTileModel> list) {
            List<Repayment> repayments = getRepayments();
            if (CollectionUtils.isNotEmpty(repayments)) {
                for (RepaymentTileModel item : list) {
                    boolean contains = repayments.contains(item.getRepayment());
                    item.setEnabled(contains);
                    item.setSelected(contains);
                }
            }
            // Groups are rebuilt from scratch from the payable tiles only, every tile is made
            // selectable only in exclusive mode, and the final refresh enforces in-order selection
            // within each group.
            this.groups.clear();
            this.items.clear();
            this.items.addAll(list);
            Map<String, List<RepaymentTileModel>> map = this.groups;
            Sequence filterSequence = SequencesKt.filter(CollectionUtils.asSequence(this.items), PayableFilter.INSTANCE);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator payable = filterSequence.iterator();
            while (payable.hasNext()) {
                RepaymentTileModel tile = (RepaymentTileModel) payable.next();
                String purchaseId = tile.getRepayment().getPurchaseId();
                List group = (List) linkedHashMap.get(purchaseId);
                if (group == null) {
                    group = new ArrayList();
                    linkedHashMap.put(purchaseId, group);
                }
                group.add(tile);
            }
            if (map == null) {
                Intrinsics.throwParameterIsNullException("destination");
                throw null;
            }
            map.putAll(linkedHashMap);
            for (RepaymentTileModel item : list) {
                item.setSelectable(this.exclusive);
            }
            refreshGroupState();
        }

        /**
         * Sequence predicate that keeps selected tiles; a null tile throws.
         */
        public static final class IsSelectedFilter extends Lambda<Boolean> implements Function1<RepaymentTileModel, Boolean> {
            public static final IsSelectedFilter INSTANCE = new IsSelectedFilter();

            @Override
            public Boolean invoke(RepaymentTileModel repaymentTileModel) {
                if (repaymentTileModel != null) {
                    return repaymentTileModel.isSelected();
                }
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }

            public IsSelectedFilter() {
                super(1);
            }
        }

        /**
         * Maps a tile to its repayment; a null tile throws.
         */
        public static final class RepaymentMapper extends Lambda<Repayment> implements Function1<RepaymentTileModel, Repayment> {
            public static final RepaymentMapper INSTANCE = new RepaymentMapper();

            @Override
            public Repayment invoke(RepaymentTileModel repaymentTileModel) {
                if (repaymentTileModel != null) {
                    return repaymentTileModel.getRepayment();
                }
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }

            public RepaymentMapper() {
                super(1);
            }
        }

        /**
         * Keeps tiles whose repayment can take a payment; a null tile throws.
         */
        public static final class PayableFilter extends Lambda<Boolean> implements Function1<RepaymentTileModel, Boolean> {
            public static final PayableFilter INSTANCE = new PayableFilter();

            @Override
            public Boolean invoke(RepaymentTileModel repaymentTileModel) {
                if (repaymentTileModel != null) {
                    return repaymentTileModel.getRepayment().getCanMakePayment();
                }
                Intrinsics.throwParameterIsNullException("it");
                throw null;
            }

            public PayableFilter() {
                super(1);
            }
        }
    }

    /**
     * Default-argument entry: when mask has the 4 bit set, withHeaders becomes true whatever value
     * was passed, while interactive is always used as given.
     */
    public static List buildItems$default(TransactionsViewModel transactionsViewModel, List list, boolean interactive, boolean withHeaders, int mask, Object marker) {
        if ((mask & 4) != 0) {
            withHeaders = true;
        }
        return transactionsViewModel.buildItems(list, interactive, withHeaders);
    }

    /**
     * A null list throws. Tiles are built in list order and passed to the selection before
     * grouping, so their selection flags are settled by the time the mixed list of tiles and
     * header strings is returned.
     */
    public final List<Object> buildItems(List<Repayment> list, boolean interactive, boolean withHeaders) {
        if (list != null) {
            ArrayList<Object> items = new ArrayList<>();
            ArrayList tiles = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<Repayment> it = list.iterator();
            while (it.hasNext()) {
                tiles.add(new TransactionTileView.Model(it.next(), interactive));
            }
            PaymentSelection paymentSelection = this.selection;
            if (paymentSelection != null) {
                paymentSelection.setItems(tiles);
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Object obj : tiles) {
                // The due date becomes a local date in the device's default zone, so a due instant
                // near midnight can fall in a different month on a device set to another zone.
                YearMonth month = YearMonth.from(Instant.ofEpochMilli(((TransactionTileView.Model) obj).repayment.getDueDate().getTime()).atZone(ZoneId.systemDefault()).toLocalDate());
                Object monthTiles = linkedHashMap.get(month);
                if (monthTiles == null) {
                    monthTiles = new ArrayList();
                    linkedHashMap.put(month, monthTiles);
                }
                ((List) monthTiles).add(obj);
            }
            // Months appear in the order they first occur, not sorted, and a header goes before
            // every month group except the first because items is still empty then; two tiles in
            // one month and one in the next give tile, tile, header, tile.
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                if (withHeaders && !items.isEmpty()) {
                    YearMonth key = (YearMonth) entry.getKey();
                    DateTimeFormatter formatter = this.monthFormatter;
                    Objects.requireNonNull(key);
                    ObjectUtils.requireNonNull(formatter, "formatter");
                    String header = formatter.format(key);
                    Intrinsics.checkExpressionValueIsNotNull(header, "entry.key.format(\n      \u2026                        )");
                    items.add(header);
                }
                items.addAll((Collection) entry.getValue());
            }
            return items;
        } else {
            Intrinsics.throwParameterIsNullException("repayments");
            throw null;
        }
    }
}
