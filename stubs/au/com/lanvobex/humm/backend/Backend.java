// Stand-in for the app's backend (buyer, payments and address APIs), which can't be had: the in-memory state and rules behind BackendServer.
package au.com.lanvobex.humm.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Customers (mobile, password, known devices, agreements, profile, cards, bank accounts), the one-time
 * codes sent to mobiles, sessions, barcodes, pending and confirmed purchases with their repayments,
 * gift cards, saved billers and paid bills. Every answer is computed from this state. Business errors
 * are thrown as {@link ApiError} with the {Code, Message} the app reads.
 */
public final class Backend {

    /** An error answer: HTTP status plus the {Code, Message} body ApiHttpException parses. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final int MAX_PASSWORD_FAILURES = 3;
    static final int MAX_CODE_ATTEMPTS = 5;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long BARCODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final int MAX_CARDS = 5;
    static final int COLLECTIONS_AFTER_DAYS = 28;

    final SecureRandom random = new SecureRandom();
    final AtomicInteger ids = new AtomicInteger(1000);
    final byte[] signingKey = new byte[32];

    final Map<String, Customer> customers = new LinkedHashMap<>();      // by mobile
    final Map<String, Code> codes = new LinkedHashMap<>();              // last code per mobile
    final List<String> smsLog = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();        // by token
    final Map<String, Barcode> barcodes = new LinkedHashMap<>();        // by approval token
    final Map<String, BillerEntry> billerDirectory = new LinkedHashMap<>(); // by biller code
    final Map<String, AddressEntry> addressDirectory = new LinkedHashMap<>(); // by address id
    /** Card numbers the payment gateway declines (its test numbers for a declined card). */
    final Set<String> gatewayDeclines = new LinkedHashSet<>();
    /** Document numbers the identity-verification service finds no record of (its test numbers). */
    final Set<String> unverifiableDocuments = new LinkedHashSet<>();

    Backend() {
        random.nextBytes(signingKey);
        gatewayDeclines.add("4000000000000002");
        gatewayDeclines.add("5105105105105100");
        unverifiableDocuments.add("000000000");  // a licence number
        unverifiableDocuments.add("N0000000");   // a passport number
        unverifiableDocuments.add("2000000021"); // a Medicare number (its check digit is right)
        biller("B-23796", 23796, "Sydney Water", 1.00, 5000.00);
        biller("B-85712", 85712, "Energy Australia", 1.00, 10000.00);
        biller("B-51557", 51557, "Telstra", 1.00, 3000.00);
        biller("B-75556", 75556, "Origin Energy", 1.00, 10000.00);
        address("1 Martin Place", null, "1", "Martin", "Place", "Sydney", "NSW", "2000");
        address("12 George Street", "3", "12", "George", "Street", "Parramatta", "NSW", "2150");
        address("200 Collins Street", null, "200", "Collins", "Street", "Melbourne", "VIC", "3000");
        address("45 Queen Street", "10", "45", "Queen", "Street", "Brisbane City", "QLD", "4000");
        address("8 King William Street", null, "8", "King William", "Street", "Adelaide", "SA", "5000");
    }

    // ---------------------------------------------------------------- records

    static final class Customer {
        String mobile;
        String email;
        String password;
        String status = "ACTIVE"; // ACTIVE, APPLYING, CLOSED
        int failedPasswords;
        boolean passwordExpired;
        final Set<String> knownDevices = new LinkedHashSet<>();
        boolean agreedToTerms, agreedToPrivacyPolicy, agreedToAccessSeeker;
        String title = "MR", firstName = "", middleName, lastName = "";
        LocalDate dob = LocalDate.of(1990, 1, 1);
        final List<JsonObject> addresses = new ArrayList<>();
        String paymentFrequency = "NOT_SET";
        String secureBankGuid = UUID.randomUUID().toString();
        double walletLimit = 2000.00;
        double premiumLimit = 0.00;
        /** The most a Big Things pre-approval may give; reported as PremiumLimit until one is approved. */
        double premiumOffer = 5000.00;
        final List<Card> cards = new ArrayList<>();
        final List<String[]> bankAccounts = new ArrayList<>();
        final List<Purchase> purchases = new ArrayList<>();
        final List<GiftCardEntry> giftCards = new ArrayList<>();
        final List<SavedBiller> savedBillers = new ArrayList<>();
        final List<BillEntry> bills = new ArrayList<>();
        Application application;
        String idScanToken;
    }

    static final class Code {
        String mobile, value;
        long issuedAt;
        int attempts;
        boolean verifiedForReset;
    }

    static final class Session {
        String mobile;
        String device;
    }

    static final class Card {
        int id;
        String maskedPan, holder, type;
        int expiryMonth, expiryYear;
        boolean cvvVerified, isDefault;
    }

    static final class Barcode {
        String mobile, approvalToken, mode;
        int transactionId;
        long expiresAt;
        double approvalAmount;
        PendingPurchase pending;
    }

    static final class PendingPurchase {
        int transactionId;
        String outcome, approvalToken, merchantName, merchantNumber, description, mode, frequency;
        Date created;
        double amount, deposit, setupFee, mak;
        List<Object[]> schedule; // {LocalDate due, Double amount}
        Purchase purchase;
    }

    static final class Purchase {
        int transactionId;
        String purchaseId, mode, frequency, merchantName, description, paymentMethod;
        double amount;
        Date purchasedDate;
        final List<Repayment> repayments = new ArrayList<>();
    }

    static final class Repayment {
        Purchase purchase;
        String reference, key, type, receipt;
        int ordinal, ordinalLimit;
        LocalDate dueDate, originalDueDate;
        double amount;
        boolean paid, moved;
    }

    static final class GiftCardEntry {
        String orderId, name, imageUrl;
        double amount;
        LocalDate expiry;
        boolean gifted;
    }

    static final class SavedBiller {
        String savedBillerId, billerId, billerName, crn;
        int billerCode;
    }

    static final class BillEntry {
        String billId, billerName, crn;
        int billerCode;
        double amount;
        Date date;
    }

    static final class BillerEntry {
        String billerId, name;
        int code;
        double min, max;
    }

    static final class AddressEntry {
        String id, line, unit, number, streetName, streetType, suburb, state, postcode;
    }

    static final class Application {
        int transactionId;
        final Map<String, String> data = new LinkedHashMap<>();
        String outcome = "0";
        /** Documents the verification service could not match; a second one declines. */
        final Set<String> rejectedDocuments = new LinkedHashSet<>();
    }

    private void biller(String id, int code, String name, double min, double max) {
        BillerEntry b = new BillerEntry();
        b.billerId = id;
        b.code = code;
        b.name = name;
        b.min = min;
        b.max = max;
        billerDirectory.put(String.valueOf(code), b);
    }

    private void address(String street, String unit, String number, String name, String type, String suburb,
                         String state, String postcode) {
        AddressEntry a = new AddressEntry();
        a.id = "AU-" + (addressDirectory.size() + 1);
        a.unit = unit == null ? "" : unit;
        a.number = number;
        a.streetName = name;
        a.streetType = type;
        a.suburb = suburb;
        a.state = state;
        a.postcode = postcode;
        a.line = (unit == null ? "" : unit + "/") + street + ", " + suburb + " " + state + " " + postcode;
        addressDirectory.put(a.id, a);
    }

    // ---------------------------------------------------------------- seeding and test hooks

    /** Days the backend's calendar runs ahead of the real one, so that repayments fall due. */
    int dayOffset;

    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    Date now() {
        return new Date(System.currentTimeMillis() + dayOffset * 24L * 3600 * 1000);
    }

    /** Moves the backend's calendar on: repayments due before its today are overdue. */
    public synchronized void advanceDays(int days) {
        dayOffset += days;
    }

    /** Adds an active customer who has agreed to everything; devices listed are already known. */
    public synchronized void seedCustomer(String mobile, String password, String... knownDevices) {
        Customer c = new Customer();
        c.mobile = normaliseMobile(mobile);
        c.password = password;
        c.firstName = "Sam";
        c.lastName = "Citizen";
        c.email = "customer" + c.mobile.substring(Math.max(0, c.mobile.length() - 4)) + "@example.com";
        c.agreedToTerms = c.agreedToPrivacyPolicy = c.agreedToAccessSeeker = true;
        c.paymentFrequency = "FORTNIGHTLY";
        c.addresses.add(addressJson("HOME", addressDirectory.values().iterator().next()));
        for (String device : knownDevices) c.knownDevices.add(device);
        customers.put(c.mobile, c);
    }

    public synchronized void setAgreements(String mobile, boolean agreed) {
        Customer c = customer(mobile);
        c.agreedToTerms = c.agreedToPrivacyPolicy = c.agreedToAccessSeeker = agreed;
    }

    public synchronized void closeAccount(String mobile) {
        customer(mobile).status = "CLOSED";
    }

    public synchronized void addBankAccount(String mobile, String bsb, String accountNumber) {
        customer(mobile).bankAccounts.add(new String[]{bsb, accountNumber});
    }

    public synchronized String addGiftCard(String mobile, String name, double amount, int daysValid, boolean gifted) {
        GiftCardEntry g = new GiftCardEntry();
        g.orderId = "GC-" + ids.incrementAndGet();
        g.name = name;
        g.amount = amount;
        g.imageUrl = "https://giftcards.example/" + g.orderId + ".png";
        g.expiry = today().plusDays(daysValid);
        g.gifted = gifted;
        customer(mobile).giftCards.add(g);
        return g.orderId;
    }

    /** The last one-time code sent to this mobile, as the phone received it; null if none. */
    /** The data a registration has captured so far (a copy), or null when none is open. */
    public synchronized Map<String, String> registrationData(String mobile) {
        Customer c = customers.get(normaliseMobile(mobile));
        return c == null || c.application == null ? null : new LinkedHashMap<>(c.application.data);
    }

    /** The customer's status: ACTIVE, APPLYING or CLOSED; null for an unknown mobile. */
    public synchronized String customerStatus(String mobile) {
        Customer c = customers.get(normaliseMobile(mobile));
        return c == null ? null : c.status;
    }

