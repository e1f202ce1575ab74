/*
 * Shows a waiting screen while captured document data is processed. When processing ends with no
 * error, it moves the shared entry flow to the ID scan step. onActivityCreated attaches the
 * activity-scoped EntryViewModel before observing this screen's loading state, because the
 * observer navigates through it.
 */
package au.com.lanvobex.humm.screens.landing.fragments.document;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.CaptureDocumentLoadingViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import au.com.lanvobex.humm.LiveDataObserver2;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.Reflection;
import au.com.lanvobex.humm.EntryViewModel;
import kotlin.Unit;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

public final class CaptureDocumentLoadingFragment extends FlexiFragmentBase.WithViewModel<CaptureDocumentLoadingViewModel> {
    public static final int loadingRequestCode;

    static {
        loadingRequestCode = 0;
    }

    public CaptureDocumentLoadingFragment() {
        super(R.layout.landing_capture_document_loading_fragment, CaptureDocumentLoadingViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getViewModel().setSessionViewModel(new ViewModelProvider(requireActivity()).get(EntryViewModel.class));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Runs on each loading update. For example, isLoading false, showError false and an empty
        // message move to the ID scan step; loading, an error flag or a non-empty message leaves
        // the screen in place.
        final class SyncProcessingAction extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object loadingState) {
                return invoke((LoadingState) loadingState);
            }

            public Unit invoke(LoadingState loadingState) {
                // errorMessage is read with length() only after isLoading and showError are both
                // false, so it must be non-null in that case.
                CaptureDocumentLoadingFragment fragment = (CaptureDocumentLoadingFragment) receiver;
                // Processing finished without an error: move on to the ID scan step.
                if (!loadingState.isLoading && !loadingState.showError && loadingState.errorMessage.length() == 0) {
                    fragment.getViewModel().getSessionViewModel().setStep(NavigationEvent.REGISTER_IDSCAN);
                }
                return Unit.INSTANCE;
            }

            public SyncProcessingAction(CaptureDocumentLoadingFragment fragment) {
                super(1, fragment);
            }

            /**
             * Name, owner and signature only describe the reference for Kotlin reflection.
             */
            @Override
            public final String getName() {
                return "syncProcessing";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(CaptureDocumentLoadingFragment.class);
            }

            @Override
            public final String getSignature() {
                return "syncProcessing(Lau/com/lanvobex/humm/screens/core/ActionStatus;)V";
            }
        }
        // Observes with the view lifecycle owner rather than the fragment itself, tying the
        // subscription to the current view.
        LiveDataObserver2.observe(viewLifecycleOwner, getViewModel().messageData, new SyncProcessingAction(this));
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_ID_SCAN_LOADING.getValue();
    }

    /**
     * Nothing to release; this screen keeps no view cache.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public void onDestroyView() {
        // Only the base behaviour runs, as there is no cached view state to clear.
        super.onDestroyView();
    }
}
