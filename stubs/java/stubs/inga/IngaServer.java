/*
 * Each /inga-rest/ request goes through handle, which reads the body, path and query, and passes
 * route a key of the form "METHOD path" (such as "GET 2.0/account/mario.rossi"); route tests it
 * against one anchored pattern after another and throws a 404 Reply when none matches. Every call
 * but POST 2.0/token first passes authenticate, which stores the token's user in the caller field,
 * and user() then lets a path name only that user's own account. route's result sets the answer:
 * an Integer is a bare status with no body, a String goes out as text/plain, and anything else is
 * turned into JSON by Gson, while a thrown Reply supplies its own status and JSON error body.
 * handle, addUser, setServices and the public pushToken lookup are all synchronized on the server,
 * so each request and each test setup runs alone over the shared users, tokens, SMS codes and the
 * caller fields.
 */
package stubs.inga;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.top.TopServer;
import stubs.trial.TrialApiServer;

/**
 * Stand-in for the INGA gateway (the app's "inga-rest" server, which can't be reached from here):
 * a small HTTP server on localhost with in-memory users, tokens, accounts, services and
 * authenticators, answering the gateway calls of INGAService.NetworkAPI from the request's data.
 * A wrong password is refused (406, errorCode 204; 5 in a row lock the user: 205), a token is
 * checked on every other call (401 "Invalid token"/"Expired token"), an unknown account is 404,
 * a user whose password has expired gets 406/206 with an X-change-password-token, and a token issued
 * before a password change made with another token gets 406/204. SMS codes of
 * the phone check are printed on standard output instead of being sent.
 * The same server carries the Trial API stand-in (stubs.trial.TrialApiServer) under /api/v2 and the
 * TOP registration stand-in (stubs.top.TopServer, field top) under /rest10.
 * Start: java stubs.inga.IngaServer [port] (default 8089); the app's setting "server.url" is
 * http://127.0.0.1:PORT/ and the gateway answers under /inga-rest/.
 */
public class IngaServer {

    static class User {
        String username, password, identityId, accountId, name, surname, phone, changePasswordToken;
        String spidState = "WAITING";
        List<String> services = new ArrayList<>(List.of("SIGN", "SPID", "ECOMMERCE"));
        boolean passwordExpired, bound;
        int wrongPasswords;
        long passwordChanged;
        Token passwordChanger;   // the token the password was last changed with
        final Map<String, String> servicePins = new HashMap<>();
        final Map<String, String> pushTokens = new HashMap<>();   // deviceId -> push token
    }

    static class Token {
        final User user;
        final long issued;

        Token(User user, long issued) {
            this.user = user;
            this.issued = issued;
        }
    }

    private static final int MAX_WRONG_PASSWORDS = 5;
    private static final String[] STTP_AUTHS = {"OTPS", "FIDO", "QRCD"};
    private static final String[] TRIAL_AUTHS = {"TOTP", "PUSH", "QRCD"};

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** How long a token is good for; tests may shorten it. */
    public volatile long tokenLifetimeMillis;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /** The IQP process server the gateway passes the onboarding's actions to. */
    public final IqpServer iqp = new IqpServer();
    private final HttpServer server;
    /** The Trial API stand-in under /api/v2 (its transactions are the QR code and push requests). */
    public final TrialApiServer trial = new TrialApiServer();
    /** The TOP registration stand-in under /rest10. */
    public final TopServer top = new TopServer();
    private User caller;
    private Token callerToken;

