package au.com.lanvobex.humm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The customer journey's one dialog: a progress prompt while the journey waits for the server
 * (tag "DEFAULT": icon, title, message and a spinner), or the retry prompt after a call that failed
 * (tag "RETRY": icon, message, and cancel and retry buttons).
 */
public final class ActionDialog extends Dialog {
    public final ImageView icon;
    public final TextView title;
    public final TextView message;
    public final ProgressBar progress;
    public final Button cancelButton;
    public final Button retryButton;
    /** Which prompt is shown: "DEFAULT" or "RETRY". */
    public String tag;

    public ActionDialog(Context context, DialogButtonListener cancelListener, DialogButtonListener retryListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        progress = new ProgressBar(context);
        cancelButton = new Button(context);
        retryButton = new Button(context);
        cancelButton.setOnClickListener(cancelListener);
        retryButton.setOnClickListener(retryListener);
        for (View view : new View[]{icon, title, message, progress, cancelButton, retryButton}) {
            layout.addView(view);
        }
        setContentView(layout);
    }

    /** The retry prompt. */
    public void setContent(String text, String cancelLabel, String retryLabel, int iconRes, String tag) {
        this.tag = tag;
        icon.setImageResource(iconRes);
        title.setVisibility(View.GONE);
        message.setText(text);
        progress.setVisibility(View.GONE);
        cancelButton.setText(cancelLabel);
        cancelButton.setVisibility(View.VISIBLE);
        retryButton.setText(retryLabel);
        retryButton.setVisibility(View.VISIBLE);
    }

    /** The progress prompt; a cancelable one goes on back. */
    public void setContent(String titleText, String text, int iconRes, boolean cancelable, String tag) {
        this.tag = tag;
        icon.setImageResource(iconRes);
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
        message.setText(text);
        progress.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        setCancelable(cancelable);
    }
}
