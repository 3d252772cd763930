// Stand-in for the Trial API server (the endpoints that it.soltaria.mobile.trialmobilesdk calls under
// its base URL), which can't be had. Mount it on a local com.sun.net.httpserver.HttpServer at the
// path of the Trial base URL. It keeps devices, binds and transactions in memory and answers from the
// request's data: a bearer token is required, ids must be known, PUSH and QRCD binds need a public
// key, a bind is activated only with the device's current TOTP (the SDK's scheme: HmacSHA512 keyed
// with the secret XORed with SHA-256(deviceId), 30 s steps), and a transaction is confirmed only
// with its challenge signed by the key of an active bind, within 5 minutes of the request. Every
// answer, HEAD included, carries the Date header that the SDK's time sync reads.
package stubs.trial;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialApiServer implements HttpHandler {
    private final Map<String, String> devices = new HashMap<>();          // internalId -> deviceId
    private final Map<String, JSONObject> binds = new LinkedHashMap<>(); // bindId -> bind
    private final Map<String, String> transactions = new HashMap<>();     // transactionId -> challenge
    private final Map<String, Long> transactionDates = new HashMap<>();   // transactionId -> request time
    private final SecureRandom random = new SecureRandom();

    private static class Status extends RuntimeException {
        final int code;
        Status(int code) { this.code = code; }
    }

    private static void check(boolean ok, int code) {
        if (!ok) throw new Status(code);
    }

    /**
     * Opens a transaction for a QR code or push request to the user, made at the given time (epoch
     * ms), and returns its payload as the app reads it (base64 JSON of userid, system, tid, date,
     * pinRequired). The JSON text is the challenge that the confirmation must sign.
     */
    public synchronized String transaction(String userId, long date, boolean pinRequired) throws JSONException {
        String id = UUID.randomUUID().toString();
        String challenge = new JSONObject().put("userid", userId).put("system", "TRIAL").put("tid", id)
                .put("date", String.valueOf(date)).put("pinRequired", pinRequired).toString();
        transactions.put(id, challenge);
        transactionDates.put(id, date);
        return Base64.getEncoder().encodeToString(challenge.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the device has an active bind of this type (the gateway reports its Trial authenticators from it). */
    public synchronized boolean active(String deviceId, String authType) {
        for (JSONObject b : binds.values()) {
            if (b.optString("status").equals("ACTIVE") && b.optString("authType").equals(authType)
                    && deviceId.equals(devices.get(b.optString("internalId")))) return true;
        }
        return false;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        String method = ex.getRequestMethod();
        byte[] out = new byte[0];
        int code = 200;
        try {
            if (!method.equals("HEAD")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                check(auth != null && auth.length() > "Bearer ".length() && auth.startsWith("Bearer "), 401);
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object res = answer(method, path.split("/"), body.isEmpty() ? new JSONObject() : new JSONObject(body));
                if (res != null) out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Status s) {
            code = s.code;
        } catch (Exception e) {
            code = 400;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    // p is the path split at "/": p[0] is empty
    private Object answer(String method, String[] p, JSONObject in) throws Exception {
        String route = method + " " + (p.length > 1 ? p[1] : "") + (p.length > 2 && p[1].equals("user") ? "/" + p[2] : "");
        switch (route) {
            case "POST bind":
                if (p.length == 3 && p[2].equals("init")) {
                    // a device that is there already keeps its internalId (and its TOTP bind)
                    String internalId = UUID.randomUUID().toString();
                    for (Map.Entry<String, String> d : devices.entrySet()) {
                        if (d.getValue().equals(in.getString("deviceId"))) internalId = d.getKey();
                    }
                    devices.put(internalId, in.getString("deviceId"));
                    return new JSONObject().put("internalId", internalId);
                }
                check(p.length == 2 && devices.containsKey(in.getString("internalId")), 404);
                String type = in.getString("subAuth");
                boolean totp = type.equals("TOTP");
                check(totp || !in.optString("publicKey").isEmpty(), 400);
                byte[] secret = new byte[32];
                random.nextBytes(secret);
                JSONObject bind = new JSONObject().put("bindId", UUID.randomUUID().toString())
                        .put("transactionId", UUID.randomUUID().toString()).put("authType", type).put("status", "TO_VALIDATE")
                        .put("internalId", in.getString("internalId")).put("secret", totp ? Hex.toHexString(secret) : JSONObject.NULL)
                        .put("authData", in.isNull("authData") ? JSONObject.NULL : in.get("authData"))
                        .put("publicKey", in.isNull("publicKey") ? JSONObject.NULL : in.get("publicKey"));
                binds.put(bind.getString("bindId"), bind);
                return new JSONObject().put("transactionId", bind.get("transactionId")).put("bindId", bind.get("bindId"))
                        .put("secret", bind.get("secret"));
            case "PUT bind": {
                JSONObject b = binds.get(p.length == 3 ? p[2] : "");
                check(b != null, 404);
                check(b.getString("transactionId").equals(in.getString("transactionId")), 400);
                check(totpMatches(b.getString("internalId"), in.getString("verification")), 401);
                b.put("status", "ACTIVE");
                return null;
            }
            case "GET user/bind": {
                JSONArray list = new JSONArray();
                for (JSONObject b : binds.values()) {
                    list.put(new JSONObject().put("bindId", b.get("bindId")).put("authType", b.get("authType"))
                            .put("status", b.get("status")).put("authData", b.get("authData")).put("publicKey", b.get("publicKey")));
                }
                return list;
            }
            case "DELETE user/device":
                check(p.length == 4 && devices.containsValue(p[3]), 404);
                devices.values().removeIf(p[3]::equals);
                binds.values().removeIf(b -> !devices.containsKey(b.optString("internalId")));
                return null;
            case "POST verify": {
                String challenge = p.length == 4 && p[2].equals("tr") ? transactions.get(p[3]) : null;
                check(challenge != null, 404);
                check(System.currentTimeMillis() - transactionDates.get(p[3]) <= 5 * 60 * 1000, 410);
                JSONObject v = new JSONObject(new String(Base64.getDecoder().decode(in.getString("verification")), StandardCharsets.UTF_8));
                check(signedByActiveBind(challenge, Base64.getDecoder().decode(v.getString("challenge"))), 401);
                transactions.remove(p[3]);
                return null;
            }
            default:
                throw new Status(404);
        }
    }

    // The verification must be the TOTP of the device's latest TOTP bind, for this 30 s step or the one before
    private boolean totpMatches(String internalId, String otp) throws Exception {
        String secret = null;
        for (JSONObject b : binds.values()) {
            if (b.getString("internalId").equals(internalId) && b.getString("authType").equals("TOTP")) secret = b.getString("secret");
        }
        if (secret == null || !otp.matches("\\d{1,8}")) return false;
        byte[] seed = Hex.decode(secret);
        byte[] tweak = MessageDigest.getInstance("SHA-256").digest(devices.get(internalId).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < seed.length && i < tweak.length; i++) seed[i] ^= tweak[i];
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(seed, "RAW"));
        long step = System.currentTimeMillis() / 30000;
        for (long s = step; s >= step - 1; s--) {
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(s).array());
            int o = h[h.length - 1] & 0xf;
            int v = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff);
            if (String.format("%0" + otp.length() + "d", v % (int) Math.pow(10, otp.length())).equals(otp)) return true;
        }
        return false;
    }

    private boolean signedByActiveBind(String challenge, byte[] signature) throws Exception {
        for (JSONObject b : binds.values()) {
            if (!b.getString("status").equals("ACTIVE") || b.isNull("publicKey")) continue;
            RSAPublicKey key = RSAPublicKey.getInstance(Base64.getDecoder().decode(b.getString("publicKey")));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
            s.update(challenge.getBytes(StandardCharsets.UTF_8));
            if (s.verify(signature)) return true;
        }
        return false;
    }
}
