/*
 * Runs the sign-up step where the user enters a title and a first, middle and last name.
 * onViewCreated gives each field a text watcher that passes its text to a NameFieldListener, which
 * writes it into the view model's FullName; the keyboard action on the last-name field and the
 * next button both call submit. onActivityCreated links the view model to the activity's
 * EntryViewModel and observes messageData to lock the fields and show errors while loading. submit
 * copies the name into the registration's capture data and hands the capture to the
 * EntryViewModel. Views are found through a per-fragment cache that is cleared when the view is
 * destroyed.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import au.com.lanvobex.humm.EditorDoneListener;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.FormEncoder;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.StringBuilders;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.CollectionUtils;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontEditText;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import java.util.HashMap;

public final class CaptureFullNameFragment extends FlexiFragmentBase.WithViewModel<CaptureFullNameFragment.CaptureFullNameViewModel> {
    /**
     * Maps view ids to views found under getView(). getCachedView creates it on first use and
     * cleanup empties it, so views from a destroyed layout are not handed out after onDestroyView.
     */
    public HashMap viewCache;
    public static final int initialIndex = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references to the old view hierarchy, so a recreated view is looked up
        // afresh on first use.
        cleanup();
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_NAME_MANUAL.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CaptureFullNameFragment.CaptureFullNameViewModel viewModel = super.getViewModel();
        // A ViewModelProvider scoped to the activity returns one EntryViewModel instance to every
        // fragment of that activity that asks for it. The registration state written by submit is
        // therefore shared across those fragments.
        ViewModel entryModel = new ViewModelProvider(this.requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(entryModel, "ViewModelProvider(requir\u2026tryViewModel::class.java)");
        // submit reads this field through getEntryViewModel, so the link must be made before
        // submit is called.
        viewModel.entryViewModel = (EntryViewModel) entryModel;
        // Observing with the view lifecycle owner ties the observer to the current view, so it
        // stops when the view is destroyed and only touches views of the live layout.
        this.getViewModel().messageData.observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                LoadingState it = (LoadingState) o;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                int index = CaptureFullNameFragment.initialIndex;
                DoubleFontEditText field = (DoubleFontEditText) CaptureFullNameFragment.this.getCachedView(R.id.personTitle);
                Intrinsics.checkExpressionValueIsNotNull(field, "personTitle");
                // While a request is loading, all four name fields are disabled, so the name
                // cannot be edited until loading ends.
                field.setEnabled(!it.isLoading);
                field = (DoubleFontEditText) CaptureFullNameFragment.this.getCachedView(R.id.firstName);
                Intrinsics.checkExpressionValueIsNotNull(field, "firstName");
                field.setEnabled(!it.isLoading);
                field = (DoubleFontEditText) CaptureFullNameFragment.this.getCachedView(R.id.middleName);
                Intrinsics.checkExpressionValueIsNotNull(field, "middleName");
                field.setEnabled(!it.isLoading);
                field = (DoubleFontEditText) CaptureFullNameFragment.this.getCachedView(R.id.lastName);
                Intrinsics.checkExpressionValueIsNotNull(field, "lastName");
                field.setEnabled(!it.isLoading);
                ((ProgressButton) CaptureFullNameFragment.this.getCachedView(R.id.nextButton)).setInProgress(it.isLoading);
                // The next button's visibility follows isComplete rather than the loading state.
                // For example, title "Mr", first "Ann" and an empty last name gives false, which
                // is passed to toVisibilityInvisible.
                FrameLayout nextButton = (FrameLayout) ((ProgressButton) CaptureFullNameFragment.this
                        .getCachedView(R.id.nextButton));
                Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextButton");
                nextButton.setVisibility(ViewExtensionsKt
                        .toVisibilityInvisible(CaptureFullNameFragment.this.getViewModel().isComplete()));
                TextView errorLabel = (TextView) CaptureFullNameFragment.this.getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                // The label's visibility and text both come from the same LoadingState, so each
                // emission replaces the previous message. The second lookup returns the same
                // cached view.
                errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(it.showError));
                errorLabel = (TextView) CaptureFullNameFragment.this.getCachedView(R.id.errorLabel);
                Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
                errorLabel.setText(it.errorMessage);
            }
        });
        DoubleFontEditText personTitle = (DoubleFontEditText) this.getCachedView(R.id.personTitle);
        Intrinsics.checkExpressionValueIsNotNull(personTitle, "personTitle");
        // Connects the title field to the view model's titles list as its dropdown choices.
        FormEncoder.setupDropdown(personTitle, this.getViewModel().titles, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null view is rejected before any listener is attached.
        if (view != null) {
            // The selectors given to NameFieldListener below must match its switch: 0 title, 1
            // first name, 2 middle name, 3 last name. Any other value makes the listener throw.
            super.onViewCreated(view, savedInstanceState);
            ((DoubleFontEditText) this.getCachedView(R.id.personTitle)).addTextChangedListener(new DebouncedTextWatcher(false, new NameFieldListener(0, this), 1));
            ((DoubleFontEditText) this.getCachedView(R.id.firstName)).addTextChangedListener(new DebouncedTextWatcher(false, new NameFieldListener(1, this), 1));
            ((DoubleFontEditText) this.getCachedView(R.id.middleName)).addTextChangedListener(new DebouncedTextWatcher(false, new NameFieldListener(2, this), 1));
            ((DoubleFontEditText) this.getCachedView(R.id.lastName)).addTextChangedListener(new DebouncedTextWatcher(false, new NameFieldListener(3, this), 1));
            // Zero-argument callback (arity 0 passed to Lambda) handed to EditorDoneListener on
            // the last-name field. It submits through viewModelOf, the same path the next button
            // uses.
            final class SubmitAction extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    CaptureFullNameFragment.viewModelOf(CaptureFullNameFragment.this).submit();
                    return Unit.INSTANCE;
                }

                public SubmitAction() {
                    super(0);
                }
            }
            ((DoubleFontEditText) this.getCachedView(R.id.lastName))
                    .setOnEditorActionListener(new EditorDoneListener(new SubmitAction()));
            ((ProgressButton) this.getCachedView(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
                // Makes the same submit call as the keyboard action; submit itself does nothing
                // when the name is incomplete.
                @Override
                public final void onClick(View it) {
                    CaptureFullNameFragment.viewModelOf(CaptureFullNameFragment.this).submit();
                }
            });
        } else {
            Intrinsics.throwParameterIsNullException("view");
            // throw null makes the method end in an exception even if the helper returns, because
            // Java throws NullPointerException for throw null.
            throw null;
        }
    }

    @Override
    public void cleanup() {
        // Reads the field once, so a map that was never created (no lookup yet) is simply skipped.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the view with the given id under the current root and caches each result. When the
     * fragment has no view it returns null without caching. A null from findViewById is stored,
     * but because get then returns null, the next call searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public CaptureFullNameFragment() {
        // Passes the layout and the view model class to the base class, whose getViewModel this
        // fragment uses.
        super(R.layout.landing_capture_full_name_fragment, CaptureFullNameFragment.CaptureFullNameViewModel.class);
    }

    /**
     * Static accessor that NameFieldListener and both submit callbacks use to reach the fragment's
     * view model.
     */
    public static final CaptureFullNameViewModel viewModelOf(CaptureFullNameFragment fragment) {
        return fragment.getViewModel();
    }

    public static final class CaptureFullNameViewModel extends BaseMedicareViewModel {
        /**
         * Mask 15 sets bits 1, 2, 4 and 8, so all four parts start as empty strings rather than
         * null.
         */
        public final FullName fullName = new FullName(null, null, null, null, 15);

        /**
         * Title, first name and last name must be non-empty; the middle name is optional. Example:
         * title "Ms", first "Jo", middle "", last "Lee" gives true, and clearing the last name
         * gives false.
         */
        public final boolean isComplete() {
            return this.fullName.title.length() > 0 && this.fullName.firstName.length() > 0 && this.fullName.lastName.length() > 0;
        }

        public final void submit() {
            // Incomplete input is ignored silently, and no error state is set here.
            if (this.isComplete()) {
                EntryViewModel.EntryState registration = this.getEntryViewModel().registration;
                Pair[] entries = new Pair[]{new Pair<>(Capture.DataKey.CUSTOMER_DETAIL_TITLE, this.fullName.title), new Pair<>(Capture.DataKey.CUSTOMER_DETAIL_FIRST_NAME, this.fullName.firstName), new Pair<>(Capture.DataKey.CUSTOMER_DETAIL_MIDDLE_NAME, this.fullName.middleName), new Pair<>(Capture.DataKey.CUSTOMER_DETAIL_LAST_NAME, this.fullName.lastName)};
                // Replaces any earlier captureData map with a new one holding all four keys,
                // including the middle name even when it is empty.
                registration.captureData = CollectionUtils.mutableMapOf(entries);
                EntryViewModel entryViewModel = this.getEntryViewModel();
                Capture capture = this.getEntryViewModel().registration.capture;
                // If the registration has no capture, this ends in an exception after captureData
                // has already been replaced.
                if (capture != null) {
                    entryViewModel.handleCapture(capture);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }

        public CaptureFullNameViewModel(Application application) {
            super(checkApplication(application));
        }

        // Rejects a null application before the base constructor runs.
        private static Application checkApplication(Application application) {
            if (application == null) {
                Intrinsics.throwParameterIsNullException("application");
                throw null;
            }
            return application;
        }

        public static final class FullName {
            public String title;
            public String firstName;
            public String middleName;
            public String lastName;

            @Override
            public boolean equals(Object other) {
                // Two names are equal when they are the same object or when all four parts compare
                // equal through Intrinsics.areEqual.
                return this == other || other instanceof FullName && Intrinsics.areEqual(this.title, ((FullName) other).title)
                        && Intrinsics.areEqual(this.firstName, ((FullName) other).firstName)
                        && Intrinsics.areEqual(this.middleName, ((FullName) other).middleName)
                        && Intrinsics.areEqual(this.lastName, ((FullName) other).lastName);
            }

            @Override
            public int hashCode() {
                // Combines the four parts in order with multiplier 31, counting a null part as 0.
                // Example: title "A" (hash 65) with the other parts empty gives 65*31 = 2015,
                // 2015*31 = 62465, 62465*31 = 1936415, plus 0 = 1936415. Large values wrap around
                // in int arithmetic.
                String first = this.title;
                int lastHash = 0;
                int result;
                if (first != null) {
                    result = first.hashCode();
                } else {
                    result = 0;
                }

                result *= 31;
                String part = this.firstName;
                int partHash;
                if (part != null) {
                    partHash = part.hashCode();
                } else {
                    partHash = 0;
                }

                result = (result + partHash) * 31;
                part = this.middleName;
                if (part != null) {
                    partHash = part.hashCode();
                } else {
                    partHash = 0;
                }

                result = (result + partHash) * 31;
                part = this.lastName;
                if (part != null) {
                    lastHash = part.hashCode();
                }

                return result + lastHash;
            }

            @Override
            public String toString() {
                // Builds text of the form FullName(title=..., firstName=..., middleName=...,
                // lastName=...). appendAndBuild receives the last name and the closing
                // parenthesis.
                return StringBuilders.appendAndBuild(StringBuilders.builderOf("FullName(title=").append(this.title)
                        .append(", firstName=").append(this.firstName).append(", middleName=")
                        .append(this.middleName).append(", lastName="), this.lastName, ")");
            }

            // Each set bit of the mask gives the matching field an empty default; the passed values are not read.
            public FullName(String title, String firstName, String middleName, String lastName, int defaults) {
                String lastNameValue = "";
                String titleValue;
                // Example: mask 15 gives all four parts ""; mask 14 leaves the title null, so the
                // checks below reject it first.
                if ((defaults & 1) != 0) {
                    titleValue = "";
                } else {
                    titleValue = null;
                }
                String firstNameValue;
                if ((defaults & 2) != 0) {
                    firstNameValue = "";
                } else {
                    firstNameValue = null;
                }
                String middleNameValue;
                if ((defaults & 4) != 0) {
                    middleNameValue = "";
                } else {
                    middleNameValue = null;
                }
                if ((defaults & 8) == 0) {
                    lastNameValue = null;
                }

                // Checks run in the order title, first, middle, last, so only the first null part
                // is reported.
                if (titleValue == null) {
                    Intrinsics.throwParameterIsNullException("title");
                    throw null;
                } else if (firstNameValue == null) {
                    Intrinsics.throwParameterIsNullException("firstName");
                    throw null;
                } else {
                    if (middleNameValue == null) {
                        Intrinsics.throwParameterIsNullException("middleName");
                        throw null;
                    }
                    if (lastNameValue == null) {
                        Intrinsics.throwParameterIsNullException("lastName");
                        throw null;
                    }

                    // Fields are assigned only after all four checks pass.
                    this.title = titleValue;
                    this.firstName = firstNameValue;
                    this.middleName = middleNameValue;
                    this.lastName = lastNameValue;
                }
            }

            public FullName() {
                // Mask 15 makes every part an empty string.
                this((String) null, (String) null, (String) null, (String) null, 15);
            }
        }
    }
}
