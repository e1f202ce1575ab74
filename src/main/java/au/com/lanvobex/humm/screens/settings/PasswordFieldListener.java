/*
 * Single listener class behind all three password fields; index picks which field an edit updates.
 * Each case reads the current PasswordActionStatus and publishes a copy with the edited value and
 * a new error map, keeping every other field, isInProgress included, from the old status. The
 * current-password case drops only that field's own error. The other two cases ask
 * PasswordViewModel.clearErrorsFor which errors remain. Without a status, or with a null argument,
 * each case throws.
 */
package au.com.lanvobex.humm.screens.settings;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import au.com.lanvobex.humm.screens.settings.ChangePasswordActivity.PasswordViewModel;

import com.shophumm.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PasswordFieldListener extends Lambda implements Function1 {
    /**
     * 0 is the current password, 1 the new password and 2 the confirmation. Any other value makes
     * invoke throw a NullPointerException.
     */
    public final int index;
    /**
     * Held as Object and cast to ChangePasswordActivity in each case, which makes the view model
     * reachable through viewModelOf.
     */
    public final Object activity;

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                String currentPassword = (String) obj;
                if (currentPassword != null) {
                    MutableLiveData<PasswordViewModel.PasswordActionStatus> mutableLiveData = ChangePasswordActivity.viewModelOf((ChangePasswordActivity) activity).passwordAction;
                    Object value = mutableLiveData.getValue();
                    if (value != null) {
                        PasswordViewModel.PasswordActionStatus passwordActionStatus = (PasswordViewModel.PasswordActionStatus) value;
                        Map<Integer, String> map = passwordActionStatus.errors;
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Iterator it = map.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            // Keeps every error except the current-password one, so retyping that
                            // field clears its own message at once.
                            if ((((Number) entry.getKey()).intValue() != R.id.currentPasswordLayout ? 1 : 0) != 0) {
                                linkedHashMap.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // Mask 29 (1+4+8+16) keeps isInProgress, the new password, the
                        // confirmation and completeMessage, and takes currentPassword and errors
                        // from the arguments. The false argument is therefore not used.
                        mutableLiveData.setValue(PasswordViewModel.PasswordActionStatus.copy$default(passwordActionStatus, false, currentPassword, null, null, null, linkedHashMap, 29));
                        break;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
            case 1:
                String newPassword = (String) obj;
                if (newPassword != null) {
                    PasswordViewModel viewModel = ChangePasswordActivity.viewModelOf((ChangePasswordActivity) activity);
                    MutableLiveData<PasswordViewModel.PasswordActionStatus> mutableLiveData2 = viewModel.passwordAction;
                    Object value2 = mutableLiveData2.getValue();
                    if (value2 != null) {
                        // Mask 27 (1+2+8+16) replaces only newPassword and errors. clearErrorsFor
                        // returns the old errors unchanged until the new text satisfies the stored
                        // validation result.
                        mutableLiveData2.setValue(PasswordViewModel.PasswordActionStatus.copy$default((PasswordViewModel.PasswordActionStatus) value2, false, null, newPassword, null, null, viewModel.clearErrorsFor(newPassword, R.id.newPasswordLayout), 27));
                        break;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
            case 2:
                String confirmation = (String) obj;
                if (confirmation != null) {
                    PasswordViewModel passwordViewModel = ChangePasswordActivity.viewModelOf((ChangePasswordActivity) activity);
                    MutableLiveData<PasswordViewModel.PasswordActionStatus> mutableLiveData3 = passwordViewModel.passwordAction;
                    Object value3 = mutableLiveData3.getValue();
                    if (value3 != null) {
                        // Mask 23 (1+2+4+16) replaces only the confirmation and errors.
                        // clearErrorsFor is given the stored new password, not the confirmation
                        // text, and the confirmation layout id.
                        mutableLiveData3.setValue(PasswordViewModel.PasswordActionStatus.copy$default((PasswordViewModel.PasswordActionStatus) value3, false, null, null, confirmation, null, passwordViewModel.clearErrorsFor(((PasswordViewModel.PasswordActionStatus) value3).newPassword, R.id.newPasswordConfirmationLayout), 23));
                        break;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
            default:
                throw null;
        }
        return Unit.INSTANCE;
    }

    public PasswordFieldListener(int index, Object activity) {
        super(1);
        this.index = index;
        this.activity = activity;
    }
}
