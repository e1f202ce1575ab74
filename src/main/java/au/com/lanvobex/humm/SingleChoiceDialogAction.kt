/*
 * Opens a single-choice dialog over a text field's options with the current text preselected, and
 * on confirm writes the chosen option back; the shown dialog is kept in dialogRef.
 */
package au.com.lanvobex.humm

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.shophumm.R
import kotlin.jvm.internal.Ref
import au.com.lanvobex.humm.BaseActivity2 as ThemedContext

class SingleChoiceDialogAction(
    val input: EditText,
    val options: List<String>,
    val dialogRef: Ref.ObjectRef<AlertDialog>,
    val title: String
): kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // Text not in options gives indexOf -1, so the first option is preselected.
        var mSelectedIndex = options.indexOf(input.textValue).coerceAtLeast(0)
        dialogRef.element =
            ThemedContext.TrackingAlertDialogBuilder(input.context.findActivity<ThemedContext>()!!).setTitle(title)
                .setOnDismissListener {
                    // After any dismissal, 100 ms later, the keyboard opens on the next EditText
                    // below, if there is one.
                    runDelayed({
                        (input.focusSearch(View.FOCUS_DOWN) as? EditText)?.showKeyboard()
                    }, 100L)
                }
                .setSingleChoiceItems(options.toTypedArray(), mSelectedIndex) { _, which ->
                    mSelectedIndex = which
                }
                .setPositiveButton(R.string.label_confirm) { _, _ ->
                    input.setIfChanged(
                        options[mSelectedIndex]
                    )
                }
                .setNegativeButton(R.string.label_cancel, null)
                .show()
    }
}
