/*
 * Lets the user pick a payment card from the TaskCollector's list and reacts to whether a new card
 * may be added. showPaymentMethodDialog builds a dialog whose rows are drawn by bindCardTile.
 * Tapping a row passes that card to selectCard, and the neutral button calls checkCanAdd.
 * showCardStatus takes a CanAddCardResponse. If adding is allowed, it opens EditCardActivity and
 * clears the response. If not, it shows a refusal dialog. The dialog callbacks read viewModel
 * through the presenter when they fire, not when the dialog is built.
 */
package au.com.lanvobex.humm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.lanvobex.humm.screens.settings.EditCardActivity;

import com.shophumm.R;

import java.util.List;

public final class CardSelectionPresenter {
    public final BaseActivity2 activity;

    /**
     * Not final, so the click handlers act on whichever view model is set at the moment of the
     * click.
     */
    public TaskCollector viewModel;

    public CardSelectionPresenter(BaseActivity2 mainActivity, TaskCollector viewModel) {
        // Only the view model is null-checked; the activity is stored as given.
        if(viewModel == null) Intrinsics.throwParameterIsNullException("viewModel");
        this.activity = mainActivity;
        this.viewModel = viewModel;
    }

    // Fills a card tile; inline tiles drop the logo margin and show the edit button.
    public final void bindCardTile(CreditCard creditCard, View view, boolean inline) {

        ImageView cardLogo = view.findViewById(R.id.cardLogo);
        Intrinsics.checkExpressionValueIsNotNull(cardLogo, "view.cardLogo");
        // The cast to MarginLayoutParams on the next line needs the logo's parent layout to supply
        // margin params, or it throws ClassCastException.
        ViewGroup.LayoutParams layoutParams = cardLogo.getLayoutParams();
        Intrinsics.checkExpressionValueIsNotNull(layoutParams, "view.cardLogo.layoutParams");
        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(inline ? 0 : ViewExtensionsKt.getDimenPixelSize(activity, R.dimen.spacing_1x));

        ((ImageView) view.findViewById(R.id.cardLogo)).setImageResource(CardTypeLogosKt.toLogoRes(creditCard.getCardType()));
        TextView textView = view.findViewById(R.id.cardPan);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.cardPan");
        // The builder is new, so length is 0 and the span covers exactly the appended text: a
        // nine-character PAN gets a span over 0..9.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = creditCard.getDisplayPan();
        Object[] spans = new Object[]{CharPadder.createSpan()};
        // A null display PAN throws here, before anything is appended or shown.
        if(text == null) Intrinsics.throwParameterIsNullException("text");
        int length = builder.length();
        builder.append(text);
        for (int index = 0; index < spans.length; index++) {
            // Text inserted at either edge is not covered by the span.
            builder.setSpan(spans[index], length, text.length() + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder, TextView.BufferType.SPANNABLE);
        // The expiry goes through the same steps with a new builder and a new padder span, so no
        // span object is shared between the two texts.
        textView = view.findViewById(R.id.cardExpiry);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.cardExpiry");
        builder = new SpannableStringBuilder();
        text = creditCard.getDisplayExpiry();
        spans = new Object[]{CharPadder.createSpan()};
        if(text == null) Intrinsics.throwParameterIsNullException("text");
        length = builder.length();
        builder.append(text);
        // This while loop does the same thing as the for loop above: one span set over the whole
        // appended text.
        int index = 0;
        while(index < spans.length) {
            builder.setSpan(spans[index++], length, text.length() + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder, TextView.BufferType.SPANNABLE);
        ImageView editButton = view.findViewById(R.id.cardEditButton);
        Intrinsics.checkExpressionValueIsNotNull(editButton, "view.cardEditButton");
        editButton.setVisibility(ViewExtensionsKt.toVisibility(inline));
    }

    public final void showPaymentMethodDialog() {
        // The list is captured once, so the row index a click reports maps to the same list the
        // adapter shows, even if the view model changes it later.
        final List<CreditCard> entries = viewModel.getCards();
        // The base getView first fills cardPan with the item's toString; bindCardTile then
        // overwrites it with the spanned PAN and sets the logo and expiry.
        ArrayAdapter adapter = new ArrayAdapter<CreditCard>(this.activity, R.layout.transactions_payment_tile_card_view, R.id.cardPan, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(parent == null) Intrinsics.throwParameterIsNullException("parent");
                View v = super.getView(position, convertView, parent);
                CardSelectionPresenter presenter = CardSelectionPresenter.this;
                CreditCard card = this.getItem(position);
                // A null item at a position throws a NullPointerException rather than drawing an
                // empty tile.
                if(card == null) Intrinsics.throwNpe();
                Intrinsics.checkExpressionValueIsNotNull(card, "getItem(position)!!");
                Intrinsics.checkExpressionValueIsNotNull(v, "it");
                // Rows are bound with inline false, so the logo keeps its spacing_1x start margin
                // and the edit button gets toVisibility(false).
                presenter.bindCardTile(card, v, false);
                Intrinsics.checkExpressionValueIsNotNull(v, "super.getView(position, …!!, it, inline = false) }");
                return v;
            }
        };

        BaseActivity2.TrackingAlertDialogBuilder dialogBuilder = new BaseActivity2.TrackingAlertDialogBuilder(this.activity);
        dialogBuilder.setTitle(R.string.label_payment_method)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The chosen card is passed to selectCard.
                        CardSelectionPresenter.this.viewModel.selectCard(entries.get(which));
                    }
                })
                .setNeutralButton(R.string.label_add_a_new_card, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The add-new-card button asks the view model whether a card can be added.
                        CardSelectionPresenter.this.viewModel.checkCanAdd();
                    }
                }).show();
    }

    public final void showCardStatus(CanAddCardResponse cardStatus) {
        // A null status does nothing, so the method can be called before any response has arrived.
        if(cardStatus != null) {
            if(cardStatus.getAllowed()) {
                // The editor is opened with a null Args value, and the response is cleared on the
                // view model only in this branch.
                EditCardActivity.start(this.activity, new EditCardActivity.Args(null));
                this.viewModel.clearCanAddResponse();
            } else {
                Dialog dialog = new CustomDialog(this.activity, this.activity.getString(R.string.label_card_not_allowed_title), cardStatus.getMessage(), R.drawable.ic_bpay_error);
                // In the refused branch the response is not cleared here; dismissal is handed to
                // CardDismissListener, which gets this presenter.
                dialog.setOnDismissListener(new CardDismissListener(this));
                dialog.show();
            }
        }
    }
}
