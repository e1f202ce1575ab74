/*
 * Puts an AppCompatButton and a centred indeterminate spinner in one FrameLayout, so callers can
 * switch it between a busy and an idle state. The frame takes the button's id, visibility and XML
 * size, so it can stand in for a plain Button. Text, enabled state and clicks are passed on to the
 * inner button.
 */
package au.com.lanvobex.humm.screens.shared.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

/**
 * A standard button with a hidden progress bar. While the button is in progress/busy, the progress
 * bar is visible instead of the actual button.
 */
public final class ProgressButton extends FrameLayout {

    /**
     * Read only in setInProgress, so a change takes effect on the next call.
     */
    public boolean showButtonWhileBusy;
    public final ProgressBar progressBar;
    public final AppCompatButton button;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, null);
        ProgressBar bar = new ProgressBar(getContext());
        int size = ViewExtensionsKt.getDimenPixelSize(context, R.dimen.spacing_5x);
        // A zero result means the theme sets no spinnerDrawable, so R.drawable.spinner is used
        // instead.
        int spinnerDrawable = ViewExtensionsKt.resolveThemeAttrValue(context, R.attr.spinnerDrawable);
        bar.setIndeterminateDrawable(ResourcesCompat.getDrawable(context.getResources(),
                spinnerDrawable == 0 ? R.drawable.spinner : spinnerDrawable, null));
        bar.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        progressBar = bar;
        addView(progressBar);

        AppCompatButton appCompatButton = new AppCompatButton(
                new ContextThemeWrapper(getContext(), attrs.getStyleAttribute()), attrs);
        appCompatButton.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        button = appCompatButton;
        addView(button);

        // The frame takes the id and the XML width and height of the inner button, so lookups by
        // that id and the parent layout both deal with the wrapper.
        setId(button.getId());
        setLayoutParams(new ViewGroup.LayoutParams(context, attrs));

        // Emulate the Button class to be able to handle visibility and layouts.
        setLayoutTransition(new LayoutTransition());
        setVisibility(button.getVisibility());

        setInProgress(false);
    }

    public final String getText() {
        return ViewExtensionsKt.getTextValue(button);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        button.setEnabled(isEnabled);
    }

    public final void setInProgress(boolean value) {
        // For example, value true with showButtonWhileBusy false shows only the spinner, while the
        // same call with the flag set shows both.
        button.setVisibility(ViewExtensionsKt.toVisibility(!value || showButtonWhileBusy));
        progressBar.setVisibility(ViewExtensionsKt.toVisibility(value));
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Callbacks get this wrapper rather than the inner button, and a null listener still
        // installs a handler that ignores clicks.
        button.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public final void setText(String value) {
        ViewExtensionsKt.setIfChanged(button, value);
    }
}
