/*
 * Shows the sign-up failure screen in one of two forms, chosen by whether the shared registration
 * step is REGISTER_RETRY. Once FailureViewModel has the activity-scoped EntryViewModel, it fills a
 * two-item message list for the title and subtitle. The fragment then sets the button label and
 * click action from the same check. In the retry form the button marks the retry as handled and
 * resubmits the stored capture; otherwise it opens the FAQ link in an exported activity or falls
 * back to NoBrowserErrorAction. View lookups use the same lazily built cache, which is cleared
 * when the view is destroyed.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.NoBrowserErrorAction;
import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.services.models.Capture;

import com.shophumm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CaptureFailureFragment extends FlexiFragmentBase.WithViewModel<CaptureFailureFragment.FailureViewModel> {
    /**
     * Id-to-view cache built lazily by getCachedView and emptied in cleanup.
     */
    public HashMap viewCache;

    public CaptureFailureFragment() {
        super(R.layout.landing_capture_failure_fragment, FailureViewModel.class);
    }

    @Override
    public String getScreenName() {
        // Calls isRetryAttempt, which reads the step through getEntryViewModel(), so the result
        // depends on the current registration step.
        return (getViewModel().isRetryAttempt() ? Analytics.Screen.SIGN_UP_ID_ERROR : Analytics.Screen.SIGN_UP_FAILED).getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FailureViewModel viewModel = getViewModel();
        ViewModel entryViewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(entryViewModel, "ViewModelProvider(requir\u2026tryViewModel::class.java)");
        // Must run before the reads below. It stores the EntryViewModel that isRetryAttempt reads
        // and fills messages, which holds exactly two strings after this call, so get(0) and
        // get(1) are in range.
        viewModel.initMessages((EntryViewModel) entryViewModel);
        TextView title = (TextView) getCachedView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        ViewExtensionsKt.setIfChanged(title, getViewModel().messages.get(0));
        TextView subtitle = (TextView) getCachedView(R.id.subtitle);
        Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
        ViewExtensionsKt.setIfChanged(subtitle, getViewModel().messages.get(1));
        Button button = (Button) getCachedView(R.id.button);
        Intrinsics.checkExpressionValueIsNotNull(button, "button");
        // The retry form offers "try again"; any other step, including a null step value, gets the
        // help label.
        button.setText(getString(getViewModel().isRetryAttempt() ? R.string.label_try_again : R.string.label_help));
        ((Button) getCachedView(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (CaptureFailureFragment.this.getViewModel().isRetryAttempt()) {
                    FailureViewModel failureViewModel = CaptureFailureFragment.this.getViewModel();
                    // The flag on the shared registration is set before submitCapture runs, so it
                    // is already true when the resubmission starts.
                    failureViewModel.getEntryViewModel().registration.amlRetryHandled = true;
                    EntryViewModel entryViewModel = failureViewModel.getEntryViewModel();
                    Capture capture = failureViewModel.getEntryViewModel().registration.capture;
                    // Resubmitting needs a capture already stored on the registration; if there is
                    // none, the click ends in a NullPointerException.
                    if (capture == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    entryViewModel.submitCapture(capture);
                } else {
                    Context requireContext = CaptureFailureFragment.this.requireContext();
                    Intrinsics.checkExpressionValueIsNotNull(requireContext, "requireContext()");
                    String string = CaptureFailureFragment.this.getString(R.string.app_url_faq);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.app_url_faq)");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
                    NoBrowserErrorAction onFallback = new NoBrowserErrorAction(requireContext);
                    // Resolves which activity would handle the FAQ link. The intent is started
                    // only when one resolves and is exported; otherwise the fallback runs and
                    // startActivity is not attempted.
                    ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(requireContext.getPackageManager(), intent.getFlags());
                    if (resolveActivityInfo != null && resolveActivityInfo.exported) {
                        requireContext.startActivity(intent);
                    } else {
                        onFallback.invoke();
                    }
                }
            }
        });
    }

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same lookup as the e-mail screen: a hit returns the stored view, and a miss searches the
     * current view and stores the result. With no view it returns null without caching anything.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i);
                this.viewCache.put(i, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is torn down, so a recreated view never gets views from the old
        // hierarchy.
        cleanup();
    }

    public static final class FailureViewModel extends BaseMedicareViewModel {
        public FailureViewModel(Application application) {
            super(application);
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
        }

        public final boolean isRetryAttempt() {
            // Compares the step LiveData's current value with REGISTER_RETRY; while no step has
            // been set the value is null and this returns false.
            return (getEntryViewModel().step.getValue() == NavigationEvent.REGISTER_RETRY);
        }

        /**
         * Title first, then subtitle; only initMessages fills it.
         */
        public final List<String> messages = new ArrayList();

        /**
         * Clearing first keeps the list at two entries when this runs again, instead of appending
         * a second pair after the first.
         */
        public void initMessages(EntryViewModel entryViewModel) {
            this.entryViewModel = entryViewModel;
            messages.clear();
            messages.addAll(isRetryAttempt() ? CollectionUtils.listOf(new String[]{getString(R.string.label_ooops_that_is_not_right),
                    getString(R.string.label_looks_like_we_can_not_validate_id)}) : CollectionUtils.listOf(new String[]{getString(R.string.label_sorry_dot),
                    getString(R.string.label_with_information_provided_we_not_able_proceed)}));
        }
    }
}
