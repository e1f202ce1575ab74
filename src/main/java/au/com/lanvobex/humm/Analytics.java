/*
 * Sends app analytics to two backends, Firebase Analytics and AppsFlyer, using fixed string names
 * held in three enums: error states on a screen, user interaction events and screen names. Most
 * tracking methods build an ordered string map and pass the same event name and map to both
 * logFirebaseEvent, which copies each entry into a Bundle, and trackAppsFlyerEvent, which hands
 * the map to AppsFlyerLib. trackScreenView is the exception: it sends a different event shape to
 * each backend. It also reads and updates the shared field currentScreenName, so a screen shown
 * twice in a row is sent only once. setUserId reaches Firebase only.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One instance wraps one FirebaseAnalytics handle. It also holds the last screen name that
 * trackScreenView sent, which is mutable state shared by every caller of that method.
 */
public final class Analytics {

    public final FlexiApp app;
    /**
     * Obtained once in the constructor from the app context and reused for every Firebase call,
     * including setUserId.
     */
    public final FirebaseAnalytics firebaseAnalytics;
    /**
     * Starts empty. trackScreenView returns early on an empty name, so this initial value can
     * never match a real screen, and the first labeled screen is always sent.
     */
    public String currentScreenName = "";

    public Analytics(FlexiApp app) {
        this.app = app;
        // FlexiApp is passed as the Context that FirebaseAnalytics.getInstance needs.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Each value is used by trackScreenState twice: as the event name and as the "state" parameter
     * of that event.
     */
    public enum ScreenState {
        LOGIN_INCORRECT_DETAILS("humm_login_incorrect_details"),
        LOGIN_FAILED_PIN("humm_login_failed_pin"),

        SIGN_UP_ALREADY_REGISTERED("humm_sign_up_already_registered"),
        SIGN_UP_REENTER_PIN("humm_sign_up_reenter_pin"),
        SIGN_UP_INCORRECT_PIN("humm_sign_up_incorrect_pin"),

        LOGIN_REENTER_PIN("humm_login_reenter_pin"),
        LOGIN_INCORRECT_PIN("humm_login_incorrect_pin"),

        SIGN_UP_CARD_INVALID("humm_sign_up_card_invalid"),

        SIGN_UP_DETAILS_ERROR("humm_sign_up_details_error"),

        BPAY_PAY_NEW_BILLER_ERROR("humm_bpay_pay_new_biller_error"),
        BPAY_PAY_SAVED_BILLER_ERROR("humm_bpay_pay_saved_biller_error");

        private final String value;

        ScreenState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each value is the event name sent to both backends. Some calls also send it as a parameter
     * alongside the screen value.
     */
    public enum AnalyticsEvent {
        LOGIN_BIOMETRICS("humm_login_biometrics"),

        SIGN_UP_CARD_TYPE("humm_sign_up_card_type"),

        SIGN_UP_SELECT_ID_LICENSE("humm_sign_up_selected_id_driver_license"),
        SIGN_UP_SELECT_ID_PASSPORT("humm_sign_up_selected_id_passport"),
        SIGN_UP_SELECT_ID_MEDICARE("humm_sign_up_selected_id_medicare"),

        SIGN_UP_SCAN_ID_STARTED("humm_idscan_started"),
        SIGN_UP_SCAN_ID_ERROR_GBG("humm_sign_up_id_error_gbg_failure"),
        SIGN_UP_SCAN_ID_SUCCESS("humm_sign_up_id_verification_success"),
        SIGN_UP_SCAN_ID_DECLINED_LICENSE("humm_sign_up_id_decline_driver_licence"),
        SIGN_UP_SCAN_ID_DECLINED_PASSPORT("humm_sign_up_id_decline_passport"),
        SIGN_UP_SCAN_ID_DECLINED_MEDICARE("humm_sign_up_id_decline_medicare"),
        SIGN_UP_SCAN_ID_DECLINED_UNKNOWN("humm_sign_up_id_decline_unknown"),
        SIGN_UP_SCAN_ID_ERROR_DOC_TYPE("humm_idscan_error_doc_type"),
        SIGN_UP_SCAN_ID_ERROR_SCANNED_FIELDS("humm_idscan_error_scanned_fields"),
        SIGN_UP_SCAN_ID_ERROR_SCAN_FAILED("humm_idscan_error_scan_failed"),
        SIGN_UP_SCAN_ID_ERROR_SCAN_COUNTRY("humm_idscan_error_country_code"),
        SIGN_UP_SCAN_ID_ERROR_UNKNOWN("humm_idscan_error_unknown"),
        SIGN_UP_SCAN_ID_UPLOAD_REFERRED("humm_idscan_upload_referred"),
        SIGN_UP_SCAN_ID_UPLOAD_NOT_SUPPORTED("humm_idscan_upload_not_supported"),
        SIGN_UP_SCAN_ID_UPLOAD_NOT_ACCEPTED("humm_idscan_upload_not_accepted"),
        SIGN_UP_SCAN_ID_UPLOAD_UNDEFINED("humm_idscan_upload_undefined"),
        SIGN_UP_SCAN_ID_UPLOAD_EXPIRED("humm_idscan_upload_expired"),
        SIGN_UP_SCAN_ID_UPLOAD_PASSED("humm_idscan_upload_passed"),

        SIGN_UP_ADD_CARD_SKIP("humm_sign_up_add_card_skip"),
        SIGN_UP_SETUP_BIOMETRICS("humm_sign_up_setup_biometrics"),

        SIGN_UP_ADD_CARD_SUCCESS("humm_sign_up_add_card_success"),
        SIGN_UP_ADD_CARD_FAILED("humm_sign_up_add_card_failed"),

        SIGN_UP_TOUR_START("humm_sign_up_tour_start"),
        SIGN_UP_START_REGISTRATION("humm_start_registration"),
        SIGN_UP_APPROVED("humm_sign_up_approved"),
        SIGN_UP_DECLINED("humm_sign_up_declined"),
        SIGN_UP_ACCEPT_TERMS("humm_accept_terms_and_conditions"),

        LOGIN("humm_login"),
        LOGIN_ACCEPT_TERMS("humm_login_accept_terms_and_conditions"),

        PURCHASE_LT_PURCHASE_SUCCESS("humm_barcode_LT_purchase_complete"),
        PURCHASE_BT_PURCHASE_SUCCESS("humm_barcode_BT_purchase_complete"),
        PURCHASE_UNKNOWN_PURCHASE_SUCCESS("humm_barcode_purchase_complete"),
        PURCHASE_LT_PURCHASE_DECLINED("humm_barcode_LT_purchase_declined"),
        PURCHASE_BT_PURCHASE_DECLINED("humm_barcode_BT_purchase_declined"),
        PURCHASE_UNKNOWN_PURCHASE_DECLINED("humm_barcode_purchase_declined"),

        HOME_LT_BARCODE("humm_home_LT_barcode"),
        HOME_BT_BARCODE("humm_home_BT_barcode"),
        HOME_TRANSACTIONS("humm_home_transactions"),
        HOME_PAY("humm_home_pay"),
        HOME_ADD_CARD("humm_home_add_card"),
        TRANSACTIONS_LT_BARCODE("humm_transactions_LT_barcode"),
        TRANSACTIONS_BT_BARCODE("humm_transactions_BT_barcode"),
        TRANSACTIONS_SHOP("humm_transactions_shop"),
        TRANSACTIONS_PAY("humm_transactions_pay"),
        TRANSACTIONS_ADD_CARD("humm_transactions_add_card"),

        TRANSACTIONS_TAB_PURCHASES("humm_transactions_purchases"),
        TRANSACTIONS_TAB_UPCOMING("humm_transactions_upcoming"),
        TRANSACTIONS_TAB_PAID("humm_transactions_paid"),

        TAB_HOME("humm_main_home"),
        TAB_TRANSACTIONS("humm_main_transaction"),
        TAB_SHOP("humm_main_shop"),
        TAB_BARCODE("humm_main_barcode"),
        TAB_SETTINGS("humm_main_settings"),
        SETTING_ADD_CARD("humm_settings_add_card"),
        SETTING_LOG_OUT("humm_settings_log_out"),

        BPAY_START("humm_bpay_start_bpay"),
        BPAY_PAY_NEW_BILLER("humm_bpay_pay_bill"),
        BPAY_SAVE_BILLER("humm_bpay_save_this_biller"),
        BPAY_PAY_SAVED_BILLER("humm_bpay_pay_saved_biller"),
        BPAY_PAYMENT_CANCELLED("humm_bpay_cancel_payment"),
        BPAY_PAYMENT_COMPLETED("humm_bpay_complete_payment"),
        BPAY_EDIT_BILLER("humm_bpay_edit_saved_biller"),
        BPAY_DELETE_BILLER("humm_bpay_delete_saved_biller"),

        COLLECTIONS_START("humm_payment_collection_start"),
        COLLECTIONS_PAY("humm_payment_collection_pay"),
        COLLECTIONS_SELECT("humm_payment_collection_select"),
        COLLECTIONS_DESELECT("humm_payment_collection_deselect"),
        COLLECTIONS_SELECT_ALL("humm_payment_collection_select_all"),
        COLLECTIONS_DESELECT_ALL("humm_payment_collection_deselect_all"),
        COLLECTIONS_ENTIRE_PLAN("humm_payment_collection_entire_plan"),
        COLLECTIONS_SUCCESS("humm_payment_collection_success"),
        COLLECTIONS_DECLINED("humm_payment_collection_declined"),

        BSO_SIGN_UP_START("humm_sign_up_bso_start"),
        BSO_SIGN_UP_COMPLETE("humm_sign_up_bso_complete"),
        BSO_SIGN_UP_CANCEL("humm_sign_up_bso_cancel"),
        BSO_SIGN_UP_RESULT("humm_sign_up_bso_result"),

        PAYMENT_RESCHEDULE_START("humm_payment_reschedule_start"),
        PAYMENT_RESCHEDULE_SUCCESS("humm_payment_reschedule_success"),
        PAYMENT_RESCHEDULE_DECLINED("humm_payment_reschedule_declined"),

        HOME_BT_PREAPPROVAL_START("humm_home_bt_preapproval_start"),
        TRANSACTIONS_BT_PREAPPROVAL_START("humm_transactions_bt_preapproval_start"),
        BT_PREAPPROVAL_ATTEMPT("humm_bt_preapproval_attempt"),
        BT_PREAPPROVAL("humm_bt_preapproval"),

        HOME_BOOST_START("humm_home_upgrade_boost_start"),
        TRANSACTIONS_BOOST_START("humm_transactions_upgrade_boost_start"),
        UPGRADE_BOOST_BANKSTATEMENT("humm_upgrade_boost_bank_statement"),
        UPGRADE_BOOST_SUCCESS("humm_upgrade_boost_success"),
        UPGRADE_BOOST_DECLINED("humm_upgrade_boost_declined"),

        APP_PRODUCT_SURVEY("humm_app_product_survey"),
        IN_APP_REVIEW("humm_in_app_review"),

        HOME_ADD_CARD_BANNER_ADD_CARD("humm_home_main_add_card_notification"),

        HOME_GIFT_CARD_SPLASH_CLICKED("humm_home_giftcard_splash_clicked"),
        HOME_GIFT_CARD_MALL("humm_home_giftcard_mall"),
        HOME_MY_GIFT_CARDS("humm_home_my_giftcards"),

        HOME_GIFT_SHOP_CARD_WALLET_ICON("humm_shop_giftcard_icon"),
        HOME_GIFT_SHOP_CARD_BACK("humm_shop_done_icon"),
        HOME_GIFT_SHOP_CARD_OK("humm_shop_OK_button"),
        HOME_GIFT_SHOP_CARD_CANCEL("humm_shop_cancel_button");

        private final String value;

        AnalyticsEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Every value here starts with "humm_screen_". trackScreenView requires that prefix, so
     * passing getValue() of any of these to it passes the label check.
     */
    public enum Screen {

        // Login and sign up screens
        LOGIN_DETAILS("humm_screen_login_details"),
        SIGN_UP_CARD_ERROR("humm_screen_sign_up_card_error"),
        UPGRADE_BT_PREAPPROVAL_BSO("humm_screen_bt_preapproval_bso"),
        LOGIN_MOBILE("humm_screen_login_mobile"),
        LOGIN_PASSWORD("humm_screen_login_password"),
        LOGIN_ENTER_PIN("humm_screen_login_enter_pin"),
        LOGIN_SET_PIN("humm_screen_login_set_pin"),
        LOGIN_RESET_PASSWORD("humm_screen_login_reset_password"),
        LOGIN_OTC("humm_screen_login_sms_code"),
        SIGN_UP_TOUR("humm_screen_sign_up_tour"),
        SIGN_UP_MOBILE("humm_screen_sign_up_mobile"),
        SIGN_UP_OTC("humm_screen_sign_up_sms_code"),
        SIGN_UP_EMAIL("humm_screen_sign_up_email"),
        SIGN_UP_PASSWORD("humm_screen_sign_up_password"),
        SIGN_UP_SET_PIN("humm_screen_sign_up_set_pin"),

        // Sign up ID screens
        SIGN_UP_SELECT_ID("humm_screen_sign_up_select_id"),
        SIGN_UP_ID_SCAN_INSTRUCTIONS("humm_screen_sign_up_idscan_instructions"),
        SIGN_UP_ID_SCAN_LOADING("humm_screen_sign_up_idscan_loading"),
        SIGN_UP_ID_ERROR("humm_screen_sign_up_id_error"),
        SIGN_UP_REVIEW_DETAILS_ID("humm_screen_sign_up_review_details"),
        SIGN_UP_REVIEW_DETAILS_MANUAL("humm_screen_sign_up_details_manual"),

        // Sign up screens
        SIGN_UP_ADDRESS_FINDER("humm_screen_sign_up_address_finder"),
        SIGN_UP_MANUAL_ADDRESS("humm_screen_sign_up_manual_address"),
        SIGN_UP_REGISTRATION_DONE("humm_screen_sign_up_registration_done"),
        SIGN_UP_ADD_CARD("humm_screen_sign_up_add_card"),
        SIGN_UP_FAILED("humm_screen_sign_up_failed"),


        // Sign up manual entry screens
        SIGN_UP_NAME_MANUAL("humm_screen_sign_up_name"),
        SIGN_UP_BIRTHDAY_MANUAL("humm_screen_sign_up_birthday"),
        SIGN_UP_ID_DETAILS_MANUAL("humm_screen_sign_up_id_details"),

        // Signup Terms
        SIGN_UP_TERMS_PRIVACY("humm_screen_sign_up_privacy"),
        SIGN_UP_TERMS_CONDITIONS("humm_screen_sign_up_terms"),
        SIGN_UP_TERMS_USE("humm_screen_sign_up_use"),
        SIGN_UP_TERMS_CREDIT("humm_screen_sign_up_credit"),


        // Login Legal
        LOGIN_LEGAL("humm_screen_login_legal"),

        // Login Terms
        LOGIN_TERMS_PRIVACY("humm_screen_login_privacy"),
        LOGIN_TERMS_CONDITIONS("humm_screen_login_terms"),
        LOGIN_TERMS_USE("humm_screen_login_use"),
        LOGIN_TERMS_CREDIT("humm_screen_login_credit"),


        // Purchase and upgrade screens
        PURCHASE_BARCODE("humm_screen_purchase_barcode"),
        PURCHASE_LT_PURCHASE_CONFIRMATION("humm_screen_lt_purchase_confirmation"),
        PURCHASE_LT_PURCHASE_SUCCESS("humm_screen_lt_purchase_success"),
        PURCHASE_LT_PURCHASE_ERROR("humm_screen_lt_purchase_error"),
        PURCHASE_BT_PURCHASE_CONFIRMATION("humm_screen_bt_purchase_confirmation"),
        PURCHASE_BT_PURCHASE_SUCCESS("humm_screen_bt_purchase_success"),
        PURCHASE_BT_PURCHASE_ERROR("humm_screen_bt_purchase_error"),
        PURCHASE_UNKNOWN_PURCHASE_SUCCESS("humm_screen_purchase_success"),
        PURCHASE_UNKNOWN_PURCHASE_ERROR("humm_screen_purchase_error"),

        PURCHASE_DETAILS("humm_screen_purchase_details"),
        CONFIRM_LT_CONDITIONS("humm_screen_confirm_lt_purchase_terms"),
        UPGRADE_BT_PREAPPROVAL_START("humm_screen_bt_preapproval_start"),
        UPGRADE_BT_PREAPPROVAL_WEB("humm_screen_upgrade_bt_web"),
        UPGRADE_BT_PREAPPROVAL_APPROVED("humm_screen_bt_preapproval_approved"),
        UPGRADE_BT_PREAPPROVAL_DECLINED("humm_screen_bt_preapproval_declined"),
        UPGRADE_LT_UPGRADE_START("humm_screen_lt_upgrade_start"),
        UPGRADE_LT_UPGRADE_WEB("humm_screen_upgrade_lt_web"),
        UPGRADE_LT_UPGRADE_APPROVED("humm_screen_lt_upgrade_approved"),
        UPGRADE_LT_UPGRADE_DECLINED("humm_screen_lt_upgrade_declined"),


        // Transaction Screen
        TRANSACTIONS_MAIN("humm_screen_transactions_main"),

        // Home Screen
        HOME_MAIN("humm_screen_home_main"),

        // SHOP Screen
        SHOP_MAIN("humm_screen_shop_main"),

        // Settings screens
        SETTING_MAIN("humm_screen_setting_main"),
        SETTING_PAYMENT_METHODS("humm_screen_setting_payment_methods"),
        SETTING_ADD_CARD("humm_screen_setting_add_card"),
        SETTING_EDIT_CARD("humm_screen_setting_edit_card"),
        SETTING_CHANGE_PAYMENT_INTERVAL("humm_screen_setting_payment_interval"),
        SETTING_PERSONAL_DETAILS("humm_screen_setting_personal_details"),
        SETTING_EDIT_ADDRESS("humm_screen_setting_address_finder"),
        SETTING_MANUAL_ADDRESS("humm_screen_setting_manual_address"),
        SETTING_SECURITY("humm_screen_setting_security"),
        SETTING_LEGAL("humm_screen_setting_legal"),
        SETTING_CHANGE_PASSWORD("humm_screen_setting_change_password"),
        SETTING_CHANGE_PIN("humm_screen_setting_change_pin"),
        SETTING_TERMS_PRIVACY("humm_screen_setting_privacy"),
        SETTING_TERMS_CONDITIONS("humm_screen_setting_terms"),
        SETTING_TERMS_USE("humm_screen_setting_use"),
        SETTING_CONTACT_US("humm_screen_setting_contact_us"),

        // Payment screens
        PAYMENT("humm_screen_payment"),
        PAYMENT_SELECTION("humm_screen_payment_selection"),
        PAYMENT_SUCCESS("humm_screen_payment_success"),
        PAYMENT_ERROR("humm_screen_payment_error"),
        PAYMENT_COLLECTIONS("humm_screen_payment_collections"),

        // BPay screens
        BPAY_PAY_NEW_BILLER("humm_screen_bpay_pay_new_biller"),
        BPAY_PAY_SAVED_BILLER("humm_screen_bpay_pay_saved_biller"),
        BPAY_SAVED_BILLERS("humm_screen_bpay_saved_biller"),
        BPAY_BILLS("humm_screen_bpay_view_paid_bills"),
        BPAY_BILLER_LOOKUP("humm_screen_bpay_biller_lookup"),
        BPAY_PURCHASE_CONFIRM("humm_screen_bpay_pay_bill_web"),
        BPAY_EDIT_SAVED_BILLER("humm_screen_bpay_edit_biller"),

        BPAY_SPLASH_DIALOG("humm_screen_bpay_splash"),

        // BSO screens
        BSO_SIGN_UP("humm_screen_signup_bso_web"),

        FORCE_UPDATE("humm_screen_needs_update"),

        // Gift Card Screens - Home
        GIFT_CARD_SPLASH_DIALOG("humm_screen_home_giftcard_splash"),
        GIFT_CARD_WEB("humm_screen_home_giftcard_web");

        private final String value;

        Screen(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public void setUserId(String userId) {
        // Only Firebase receives the user id; AppsFlyer calls in this class carry no user id.
        firebaseAnalytics.setUserId(userId);
    }

    /**
     * Example: screen LOGIN_ENTER_PIN with state LOGIN_FAILED_PIN sends event
     * "humm_login_failed_pin" with screen=humm_screen_login_enter_pin and
     * state=humm_login_failed_pin. There are no null checks here, so a null argument throws a
     * NullPointerException at getValue before anything is sent.
     */
    public void trackScreenState(Screen screen, ScreenState state) {
        // LinkedHashMap keeps insertion order, so "screen" always comes before "state" in the
        // Bundle and in the map sent to AppsFlyer.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("screen", screen.getValue());
        data.put("state", state.getValue());
        logFirebaseEvent(state.getValue(), data);
        trackAppsFlyerEvent(state.getValue(), data);
    }

    /**
     * Logs an interaction on a screen to Firebase and AppsFlyer, together with
     * any additional parameters.
     */
    public void trackScreenInteraction(
            Screen screen,
            AnalyticsEvent interaction,
            Map<String, String> additionalParams
    ) {
        // Each null argument is rejected before any map is built or any event is sent. If the
        // helper ever returned, "throw null" would still end the branch with a
        // NullPointerException.
        if (screen == null) {
            Intrinsics.throwParameterIsNullException("screen");
            throw null;
        }

        if (interaction == null) {
            Intrinsics.throwParameterIsNullException("interaction");
            throw null;
        }
        if (additionalParams == null) {
            Intrinsics.throwParameterIsNullException("additionalParams");
            throw null;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("screen", screen.getValue());
        // Extra parameters are added after "screen". A "screen" key in additionalParams therefore
        // replaces the screen value, but it keeps the first position in the order.
        data.putAll(additionalParams);
        logFirebaseEvent(interaction.getValue(), data);
        trackAppsFlyerEvent(interaction.getValue(), data);
    }

    public void trackScreenInteraction(Screen screen, AnalyticsEvent interaction) {
        // The empty map passes the null check, so the event carries only the "screen" parameter.
        trackScreenInteraction(screen, interaction, Collections.<String, String>emptyMap());
    }

    /**
     * Sends no "screen" parameter, only humm_success set to "true" or "false", under the
     * "humm_login" event name.
     */
    public void trackLogin(boolean succeeded) {
        Map<String, String> data = Collections.singletonMap("humm_success", String.valueOf(succeeded));
        logFirebaseEvent(AnalyticsEvent.LOGIN.getValue(), data);
        trackAppsFlyerEvent(AnalyticsEvent.LOGIN.getValue(), data);
    }

    /**
     * The two paths record the outcome differently. From settings, one event is sent on
     * SETTING_EDIT_CARD and the outcome is a humm_success flag. In sign-up, the outcome picks the
     * event name and no flag is sent. Example: success=false, fromSettings=false sends
     * "humm_sign_up_add_card_failed" with only screen=humm_screen_sign_up_add_card.
     */
    public void trackAddCardResult(boolean success, boolean fromSettings) {
        if (fromSettings) {
            trackScreenInteraction(Screen.SETTING_EDIT_CARD, AnalyticsEvent.SETTING_ADD_CARD,
                    Collections.singletonMap("humm_success", String.valueOf(success)));
        } else {
            trackScreenInteraction(Screen.SIGN_UP_ADD_CARD, success ? AnalyticsEvent.SIGN_UP_ADD_CARD_SUCCESS : AnalyticsEvent.SIGN_UP_ADD_CARD_FAILED, Collections.<String, String>emptyMap());
        }
    }

    public void trackAppsFlyerEvent(String eventName, Map<String, ? extends Object> parameters) {
        // The raw Map cast lets a map with any value type be passed to AppsFlyer's trackEvent.
        // Every caller in this class passes String values. The app object serves as the Context.
        AppsFlyerLib.getInstance().trackEvent(app, eventName, (Map) parameters);
    }

    /**
     * The map is iterated, so it must not be null. An empty map produces an empty Bundle, and the
     * event is still logged with only its name.
     */
    public void logFirebaseEvent(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }

        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Takes a raw string rather than a Screen value, which is why the name is checked before it is
     * sent.
     */
    public void trackScreenView(String screenName) {
        if (screenName == null) {
            Intrinsics.throwParameterIsNullException("screenName");
            throw null;
        }

        // Empty screen names are ignored
        if (screenName.length() == 0) {
            return;
        }

        // Screens without the "humm_screen_" prefix are reported instead of tracked
        if (!StringExtensions.startsWith(screenName, "humm_screen_", false)) {
            CrashReporter errorReporter = app.getCrashReporter();
            String error = "Unlabeled screen: " + screenName;
            // If getCrashReporter returns null, this throws a NullPointerException instead of
            // silently skipping the log.
            Objects.requireNonNull(errorReporter);
            errorReporter.log(error);
            return;
        }
        // Only track when the screen changes
        if (!Intrinsics.areEqual(screenName, currentScreenName)) {
            currentScreenName = screenName;
            // AppsFlyer gets a generic "screen_view" event with the name as a parameter, while
            // Firebase gets the screen name itself as the event name with no parameters.
            trackAppsFlyerEvent("screen_view", Collections.singletonMap("screen_name", screenName));
            logFirebaseEvent(screenName, Collections.<String, String>emptyMap());
        }
    }
}
