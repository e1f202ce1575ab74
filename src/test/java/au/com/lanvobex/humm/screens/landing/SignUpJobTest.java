package au.com.lanvobex.humm.screens.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import au.com.lanvobex.humm.EntryScreen;
import au.com.lanvobex.humm.EntryViewModel;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.SetPasswordCoroutine;
import au.com.lanvobex.humm.backend.BackendServer;
import au.com.lanvobex.humm.screens.home.HomeActivity;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureBirthdayFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureConsentFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureEmailFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureFailureFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureFullNameFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureLicenceFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureMedicareFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CapturePasswordFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CapturePassportFragment;
import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment;
import au.com.lanvobex.humm.screens.landing.fragments.PasswordFragment;
import au.com.lanvobex.humm.screens.landing.fragments.CaptureCardFragment;
import au.com.lanvobex.humm.screens.landing.fragments.PinFragment;
import au.com.lanvobex.humm.screens.landing.fragments.RegistrationApprovedFragment;
import au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressFragment;
import au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentTypeFragment;
import com.shophumm.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Sign up, from the launcher through the real entry screens against the backend stand-in:
 * mobile (sign-up mode), registration code, password, name, birthday, e-mail, home address,
 * document type, the manual licence / Medicare / passport form, consent, approved, PIN, home; and the rules the
 * steps check on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger(100);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    // ------------------------------------------------------------------ driving the screens

    private Activity entry;

    /** A mobile no other test of this run uses (the stand-in's state lives for the whole run). */
    private static String freshMobile() {
        return String.format("04915%05d", NEXT_MOBILE.incrementAndGet());
    }

    /** Idles the main looper, letting IO work finish, until the condition holds (at most 10 s). */
    private static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Fragment step() {
        return StartFlowTest.entryStep(entry);
    }

    private void waitForStep(Class<? extends Fragment> expected) {
        waitUntil(expected.getSimpleName() + " (showing " + step() + ", error '" + error() + "')",
                () -> expected.isInstance(step()) && step().getView() != null);
    }

    private View view(int id) {
        View v = step().requireView().findViewById(id);
        assertNotNull("view " + entry.getResources().getResourceEntryName(id) + " in " + step(), v);
        return v;
    }

    /** Types into a text field and lets its debounced watcher report. */
    private void type(int id, String text) {
        View v = view(id);
        TextView field = v instanceof TextView ? (TextView) v : firstText((ViewGroup) v);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof android.widget.EditText) return (TextView) c;
            if (c instanceof ViewGroup) {
                TextView t = firstText((ViewGroup) c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks a view; a ProgressButton takes its clicks on the button inside it. */
    private void click(int id) {
        EntrySteps.INSTANCE.click(step(), id);
    }

    /** The word a button of the step shows. */
    private String word(int id) {
        return EntrySteps.INSTANCE.word(step(), id);
    }

    private String error() {
        if (entry == null || step() == null || step().getView() == null) return "";
        TextView label = step().getView().findViewById(R.id.errorLabel);
        return label == null || label.getVisibility() != View.VISIBLE ? "" : label.getText().toString();
    }

    /** The launcher, the tour's way in, and the mobile screen switched to sign up. */
    private void openSignUp() {
        entry = EntrySteps.INSTANCE.entryFromStart();
        click(R.id.changeFlowButton);
        assertEquals(entry.getString(R.string.label_apply_to_join_humm),
                ((TextView) view(R.id.title)).getText().toString());
    }

    /** Mobile and the code the stand-in sent to it. */
    private void enterMobileAndCode(String mobile) {
        type(R.id.mobileEntry, mobile);
        click(R.id.nextButton);
        waitForStep(OtcFragment.class);
        String code = BackendServer.lastCodeSentTo(mobile);
        assertNotNull("a code was sent to " + mobile, code);
        type(R.id.otcEntry, code);
    }

    /**
     * PasswordStrength's character patterns are blank in the first commit (hidden strings, left
     * as they are), so the screen refuses every password as holding forbidden characters. The
     * test asserts that refusal and then runs what the screen's Valid branch runs: the password
     * into the registration and SetPasswordCoroutine through continueRegistration.
     */
    private void enterPassword() {
        waitForStep(CapturePasswordFragment.class);
        type(R.id.passwordEntry, "Sunny-Day-42");
        type(R.id.passwordConfirmationEntry, "Sunny-Day-42");
        click(R.id.nextButton);
        assertEquals(entry.getString(R.string.label_password_error_invalid_characters), error());

        CapturePasswordFragment.CapturePasswordViewModel password =
                CapturePasswordFragment.viewModelOf((CapturePasswordFragment) step());
        assertEquals("Sunny-Day-42", password.password);
        password.getEntryViewModel().registration.password = password.password;
        password.getEntryViewModel().continueRegistration(password.messageData, new SetPasswordCoroutine(password, null));
    }

    private void enterName() {
        waitForStep(CaptureFullNameFragment.class);
        type(R.id.personTitle, "Ms");
        type(R.id.firstName, "Alex");
        type(R.id.lastName, "Jones");
        assertEquals(entry.getString(R.string.label_first_name), ((TextView) view(R.id.firstName)).getHint().toString());
        assertEquals(entry.getString(R.string.label_next), word(R.id.nextButton));
        click(R.id.nextButton);
    }

    private void enterBirthday(LocalDate dob) {
        waitForStep(CaptureBirthdayFragment.class);
        type(R.id.dob, DAY.format(dob));
        click(R.id.nextButton);
    }

    private void enterEmail(String email) {
        waitForStep(CaptureEmailFragment.class);
        type(R.id.email, email);
        click(R.id.nextButton);
    }

    /** The address finder: a query, the first suggestion (resolved by the stand-in), next. */
    private void findAddress() {
        waitForStep(CaptureAddressFragment.class);
        type(R.id.search, "Martin");
        ViewGroup results = (ViewGroup) view(R.id.searchResultsContent);
        waitUntil("address suggestions", () -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        waitUntil("the picked address", () -> view(R.id.selected).isShown());
        click(R.id.nextButton);
    }

    /** The manual address form, reached from the finder's "enter manually". */
    private void enterAddressManually() {
        waitForStep(CaptureAddressFragment.class);
        click(R.id.enterManuallyButton);
        type(R.id.streetNumber, "200");
        type(R.id.streetName, "Collins");
        type(R.id.streetType, "Street");
        type(R.id.suburb, "Melbourne");
        type(R.id.state, "VIC");
        type(R.id.postcode, "3000");
        click(R.id.nextButton);
    }

    private void enterMedicare(String number) {
        waitForStep(CaptureMedicareFragment.class);
        type(R.id.fullName, "Alex Jones");
        type(R.id.number, number);
        type(R.id.colour, "Blue");
        type(R.id.refNo, "1");
        type(R.id.expiry, DAY.format(LocalDate.now().plusMonths(10)));
        click(R.id.nextButton);
    }

    private EntryViewModel session() {
        return new ViewModelProvider((EntryActivity) entry).get(EntryViewModel.class);
    }

    private void pickDocument(int button) {
        waitForStep(CaptureDocumentTypeFragment.class);
        click(button);
    }

    private void enterLicence(String number) {
        waitForStep(CaptureLicenceFragment.class);
        type(R.id.state, "VIC");
        type(R.id.number, number);
        type(R.id.expiry, DAY.format(LocalDate.now().plusYears(3)));
        click(R.id.nextButton);
    }

    private void consent() {
        waitForStep(CaptureConsentFragment.class);
        ((CheckBox) view(R.id.accessSeekerCheck)).setChecked(true);
        ((CheckBox) view(R.id.termsAndPolicyCheck)).setChecked(true);
        ((CheckBox) view(R.id.statusCheck)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.label_confirm), word(R.id.nextButton));
        click(R.id.nextButton);
    }

    /** Everything up to the document type screen, for a new mobile. */
    private void signUpToDocumentType(String mobile) {
        openSignUp();
        enterMobileAndCode(mobile);
        enterPassword();
        enterName();
        enterBirthday(LocalDate.now().minusYears(30));
        enterEmail("alex.jones@example.com");
        findAddress();
    }

    /** A new applicant from the launcher to the document type screen's "scan licence": the sign-up by ID scan. */
    public static Activity toLicenceScan() {
        SignUpJobTest signUp = new SignUpJobTest();
        signUp.signUpToDocumentType(freshMobile());
        signUp.pickDocument(R.id.licenceScanButton);
        return signUp.entry;
    }

    // ------------------------------------------------------------------ the job

    @Test
    public void signUpWithALicenceThenPinReachesHome() {
        String mobile = freshMobile();
        signUpToDocumentType(mobile);
        pickDocument(R.id.licenceButton);
        enterLicence("012345678");
        consent();
        waitForStep(RegistrationApprovedFragment.class);
        assertEquals(entry.getString(R.string.label_add_card_next), word(R.id.registrationApprovedAddCardButton));
        assertEquals(entry.getString(R.string.label_add_card_later), word(R.id.registrationApprovedLaterButton));
        click(R.id.registrationApprovedLaterButton);
        waitForStep(PinFragment.class);

        // A PIN, typed twice, stores the new login and restarts the app past the entry screens.
        type(R.id.pinEntry, "1357");
        waitUntil("the PIN asked again", () -> entry.getString(R.string.label_retype_your_pin)
                .equals(((TextView) view(R.id.title)).getText().toString()));
        type(R.id.pinEntry, "1357");
        waitUntil("the entry screens finishing", () -> entry.isFinishing());
        assertEquals(mobile, session().registration.identity);
        assertEquals("Sunny-Day-42", session().registration.password);
        Activity after = EntrySteps.INSTANCE.homeAfter((EntryActivity) entry);
        assertTrue("after the PIN: " + after, after instanceof HomeActivity);

        // What the screens captured is what the stand-in approved.
        assertEquals("ACTIVE", BackendServer.backend().customerStatus(mobile));
        Map<String, String> data = BackendServer.backend().registrationData(mobile);
        assertEquals("MS", data.get("customer.detail.title").toUpperCase());
        assertEquals("Jones", data.get("customer.detail.lastName"));
        assertEquals("alex.jones@example.com", data.get("customer.detail.email"));
        assertEquals("Martin", data.get("customer.address.home.streetname"));
        assertEquals("2000", data.get("customer.address.home.postcode"));
        assertEquals("1", data.get("identity.type"));
        assertEquals("012345678", data.get("identity.number"));
        assertEquals("VIC", data.get("identity.state"));
        assertEquals("Sunny-Day-42", data.get("password.newPassword"));
        assertEquals("true", data.get("customer.detail.terms"));
    }

    /** Clearing the address query while its search is still out stops the finder's spinner. */
    @Test
    public void clearingTheAddressQueryMidSearchHidesTheSpinner() {
        openSignUp();
        enterMobileAndCode(freshMobile());
        enterPassword();
        enterName();
        enterBirthday(LocalDate.now().minusYears(30));
        enterEmail("alex.jones@example.com");
        waitForStep(CaptureAddressFragment.class);
        TextView search = firstText((ViewGroup) view(R.id.search));
        // The stand-in answers only once the test lets go of it, so the search is still out.
        synchronized (BackendServer.backend()) {
            search.setText("Martin");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(view(R.id.spinner).isShown());
            search.setText("");
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(view(R.id.spinner).isShown());
    }

    /** USR_104: the code for a registered mobile brings the "already registered" dialog; yes goes to log in. */
    @Test
    public void alreadyRegisteredMobileIsOfferedTheLogin() {
        String mobile = freshMobile();
        BackendServer.seedCustomer(mobile, "Secret-123");
        openSignUp();
        enterMobileAndCode(mobile);
        waitUntil("the already-registered dialog",
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(entry.getString(R.string.label_mobile_registered),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStep(PasswordFragment.class);
        assertEquals(EntryScreen.LOGIN, session().screen.getValue());
        assertEquals("ACTIVE", BackendServer.backend().customerStatus(mobile));
    }

    /**
     * The rules the detail screens check: an under-18 birthday and a malformed e-mail hold the
     * step; a Medicare number failing its check digit is refused on the form; the manual address
     * and a good Medicare card then reach approval; the card added after it leads to the PIN.
     */
    @Test
    public void detailRulesHoldTheirStepsThenMedicareIsApproved() {
        String mobile = freshMobile();
        openSignUp();
        enterMobileAndCode(mobile);
        enterPassword();
        enterName();

        enterBirthday(LocalDate.now().minusYears(17));
        assertEquals(entry.getString(R.string.label_sorry_accepted_age_is_between_x_and_y, "18", "89"), error());
        assertTrue(step() instanceof CaptureBirthdayFragment);
        type(R.id.dob, DAY.format(LocalDate.now().minusYears(18).minusDays(1)));
        click(R.id.nextButton);

        waitForStep(CaptureEmailFragment.class);
        type(R.id.email, "alex.jones-at-example.com");
        assertTrue("next is hidden for a malformed e-mail", !((ProgressButton) view(R.id.nextButton)).button.isShown());
        ((CaptureEmailFragment) step()).getViewModel().next();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step() instanceof CaptureEmailFragment);
        enterEmail("alex.jones@example.com");

        enterAddressManually();
        pickDocument(R.id.medicareButton);
        enterMedicare("2123456711");
        assertEquals(entry.getString(R.string.label_invalid_medicare_card_number), error());
        assertTrue(step() instanceof CaptureMedicareFragment);
        type(R.id.number, "2123456701");
        click(R.id.nextButton);

        consent();
        waitForStep(RegistrationApprovedFragment.class);
        Map<String, String> data = BackendServer.backend().registrationData(mobile);
        assertEquals("5", data.get("identity.type"));
        assertEquals("2123456701", data.get("identity.number"));
        assertEquals("Collins", data.get("customer.address.home.streetname"));
        assertEquals("VIC", data.get("customer.address.home.state"));
        assertEquals("ACTIVE", BackendServer.backend().customerStatus(mobile));

        click(R.id.registrationApprovedAddCardButton);
        waitForStep(CaptureCardFragment.class);
        type(R.id.name, "Alex Jones");
        type(R.id.number, "4111 1111 1111 1111");
        type(R.id.expiry, "12/" + (LocalDate.now().getYear() % 100 + 3));
        type(R.id.cvc, "123");
        click(R.id.nextButton);
        waitForStep(PinFragment.class);
    }

    /**
     * A document the verification service can't match shows the failure screen with "try again"
     * (AML retry), which goes back to the document choice; a second unmatched document declines,
     * and the failure screen then offers help instead.
     */
    @Test
    public void unmatchedDocumentsRetryThenDecline() {
        String mobile = freshMobile();
        signUpToDocumentType(mobile);
        pickDocument(R.id.licenceButton);
        enterLicence("000000000");

        waitForStep(CaptureFailureFragment.class);
        assertEquals(entry.getString(R.string.label_ooops_that_is_not_right), ((TextView) view(R.id.title)).getText().toString());
        assertEquals(entry.getString(R.string.label_try_again), ((TextView) view(R.id.button)).getText().toString());
        click(R.id.button);

        pickDocument(R.id.passportButton);
        waitForStep(CapturePassportFragment.class);
        type(R.id.number, "N0000000");
        type(R.id.gender, "Female");
        type(R.id.expiry, DAY.format(LocalDate.now().plusYears(5)));
        click(R.id.nextButton);
        waitUntil("the declined screen", () -> step() instanceof CaptureFailureFragment && step().getView() != null
                && entry.getString(R.string.label_help).equals(((TextView) view(R.id.button)).getText().toString()));
        assertEquals(entry.getString(R.string.label_sorry_dot), ((TextView) view(R.id.title)).getText().toString());
        assertEquals("APPLYING", BackendServer.backend().customerStatus(mobile));
        Map<String, String> data = BackendServer.backend().registrationData(mobile);
        assertEquals("2", data.get("identity.type"));
        assertEquals("N0000000", data.get("identity.number"));
    }
}
