/*
 * Builds one vertical entry row for the bill-pay form: a TextInputLayout that wraps an editable
 * value field, with a small grey caption stacked under it. The constructor creates and styles all
 * three views and adds them to the row, so the row is complete once built. configure must be
 * called afterwards to set the floating hint and caption text and to switch the value field into
 * one of four behaviours chosen by the field type. setValue writes text into the value field and
 * showError puts an error message on the input layout; callers reach the field itself through
 * getValueView.
 */
package au.com.lanvobex.humm.screens.bpay.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.lanvobex.humm.BPayFieldType;
import au.com.lanvobex.humm.DecimalDigitsInputFilter;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.DimensionResolver;
import au.com.lanvobex.humm.ViewPaddingSetter;

import com.google.android.material.textfield.TextInputLayout;
import com.shophumm.R;

public final class PayBillEntryRow extends LinearLayout {
    /**
     * The input layout supplies the floating hint and the error text for valueEdit, which sits
     * inside it; labelView is a separate caption that the row adds after the layout.
     */
    public final TextInputLayout inputLayout;
    public final AppCompatTextView labelView;
    public final AppCompatEditText valueEdit;

    public final AppCompatEditText getValueView() {
        return this.valueEdit;
    }

    /**
     * Resolves the string resource, sets it as the error, then reads the error back so that error
     * display is switched on only when the resolved text is non-empty. It returns the layout so
     * the caller can keep styling it.
     */
    public final TextInputLayout showError(final int error) {
        final TextInputLayout inputLayout = this.inputLayout;
        inputLayout.setError(inputLayout.getContext().getString(error));
        final CharSequence error2 = inputLayout.getError();
        inputLayout.setErrorEnabled(true ^ (error2 == null || error2.length() == 0));
        return inputLayout;
    }

    public final void setValue(final String s) {
        this.valueEdit.setText(s);
    }

