package au.com.lanvobex.humm;

/**
 * A repayment tile's selection state, as the payment selection (TransactionsViewModel
 * .PaymentSelection) reads and changes it.
 */
public interface RepaymentTileModel {
    Repayment getRepayment();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isSelectable();

    void setSelectable(boolean selectable);

    void setShowCheckbox(boolean showCheckbox);

    boolean isChecked();

    void setChecked(boolean checked);
}