    public synchronized String lastCodeSentTo(String mobile) {
        Code code = codes.get(normaliseMobile(mobile));
        return code == null ? null : code.value;
    }

    public synchronized List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }

    /**
     * The merchant's side of a barcode purchase: the checkout scans the customer's barcode and asks
     * for the amount. The outcome is what getPendingPurchase then shows the app.
     */
    public synchronized String merchantScan(String approvalToken, double amount, String merchantName,
                                            String description) {
        Barcode b = barcodes.get(approvalToken);
        if (b == null) throw new ApiError(404, "PUR_404", "Unknown barcode.");
        if (b.pending != null) throw new ApiError(400, "PUR_102", "This barcode has already been used.");
        Customer c = customer(b.mobile);
        PendingPurchase p = new PendingPurchase();
        p.transactionId = b.transactionId;
        p.approvalToken = approvalToken;
        p.merchantName = merchantName;
        p.merchantNumber = String.valueOf(30000000 + Math.abs(merchantName.hashCode() % 1000000));
        p.description = description;
        p.created = now();
        p.amount = round(amount);
        p.mode = b.mode;
        p.frequency = "NOT_SET".equals(c.paymentFrequency) ? "FORTNIGHTLY" : c.paymentFrequency;
        boolean big = "BIG_THINGS".equals(b.mode);
        p.deposit = big ? round(p.amount * 0.10) : 0.0;
        p.setupFee = big ? 30.00 : 0.0;
        p.mak = big ? 8.00 : 0.0;
        p.schedule = schedule(p.amount - p.deposit + p.setupFee, p.frequency, big, today());
        boolean expired = System.currentTimeMillis() > b.expiresAt;
        boolean overdue = isOverdue(c);
        p.outcome = expired || overdue || p.amount <= 0 || p.amount > available(c, b.mode)
                ? "DECLINED" : "CONFIRMATION_REQUIRED";
        b.pending = p;
        return p.outcome;
    }

    /** Puts a card on the customer's account through the same checks as the app's add-card call. */
    public synchronized void seedCard(String mobile, String number, int expiryMonth, int expiryYear) {
        Session s = new Session();
        s.mobile = customer(mobile).mobile;
        addCard(s, obj("CardNumber", number, "ExpiryMonth", expiryMonth, "ExpiryYear", expiryYear, "Cvv", "123",
                "CardHolderName", "Sam Citizen"));
    }

    /**
     * A confirmed purchase on the customer's default card made daysAgo days ago, its repayments
     * scheduled from then (so the first ones fall due, or overdue, when daysAgo is large enough).
     */
    public synchronized void seedPurchase(String mobile, String mode, double amount, String merchantName, int daysAgo) {
        Customer c = customer(mobile);
        Card card = c.cards.stream().filter(k -> k.isDefault).findFirst()
                .orElseThrow(() -> new IllegalStateException("Seed a card first"));
        String frequency = "NOT_SET".equals(c.paymentFrequency) ? "FORTNIGHTLY" : c.paymentFrequency;
        boolean big = "BIG_THINGS".equals(mode);
        newPurchase(c, mode, frequency, merchantName, "Purchase at " + merchantName, round(amount), 0,
                schedule(round(amount), frequency, big, today().minusDays(daysAgo)), card);
    }

    /**
     * The upgrade web page's side (cart.store.example/boost and /preapproval, where the app posts
     * its form): it signs in with the posted LoginToken, decides, and answers with the form's
     * app:// URL it sends the app to. A boost raises the Little Things limit to BoostToAmount when
     * the customer may attempt one; a pre-approval approves the Amount asked (or the whole offer)
     * as the Big Things limit.
     */
    public synchronized String upgradePage(String path, Map<String, String> form) {
        Session s = sessions.get(form.get("LoginToken"));
        if (s == null) throw new ApiError(401, "ATH_401", "The upgrade page could not sign in with this LoginToken.");
        Customer c = sessionCustomer(s);
        boolean approved;
        if (path.endsWith("/boost")) {
            approved = c.purchases.size() >= 3 && !isOverdue(c);
            if (approved) c.walletLimit += 1000.0;
        } else if (path.endsWith("/preapproval")) {
            double amount = form.get("Amount") == null ? c.premiumOffer : Double.parseDouble(form.get("Amount"));
            approved = c.premiumLimit == 0 && !isOverdue(c) && amount > 0 && amount <= c.premiumOffer;
            if (approved) c.premiumLimit = round(amount);
        } else {
            throw new ApiError(404, "GEN_404", "Not found.");
        }
        return form.get(approved ? "ApprovedUrl" : "DeclinedUrl");
    }

    // ---------------------------------------------------------------- helpers

    static String normaliseMobile(String identity) {
        if (identity == null) return "";
        String s = identity.trim();
        if (s.contains("@")) return s.toLowerCase(Locale.ROOT);
        s = s.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+61")) s = "0" + s.substring(3);
        else if (s.startsWith("61") && s.length() == 11) s = "0" + s.substring(2);
        return s;
    }

    Customer customer(String mobile) {
        Customer c = customers.get(normaliseMobile(mobile));
        if (c == null) throw new IllegalArgumentException("No customer " + mobile);
        return c;
    }

    /** The customer an identity (mobile or email) names, or null. */
    Customer find(String identity) {
        String id = normaliseMobile(identity);
        Customer c = customers.get(id);
        if (c != null) return c;
        for (Customer each : customers.values()) {
            if (each.email != null && each.email.equalsIgnoreCase(id)) return each;
        }
        return null;
    }

    Customer sessionCustomer(Session s) {
        Customer c = customers.get(s.mobile);
        if (c == null || "CLOSED".equals(c.status)) throw new ApiError(401, "ATH_401", "Your session has ended.");
        return c;
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String openSession(Customer c, String device) {
        Session s = new Session();
        s.mobile = c.mobile;
        s.device = device;
        String token = newToken();
        sessions.put(token, s);
        return token;
    }

    synchronized Session session(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new ApiError(401, "ATH_401", "Please log in.");
        }
        Session s = sessions.get(authorization.substring(7).trim());
        if (s == null) throw new ApiError(401, "ATH_401", "Your session has ended.");
        return s;
    }

    void sendCode(String mobile) {
        Code code = new Code();
        code.mobile = mobile;
        code.value = String.format("%06d", random.nextInt(1000000));
        code.issuedAt = System.currentTimeMillis();
        codes.put(mobile, code);
        // No text message leaves this stub: the code only goes into smsLog and to standard output,
        // where the service it imitates delivers it to the mobile by SMS.
        String sms = "SMS to " + mobile + ": Your humm code is " + code.value;
        smsLog.add(sms);
        System.out.println("[backend] " + sms);
    }

    /** Checks a code sent to this mobile; a wrong or stale code answers OTC_100. */
    Code checkCode(String mobile, String value) {
        Code code = codes.get(mobile);
        if (code == null || System.currentTimeMillis() - code.issuedAt > CODE_LIFETIME_MS
                || code.attempts >= MAX_CODE_ATTEMPTS) {
            throw new ApiError(400, "OTC_101", "That code has expired. Please ask for a new one.");
        }
        if (value == null || !code.value.equals(value.trim())) {
            code.attempts++;
            throw new ApiError(400, "OTC_100", "That code is incorrect. Please try again.");
        }
        return code;
    }

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static Date date(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    static String local(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
    }

    static String local(LocalDate d) {
        return local(date(d));
    }

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis)) + "Z";
    }

    static LocalDate parseLocalDate(String s) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(s);
            return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (ParseException e) {
            throw new ApiError(400, "GEN_100", "Invalid date " + s + ".");
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "GEN_100", key + " must be a number.");
        }
    }

    static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject addressJson(String type, AddressEntry a) {
        return obj("AddressType", type, "AddressId", a.id, "UnitNumber", a.unit, "StreetNumber", a.number,
                "StreetName", a.streetName, "StreetType", a.streetType, "Suburb", a.suburb, "State", a.state,
                "StateCode", a.state, "PostCode", a.postcode);
    }

    // ---------------------------------------------------------------- login, devices, codes, passwords

    public synchronized String login(JsonObject body, String device) {
        String identity = str(body, "Identity");
        String password = str(body, "Password");
        Customer c = find(identity);
        if (c == null || "APPLYING".equals(c.status)) {
            throw new ApiError(400, "ATH_101", "Your mobile number or password is incorrect.");
        }
        if ("CLOSED".equals(c.status)) throw new ApiError(400, "USR_100", "This account is unavailable.");
        if (c.passwordExpired) {
            throw new ApiError(400, "ATH_102", "Your password has expired. Please reset it.");
        }
        if (password == null || !password.equals(c.password)) {
            c.failedPasswords++;
            if (c.failedPasswords >= MAX_PASSWORD_FAILURES) {
                c.passwordExpired = true;
                throw new ApiError(400, "ATH_102", "Too many incorrect passwords. Please reset your password.");
            }
            throw new ApiError(400, "ATH_101", "Your mobile number or password is incorrect.");
        }
        c.failedPasswords = 0;
        if (!c.knownDevices.contains(device)) {
            sendCode(c.mobile);
            throw new ApiError(400, "DEV_404", "We don't recognise this device. We've sent a code to your mobile.");
        }
        return openSession(c, device);
    }

    public synchronized String validateDeviceOtc(JsonObject body, String device) {
        Customer c = find(str(body, "Identity"));
        if (c == null) throw new ApiError(400, "USR_101", "This mobile number isn't registered.");
        if ("CLOSED".equals(c.status)) throw new ApiError(400, "USR_100", "This account is unavailable.");
        checkCode(c.mobile, str(body, "Code"));
        codes.remove(c.mobile);
        c.knownDevices.add(device);
        return openSession(c, device);
    }

    public synchronized void sendResetPasswordOtc(String identity) {
        Customer c = find(identity);
        if (c == null) {
            String mobile = normaliseMobile(identity);
            if (mobile.contains("@") || !mobile.matches("0\\d{9}")) {
                throw new ApiError(400, "USR_101", "This mobile number or email isn't registered.");
            }
            // An unknown mobile still gets a code: the app may go on to register with it.
            sendCode(mobile);
            return;
        }
        if ("CLOSED".equals(c.status)) throw new ApiError(400, "USR_100", "This account is unavailable.");
        sendCode(c.mobile);
    }

    public synchronized String validateResetPasswordOtc(JsonObject body) {
        String identity = str(body, "Identity");
        Customer c = find(identity);
        String mobile = c == null ? normaliseMobile(identity) : c.mobile;
        Code code = checkCode(mobile, str(body, "Code"));
        if (c == null || "APPLYING".equals(c.status)) {
            throw new ApiError(400, "USR_101", "This mobile number doesn't match an account.");
        }
        if ("CLOSED".equals(c.status)) throw new ApiError(400, "USR_100", "This account is unavailable.");
        code.verifiedForReset = true;
        // A reset ticket; the app only needs the call to succeed, and the reset step sends the code again
        return newToken();
    }

    public synchronized void resetPasswordWithOtc(JsonObject body, String device) {
        Customer c = find(str(body, "Identity"));
        if (c == null) throw new ApiError(400, "USR_101", "This mobile number doesn't match an account.");
        Code code = checkCode(c.mobile, str(body, "Code"));
        if (!code.verifiedForReset) throw new ApiError(400, "OTC_100", "That code is incorrect. Please try again.");
        String password = str(body, "Password");
        checkPasswordRules(password);
        codes.remove(c.mobile);
        c.password = password;
        c.passwordExpired = false;
        c.failedPasswords = 0;
        // The code proved that whoever holds the mobile is on this device.
        c.knownDevices.add(device);
    }

    static void checkPasswordRules(String password) {
        if (password == null || password.length() < 8 || !password.matches(".*\\d.*")
                || !password.matches(".*[A-Za-z].*")) {
            throw new ApiError(400, "PWD_101", "Passwords need at least 8 characters, with letters and numbers.");
        }
    }

    public synchronized void changePassword(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        if (!String.valueOf(c.password).equals(str(body, "CurrentPassword"))) {
            throw new ApiError(400, "ATH_101", "Your current password is incorrect.");
        }
        checkPasswordRules(str(body, "NewPassword"));
        c.password = str(body, "NewPassword");
    }

    // ---------------------------------------------------------------- registration

    public synchronized void sendRegistrationOtc(String mobile) {
        String m = normaliseMobile(mobile);
        if (!m.matches("0[45]\\d{8}")) throw new ApiError(400, "USR_103", "Please enter a valid Australian mobile number.");
        sendCode(m);
    }

    public synchronized void resendRegistrationOtc(String mobile) {
        String m = normaliseMobile(mobile);
        if (!codes.containsKey(m)) throw new ApiError(400, "OTC_102", "No code was asked for this mobile.");
        sendCode(m);
    }

    public synchronized String validateRegistrationOtc(JsonObject body, String device) {
        String mobile = normaliseMobile(str(body, "Mobile"));
        checkCode(mobile, str(body, "Code"));
        Customer c = customers.get(mobile);
        if (c != null && "CLOSED".equals(c.status)) throw new ApiError(400, "USR_100", "This account is unavailable.");
        if (c != null && "ACTIVE".equals(c.status)) {
            throw new ApiError(400, "USR_104", "This mobile number is already registered.");
        }
        codes.remove(mobile);
        if (c == null) {
            c = new Customer();
            c.mobile = mobile;
            c.status = "APPLYING";
            customers.put(mobile, c);
        }
        return openSession(c, device);
    }

    /**
     * Forms in the order an application asks for them (the app's sign-up order: password, person,
     * contact, address, identity, consent), each with the data keys it needs. A card is offered
     * after approval, so no payment form comes before it.
     */
    static final String[][] FORMS = {
            {"2", "password.newPassword"},
            {"3", "customer.detail.title", "customer.detail.firstName", "customer.detail.lastName", "customer.detail.dateOfBirth"},
            {"6", "customer.detail.email"},
            {"5", "customer.address.home.number", "customer.address.home.streetname", "customer.address.home.streettype",
                    "customer.address.home.suburb", "customer.address.home.state", "customer.address.home.postcode"},
            {"4", "identity.type", "identity.number"},
            {"30", "customer.detail.terms", "customer.detail.privacy", "customer.detail.accessSeeker"},
    };

    public synchronized JsonObject startRegistration(Session s) {
        Customer c = sessionCustomer(s);
        if (!"APPLYING".equals(c.status)) throw new ApiError(400, "USR_104", "This mobile number is already registered.");
        if (c.application == null) {
            c.application = new Application();
            c.application.transactionId = ids.incrementAndGet();
        }
        return captureJson(c);
    }

    public synchronized JsonObject processCapture(Session s, JsonObject capture) {
        Customer c = sessionCustomer(s);
        Application app = c.application;
        if (app == null) throw new ApiError(400, "REG_100", "No application is open. Please start again.");
        if (!"0".equals(app.outcome)) return captureJson(c);
        JsonArray data = capture.getAsJsonArray("Data");
        if (data != null) {
            for (JsonElement e : data) {
                JsonObject entry = e.getAsJsonObject();
                String key = str(entry, "Key"), value = str(entry, "Value");
                if (key != null) app.data.put(key, value == null ? "" : value);
            }
        }
        // A passed ID scan of this customer (its journey id) answers the identity form.
        JsonObject journey = idScanJourneys.get(app.data.get("idscan.journeyid"));
        if (journey != null && c.mobile.equals(journey.get("Mobile").getAsString()) && journey.get("Passed").getAsBoolean()) {
            String scanned = journey.getAsJsonObject("EntryData").has("ExtractedFields.DocumentType")
                    ? journey.getAsJsonObject("EntryData").get("ExtractedFields.DocumentType").getAsString() : "";
            String type = scanned.equals("Driving License") ? "1" : scanned.equals("Passport") ? "2" : scanned.equals("Health Card") ? "5" : null;
            if (type != null) {
                app.data.putIfAbsent("identity.type", type);
                // The number the scan read; the document engine's stand-in reads no text from a
                // licence, so one of a licence's nine digits is made from the journey id.
                JsonObject entry = journey.getAsJsonObject("EntryData");
                String read = str(entry, "ExtractedFields.DocumentNumber");
                app.data.putIfAbsent("identity.number", read != null ? read
                        : String.format(Locale.ROOT, "%09d", Math.floorMod(app.data.get("idscan.journeyid").hashCode(), 1_000_000_000)));
            }
        }
        String document = app.data.get("identity.number");
        if (document != null && unverifiableDocuments.contains(document.trim())) {
            app.rejectedDocuments.add(document.trim());
        }
        if ("true".equalsIgnoreCase(app.data.get("identity.expired"))
                || "true".equalsIgnoreCase(app.data.get("identity.notaccepted"))
                || app.rejectedDocuments.size() >= 2) {
            app.outcome = "4";
        } else if (activeForm(app) == null) {
            approve(c, s.device);
        }
        return captureJson(c);
    }

    private String[] activeForm(Application app) {
        for (String[] form : FORMS) {
            for (int i = 1; i < form.length; i++) {
                String v = app.data.get(form[i]);
                if (v == null || !valid(form[i], v, app)) return form;
            }
        }
        return null;
    }

    boolean valid(String key, String value, Application app) {
        String v = value.trim();
        if (v.isEmpty()) return key.equals("customer.detail.middleName");
        switch (key) {
            case "customer.detail.title":
                return v.toUpperCase(Locale.ROOT).matches("MR|MRS|MS|MISS");
            case "customer.detail.email":
                return v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            case "customer.detail.dateOfBirth": {
                LocalDate dob = parseDob(v);
                return dob != null && Period.between(dob, today()).getYears() >= 18;
            }
            case "customer.address.home.state":
                return v.toUpperCase(Locale.ROOT).matches("ACT|NSW|NT|QLD|SA|TAS|VIC|WA");
            case "customer.address.home.postcode":
                return v.matches("\\d{4}");
            case "customer.detail.terms":
            case "customer.detail.privacy":
            case "customer.detail.accessSeeker":
                return v.equalsIgnoreCase("true");
            case "identity.number":
                return !app.rejectedDocuments.contains(v);
            case "password.newPassword":
                try {
                    checkPasswordRules(v);
                    return true;
                } catch (ApiError e) {
                    return false;
                }
            default:
                return true;
        }
    }

    static LocalDate parseDob(String v) {
        for (String pattern : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                return f.parse(v).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private void approve(Customer c, String device) {
        Map<String, String> d = c.application.data;
        c.application.outcome = "1";
        c.status = "ACTIVE";
        c.title = d.get("customer.detail.title").toUpperCase(Locale.ROOT);
        c.firstName = d.get("customer.detail.firstName");
        c.middleName = d.get("customer.detail.middleName");
        c.lastName = d.get("customer.detail.lastName");
        c.dob = parseDob(d.get("customer.detail.dateOfBirth"));
        c.email = d.get("customer.detail.email");
        c.password = d.get("password.newPassword");
        c.agreedToTerms = c.agreedToPrivacyPolicy = c.agreedToAccessSeeker = true;
        AddressEntry a = new AddressEntry();
        a.id = "AU-C" + c.application.transactionId;
        a.unit = d.getOrDefault("customer.address.home.unit", "");
        a.number = d.get("customer.address.home.number");
        a.streetName = d.get("customer.address.home.streetname");
        a.streetType = d.get("customer.address.home.streettype");
        a.suburb = d.get("customer.address.home.suburb");
        a.state = d.get("customer.address.home.state").toUpperCase(Locale.ROOT);
        a.postcode = d.get("customer.address.home.postcode");
        c.addresses.clear();
        c.addresses.add(addressJson("HOME", a));
        c.knownDevices.add(device);
    }

    private JsonObject captureJson(Customer c) {
        Application app = c.application;
        JsonArray forms = new JsonArray();
        String[] form = "0".equals(app.outcome) ? activeForm(app) : null;
        if (form != null) {
            JsonArray fields = new JsonArray();
            for (int i = 1; i < form.length; i++) {
                String v = app.data.get(form[i]);
                String description = form[i].equals("customer.detail.title") ? "MR=Mr, MRS=Mrs, MS=Ms, MISS=Miss"
                        : form[i].equals("customer.address.home.state") ? "ACT, NSW, NT, QLD, SA, TAS, VIC, WA" : "";
                fields.add(obj("IsValid", v == null || valid(form[i], v, app), "DataKey", form[i],
                        "Description", description));
            }
            forms.add(obj("Type", form[0], "Fields", fields));
        }
        // After an ID scan the consents are asked too (with the scanned fields), if not given yet.
        String[] consent = FORMS[5];
        if (form != null && form != consent && app.data.containsKey("idscan.journeyid") && app.data.containsKey("identity.type")
                && !"true".equalsIgnoreCase(app.data.get(consent[1]))) {
            JsonArray fields = new JsonArray();
            for (int i = 1; i < consent.length; i++) fields.add(obj("IsValid", true, "DataKey", consent[i], "Description", ""));
            forms.add(obj("Type", consent[0], "Fields", fields));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : app.data.entrySet()) data.add(obj("Key", e.getKey(), "Value", e.getValue()));
        JsonArray temp = new JsonArray();
        temp.add(obj("Key", "customer.detail.mobile", "Value", c.mobile));
        JsonObject answer = obj("TransactionId", app.transactionId, "Outcome", app.outcome, "Forms", forms,
                "Data", data, "TempData", temp, "SecureBankGuid", c.secureBankGuid);
        // A document the verification service could not match: the identity form again, with the
        // AML retry status so that the app offers to try another document.
        if (form != null && "4".equals(form[0]) && !app.rejectedDocuments.isEmpty()) answer.addProperty("Status", "5");
        return answer;
    }

    // ---------------------------------------------------------------- profile, agreements, address, frequency

    public synchronized JsonObject profile(Session s) {
        Customer c = sessionCustomer(s);
        JsonArray addresses = new JsonArray();
        for (JsonObject a : c.addresses) addresses.add(a.deepCopy());
        JsonArray contacts = new JsonArray();
        contacts.add(obj("ContactType", "1", "Contact", c.mobile, "VerifiedStatus", "VERIFIED"));
        if (c.email != null) contacts.add(obj("ContactType", "0", "Contact", c.email, "VerifiedStatus", "VERIFIED"));
        return obj("Title", c.title, "FirstName", c.firstName, "MiddleName", c.middleName, "LastName", c.lastName,
                "Dob", local(c.dob), "Addresses", addresses, "Contacts", contacts,
                "DefaultPaymentFrequency", c.paymentFrequency, "IsVip", c.purchases.size() >= 10,
                "SecureBankGuid", c.secureBankGuid, "BPayEnabled", c.cards.stream().anyMatch(k -> !expired(k)));
    }

    public synchronized JsonObject agreements(Session s) {
        Customer c = sessionCustomer(s);
        return obj("AgreedToTerms", c.agreedToTerms, "AgreedToPrivacyPolicy", c.agreedToPrivacyPolicy,
                "AgreedToAccessSeeker", c.agreedToAccessSeeker);
    }

    public synchronized void updateAgreements(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        if (body.has("AgreedToTerms")) c.agreedToTerms = bool(body, "AgreedToTerms");
        if (body.has("AgreedToPrivacyPolicy")) c.agreedToPrivacyPolicy = bool(body, "AgreedToPrivacyPolicy");
        if (body.has("AgreedToAccessSeeker")) c.agreedToAccessSeeker = bool(body, "AgreedToAccessSeeker");
    }

    public synchronized void changeAddress(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        AddressEntry a = new AddressEntry();
        String type = str(body, "AddressType") == null ? "HOME" : str(body, "AddressType");
        a.id = "AU-C" + ids.incrementAndGet();
        a.unit = str(body, "UnitNumber") == null ? "" : str(body, "UnitNumber");
        a.number = str(body, "StreetNumber");
        a.streetName = str(body, "StreetName");
        a.streetType = str(body, "StreetType");
        a.suburb = str(body, "Suburb");
        a.state = str(body, "State");
        a.postcode = str(body, "PostCode");
        if (a.number == null || a.number.isEmpty() || a.streetName == null || a.streetName.isEmpty()
                || a.suburb == null || a.suburb.isEmpty() || a.postcode == null || !a.postcode.matches("\\d{4}")
                || a.state == null || !a.state.matches("ACT|NSW|NT|QLD|SA|TAS|VIC|WA")) {
            throw new ApiError(400, "ADR_100", "Please check the address details.");
        }
        c.addresses.removeIf(o -> type.equals(str(o, "AddressType")));
        c.addresses.add(addressJson(type, a));
    }

    public synchronized void updatePaymentFrequency(Session s, String frequency) {
        Customer c = sessionCustomer(s);
        if (!"WEEKLY".equals(frequency) && !"FORTNIGHTLY".equals(frequency)) {
            throw new ApiError(400, "PAY_100", "Choose weekly or fortnightly repayments.");
        }
        c.paymentFrequency = frequency;
    }

    public synchronized JsonObject idScanDetails(Session s, String baseUrl) {
        Customer c = sessionCustomer(s);
        if (c.idScanToken == null) c.idScanToken = newToken();
        // The ID-scan service is a server of its own; shophumm.idScanApi names its stand-in where one runs
        return obj("BaseUrl", System.getProperty("shophumm.idScanApi", baseUrl + "idscan"), "Token", c.idScanToken);
    }

    /** ID-scan journeys by journey id: who uploaded, what the uploads held and the steps still to do. */
    public final Map<String, JsonObject> idScanJourneys = new LinkedHashMap<>();
    /** The ID-scan server's own API users (a host app's credentials) and the tokens they were given. */
    final Map<String, String> idScanUsers = new LinkedHashMap<>();
    final Map<String, String> idScanUserTokens = new LinkedHashMap<>();
    /**
     * Journey definitions by id: the steps a journey asks after the document's own (a licence's back
     * side, a passport's chip). An upload that names no definition is a single scan (the app's sign-up).
     */
    final Map<String, List<String>> idScanDefinitions = new LinkedHashMap<>(Map.of(
            "", List.of(), "selfie", List.of("SELFIE"), "liveness", List.of("LIVENESS")));

    public synchronized void seedIdScanUser(String username, String password) {
        idScanUsers.put(username, password);
    }

    /** The token route: an API user's username and password for a bearer token. */
    public synchronized JsonObject idScanLogin(Map<String, String> form) {
        String username = form.get("username");
        if (username == null || !idScanUsers.containsKey(username) || !idScanUsers.get(username).equals(form.get("password"))) {
            throw new ApiError(400, "invalid_grant", "The user name or password is incorrect.");
        }
        String token = newToken();
        idScanUserTokens.put(token, username);
        return obj("access_token", token, "token_type", "bearer");
    }

    /** Who a token belongs to: a customer's mobile, or "user:" and an API user's name. */
    String idScanOwner(String token) {
        for (Customer each : customers.values()) {
            if (token != null && token.equals(each.idScanToken)) return each.mobile;
        }
        if (token != null && idScanUserTokens.containsKey(token)) return "user:" + idScanUserTokens.get(token);
        throw new ApiError(401, "GEN_401", "Unknown ID-scan token.");
    }

    JsonObject idScanJourney(String token, String journeyId) {
        JsonObject journey = journeyId == null ? null : idScanJourneys.get(journeyId);
        if (journey == null || !journey.get("Mobile").getAsString().equals(idScanOwner(token))) {
            throw new ApiError(404, "GEN_404", "Unknown journey.");
        }
        return journey;
    }

    /**
     * A document upload to the ID-scan server. The entry passes when an uploaded image is a picture
     * that decodes; its entry data are the additional data sent with it and the picture's size. The
     * document type comes from the picture's proportions alone: an ID-1 card (85.6 x 54 mm) is taken
     * for a driving licence, an ID-3 page (125 x 88 mm) for a passport, whose machine-readable zone is
     * read (see readMrz). The first upload of a journey id opens the journey; with a journey
     * definition its steps follow (a licence's back side, a passport's chip, then the definition's
     * own), and each later upload answers the current step.
     */
    public synchronized JsonObject idScanUpload(String token, JsonObject body) {
        String owner = idScanOwner(token);
        JsonObject entryData = new JsonObject();
        if (body.has("AdditionalData") && body.get("AdditionalData").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("AdditionalData")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.has("name") && entry.has("value") && !entry.get("value").isJsonNull()) {
                    entryData.addProperty(entry.get("name").getAsString(), entry.get("value").getAsString());
                }
            }
        }
        java.awt.image.BufferedImage picture = null;
        if (body.has("InputImages") && body.get("InputImages").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("InputImages")) {
                JsonElement data = e.getAsJsonObject().get("Data");
                if (picture != null || data == null || data.isJsonNull()) continue;
                try {
                    picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                            java.util.Base64.getMimeDecoder().decode(data.getAsString())));
                } catch (java.io.IOException | IllegalArgumentException ignored) {
                }
            }
        }
        String named = str(body, "PersonEntryId");
        if (named != null && idScanJourneys.containsKey(named)) {
            JsonObject journey = idScanJourney(token, named);
            JsonArray steps = journey.getAsJsonArray("Steps");
            if (picture != null && steps.size() > 0) steps.remove(0);
            return idScanAnswer(named, journey);
        }
        String journeyId = named != null ? named : UUID.randomUUID().toString();
        JsonArray steps = new JsonArray();
        if (picture != null) {
            entryData.addProperty("ImageWidth", String.valueOf(picture.getWidth()));
            entryData.addProperty("ImageHeight", String.valueOf(picture.getHeight()));
            double ratio = (double) Math.max(picture.getWidth(), picture.getHeight()) / Math.max(1, Math.min(picture.getWidth(), picture.getHeight()));
            String type = ratio >= 1.5 && ratio <= 1.7 ? "Driving License" : ratio >= 1.3 && ratio < 1.5 ? "Passport" : "Unknown";
            entryData.addProperty("ExtractedFields.DocumentType", type);
            String[] mrz = "Passport".equals(type) ? readMrz(picture) : null;
            if (mrz != null) {
                entryData.addProperty("ExtractedFields.DocumentNumber", mrz[0]);
                entryData.addProperty("ExtractedFields.BirthDate", mrz[1]);
                entryData.addProperty("ExtractedFields.ExpiryDate", mrz[2]);
                entryData.addProperty("ExtractedFields.FullName", mrz[3]);
            }
            String definitionId = str(entryData, "JourneyDefinitionId");
            if (definitionId != null) {
                List<String> definition = idScanDefinitions.get(definitionId);
                if (definition == null) throw new ApiError(400, "JRN_100", "Unknown journey definition.");
                if (!"Unknown".equals(type)) steps.add("Passport".equals(type) ? "NFC" : "BACKSIDE");
                definition.forEach(steps::add);
            }
        }
        JsonObject journey = obj("Mobile", owner, "EntryData", entryData, "Passed", picture != null, "Steps", steps);
        idScanJourneys.put(journeyId, journey);
        return idScanAnswer(journeyId, journey);
    }

    /** The upload answer: the journey's result, its entry data and the step it asks for next. */
    JsonObject idScanAnswer(String journeyId, JsonObject journey) {
        JsonArray steps = journey.getAsJsonArray("Steps");
        JsonObject entryData = journey.getAsJsonObject("EntryData");
        entryData.addProperty("NextRequiredAction", steps.size() > 1 ? steps.get(1).getAsString() : "NONE");
        boolean passed = journey.get("Passed").getAsBoolean();
        return obj("PersonEntryId", journeyId,
                "CurrentResult", passed ? "Pass" : "Failed",
                "HighLevelResult", passed ? "Passed" : "NotAccepted",
                "RequiredAction", steps.size() > 0 ? steps.get(0).getAsString() : "NONE",
                "IsFinished", steps.size() == 0,
                "HasError", false,
                "EntryData", entryData);
    }

    /**
     * A passport page's machine-readable zone as this stand-in prints it: the band of 8 rows of
     * 8-pixel squares at the foot of the picture, dark for 1, read row by row as bytes, the first the
     * length of the text after it ("NUMBER<YYYY-MM-DD<YYYY-MM-DD<NAME": document number, birth and
     * expiry dates, holder). Null when the band holds no such text.
     */
    static String[] readMrz(java.awt.image.BufferedImage picture) {
        int columns = picture.getWidth() / 8;
        int top = picture.getHeight() - 64;
        if (top < 0) return null;
        byte[] bytes = new byte[columns];
        for (int bit = 0; bit < columns * 8; bit++) {
            int rgb = picture.getRGB((bit % columns) * 8 + 4, top + (bit / columns) * 8 + 4);
            int light = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
            if (light < 128) bytes[bit / 8] |= (byte) (0x80 >> (bit % 8));
        }
        int length = bytes[0] & 255;
        if (length == 0 || length >= columns) return null;
        String text = new String(bytes, 1, length, StandardCharsets.US_ASCII);
        return text.matches("[A-Z0-9]+<\\d{4}-\\d{2}-\\d{2}<\\d{4}-\\d{2}-\\d{2}<[A-Z ]+") ? text.split("<") : null;
    }

    /** The finished journey, for its owner. */
    public synchronized JsonObject idScanGetJourney(String token, String journeyId) {
        JsonObject journey = idScanJourney(token, journeyId);
        boolean passed = journey.get("Passed").getAsBoolean();
        return obj("PersonEntryId", journeyId, "HighLevelResult", passed ? "Passed" : "NotAccepted",
                "IsFinished", journey.getAsJsonArray("Steps").size() == 0, "EntryData", journey.getAsJsonObject("EntryData"));
    }

    /** A liveness test's result for the journey's LIVENESS step (result 1 is Passed). */
    public synchronized JsonObject idScanLiveness(String token, JsonObject body) {
        String journeyId = str(body, "journeyId");
        JsonObject journey = idScanJourney(token, journeyId);
        takeStep(journey, "LIVENESS", "JRN_101", "The journey asks for no liveness test.");
        boolean passed = integer(body, "result") == 1;
        journey.getAsJsonObject("EntryData").addProperty("Liveness", passed ? "Passed" : "Failed");
        journey.addProperty("Passed", journey.get("Passed").getAsBoolean() && passed);
        return idScanAnswer(journeyId, journey);
    }

    /** A step the device could not do (the NFC read): skipped, with the reason kept. */
    public synchronized JsonObject idScanSkip(String token, JsonObject body) {
        String journeyId = str(body, "journeyId");
        JsonObject journey = idScanJourney(token, journeyId);
        String step = takeStep(journey, null, "JRN_102", "The journey has no step to skip.");
        journey.getAsJsonObject("EntryData").addProperty("Skipped." + step, Objects.toString(str(body, "message"), ""));
        return idScanAnswer(journeyId, journey);
    }

    /**
     * The chip-reading service's session upload (the ODataServlet the NFC SDK talks to, keyed by
     * "journeyId:token"): the chip's data answer the journey's NFC step.
     */
    public synchronized JsonObject idScanNfcSession(String accessKey, JsonObject chip) {
        int colon = accessKey == null ? -1 : accessKey.indexOf(':');
        if (colon < 0) throw new ApiError(401, "GEN_401", "No access key.");
        String journeyId = accessKey.substring(0, colon);
        JsonObject journey = idScanJourney(accessKey.substring(colon + 1), journeyId);
        takeStep(journey, "NFC", "JRN_103", "The journey asks for no chip read.");
        for (Map.Entry<String, JsonElement> e : chip.entrySet()) {
            journey.getAsJsonObject("EntryData").add("Chip." + e.getKey(), e.getValue());
        }
        return obj("PersonEntryId", journeyId);
    }

    /** Takes the journey's current step, which must be [expected] (any step where null), and names it. */
    private static String takeStep(JsonObject journey, String expected, String code, String message) {
        JsonArray steps = journey.getAsJsonArray("Steps");
        if (steps.size() == 0 || expected != null && !expected.equals(steps.get(0).getAsString())) {
            throw new ApiError(409, code, message);
        }
        return steps.remove(0).getAsString();
    }

    // ---------------------------------------------------------------- cards and accounts

    static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String cardType(String number) {
        if (number.startsWith("4")) return "VISA";
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720) || number.startsWith("601073")) return "MASTERCARD";
        return "UNKNOWN";
    }

    boolean expired(int month, int year) {
        return today().isAfter(LocalDate.of(year, month, 1).plusMonths(1).minusDays(1));
    }

    boolean expired(Card k) {
        return expired(k.expiryMonth, k.expiryYear);
    }

    void checkExpiry(int month, int year) {
        if (month < 1 || month > 12 || year < 2000) throw new ApiError(400, "CC_102", "The expiry date is invalid.");
        if (expired(month, year)) throw new ApiError(400, "CC_103", "This card has expired.");
    }

    public synchronized JsonArray cards(Session s) {
        JsonArray out = new JsonArray();
        for (Card k : sessionCustomer(s).cards) {
            out.add(obj("CreditCardId", k.id, "PaymentSeqNum", k.id % 100, "MaskedPan", k.maskedPan,
                    "CardholderName", k.holder, "CardType", k.type, "ExpiryMonth", k.expiryMonth,
                    "ExpiryYear", k.expiryYear, "IsCvvVerified", k.cvvVerified, "IsDefault", k.isDefault));
        }
        return out;
    }

    public synchronized JsonObject canAddCard(Session s) {
        int count = sessionCustomer(s).cards.size();
        return count < MAX_CARDS ? obj("Allowed", true, "Message", null)
                : obj("Allowed", false, "Message", "You can keep up to " + MAX_CARDS + " cards. Remove one to add another.");
    }

    public synchronized void addCard(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        String number = str(body, "CardNumber") == null ? "" : str(body, "CardNumber").replaceAll("\\s", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) throw new ApiError(400, "CC_101", "The card number is invalid.");
        String type = cardType(number);
        if ("UNKNOWN".equals(type)) throw new ApiError(400, "CC_107", "We accept Visa and Mastercard cards only.");
        int month = integer(body, "ExpiryMonth"), year = integer(body, "ExpiryYear");
        if (year < 100) year += 2000;
        checkExpiry(month, year);
        String cvv = str(body, "Cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) throw new ApiError(400, "CC_104", "The CVV is invalid.");
        String masked = number.substring(0, 6) + "******" + number.substring(number.length() - 4);
        for (Card k : c.cards) {
            if (k.maskedPan.equals(masked)) throw new ApiError(400, "CC_105", "This card is already on your account.");
        }
        if (c.cards.size() >= MAX_CARDS) throw new ApiError(400, "CC_106", "You can keep up to " + MAX_CARDS + " cards.");
        if (gatewayDeclines.contains(number)) throw new ApiError(400, "PG_105", "The card was declined by your bank.");
        Card k = new Card();
        k.id = ids.incrementAndGet();
        k.maskedPan = masked;
        k.holder = str(body, "CardHolderName") == null ? "" : str(body, "CardHolderName");
        k.type = type;
        k.expiryMonth = month;
        k.expiryYear = year;
        k.cvvVerified = true;
        boolean makeDefault = bool(body, "SetAsDefault") || c.cards.stream().noneMatch(x -> x.isDefault);
        if (makeDefault) c.cards.forEach(x -> x.isDefault = false);
        k.isDefault = makeDefault;
        c.cards.add(k);
        if (bool(body, "AssignToExistingPurchases")) {
            for (Purchase p : c.purchases) p.paymentMethod = type + " " + number.substring(number.length() - 4);
        }
    }

    Card card(Customer c, int id) {
        for (Card k : c.cards) if (k.id == id) return k;
        throw new ApiError(400, "CC_108", "That card isn't on your account.");
    }

    public synchronized void updateCardExpiry(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        Card k = card(c, integer(body, "CreditCardId"));
        int month = integer(body, "ExpiryMonth"), year = integer(body, "ExpiryYear");
        if (year < 100) year += 2000;
        checkExpiry(month, year);
        String cvv = str(body, "Cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) throw new ApiError(400, "CC_104", "The CVV is invalid.");
        k.expiryMonth = month;
        k.expiryYear = year;
        k.cvvVerified = true;
    }

    public synchronized void deleteCard(Session s, int id) {
        Customer c = sessionCustomer(s);
        Card k = card(c, id);
        if (c.cards.size() == 1 && summaryValues(c).outstanding > 0) {
            throw new ApiError(400, "CC_109", "You need a card on your account while you have repayments to make.");
        }
        c.cards.remove(k);
        if (k.isDefault && !c.cards.isEmpty()) c.cards.get(0).isDefault = true;
    }

    public synchronized void setDefaultCard(Session s, int id) {
        Customer c = sessionCustomer(s);
        Card k = card(c, id);
        if (expired(k)) throw new ApiError(400, "CC_103", "This card has expired.");
        c.cards.forEach(x -> x.isDefault = false);
        k.isDefault = true;
    }

    public synchronized JsonArray accounts(Session s) {
        JsonArray out = new JsonArray();
        for (String[] a : sessionCustomer(s).bankAccounts) out.add(obj("BSB", a[0], "AccountNumber", a[1]));
        return out;
    }

    // ---------------------------------------------------------------- balances

    static final class Values {
        double walletOutstanding, premiumOutstanding, outstanding, overdue, inCollections;
    }

    String status(Repayment r) {
        if (r.paid) return "PAID";
        LocalDate today = today();
        if (r.dueDate.isBefore(today.minusDays(COLLECTIONS_AFTER_DAYS))) return "IN_COLLECTIONS";
        if (r.dueDate.isBefore(today)) return "OVERDUE";
        if (r.dueDate.isEqual(today)) return "DUE";
        return "FUTURE";
    }

    Values summaryValues(Customer c) {
        Values v = new Values();
        for (Purchase p : c.purchases) {
            for (Repayment r : p.repayments) {
                if (r.paid) continue;
                if ("BIG_THINGS".equals(p.mode)) v.premiumOutstanding += r.amount;
                else v.walletOutstanding += r.amount;
                if ("OVERDUE".equals(status(r))) v.overdue += r.amount;
                if ("IN_COLLECTIONS".equals(status(r))) v.inCollections += r.amount;
            }
        }
        v.inCollections = round(v.inCollections);
        v.walletOutstanding = round(v.walletOutstanding);
        v.premiumOutstanding = round(v.premiumOutstanding);
        v.outstanding = round(v.walletOutstanding + v.premiumOutstanding);
        v.overdue = round(v.overdue);
        return v;
    }

    boolean isOverdue(Customer c) {
        Values v = summaryValues(c);
        return v.overdue + v.inCollections > 0;
    }

    double available(Customer c, String mode) {
        Values v = summaryValues(c);
        return "BIG_THINGS".equals(mode) ? round(Math.max(0, c.premiumLimit - v.premiumOutstanding))
                : round(Math.max(0, c.walletLimit - v.walletOutstanding));
    }

    List<Repayment> unpaid(Customer c) {
        List<Repayment> out = new ArrayList<>();
        for (Purchase p : c.purchases) for (Repayment r : p.repayments) if (!r.paid) out.add(r);
        out.sort(Comparator.comparing((Repayment r) -> r.dueDate));
        return out;
    }

    public synchronized JsonObject financialSummary(Session s) {
        Customer c = sessionCustomer(s);
        Values v = summaryValues(c);
        JsonArray overdue = new JsonArray();
        JsonArray next = new JsonArray();
        LocalDate nextDate = null;
        double nextAmount = 0;
        for (Repayment r : unpaid(c)) {
            if ("OVERDUE".equals(status(r)) || "IN_COLLECTIONS".equals(status(r))) {
                overdue.add(repaymentJson(r));
            } else if (nextDate == null || r.dueDate.isEqual(nextDate)) {
                nextDate = r.dueDate;
                nextAmount += r.amount;
                next.add(repaymentJson(r));
            }
        }
        boolean validCard = c.cards.stream().anyMatch(k -> !expired(k));
        double walletAvailable = available(c, "LITTLE_THINGS");
        return obj("WalletBalanceAvailable", walletAvailable,
                "PremiumBalanceAvailable", available(c, "BIG_THINGS"),
                "BalanceOutstanding", v.outstanding,
                "WalletBalanceOutstanding", v.walletOutstanding,
                "PremiumBalanceOutstanding", v.premiumOutstanding,
                "BalanceOverdue", v.overdue,
                "OverduePayments", overdue,
                "BalanceOfNextPayment", round(nextAmount),
                "NextPaymentDate", nextDate == null ? null : local(nextDate),
                "NextPayments", next,
                "BalanceInCollections", v.inCollections,
                "BoostToAmount", c.walletLimit + 1000.0,
                "WalletLimit", c.walletLimit,
                "PremiumLimit", c.premiumLimit > 0 ? c.premiumLimit : c.premiumOffer,
                "CanAttemptBoost", c.purchases.size() >= 3 && !isOverdue(c),
                "CanAttemptPreApproval", c.premiumLimit == 0,
                "HasValidCreditCard", validCard,
                "AccountStatus", v.inCollections > 0 ? "IN_COLLECTIONS" : "ACTIVE".equals(c.status) ? "ACTIVE" : "UNKNOWN",
                "GiftCardEnabled", true,
                "CanBuyGiftCard", canBuyGiftCard(c) == null);
    }

    /** Null when the customer may buy a gift card, otherwise why not. */
    String canBuyGiftCard(Customer c) {
        if (isOverdue(c)) return "Please pay your overdue repayments before buying a gift card.";
        if (c.cards.stream().allMatch(k -> expired(k))) return "Add a valid card to buy a gift card.";
        if (available(c, "LITTLE_THINGS") <= 0) return "You have no spending limit left.";
        return null;
    }

    public synchronized JsonObject canBuyGiftCard(Session s) {
        String reason = canBuyGiftCard(sessionCustomer(s));
        return obj("Allowed", reason == null, "Message", reason == null ? "" : reason);
    }

    // ---------------------------------------------------------------- barcodes and purchases

    public synchronized JsonObject barcode(Session s, String mode) {
        Customer c = sessionCustomer(s);
        if (isOverdue(c)) throw new ApiError(400, "PUR_103", "Please pay your overdue repayments first.");
        Barcode b = new Barcode();
        b.mobile = c.mobile;
        b.mode = mode;
        b.transactionId = ids.incrementAndGet();
        b.approvalToken = String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L);
        b.expiresAt = System.currentTimeMillis() + BARCODE_LIFETIME_MS;
        b.approvalAmount = available(c, mode);
        barcodes.put(b.approvalToken, b);
        return obj("TransactionId", b.transactionId, "ProductMode", mode, "Expiry", utc(b.expiresAt),
                "ApprovalAmount", b.approvalAmount, "ApprovalToken", b.approvalToken);
    }

    Barcode ownBarcode(Session s, String approvalToken) {
        Barcode b = barcodes.get(approvalToken);
        if (b == null || !b.mobile.equals(sessionCustomer(s).mobile)) {
            throw new ApiError(404, "PUR_404", "No purchase for this barcode.");
        }
        return b;
    }

    public synchronized JsonObject pendingPurchase(Session s, String approvalToken) {
        Barcode b = ownBarcode(s, approvalToken);
        if (b.pending == null) throw new ApiError(404, "PUR_404", "The merchant hasn't scanned this barcode yet.");
        return pendingJson(b.pending);
    }

    PendingPurchase pendingFor(Session s, JsonObject body) {
        Barcode b = ownBarcode(s, str(body, "ApprovalToken"));
        if (b.pending == null || b.pending.transactionId != integer(body, "TransactionId")) {
            throw new ApiError(404, "PUR_404", "No purchase for this barcode.");
        }
        return b.pending;
    }

    public synchronized void confirmPurchase(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        PendingPurchase p = pendingFor(s, body);
        if (!"CONFIRMATION_REQUIRED".equals(p.outcome)) {
            throw new ApiError(400, "PUR_101", "This purchase can no longer be confirmed.");
        }
        if (p.amount > available(c, p.mode)) {
            p.outcome = "DECLINED";
            throw new ApiError(400, "PUR_104", "This purchase is more than you have available.");
        }
        Card card = defaultCard(c);
        if (card == null) throw new ApiError(400, "CC_110", "Add a valid card before confirming this purchase.");
        p.outcome = "APPROVED";
        p.purchase = newPurchase(c, p.mode, p.frequency, p.merchantName, p.description, p.amount, p.deposit,
                p.schedule, card);
        // The purchase keeps the transaction the app already holds (its status screen opens it by that id)
        p.purchase.transactionId = p.transactionId;
    }

    public synchronized void cancelPurchase(Session s, JsonObject body) {
        PendingPurchase p = pendingFor(s, body);
        if (!"CONFIRMATION_REQUIRED".equals(p.outcome)) {
            throw new ApiError(400, "PUR_101", "This purchase can no longer be cancelled.");
        }
        p.outcome = "CANCELLED";
    }

    static List<Object[]> schedule(double credit, String frequency, boolean big, LocalDate start) {
        int count = big ? ("WEEKLY".equals(frequency) ? 48 : 24) : ("WEEKLY".equals(frequency) ? 10 : 5);
        int days = "WEEKLY".equals(frequency) ? 7 : 14;
        long cents = Math.round(credit * 100);
        long each = cents / count;
        List<Object[]> out = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            long amount = i == count ? cents - each * (count - 1) : each;
            out.add(new Object[]{start.plusDays((long) days * i), amount / 100.0});
        }
        return out;
    }

    Purchase newPurchase(Customer c, String mode, String frequency, String merchant, String description,
                         double amount, double deposit, List<Object[]> schedule, Card card) {
        Purchase p = new Purchase();
        p.transactionId = ids.incrementAndGet();
        p.purchaseId = "HP" + p.transactionId;
        p.mode = mode;
        p.frequency = frequency;
        p.merchantName = merchant;
        p.description = description;
        p.amount = amount;
        p.purchasedDate = now();
        p.paymentMethod = card.type + " " + card.maskedPan.substring(card.maskedPan.length() - 4);
        int total = schedule.size() + (deposit > 0 ? 1 : 0);
        int ordinal = 0;
        if (deposit > 0) {
            Repayment d = repayment(p, ++ordinal, total, today(), deposit, "DEPOSIT");
            d.paid = true;
            d.receipt = "RC" + ids.incrementAndGet();
        }
        for (Object[] item : schedule) repayment(p, ++ordinal, total, (LocalDate) item[0], (Double) item[1], "PRINCIPAL");
        c.purchases.add(p);
        return p;
    }

    Repayment repayment(Purchase p, int ordinal, int limit, LocalDate due, double amount, String type) {
        Repayment r = new Repayment();
        r.purchase = p;
        r.ordinal = ordinal;
        r.ordinalLimit = limit;
        r.dueDate = r.originalDueDate = due;
        r.amount = amount;
        r.type = type;
        r.reference = p.purchaseId + "-" + ordinal;
        r.key = newToken().substring(0, 12);
        p.repayments.add(r);
        return r;
    }

    JsonObject pendingJson(PendingPurchase p) {
        JsonArray schedule = new JsonArray();
        double total = 0;
        for (Object[] item : p.schedule) {
            schedule.add(obj("DueDate", local((LocalDate) item[0]), "Amount", item[1]));
            total += (Double) item[1];
        }
        return obj("TransactionId", p.transactionId, "Outcome", p.outcome,
                "PurchaseId", p.purchase == null ? null : p.purchase.purchaseId,
                "ApprovalToken", p.approvalToken, "MerchantName", p.merchantName, "MerchantNumber", p.merchantNumber,
                "CreatedDateTime", local(p.created), "PurchaseAmount", p.amount,
                "PurchaseDescription", p.description, "CreditAmount", round(p.amount - p.deposit),
                "DepositAmount", p.deposit, "ProductMode", p.mode, "Frequency", p.frequency,
                "NumRepayments", p.schedule.size(), "MonthlyAccountKeepingFee", p.mak, "SetupFee", p.setupFee,
                "TotalFeesExcludingMak", p.setupFee, "LatePaymentFee", 6.00, "CollectionFee", 0.0,
                "TotalRepaymentAmount", round(total), "RepaymentAmount",
                p.schedule.isEmpty() ? 0.0 : p.schedule.get(0)[1], "Schedule", schedule);
    }

    JsonObject repaymentJson(Repayment r) {
        String status = status(r);
        boolean movable = !r.paid && !r.moved && "FUTURE".equals(status);
        return obj("TransactionId", r.purchase.transactionId, "PurchaseId", r.purchase.purchaseId,
                "ProductMode", r.purchase.mode, "PaymentReference", r.reference,
                "LineDescription", r.purchase.merchantName + " - repayment " + r.ordinal + " of " + r.ordinalLimit,
                "Ordinal", r.ordinal, "OrdinalLimit", r.ordinalLimit, "DueDate", local(r.dueDate),
                "Amount", r.amount, "Status", status, "CanMakePayment", !r.paid, "CanMovePayment", movable,
                "EarliestMoveDate", movable ? local(r.originalDueDate.plusDays(1)) : null,
                "LatestMoveDate", movable ? local(r.originalDueDate.plusDays(14)) : null,
                "ReceiptNumber", r.receipt, "Key", r.key, "Type", r.type);
    }

    JsonObject purchaseJson(Purchase p) {
        int paid = 0, remaining = 0;
        double paidAmount = 0, total = 0;
        for (Repayment r : p.repayments) {
            total += r.amount;
            if (r.paid) {
                paidAmount += r.amount;
                if ("PRINCIPAL".equals(r.type)) paid++;
            } else {
                remaining++;
            }
        }
        return obj("TransactionId", p.transactionId, "PurchaseId", p.purchaseId, "ProductMode", p.mode,
                "NumPrincipalPaid", paid, "NumPrincipalRemaining", remaining, "Frequency", p.frequency,
                "PurchaseAmount", p.amount, "PaidAmount", round(paidAmount),
                "OutstandingAmount", round(total - paidAmount), "PurchaseDescription", p.description,
                "PurchasedDate", local(p.purchasedDate), "Status", remaining == 0 ? "1" : "2",
                "MerchantName", p.merchantName, "PaymentMethod", p.paymentMethod,
                "TotalCalculatedAmount", round(total), "TotalClearedAmount", round(paidAmount));
    }

    static <T> List<T> page(List<T> all, int pageSize, int pageIndex) {
        if (pageSize <= 0 || pageIndex < 0) throw new ApiError(400, "GEN_100", "Invalid page.");
        int from = Math.min(all.size(), pageSize * pageIndex);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    public synchronized JsonObject repayments(Session s, String mode, String status, String sort, int pageSize,
                                              int pageIndex) {
        Customer c = sessionCustomer(s);
        List<Repayment> all = new ArrayList<>();
        for (Purchase p : c.purchases) {
            if (!"ALL".equals(mode) && !p.mode.equals(mode)) continue;
            for (Repayment r : p.repayments) {
                if ("UPCOMING".equals(status) && r.paid) continue;
                if ("PAID".equals(status) && !r.paid) continue;
                all.add(r);
            }
        }
        Comparator<Repayment> order = Comparator.comparing((Repayment r) -> r.dueDate).thenComparing(r -> r.ordinal);
        all.sort("DESC".equals(sort) ? order.reversed() : order);
        JsonArray results = new JsonArray();
        for (Repayment r : page(all, pageSize, pageIndex)) results.add(repaymentJson(r));
        return obj("Results", results);
    }

    public synchronized JsonObject purchases(Session s, String mode, String sort, int pageSize, int pageIndex) {
        Customer c = sessionCustomer(s);
        List<Purchase> all = new ArrayList<>();
        for (Purchase p : c.purchases) if ("ALL".equals(mode) || p.mode.equals(mode)) all.add(p);
        Comparator<Purchase> order = Comparator.comparing((Purchase p) -> p.purchasedDate).thenComparing(p -> p.transactionId);
        all.sort("DESC".equals(sort) ? order.reversed() : order);
        JsonArray results = new JsonArray();
        for (Purchase p : page(all, pageSize, pageIndex)) results.add(purchaseJson(p));
        return obj("Results", results);
    }

    public synchronized JsonObject purchaseDetails(Session s, int transactionId) {
        for (Purchase p : sessionCustomer(s).purchases) {
            if (p.transactionId == transactionId) {
                JsonArray repayments = new JsonArray();
                for (Repayment r : p.repayments) repayments.add(repaymentJson(r));
                return obj("Purchase", purchaseJson(p), "Repayments", repayments);
            }
        }
        throw new ApiError(404, "PUR_404", "No such purchase.");
    }

    Repayment repayment(Customer c, String reference, String key) {
        for (Purchase p : c.purchases) {
            for (Repayment r : p.repayments) {
                if (r.reference.equals(reference) && (key == null || r.key.equals(key))) return r;
            }
        }
        throw new ApiError(404, "RPY_404", "No such repayment.");
    }

    public synchronized void moveRepayment(Session s, String reference, String key, JsonObject body) {
        Repayment r = repayment(sessionCustomer(s), reference, key);
        if (r.paid || r.moved || !"FUTURE".equals(status(r))) {
            throw new ApiError(400, "RPY_101", "This repayment can't be moved.");
        }
        LocalDate to = parseLocalDate(str(body, "NewDueDate"));
        if (to.isBefore(r.originalDueDate.plusDays(1)) || to.isAfter(r.originalDueDate.plusDays(14))) {
            throw new ApiError(400, "RPY_102", "Choose a date within 14 days after the due date.");
        }
        r.dueDate = to;
        r.moved = true;
    }

    public synchronized void makeRepayment(Session s, JsonObject body) {
        Customer c = sessionCustomer(s);
        Card card = card(c, integer(body, "CreditCardId"));
        if (expired(card)) throw new ApiError(400, "CC_103", "This card has expired.");
        JsonArray payments = body.getAsJsonArray("Payments");
        if (payments == null || payments.size() == 0) throw new ApiError(400, "RPY_103", "Choose the repayments to pay.");
        List<Repayment> chosen = new ArrayList<>();
        for (JsonElement e : payments) {
            JsonObject o = e.getAsJsonObject();
            Repayment r = repayment(c, str(o, "PaymentReference"), str(o, "Key"));
            if (r.paid) throw new ApiError(400, "RPY_104", "One of these repayments is already paid.");
            chosen.add(r);
        }
        String receipt = "RC" + ids.incrementAndGet();
        for (Repayment r : chosen) {
            r.paid = true;
            r.receipt = receipt;
        }
    }

    // ---------------------------------------------------------------- gift cards

    public synchronized JsonArray giftCards(Session s) {
        JsonArray out = new JsonArray();
        for (GiftCardEntry g : sessionCustomer(s).giftCards) {
            boolean expired = today().isAfter(g.expiry);
            out.add(obj("amount", g.amount, "expired", expired, "gifted", g.gifted, "imageUrl", g.imageUrl,
                    "name", g.name, "orderId", g.orderId, "status", expired ? 2 : 1,
                    "voucherPrintableUrl", expired ? null : "https://giftcards.example/vouchers/" + g.orderId));
        }
        return out;
    }

    // ---------------------------------------------------------------- BPay

    public synchronized JsonArray savedBillers(Session s) {
        JsonArray out = new JsonArray();
        for (SavedBiller b : sessionCustomer(s).savedBillers) {
            // The app's Biller reads the CRN from its fifth element, whose name is ""
            out.add(obj("savedBillerId", b.savedBillerId, "billerId", b.billerId, "billerName", b.billerName,
                    "billerCode", b.billerCode, "", b.crn));
        }
        return out;
    }

    public synchronized JsonArray suggestBillers(Session s, String query) {
        sessionCustomer(s);
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        for (BillerEntry b : billerDirectory.values()) {
            if (String.valueOf(b.code).startsWith(q) || b.name.toLowerCase(Locale.ROOT).contains(q)) {
                out.add(obj("billerId", b.billerId, "billerName", b.name, "billerCode", b.code,
                        "minAmount", b.min, "maxAmount", b.max));
            }
        }
        return out;
    }

    public synchronized JsonArray bills(Session s) {
        JsonArray out = new JsonArray();
        for (BillEntry b : sessionCustomer(s).bills) {
            out.add(obj("billId", b.billId, "billerName", b.billerName, "billerCode", b.billerCode, "crn", b.crn,
                    "amount", b.amount, "date", local(b.date)));
        }
        return out;
    }

    public synchronized String deleteSavedBiller(Session s, String savedBillerId) {
        Customer c = sessionCustomer(s);
        if (!c.savedBillers.removeIf(b -> b.savedBillerId.equals(savedBillerId))) {
            throw new ApiError(404, "BPAY_404", "No such saved biller.");
        }
        return savedBillerId;
    }

    BillerEntry directoryBiller(String code) {
        BillerEntry b = code == null ? null : billerDirectory.get(code.trim());
        if (b == null) throw new ApiError(400, "BPAY_101", "That biller code isn't recognised.");
        return b;
    }

    static void checkCrn(String crn) {
        if (crn == null || !crn.trim().matches("\\d{2,20}")) {
            throw new ApiError(400, "BPAY_102", "The customer reference number is invalid.");
        }
    }

    public synchronized String editBiller(Session s, String savedBillerId, JsonObject body) {
        Customer c = sessionCustomer(s);
        SavedBiller saved = null;
        for (SavedBiller b : c.savedBillers) if (b.savedBillerId.equals(savedBillerId)) saved = b;
        if (saved == null) throw new ApiError(404, "BPAY_404", "No such saved biller.");
        BillerEntry b = directoryBiller(str(body, "billerCode"));
        checkCrn(str(body, "billerCRN"));
        saved.billerId = b.billerId;
        saved.billerCode = b.code;
        saved.billerName = str(body, "billerName") == null || str(body, "billerName").isEmpty() ? b.name : str(body, "billerName");
        saved.crn = str(body, "billerCRN").trim();
        return savedBillerId;
    }

    /**
     * A payment the app asked for (payBill), waiting for the hosted checkout: the bill is recorded,
     * and the biller saved when asked, once the checkout takes the payment.
     */
    static final class BillCheckout {
        String mobile, billerName, crn, redirect;
        BillerEntry biller;
        double amount;
        boolean saveBiller, paid;
        Map<String, String> fields;
    }

    final Map<String, BillCheckout> checkouts = new LinkedHashMap<>(); // by x_reference

    public synchronized JsonObject payBill(Session s, String token, JsonObject body, String paymentsBase) {
        Customer c = sessionCustomer(s);
        BillerEntry biller = directoryBiller(str(body, "billerCode"));
        String crn = str(body, "crn");
        checkCrn(crn);
        double amount;
        try {
            amount = round(Double.parseDouble(str(body, "amount")));
        } catch (RuntimeException e) {
            throw new ApiError(400, "BPAY_103", "Enter the amount to pay.");
        }
        if (amount < biller.min || amount > biller.max) {
            throw new ApiError(400, "BPAY_104", String.format(Locale.US, "%s takes payments from $%.2f to $%.2f.",
                    biller.name, biller.min, biller.max));
        }
        if (isOverdue(c)) throw new ApiError(400, "BPAY_105", "Please pay your overdue repayments first.");
        if (amount > available(c, "LITTLE_THINGS")) {
            throw new ApiError(400, "BPAY_106", "This bill is more than you have available to spend.");
        }
        if (defaultCard(c) == null) throw new ApiError(400, "CC_110", "Add a valid card before paying a bill.");
        BillCheckout p = new BillCheckout();
        p.mobile = c.mobile;
        p.biller = biller;
        p.crn = crn.trim();
        p.amount = amount;
        p.billerName = str(body, "billerName");
        p.saveBiller = bool(body, "saveBiller");
        p.redirect = str(body, "redirectUrl") == null ? "" : str(body, "redirectUrl");
        String reference = "BP" + ids.incrementAndGet();
        String page = paymentsBase + "bpay/v1/payments/" + reference;
        LinkedHashMap<String, String> x = new LinkedHashMap<>();
        x.put("x_currency", "AUD");
        x.put("x_bpay_code", String.valueOf(biller.code));
        x.put("x_bpay_crn", p.crn);
        x.put("x_amount", String.format(Locale.US, "%.2f", amount));
        x.put("x_reference", reference);
        x.put("x_customer_billing_country", "AU");
        x.put("x_shop_name", "humm BPAY");
        x.put("x_invoice", reference);
        x.put("x_test", "true");
        x.put("x_description", "BPAY payment to " + biller.name);
        x.put("x_customer_email", c.email == null ? "" : c.email);
        x.put("x_url_callback", page + "/callback");
        x.put("x_url_cancel", page + "/cancel");
        x.put("x_url_complete", page + "/complete");
        x.put("x_jwt", token);
        x.put("x_signature", sign(x));
        p.fields = x;
        checkouts.put(reference, p);
        JsonObject out = new JsonObject();
        x.forEach(out::addProperty);
        return out;
    }

    /**
     * The hosted checkout's pages as the app's web view loads them; returns the address each sends
     * the browser to. The checkout address takes the form the app posts: when it holds the x_ fields
     * payBill signed, unchanged, and x_jwt is a live session, it takes the payment (the bill is
     * recorded, the biller saved when asked) and goes on to x_url_complete with its result. A
     * payment's complete or cancel page sends the browser on to the redirect URL the app gave; a
     * cancel drops a payment not taken yet.
     */
    public synchronized String checkoutPage(String url, Map<String, String> form) {
        Matcher page = Pattern.compile(".*/bpay/v1/payments/([^/?]+)/(complete|cancel)(\\?.*)?").matcher(url);
        boolean returning = page.matches();
        BillCheckout p = checkouts.get(returning ? page.group(1) : form.get("x_reference"));
        if (p == null) throw new ApiError(404, "BPAY_404", "No such payment.");
        if (returning) {
            if (page.group(2).equals("cancel") && !p.paid) checkouts.remove(page.group(1));
            return p.redirect;
        }
        if (p.paid || !p.fields.equals(form) || !sessions.containsKey(form.get("x_jwt"))) {
            throw new ApiError(400, "BPAY_107", "The checkout could not verify this payment.");
        }
        Customer c = customer(p.mobile);
        Card card = defaultCard(c);
        if (card == null) throw new ApiError(400, "CC_110", "Add a valid card before paying a bill.");
        recordBill(c, p.biller, p.crn, p.amount, 0, card);
        if (p.saveBiller) saveBiller(c, p.biller, p.crn, p.billerName);
        p.paid = true;
        return p.fields.get("x_url_complete") + "?x_result=completed&x_reference=" + p.fields.get("x_reference");
    }

    Card defaultCard(Customer c) {
        return c.cards.stream().filter(k -> k.isDefault && !expired(k)).findFirst().orElse(null);
    }

    /** A paid bill daysAgo days ago: a Little Things purchase on the card, its repayments from then. */
    void recordBill(Customer c, BillerEntry biller, String crn, double amount, int daysAgo, Card card) {
        BillEntry bill = new BillEntry();
        bill.billId = "BL" + ids.incrementAndGet();
        bill.billerName = biller.name;
        bill.billerCode = biller.code;
        bill.crn = crn;
        bill.amount = amount;
        bill.date = new Date(now().getTime() - daysAgo * 24L * 3600 * 1000);
        c.bills.add(bill);
        String frequency = "NOT_SET".equals(c.paymentFrequency) ? "FORTNIGHTLY" : c.paymentFrequency;
        newPurchase(c, "LITTLE_THINGS", frequency, "BPAY " + biller.name, "Bill " + crn, amount, 0,
                schedule(amount, frequency, false, today().minusDays(daysAgo)), card);
    }

    /** Saves the biller with this reference once; a blank name takes the directory's. */
    void saveBiller(Customer c, BillerEntry biller, String crn, String name) {
        if (c.savedBillers.stream().anyMatch(b -> b.billerCode == biller.code && b.crn.equals(crn))) return;
        SavedBiller saved = new SavedBiller();
        saved.savedBillerId = UUID.randomUUID().toString();
        saved.billerId = biller.billerId;
        saved.billerName = name == null || name.isEmpty() ? biller.name : name;
        saved.billerCode = biller.code;
        saved.crn = crn;
        c.savedBillers.add(saved);
    }

    /** A saved biller on the customer's account, as a payment with saveBiller leaves it. */
    public synchronized void seedSavedBiller(String mobile, String billerCode, String crn, String name) {
        checkCrn(crn);
        saveBiller(customer(mobile), directoryBiller(billerCode), crn.trim(), name);
    }

    /** A bill paid daysAgo days ago through the checkout, on the customer's default card. */
    public synchronized void seedBill(String mobile, String billerCode, String crn, double amount, int daysAgo) {
        Customer c = customer(mobile);
        Card card = defaultCard(c);
        if (card == null) throw new IllegalStateException("Seed a card first");
        checkCrn(crn);
        recordBill(c, directoryBiller(billerCode), crn.trim(), round(amount), daysAgo, card);
    }

    /** HMAC-SHA256 over the sorted x_ fields, as a hosted checkout checks them. */
    String sign(Map<String, String> fields) {
        try {
            StringBuilder message = new StringBuilder();
            fields.keySet().stream().sorted().forEach(k -> message.append(k).append(fields.get(k)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- address look-up

    public synchronized JsonObject addressSuggestions(String query) {
        JsonArray results = new JsonArray();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.length() >= 2) {
            String[] words = q.split("[\\s,]+");
            for (AddressEntry a : addressDirectory.values()) {
                String line = a.line.toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= line.contains(w);
                if (all) results.add(obj("Address", a.line, "IdJSON", obj("Id", a.id)));
            }
        }
        return obj("Results", results);
    }

    public synchronized JsonObject addressBreakdown(JsonObject idJson, String country) {
        if (!"AUS".equals(country)) throw new ApiError(400, "ADR_101", "Only Australian addresses are supported.");
        AddressEntry a = addressDirectory.get(str(idJson, "Id"));
        if (a == null) throw new ApiError(404, "ADR_404", "No such address.");
        return addressJson("HOME", a);
    }
}