    public IngaServer(int port, long tokenLifetimeMillis) throws IOException {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
        addUser("mario.rossi", "Password1", false);
        addUser("anna.verdi", "Password2", true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/inga-rest/", this::handle);
        server.createContext("/api/v2", trial);
        server.createContext("/rest10", top);
        server.start();
    }

    /** Base URL of this server, the value of the app's setting "server.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        IngaServer s = new IngaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, 15 * 60 * 1000L);
        System.out.println("INGA stand-in on " + s.url() + "inga-rest/ users: " + s.users.keySet());
    }

    /** Adds a user (name and surname from the username "first.last", a phone number of its own). */
    public synchronized void addUser(String username, String password, boolean expired) {
        String[] names = username.split("\\.");
        User u = new User();
        u.username = username;
        u.password = password;
        u.identityId = "ID" + Math.abs(username.hashCode());
        u.accountId = "AC" + Math.abs(username.hashCode());
        u.name = capitalize(names[0]);
        u.surname = names.length > 1 ? capitalize(names[1]) : "";
        u.phone = "+39333" + String.format("%07d", Math.abs(username.hashCode()) % 10000000);
        u.passwordExpired = expired;
        u.servicePins.put("SIGN-" + u.identityId, "12345678");
        users.put(username, u);
        iqp.addProcess("P" + u.identityId, u.identityId);
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private User find(String nameOrId) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(nameOrId) || u.identityId.equals(nameOrId) || u.accountId.equals(nameOrId)) return u;
        }
        return null;
    }

    static class Reply extends RuntimeException {
        final int code;
        final String body;

        Reply(int code, String body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Reply error(int code, String errorCode, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        o.addProperty("description", description);
        return new Reply(code, o.toString());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath().substring("/inga-rest/".length());
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        int code = 200;
        String out;
        String contentType = "application/json";
        try {
            Object result = route(ex, ex.getRequestMethod() + " " + path, body, query);
            if (result instanceof Integer) {
                code = (Integer) result;
                out = "";
            } else if (result instanceof String) {
                out = (String) result;
                contentType = "text/plain";
            } else {
                out = gson.toJson(result);
            }
        } catch (Reply r) {
            code = r.code;
            out = r.body;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes.length > 0 && code != 204) os.write(bytes);
        }
    }

    private Object route(HttpExchange ex, String call, String body, Map<String, String> query) {
        Matcher m;
        if (call.equals("POST 2.0/token")) return login(body);

        caller = authenticate(ex, call);
        if ((m = match("GET 2.0/account/([^/]+)", call)) != null) return account(user(m.group(1)));
        if ((m = match("GET 2.0/account/([^/]+)/services", call)) != null) return services(user(m.group(1)), query.get("lang"));
        if ((m = match("GET account/([^/]+)/auth", call)) != null) return authenticators(user(m.group(1)), query.get("deviceId"));
        if ((m = match("PUT 2.0/account/([^/]+)/password", call)) != null) return changePassword(user(m.group(1)), body);
        if ((m = match("PUT 2.0/account/([^/]+)/service/([^/]+)/security", call)) != null) return changePin(user(m.group(1)), m.group(2), body);
        if ((m = match("GET 2.0/process/spid-self-id/dataset/(cities|countries|country-subdivisions)", call)) != null) return dataset(m.group(1));
        if ((m = match("GET account/([^/]+)/token", call)) != null) return jwt(user(m.group(1)), query.get("auth"));
        if (call.equals("GET 2.0/secquestions")) return questions(query.get("lang"));
        if ((m = match("DELETE 2.0/account/([^/]+)/logout", call)) != null) return logout(user(m.group(1)), ex);
        if ((m = match("POST account/([^/]+)/metrics/([^/]+)", call)) != null) return user(m.group(1)) == null ? 404 : 204;
        if ((m = match("PUT account/([^/]+)/device/([^/]+)/mobileupdate", call)) != null) return mobileUpdate(user(m.group(1)), body);
        if ((m = match("POST account/([^/]+)/verify", call)) != null) return sendSms(user(m.group(1)), form(body));
        if ((m = match("PUT account/([^/]+)/verify", call)) != null) return checkSms(form(body));
        if ((m = match("PUT account/([^/]+)/secquestion", call)) != null) return user(m.group(1)) == null ? 404 : 204;
        if ((m = match("PUT account/([^/]+)/device/([^/]+)", call)) != null) return pushToken(user(m.group(1)), m.group(2), body);
        if ((m = match("POST account/([^/]+)/setcap", call)) != null) return setcap(user(m.group(1)));
        if (call.equals("PUT iqp/process/instance/action")) return iqp.action(caller.identityId, gson.fromJson(body, JsonObject.class));
        throw error(404, "404", "Not found: " + call);
    }

    private static Matcher match(String regex, String call) {
        Matcher m = Pattern.compile(regex).matcher(call);
        return m.matches() ? m : null;
    }

    /** The account named in the path: it must exist and be the token's own. */
    private User user(String nameOrId) {
        User u = find(URLDecoder.decode(nameOrId, StandardCharsets.UTF_8));
        if (u == null) throw error(404, "404", "Account not found");
        if (u != caller) throw error(403, "403", "Not your account");
        return u;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Object login(String body) {
        JsonObject req = gson.fromJson(body, JsonObject.class);
        User u = req == null || !req.has("username") ? null : find(req.get("username").getAsString());
        if (u == null) throw error(406, "204", "Invalid credentials");
        if (u.wrongPasswords >= MAX_WRONG_PASSWORDS) throw error(406, "205", "Password locked");
        if (!req.has("password") || !u.password.equals(req.get("password").getAsString())) {
            u.wrongPasswords++;
            throw error(406, u.wrongPasswords >= MAX_WRONG_PASSWORDS ? "205" : "204", "Invalid credentials");
        }
        u.wrongPasswords = 0;
        String token = newToken();
        tokens.put(token, new Token(u, System.currentTimeMillis()));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("accessToken", token);
        r.put("tokenType", "Bearer");
        return r;
    }

    /** Checks the bearer token of every call but the login, and the state of its user. */
    private User authenticate(HttpExchange ex, String call) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Token t = auth == null ? null : tokens.get(auth.substring(auth.indexOf(' ') + 1));
        if (t == null) throw error(401, "Invalid token", "Missing or unknown token");
        callerToken = t;
        if (System.currentTimeMillis() - t.issued > tokenLifetimeMillis) throw error(401, "Expired token", "Token expired");
        User u = t.user;
        if (t.issued < u.passwordChanged && t != u.passwordChanger) throw error(406, "204", "Invalid credentials");
        if (u.wrongPasswords >= MAX_WRONG_PASSWORDS) throw error(406, "205", "Password locked");
        if (u.passwordExpired) {
            String given = ex.getRequestHeaders().getFirst("X-change-password-token");
            boolean changing = call.equals("PUT 2.0/account/" + u.username + "/password") || call.equals("PUT 2.0/account/" + u.identityId + "/password");
            if (!changing || given == null || !given.equals(u.changePasswordToken)) {
                u.changePasswordToken = newToken();
                ex.getResponseHeaders().set("X-change-password-token", u.changePasswordToken);
                throw error(406, "206", "Password expired");
            }
        }
        return u;
    }

    private Object account(User u) {
        Map<String, Object> personal = new LinkedHashMap<>();
        personal.put("name", u.name);
        personal.put("surname", u.surname);
        personal.put("secMobilePhone", u.phone);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("accountId", u.accountId);
        r.put("identityId", u.identityId);
        r.put("personalData", personal);
        return r;
    }

    /** Sets a user's services (types SIGN, SPID, ECOMMERCE) and the state of its SPID self-id step. */
    public synchronized void setServices(String username, String spidState, String... types) {
        User u = find(username);
        u.spidState = spidState;
        u.services = new ArrayList<>(List.of(types));
    }

    private Object services(User u, String lang) {
        boolean it = "it".equals(lang);
        List<Object> list = new ArrayList<>();
        for (String type : u.services) {
            if (type.equals("SIGN")) list.add(service("SIGN", it ? "Firma remota" : "Remote signature", "SIGN-" + u.identityId, null));
            if (type.equals("ECOMMERCE")) list.add(service("ECOMMERCE", it ? "Pagamenti" : "Payments", "ECOMMERCE-" + u.identityId, null));
            if (!type.equals("SPID")) continue;
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("order", "1");
            step.put("stepId", "self-id");
            step.put("executed", u.spidState);
            step.put("info", List.of(Map.of("key", "iqp.processid", "value", "P" + u.identityId)));
            list.add(service("SPID", it ? "Identità digitale" : "Digital identity", "SPID-" + u.identityId, step));
        }
        return list;
    }

    private static Object service(String type, String title, String id, Object step) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("type", type);
        s.put("title", title);
        s.put("description", title);
        s.put("serviceId", id);
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("title", title);
        action.put("steps", step == null ? List.of() : List.of(step));
        s.put("actionsList", List.of(action));
        return s;
    }

    /**
     * Every authenticator is TO_ACTIVATE until the binds end with setcap; after that, PUSH stays
     * TO_ACTIVATE while the Trial server has no active push bind of the device (bound with
     * notifications off).
     */
    private Object authenticators(User u, String deviceId) {
        if (deviceId == null) throw error(400, "400", "deviceId missing");
        boolean bound = u.bound;
        boolean pushMissing = bound && !trial.active(deviceId, "PUSH");
        String state = bound ? "ACTIVE" : "TO_ACTIVATE";
        List<Object> list = new ArrayList<>();
        for (String a : STTP_AUTHS) list.add(Map.of("authType", a, "authServer", "STTP", "authState", state));
        for (String a : TRIAL_AUTHS) list.add(Map.of("authType", a, "authServer", "TRIAL", "authState", a.equals("PUSH") && pushMissing ? "TO_ACTIVATE" : state));
        list.add(Map.of("authType", "SMSP", "authServer", "STTP", "authState", "ACTIVE"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("authToActivate", !bound || pushMissing);
        r.put("authenticators", list);
        return r;
    }

    private Object setcap(User u) {
        u.bound = true;
        return 204;
    }

    private Object changePassword(User u, String body) {
        JsonObject req = gson.fromJson(body, JsonObject.class);
        if (!u.password.equals(req.get("oldPassword").getAsString())) throw error(403, "403", "Wrong password");
        String newPassword = req.get("newPassword").getAsString();
        if (!newPassword.equals(req.get("confirmPassword").getAsString())
                || !newPassword.matches("^(?=\\D*\\d)\\S{8,50}$") || newPassword.matches(".*(.)\\1{2,}.*")) {
            throw error(409, "409", "The password does not respect the policy");
        }
        if (newPassword.equals(u.password)) throw error(406, "406", "Password already used");
        u.password = newPassword;
        u.passwordExpired = false;
        u.changePasswordToken = null;
        u.passwordChanged = System.currentTimeMillis();
        u.passwordChanger = callerToken;
        return 201;
    }

    private Object changePin(User u, String serviceId, String body) {
        JsonObject req = gson.fromJson(body, JsonObject.class);
        String pin = u.servicePins.get(serviceId);
        if (pin == null) throw error(404, "404", "Service not found");
        if (!pin.equals(req.get("oldPin").getAsString())) throw error(403, "403", "Wrong PIN");
        u.servicePins.put(serviceId, req.get("newPin").getAsString());
        return 201;
    }

    /** Registers the device's push token ({channel, token}) for the account. */
    private Object pushToken(User u, String deviceId, String body) {
        JsonObject req = gson.fromJson(body, JsonObject.class);
        if (req == null || !req.has("token") || req.get("token").getAsString().isEmpty()) throw error(400, "400", "token missing");
        u.pushTokens.put(deviceId, req.get("token").getAsString());
        return 204;
    }

    /** The push token registered for the user's device, or null. */
    public synchronized String pushToken(String username, String deviceId) {
        return users.get(username).pushTokens.get(deviceId);
    }

    private Object mobileUpdate(User u, String body) {
        String phone = gson.fromJson(body, JsonObject.class).get("mobilePhone").getAsString();
        if (phone.equals(u.phone)) throw error(409, "409", "Same phone number");
        u.phone = phone;
        return 204;
    }

    private Object sendSms(User u, Map<String, String> form) {
        String transaction = newToken();
        String code = String.format("%08d", random.nextInt(100000000));
        smsCodes.put(transaction, code);
        System.out.println("INGA stand-in: SMS to " + u.phone + " (" + form.get("subAuth") + "): " + code);
        return transaction;
    }

    private Object checkSms(Map<String, String> form) {
        String code = smsCodes.get(form.get("verifyTransactionId"));
        if (code == null || !code.equals(form.get("challenge"))) throw error(403, "403", "Wrong code");
        smsCodes.remove(form.get("verifyTransactionId"));
        return 204;
    }

    private Object jwt(User u, String auth) {
        if (auth == null) throw error(400, "400", "auth missing");
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String header = enc.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = enc.encodeToString(("{\"sub\":\"" + u.identityId + "\",\"aud\":\"" + auth + "\",\"iat\":" + now
                + ",\"exp\":" + (now + 600) + ",\"jti\":\"" + newToken() + "\"}").getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".";
    }

    private Object questions(String lang) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("questions", "it".equals(lang)
                ? List.of("Nome del primo animale domestico?", "Città di nascita di tua madre?", "Nome della scuola elementare?")
                : List.of("Name of your first pet?", "Your mother's city of birth?", "Name of your primary school?"));
        return r;
    }

    private Object dataset(String name) {
        switch (name) {
            case "countries":
                return List.of(Map.of("dataset", "countries", "code", "IT", "label", "ITALIA"),
                        Map.of("dataset", "countries", "code", "FR", "label", "FRANCIA"));
            case "country-subdivisions":
                return List.of(Map.of("dataset", "country-subdivisions", "code", "RM", "label", "ROMA", "countryCode", "IT"),
                        Map.of("dataset", "country-subdivisions", "code", "MI", "label", "MILANO", "countryCode", "IT"));
            default:
                return List.of(Map.of("dataset", "cities", "code", "H501", "label", "ROMA", "countrySubdivisionCode", "RM"),
                        Map.of("dataset", "cities", "code", "F205", "label", "MILANO", "countrySubdivisionCode", "MI"));
        }
    }

    private Object logout(User u, HttpExchange ex) {
        // The caller's token ends here.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        tokens.remove(auth.substring(auth.indexOf(' ') + 1));
        return 204;
    }
}
