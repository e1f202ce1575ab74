// Stand-in for the app's backend (buyer, payments and address APIs), which can't be had: an HTTP server on 127.0.0.1 over Backend's in-memory state.
package au.com.lanvobex.humm.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the calls the app's Retrofit interfaces make, one route per method: FlexiApi (buyer API,
 * under api/v1/), NetworkApi and GiftCardApi (payments API, under api/bpay/v1/ and api/DGCM/v1/) and
 * AddressApi (data-quality API, under api/address/). All three base URLs point at this one server:
 * {@link #start()} sets the system properties shophumm.buyerApi, shophumm.dataQualityApi and
 * shophumm.paymentsApi that BuildConfig reads. Replies are JSON (the app's HeaderInterceptor refuses
 * anything else); errors carry the {Code, Message} body ApiHttpException parses. The device is the
 * App-Device header, the session the Bearer token.
 */
public final class BackendServer {

    interface Handler {
        Object handle(Call call);
    }

    /** One request: path parameters, query, body, and the session it carries. */
    final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final String body;

        Call(HttpExchange exchange, Matcher path, Map<String, String> query, String body) {
            this.exchange = exchange;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String path(int group) {
            return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
        }

        int pathInt(int group) {
            try {
                return Integer.parseInt(path(group));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(404, "GEN_404", "Not found.");
            }
        }

        String query(String name) {
            String v = query.get(name);
            if (v == null) throw new Backend.ApiError(400, "GEN_100", "Missing " + name + ".");
            return v;
        }

        int queryInt(String name) {
            try {
                return Integer.parseInt(query(name));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(400, "GEN_100", name + " must be a number.");
            }
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new Backend.ApiError(400, "GEN_100", "The request body must be a JSON object.");
        }

        String device() {
            String d = exchange.getRequestHeaders().getFirst("App-Device");
            return d == null ? "" : d;
        }

        String token() {
            String a = exchange.getRequestHeaders().getFirst("Authorization");
            return a == null ? "" : a.substring(Math.min(a.length(), 7)).trim();
        }

        Backend.Session session() {
            return backend.session(exchange.getRequestHeaders().getFirst("Authorization"));
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private static final Object NO_CONTENT = new Object();
    static final String ID_SCAN_VERSION = "stand-in 1.0";
    private static BackendServer running;

    public final Backend backend = new Backend();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private HttpServer idScanServer;
    private String idScanBaseUrl;

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private BackendServer() {
        Backend b = backend;
        // FlexiApi: the buyer API
        route("GET", "/api/v1/profile", c -> b.profile(c.session()));
        route("GET", "/api/v1/cards", c -> b.cards(c.session()));
        route("GET", "/api/v1/accounts", c -> b.accounts(c.session()));
        route("GET", "/api/v1/financial-summary", c -> b.financialSummary(c.session()));
        route("GET", "/api/v1/gift-cards/can-buy", c -> b.canBuyGiftCard(c.session()));
        route("POST", "/api/v1/cards", c -> done(() -> b.addCard(c.session(), c.json())));
        route("PUT", "/api/v1/cards/expiry", c -> done(() -> b.updateCardExpiry(c.session(), c.json())));
        route("GET", "/api/v1/cards/can-add", c -> b.canAddCard(c.session()));
        route("DELETE", "/api/v1/cards/([^/]+)", c -> done(() -> b.deleteCard(c.session(), c.pathInt(1))));
        route("POST", "/api/v1/cards/([^/]+)/default", c -> done(() -> b.setDefaultCard(c.session(), c.pathInt(1))));
        route("POST", "/api/v1/login", c -> b.login(c.json(), c.device()));
        route("POST", "/api/v1/registration/otc/validate", c -> b.validateRegistrationOtc(c.json(), c.device()));
        route("POST", "/api/v1/device/otc/validate", c -> b.validateDeviceOtc(c.json(), c.device()));
        route("POST", "/api/v1/password/otc/validate", c -> b.validateResetPasswordOtc(c.json()));
        route("POST", "/api/v1/password/otc", c -> done(() -> b.sendResetPasswordOtc(c.query("identity"))));
        route("POST", "/api/v1/password/reset", c -> done(() -> b.resetPasswordWithOtc(c.json(), c.device())));
        route("POST", "/api/v1/registration/otc", c -> done(() -> b.sendRegistrationOtc(c.query("mobile"))));
        route("POST", "/api/v1/registration/otc/resend", c -> done(() -> b.resendRegistrationOtc(c.query("mobile"))));
        route("POST", "/api/v1/registration", c -> b.startRegistration(c.session()));
        route("POST", "/api/v1/registration/capture", c -> b.processCapture(c.session(), c.json()));
        route("GET", "/api/v1/agreements", c -> b.agreements(c.session()));
        route("PUT", "/api/v1/agreements", c -> done(() -> b.updateAgreements(c.session(), c.json())));
        route("PUT", "/api/v1/password", c -> done(() -> b.changePassword(c.session(), c.json())));
        route("PUT", "/api/v1/address", c -> done(() -> b.changeAddress(c.session(), c.json())));
        route("PUT", "/api/v1/payment-frequency", c -> done(() -> b.updatePaymentFrequency(c.session(), c.query("frequency"))));
        route("GET", "/api/v1/repayments", c -> b.repayments(c.session(), c.query("mode"), c.query("status"),
                c.query("sort"), c.queryInt("pageSize"), c.queryInt("pageIndex")));
        route("GET", "/api/v1/purchases", c -> b.purchases(c.session(), c.query("mode"), c.query("sort"),
                c.queryInt("pageSize"), c.queryInt("pageIndex")));
        route("POST", "/api/v1/purchases/pending/cancel", c -> done(() -> b.cancelPurchase(c.session(), c.json())));
        route("POST", "/api/v1/purchases/pending/confirm", c -> done(() -> b.confirmPurchase(c.session(), c.json())));
        route("GET", "/api/v1/purchases/pending/([^/]+)", c -> b.pendingPurchase(c.session(), c.path(1)));
        route("GET", "/api/v1/purchases/([^/]+)", c -> b.purchaseDetails(c.session(), c.pathInt(1)));
        route("PUT", "/api/v1/repayments/([^/]+)/([^/]+)", c -> done(() -> b.moveRepayment(c.session(), c.path(1), c.path(2), c.json())));
        route("POST", "/api/v1/repayments", c -> done(() -> b.makeRepayment(c.session(), c.json())));
        route("GET", "/api/v1/barcodes/wallet", c -> b.barcode(c.session(), "LITTLE_THINGS"));
        route("GET", "/api/v1/barcodes/default", c -> b.barcode(c.session(), "BIG_THINGS"));
        route("GET", "/api/v1/id-scan", c -> b.idScanDetails(c.session(), baseUrl));
        // The ID-scan enterprise server (EnterpriseApi) under the BaseUrl that id-scan hands out
        route("POST", "/idscan/idscanenterprisesvc/journey/upload", c -> b.idScanUpload(c.token(), c.json()));
        // ... and the customer journey's calls (its skip call sends the bare token), with the
        // chip-reading service's session upload keyed by the access key
        route("GET", "/idscan/idscanenterprisesvc/version", c -> Backend.obj("Version", ID_SCAN_VERSION));
        route("POST", "/idscan/idscanenterprisesvc/token", c -> b.idScanLogin(parseQuery(c.body)));
        route("GET", "/idscan/idscanenterprisesvc/journey/get", c -> b.idScanGetJourney(c.token(), c.query("journeyId")));
        route("POST", "/idscan/idscanenterprisesvc/journey/liveness", c -> b.idScanLiveness(c.token(), c.json()));
        route("POST", "/idscan/idscanenterprisesvc/journey/skip", c -> b.idScanSkip(c.exchange.getRequestHeaders().getFirst("Authorization"), c.json()));
        route("POST", "/idscan/idscanenterprisesvc/odata/v1/ODataServlet/Sessions", c -> b.idScanNfcSession(c.exchange.getRequestHeaders().getFirst("Access-Key"), c.json()));
        // NetworkApi: BPay on the payments API
        route("GET", "/api/bpay/v1/billers", c -> b.savedBillers(c.session()));
        route("GET", "/api/bpay/v1/billers/suggestions", c -> b.suggestBillers(c.session(), c.query("query")));
        route("GET", "/api/bpay/v1/bills", c -> b.bills(c.session()));
        route("DELETE", "/api/bpay/v1/billers/([^/]+)", c -> b.deleteSavedBiller(c.session(), c.path(1)));
        route("POST", "/api/bpay/v1/payments", c -> b.payBill(c.session(), c.token(), c.json(), baseUrl + "api/"));
        route("PUT", "/api/bpay/v1/billers/([^/]+)", c -> b.editBiller(c.session(), c.path(1), c.json()));
        // GiftCardApi: gift cards on the payments API
        route("GET", "/api/DGCM/v1/giftCards", c -> b.giftCards(c.session()));
        // AddressApi: the data-quality API (no session)
        route("GET", "/api/address/v1/suggestions", c -> b.addressSuggestions(c.query("query")));
        route("POST", "/api/address/v2/breakdown", c -> b.addressBreakdown(c.json(), c.query("country")));
    }

    private static Object done(Runnable action) {
        action.run();
        return NO_CONTENT;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String reply;
        String path = exchange.getRequestURI().getRawPath();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Object result = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(exchange.getRequestMethod())) continue;
                result = r.handler.handle(new Call(exchange, m, parseQuery(exchange.getRequestURI().getRawQuery()), body));
                break;
            }
            if (result == null) {
                throw pathKnown ? new Backend.ApiError(405, "GEN_405", "Method not allowed.")
                        : new Backend.ApiError(404, "GEN_404", "Not found.");
            }
            status = 200;
            if (result == NO_CONTENT) reply = "{}";
            else if (result instanceof String) reply = gson.toJson(new JsonPrimitive((String) result));
            else reply = gson.toJson((JsonElement) result);
        } catch (Backend.ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("Code", e.code);
            error.addProperty("Message", e.getMessage());
            reply = gson.toJson(error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("Code", "GEN_500");
            error.addProperty("Message", "Something went wrong on our side.");
            reply = gson.toJson(error);
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void bind(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The ID-scan server over https (the NFC step refuses plain http), with the certificate of the
     * key store that shophumm.idScanKeyStore names; the JVM is told to trust it
     * (javax.net.ssl.trustStore). Under Robolectric its TLS is Conscrypt's, which the JDK's own TLS
     * does not work beside.
     */
    private void bindIdScan() throws IOException {
        String keyStore = System.getProperty("shophumm.idScanKeyStore");
        if (keyStore == null) return;
        try (InputStream in = new java.io.FileInputStream(keyStore)) {
            char[] password = System.getProperty("shophumm.idScanKeyStorePassword", "stand-in").toCharArray();
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(in, password);
            javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keys.init(store, password);
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            javax.net.ssl.SSLContext tls = conscrypt != null ? javax.net.ssl.SSLContext.getInstance("TLS", conscrypt)
                    : javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            https.createContext("/", this::handle);
            https.setExecutor(executor);
            https.start();
            idScanServer = https;
            idScanBaseUrl = "https://127.0.0.1:" + https.getAddress().getPort() + "/idscan";
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("The ID-scan key store could not be read", e);
        }
    }

    /** The ID-scan server's base URL over https; null unless shophumm.idScanKeyStore is set. */
    public static synchronized String idScanBaseUrl() {
        start();
        if (running.idScanServer == null) {
            try {
                running.bindIdScan();
            } catch (IOException e) {
                throw new IllegalStateException("The ID-scan stand-in could not start", e);
            }
        }
        return running.idScanBaseUrl;
    }

    /**
     * Starts the stand-in in this process (once; later calls return the same server) on a free port
     * of 127.0.0.1, points the app's three base URLs at it and returns the buyer base URL. Call it
     * before the app's BuildConfig class is first used.
     */
    public static synchronized String start() {
        if (running == null) {
            BackendServer s = new BackendServer();
            try {
                s.bind(0);
            } catch (IOException e) {
                throw new IllegalStateException("The backend stand-in could not bind 127.0.0.1", e);
            }
            running = s;
            System.setProperty("shophumm.buyerApi", s.baseUrl);
            System.setProperty("shophumm.dataQualityApi", s.baseUrl);
            System.setProperty("shophumm.paymentsApi", s.baseUrl + "api/");
            System.out.println("[backend] stand-in backend at " + s.baseUrl);
        }
        return running.baseUrl;
    }

    /** The running stand-in's state: seeding and test hooks (last code sent, merchant scan...). */
    public static synchronized Backend backend() {
        start();
        return running.backend;
    }

    public static void seedCustomer(String mobile, String password, String... knownDevices) {
        backend().seedCustomer(mobile, password, knownDevices);
    }

    public static String lastCodeSentTo(String mobile) {
        return backend().lastCodeSentTo(mobile);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            if (running.idScanServer != null) running.idScanServer.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /**
     * Runs the stand-in on its own: {@code BackendServer [--port N] [MOBILE PASSWORD]} seeds that
     * customer, prints the base URLs and serves until stopped.
     */
    public static void main(String[] args) throws Exception {
        int port = 0;
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) port = Integer.parseInt(args[++i]);
            else rest.add(args[i]);
        }
        BackendServer s = new BackendServer();
        s.bind(port);
        running = s;
        if (rest.size() >= 2) {
            s.backend.seedCustomer(rest.get(0), rest.get(1));
            System.out.println("[backend] seeded customer " + rest.get(0));
        }
        System.out.println("-Dshophumm.buyerApi=" + s.baseUrl + " -Dshophumm.dataQualityApi=" + s.baseUrl
                + " -Dshophumm.paymentsApi=" + s.baseUrl + "api/");
        Thread.currentThread().join();
    }
}
