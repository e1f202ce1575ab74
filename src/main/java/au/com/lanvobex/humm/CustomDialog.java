/*
 * Dialog that shows a title, a message and an optional icon from the custom_humm_dialog layout,
 * with one primary button that closes it. The constructor only stores the three values and rejects
 * a null context. onCreate inflates the layout, fills each view with a fallback for missing
 * values, wires the button to DismissAction and sizes the window. The nested DismissAction is a
 * zero-argument function reference bound to the dialog; its invoke calls dismiss() on that dialog.
 */
package au.com.lanvobex.humm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KClass;

public final class CustomDialog extends Dialog {
    public final String title;
    public final String message;
    public final Integer iconRes;

    public CustomDialog(Context context, String title, String message, Integer icon) {
        super(context);
        if (context == null) {
            Intrinsics.throwParameterIsNullException("context");
            throw null;
        }
        this.title = title;
        this.message = message;
        this.iconRes = icon;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_humm_dialog);
        setCancelable(true);
        AppCompatTextView customDialogTitle = (AppCompatTextView) findViewById(R.id.customDialogTitle);
        Intrinsics.checkExpressionValueIsNotNull(customDialogTitle, "customDialogTitle");
        String title = this.title;
        // A null title falls back to the bpay_alert_error_title string resource.
        if (title == null) {
            title = getContext().getString(R.string.bpay_alert_error_title);
        }
        customDialogTitle.setText(title);
        AppCompatTextView customDialogMessage = (AppCompatTextView) findViewById(R.id.customDialogMessage);
        Intrinsics.checkExpressionValueIsNotNull(customDialogMessage, "customDialogMessage");
        String message = this.message;
        // A null message is shown as an empty string.
        if (message == null) {
            message = "";
        }
        customDialogMessage.setText(message);
        Integer iconRes = this.iconRes;
        // With no icon the image view is not touched, so it keeps whatever the layout gives it.
        if (iconRes != null) {
            int intValue = iconRes.intValue();
            ((AppCompatImageView) findViewById(R.id.customDialogIcon)).setImageResource(intValue);
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.customDialogPrimary);
        Intrinsics.checkExpressionValueIsNotNull(appCompatTextView, "customDialogPrimary");
        HummExtensionsKt.setOnClick(appCompatTextView, new CustomDialog.DismissAction(this));
        Window window = getWindow();
        // Keeps the soft keyboard hidden and spans the full width, with the height fitted to the
        // content. The window background is made transparent, so only the layout's own drawing
        // shows.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    // Reference to dismiss() used as the primary button's click action.
    final class DismissAction extends FunctionReference implements Function0 {
        /**
         * Arity 0, bound to the given dialog as the receiver on which invoke later calls
         * dismiss().
         */
        DismissAction(CustomDialog customDialog) {
            super(0, customDialog);
        }

        /**
         * Owner, name and JVM signature describe the referenced method: dismiss, which takes no
         * arguments and returns void.
         */
        @Override
        public final KClass getOwner() {
            return Reflection.getOrCreateKotlinClass(CustomDialog.class);
        }

        @Override
        public final String getName() {
            return "dismiss";
        }

        @Override
        public final String getSignature() {
            return "dismiss()V";
        }

        @Override
        public Object invoke() {
            ((CustomDialog) this.receiver).dismiss();
            return Unit.INSTANCE;
        }
    }
}
