/*
 * Collects a date of birth on a sign-up screen, checks it in its view model, and hands it to the
 * shared registration flow. Edits to the date field are debounced and copy the parsed date into
 * the view model. The Done key and the next button both call next(). next() rejects an invalid
 * date or an age outside 18 to 89, then passes continueRegistration a suspend lambda that adds the
 * date to the existing capture fields. The fragment observes messageData to lock the input, show
 * progress and show or hide the error label.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.CollectionUtils;
import kotlin.coroutines.Continuation;
import au.com.lanvobex.humm.DateFormatter;
import au.com.lanvobex.humm.DebouncedTextWatcher;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import au.com.lanvobex.humm.EditorDoneListener;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.EraType;
import au.com.lanvobex.humm.ExpiryDate;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import au.com.lanvobex.humm.Intrinsics;
import kotlin.ResultKt;
import kotlin.jvm.internal.Lambda;
import au.com.lanvobex.humm.LocalDateTime;
import au.com.lanvobex.humm.ObjectUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.DoubleFontDateEntry;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.services.models.Capture;

import com.shophumm.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CaptureBirthdayFragment extends FlexiFragmentBase.WithViewModel<CaptureBirthdayFragment.CaptureBirthdayViewModel> {
	public static final int DEFAULT_ID = 0;

	/**
	 * Maps view ids to views found under the fragment's root; getCachedView creates it on first
	 * use, and cleanup empties it when the view is destroyed so views from an old hierarchy are
	 * not returned.
	 */
	public HashMap viewCache;

	public CaptureBirthdayFragment() {
		super(R.layout.landing_capture_birthday_fragment, CaptureBirthdayViewModel.class);
	}

	/**
	 * Lets the local handler classes in onViewCreated reach the view model.
	 */
	public static final CaptureBirthdayViewModel access$getViewModel(CaptureBirthdayFragment fragment) {
		return fragment.getViewModel();
	}

	@Override
	public void cleanup() {
		if (viewCache == null) {
			return;
		}

		viewCache.clear();
	}

	@Override
	public String getScreenName() {
		return Analytics.Screen.SIGN_UP_BIRTHDAY_MANUAL.getValue();
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// The activity-scoped provider returns the EntryViewModel instance shared by the activity,
		// and next() reaches registration through it.
		getViewModel().entryViewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
		// While loading, the date field is disabled and the button shows progress; the button's
		// visibility follows whether any date, valid or not, has been parsed.
		getViewModel().messageData.observe(getViewLifecycleOwner(), loadingState -> {
			((DoubleFontDateEntry) getCachedView(R.id.dob)).setEnabled(!loadingState.isLoading);
			((ProgressButton) getCachedView(R.id.nextButton)).setInProgress(loadingState.isLoading);
			((ProgressButton) getCachedView(R.id.nextButton)).setVisibility(ViewExtensionsKt.toVisibilityInvisible(getViewModel().dateOfBirth != null));
			TextView errorLabel = (TextView) getCachedView(R.id.errorLabel);
			Intrinsics.checkExpressionValueIsNotNull(errorLabel, "errorLabel");
			errorLabel.setVisibility(ViewExtensionsKt.toVisibilityInvisible(loadingState.showError));
			((TextView) getCachedView(R.id.errorLabel)).setText(loadingState.errorMessage);
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cleanup();
	}

	@Override
	public void onResume() {
		super.onResume();
		DoubleFontDateEntry dob = (DoubleFontDateEntry) getCachedView(R.id.dob);
		Intrinsics.checkExpressionValueIsNotNull(dob, "dob");
		// Opens the keyboard on every resume so the date can be typed straight away.
		ViewExtensionsKt.showKeyboard(dob);
	}

	@Override
	public void onViewCreated(View view, Bundle state) {
		if (view == null) {
			Intrinsics.throwParameterIsNullException("view");
			throw null;
		}

		super.onViewCreated(view, state);

		// Ignores the text it is given and reads the date from the entry view, which may be null
		// or ExpiryDate.INVALID; next() checks for both.
		final class DobTextChangedHandler extends Lambda<Unit> implements Function1<String, Unit> {
			DobTextChangedHandler() {
				super(1);
			}

			@Override
			public Unit invoke(String value) {
				if (value == null) {
					Intrinsics.throwParameterIsNullException("it");
					throw null;
				}

				CaptureBirthdayViewModel viewModel = access$getViewModel(CaptureBirthdayFragment.this);
				viewModel.dateOfBirth = ((DoubleFontDateEntry) getCachedView(R.id.dob)).getDate();
				viewModel.notifyChanged();
				return Unit.INSTANCE;
			}
		}

		((DoubleFontDateEntry) getCachedView(R.id.dob)).addTextChangedListener(new DebouncedTextWatcher(false, new DobTextChangedHandler(), 1));

		// Runs next() when the editor's Done action fires, so the keyboard action and the next
		// button take the same path.
		final class DobEditorActionHandler extends Lambda<Unit> implements Function0<Unit> {
			DobEditorActionHandler() {
				super(0);
			}

			@Override
			public Unit invoke() {
				access$getViewModel(CaptureBirthdayFragment.this).next();
				return Unit.INSTANCE;
			}
		}

		((DoubleFontDateEntry) getCachedView(R.id.dob)).setOnEditorActionListener(new EditorDoneListener(new DobEditorActionHandler()));
		((ProgressButton) getCachedView(R.id.nextButton)).setOnClickListener(button -> {
			getViewModel().next();
		});
	}

	/**
	 * Returns null when the fragment has no view. A lookup that finds nothing stores null, so it
	 * is repeated on the next call.
	 */
	public View getCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}

		View view = (View) viewCache.get(id);
		if (view == null) {
			View root = getView();
			if (root == null) {
				return null;
			}
			view = root.findViewById(id);
			viewCache.put(id, view);
		}

		return view;
	}

	public static final class CaptureBirthdayViewModel extends BaseMedicareViewModel {
		public ExpiryDate dateOfBirth;

		public CaptureBirthdayViewModel(Application application) {
			super(application);
		}

		public final void next() {
			ExpiryDate it = dateOfBirth;
			boolean condition;
			if (it != null) {
				condition = true;
			} else {
				condition = false;
			}

			// With no date there is nothing to check, and no message is shown.
			if (!condition) {
				return;
			}

			// INVALID stands for an entry that did not parse as a date; it gets its own message
			// before any age check.
			if (Intrinsics.areEqual(it, ExpiryDate.INVALID)) {
				this.showMessage(false, true, getString(R.string.label_invalid_date));
				return;
			}

			ExpiryDate dob = dateOfBirth;
			if (dob == null) {
				Intrinsics.throwNpe();
				throw null;
			}

			EraType eraType = EraType.YEARS;
			ExpiryDate now = ExpiryDate.now();
			Objects.requireNonNull(eraType);
			// Counts whole years up to today, so someone one day short of their eighteenth
			// birthday gets 17 and is rejected.
			long age = dob.until(now, eraType);

			// Only ages from 18 to 89 inclusive are accepted
			boolean condition3 = false;
			if (18 <= age && 89 >= age) {
				condition3 = true;
			}

			if (!condition3) {
				this.showMessage(false, true, getFormattedString(R.string.label_sorry_accepted_age_is_between_x_and_y, String.valueOf(18), String.valueOf(89)));
				return;
			}

			ExpiryDate birthDate = dateOfBirth;
			if (birthDate == null) {
				Intrinsics.throwNpe();
				throw null;
			}

			// The date is set to midnight and formatted with a literal Z, with no time zone
			// conversion, giving the form yyyy-MM-ddT00:00:00Z.
			LocalDateTime dobAsLocalDateTime = birthDate.atStartOfDay();
			DateFormatter formatter = DateFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
			ObjectUtils.requireNonNull(formatter, "formatter");
			String formatted = formatter.format(dobAsLocalDateTime);

			@DebugMetadata(c = "au.com.lanvobex.humm.screens.landing.fragments.CaptureBirthdayFragment$ViewModel$next$1", f = "CaptureBirthdayFragment.kt", l = {}, m = "invokeSuspend")
			final class CaptureSubmitContinuation extends SuspendLambda implements Function2<Capture, Continuation<? super Unit>, Object> {
				public Capture capture;

				CaptureSubmitContinuation(Continuation completion) {
					super(2, completion);
				}

				@Override
				public final Continuation<Unit> create(Object value, Continuation<?> completion) {
					if (completion == null) {
						Intrinsics.throwParameterIsNullException("completion");
						throw null;
					}

					CaptureSubmitContinuation handler = new CaptureSubmitContinuation(completion);
					handler.capture = (Capture) value;
					return (Continuation<Unit>) (Continuation) handler;
				}

				@Override
				public final Object invokeSuspend(Object result) {
					ResultKt.throwOnFailure(result);
					Capture target = capture;
					// Throws if registration has no capture data yet, so an earlier step must have
					// filled it in.
					Map existingFields = CaptureBirthdayViewModel.this.getEntryViewModel().registration.captureData;
					if (existingFields == null) {
						Intrinsics.throwNpe();
						throw null;
					}

					// A single date-of-birth entry is combined with the existing fields so that
					// earlier answers are kept in the capture.
					Map map = Collections.singletonMap(Capture.DataKey.CUSTOMER_DETAIL_DOB, formatted);
					Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
					target.setFields(CollectionUtils.plus(existingFields, map));
					return Unit.INSTANCE;
				}

				@Override
				public final Object invoke(Capture value, Continuation<? super Unit> completion) {
					CaptureSubmitContinuation handler = (CaptureSubmitContinuation) (Object) create(value, completion);
					Unit unit = Unit.INSTANCE;
					handler.invokeSuspend(unit);
					return unit;
				}
			}

			// Passes messageData, the LiveData the fragment observes, along with a lambda built
			// with no completion; create supplies a real one when it runs.
			getEntryViewModel().continueRegistration(messageData, new CaptureSubmitContinuation(null));
		}
	}
}
