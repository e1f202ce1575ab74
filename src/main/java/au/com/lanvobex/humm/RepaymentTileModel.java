package au.com.lanvobex.humm;

/**
 * A repayment tile that can take part in a payment selection (TransactionsViewModel.PaymentSelection):
 * the repayment it shows, whether it is selected and may be selected, and its check box.
 * Tiles without a separate selected or enabled state (the collections tiles) use their check box
 * as the selection and are always enabled.
 */
public interface RepaymentTileModel {
    Repayment getRepayment();

    boolean isSelectable();

    void setSelectable(boolean selectable);

    void setShowCheckbox(boolean showCheckbox);

    boolean isChecked();

    void setChecked(boolean checked);

    default boolean isSelected() {
        return isChecked();
    }

    default void setSelected(boolean selected) {
        setChecked(selected);
    }

    default boolean isEnabled() {
        return true;
    }

    default void setEnabled(boolean enabled) {
    }
}