    public final void configure(final int displayTextResId, final int labelText, final BPayFieldType bPayFieldType) {
        this.inputLayout.setHint(this.getContext().getString(displayTextResId));
        this.labelView.setText(labelText);
        // The branch depends on the enum's declaration order, so reordering BPayFieldType's
        // constants changes which behaviour each field gets. An ordinal above 3 matches no case,
        // leaving only the hint and caption set.
        switch (bPayFieldType.ordinal()) {
            case 0: {
                // Not typed into: shows a tinted chevron and reacts to clicks
                final EditText valueEdit = this.valueEdit;
                // TYPE_NULL with focus turned off keeps the keyboard closed, so
                // taps go to the click listener.
                valueEdit.setInputType(InputType.TYPE_NULL);
                valueEdit.setFocusable(false);
                valueEdit.setClickable(true);
                // getDrawable can return null; the tint is then skipped and the null passed below
                // clears the end drawable instead of failing.
                final Drawable drawable = valueEdit.getContext().getDrawable(R.drawable.ic_outline_chevron_right_black_24);
                if (drawable != null) {
                    final Context context = valueEdit.getContext();
                    final int colorCompat = HummExtensionsKt.getColorCompat(context, R.color.hummGrey99);
                    drawable.setColorFilter(new PorterDuffColorFilter(colorCompat, PorterDuff.Mode.SRC_IN));
                }
                // The drawable goes in the right-hand slot (left, top, right, bottom), sized to
                // its own intrinsic bounds.
                valueEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            }
            case 1: {
                final EditText valueEdit2 = this.valueEdit;
                valueEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);
                // setFilters replaces any earlier filters, so this length cap of 20 characters is
                // the only one the field keeps.
                valueEdit2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                break;
            }
            case 2: {
                final EditText valueEdit3 = this.valueEdit;
                // TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so a decimal point can
                // be typed.
                valueEdit3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Replaces the filter list with a single decimal-digits filter and makes the
                // amount bold, unlike the regular font set in the constructor.
                valueEdit3.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
                HummExtensionsKt.setFontRes(valueEdit3, R.font.roboto_bold);
                break;
            }
            case 3: {
                // Read-only value
                final EditText valueEdit4 = this.valueEdit;
                final Context context = valueEdit4.getContext();
                valueEdit4.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.hummGrey99));
                valueEdit4.setSingleLine(true);
                valueEdit4.setEllipsize(TextUtils.TruncateAt.END);
                // A null key listener stops typed input and disabling stops interaction, while the
                // text stays visible in grey, on one line, cut off with an ellipsis at the end.
                valueEdit4.setKeyListener(null);
                valueEdit4.setEnabled(false);
                break;
            }
        }
    }

    public PayBillEntryRow(final Context context, final AttributeSet set) {
        super(context, set, 0);
        this.inputLayout = new TextInputLayout(context);
        this.labelView = new AppCompatTextView(context);
        this.valueEdit = new AppCompatEditText(context);
        // Vertical, so children stack in the order they are added.
        this.setOrientation(LinearLayout.VERTICAL);
        final ViewPaddingSetter paddingSetter = new ViewPaddingSetter(this, null);
        final Number spacing = R.dimen.spacing_2x;
        final int spacingValue = spacing.intValue();
        // Stays 0 when no branch below assigns it, for example when DimensionResolver has no
        // Resources to resolve the id with.
        int padding = 0;
        // Values below the first dimen resource id are plain dp values
        if (spacingValue < 2131165184) {
            padding = HummExtensionsKt.scaleToPixels(spacing);
        } else if (spacingValue == R.dimen.match_parent) {
            padding = -1;
        } else if (spacingValue == R.dimen.wrap_content) {
            padding = -2;
        } else {
            final Resources resources = DimensionResolver.getResources();
            if (resources != null) {
                padding = resources.getDimensionPixelSize(spacingValue);
            }
        }
        final View paddedView = paddingSetter.view;
        // Only the left and right padding change; the current top and bottom padding are read back
        // and kept.
        paddedView.setPadding(padding, paddedView.getPaddingTop(), padding, paddingSetter.view.getPaddingBottom());
        final LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HummExtensionsKt.setMatchParentWidthHeight(inputLayoutParams);
        // The top margin goes on the input layout's params, so it spaces the whole field from
        // whatever sits above the row.
        HummExtensionsKt.setTopMargin(inputLayoutParams, R.dimen.spacing_1x_half);
        this.inputLayout.setHintTextAppearance(R.style.BPayHintTextAppearance);
        this.inputLayout.setErrorTextAppearance(R.style.BPayErrorTextAppearance);
        final LinearLayout.LayoutParams valueEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HummExtensionsKt.setMatchParentWidthHeight(valueEditParams);
        HummExtensionsKt.setTextSizeValue(this.valueEdit, 16.0f);
        this.valueEdit.setLineSpacing((float)HummExtensionsKt.scaleToPixels(8), 1.0f);
        this.valueEdit.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.hummDarkGreen));
        HummExtensionsKt.setFontRes(this.valueEdit, R.font.roboto_regular);
        // valueEdit is added into the TextInputLayout rather than to the row, which lets the
        // layout drive the hint and error for it; the layout is then added as the row's first
        // child.
        this.inputLayout.addView(this.valueEdit, valueEditParams);
        this.addView(this.inputLayout, inputLayoutParams);
        final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HummExtensionsKt.setMatchParentWidthHeight(labelParams);
        HummExtensionsKt.setTextSizeValue(this.labelView, 12.0f);
        this.labelView.setLineSpacing((float)HummExtensionsKt.scaleToPixels(8), 1.0f);
        this.labelView.setTextColor(HummExtensionsKt.getColorCompat(context, R.color.hummGrey99));
        HummExtensionsKt.setFontRes(this.labelView, R.font.roboto_regular);
        // Added last, so in the vertical layout the caption sits below the input field.
        this.addView(this.labelView, labelParams);
    }
}
