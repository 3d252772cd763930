// Stand-in for the TOP registration server (the REST calls of sdk.top.com.toplibrary under its base
// URL "<server.url>rest10/"), which can't be had. Mount it on a local com.sun.net.httpserver.HttpServer
// at "/rest10". A process is opened with process() and is known by the master token it returns; it
// runs the tasks persondata and oneshot (type ONESHOT_PIN_ICSS), with process(true) persondata, webid
// and oneshot. The webid task has no calls: the process's start moves past it once the video SDK
// stand-in has reported, through webIdSucceeded(), that the session of the master token ended with
// success, and returns the webid task again until then. Every task call needs
// "COP <sessionKey>" of the current task, person data is kept as sent (countries as codes), the
// clauses of group "registrazione" that are not optional must be accepted, the contract must be
// registered before signing, and signing needs an 8-digit PIN, the last OTP sent and every signature
// of the contract accepted. OTPs are printed on standard output instead of being sent by SMS.
// Documents are small PDFs made from the process's data, served under content/{id}.
package stubs.top;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopServer implements HttpHandler {

    private static final String[][] TASKS = {{"persondata", "PERSONDATA"}, {"oneshot", "ONESHOT_PIN_ICSS"}};
    private static final String[][] WEBID_TASKS = {TASKS[0], {"webid", "WEBID"}, TASKS[1]};
    private static final Set<String> WEBID_SUCCEEDED = ConcurrentHashMap.newKeySet(); // master tokens
    private static final String CLAUSES = "["
            + "{id:'info',group:'precontrattuale',mode:'FIXED',text:'Pre-contract information',urls:[{name:'General conditions'}]},"
            + "{id:'certificate',group:'registrazione',mode:'FIXED',text:'A one-shot certificate is issued for this signature only.'},"
            + "{id:'conditions',group:'registrazione',mode:'CHECK',text:'I accept the <b>general conditions</b>.'},"
            + "{id:'offers',group:'registrazione',mode:'CHOICE',optional:true,text:'Commercial offers',"
            + "choiceInfo:{trueLabel:'I agree',falseLabel:'I do not agree'}}]";
    private static final String SIGNATURES = "[{id:'contract',text:'I sign the contract.'},"
            + "{id:'clauses',text:'I approve the clauses of the contract one by one.'}]";

    private static class Process {
        final String[][] tasks;
        int task = -1;
        String taskId, sessionKey, documentId, otp;
        JSONObject person;
        List<String> contract;

        Process(String[][] tasks) throws JSONException {
            this.tasks = tasks;
            // a new person: no contact details, address or identity document yet
            person = new JSONObject("{personalData:{}}");
        }
    }

    private static class Status extends RuntimeException {
        final int code;
        final String key;

        Status(int code, String key, String message) {
            super(message);
            this.code = code;
            this.key = key;
        }
    }

    private final Map<String, Process> processes = new HashMap<>(); // master token -> process
    private final Map<String, byte[]> contents = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static void check(boolean ok, int code, String key, String message) {
        if (!ok) throw new Status(code, key, message);
    }

    /** Opens a registration process; returns its master token. */
    public String process() throws JSONException {
        return process(false);
    }

    /** Opens a registration process, with the webid task if webId; returns its master token. */
    public synchronized String process(boolean webId) throws JSONException {
        String token = UUID.randomUUID().toString();
        processes.put(token, new Process(webId ? WEBID_TASKS : TASKS));
        return token;
    }

    /** The video SDK stand-in's report: the video session of the master token ended with success. */
    public static void webIdSucceeded(String masterToken) {
        WEBID_SUCCEEDED.add(masterToken);
    }

    /** The last OTP sent for the process (what the SMS would carry). */
    public synchronized String otp(String token) {
        return processes.get(token).otp;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getHttpContext().getPath() + "/";
        byte[] out;
        int code = 200;
        try {
            String[] p = path.split("/");
            if (p.length == 3 && p[1].equals("content") && ex.getRequestMethod().equals("GET")) {
                out = contents.get(p[2]);
                check(out != null, 404, null, "No such content");
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = answer(ex.getRequestMethod(), p, ex.getRequestHeaders().getFirst("Authorization"),
                        body.isEmpty() ? new JSONObject() : new JSONObject(body), base).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Status s) {
            code = s.code;
            out = error(s);
        } catch (Exception e) {
            code = 400;
            out = error(new Status(400, null, String.valueOf(e.getMessage())));
        }
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] error(Status s) {
        try {
            return new JSONObject().put("errorCode", String.valueOf(s.code)).put("description", s.getMessage())
                    .put("errorKey", s.key).put("errorMessage", s.key == null ? null : s.getMessage())
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // p is the path split at "/": p[0] is empty
    private Object answer(String method, String[] p, String auth, JSONObject in, String base) throws JSONException {
        check(p.length >= 3, 404, null, "Not found");
        if (p[1].equals("process")) {
            Process pr = processes.get(p[2]);
            check(pr != null, 404, null, "No such process");
            if (method.equals("POST") && p.length == 4 && p[3].equals("start")) {
                check(pr.task < pr.tasks.length, 409, "PROCESS_COMPLETED", "The process is completed");
                if (pr.task < 0 || pr.tasks[pr.task][0].equals("webid") && WEBID_SUCCEEDED.contains(p[2])) nextTask(pr);
                return task(pr);
            }
            check(("COP " + pr.sessionKey).equals(auth), 401, null, "Unauthorized");
            JSONArray tasks = new JSONArray();
            for (String[] t : pr.tasks) tasks.put(new JSONObject().put("name", t[0]).put("type", t[1]));
            return new JSONObject().put("tasks", tasks);
        }
        Process pr = null;
        for (Process candidate : processes.values()) if (p[2].equals(candidate.taskId)) pr = candidate;
        check(pr != null, 404, null, "No such task");
        check(("COP " + pr.sessionKey).equals(auth), 401, null, "Unauthorized");
        check(p.length == 4 && method.equals("POST") && pr.task < pr.tasks.length && p[1].equals(pr.tasks[pr.task][0]), 404, null, "Not found");
        JSONObject person = pr.person;
        switch (p[1] + "/" + p[3]) {
            case "persondata/start":
                return personData(pr);
            case "persondata/update": {
                JSONObject sent = in.getJSONObject("person");
                if (in.optBoolean("personalDataUpdated")) {
                    for (String key : new String[]{"personalData", "countryCode", "serialNumber", "serialType"}) {
                        person.put(key, sent.opt(key));
                    }
                }
                if (in.optBoolean("contactInfoUpdated")) person.put("contactDetails", sent.get("contactDetails"));
                if (in.optBoolean("addressUpdated")) person.put("address", sent.get("address"));
                if (in.optBoolean("identityDocumentInfoUpdated")) person.put("identityDocumentInfo", sent.get("identityDocumentInfo"));
                return personData(pr);
            }
            case "persondata/end": {
                JSONObject data = person.getJSONObject("personalData");
                check(!data.optString("firstName").isEmpty() && !data.optString("lastName").isEmpty() && data.optLong("birthDate") != 0
                                && !person.getJSONObject("contactDetails").optString("mobileNumber").isEmpty()
                                && !person.getJSONObject("address").optString("street").isEmpty()
                                && !person.getJSONObject("identityDocumentInfo").optString("number").isEmpty(),
                        400, "PERSON_DATA_INCOMPLETE", "The person data is incomplete");
                nextTask(pr);
                return task(pr);
            }
            case "oneshot/start": {
                JSONArray clauses = new JSONArray(CLAUSES);
                JSONObject urls = clauses.getJSONObject(0).getJSONArray("urls").getJSONObject(0);
                urls.put("url", base + "content/" + content(pdf(List.of("General conditions", "Remote signature service",
                        "The certificate is issued to the person identified in this process."))));
                JSONObject data = person.getJSONObject("personalData");
                return new JSONObject().put("clauses", clauses).put("person", new JSONObject()
                        .put("personalData", new JSONObject().put("firstName", data.opt("firstName"))
                                .put("lastName", data.opt("lastName")).put("birthPlace", data.opt("birthPlace")))
                        .put("address", person.get("address")));
            }
            case "oneshot/register": {
                Map<String, Boolean> answers = new HashMap<>();
                JSONArray sent = in.getJSONArray("clauses");
                for (int i = 0; i < sent.length(); i++) {
                    answers.put(sent.getJSONObject(i).getString("id"), sent.getJSONObject(i).getBoolean("value"));
                }
                JSONArray clauses = new JSONArray(CLAUSES);
                List<String> contract = new ArrayList<>(List.of("Contract", name(person),
                        person.getJSONObject("personalData").optString("fiscalCode")));
                for (int i = 0; i < clauses.length(); i++) {
                    JSONObject clause = clauses.getJSONObject(i);
                    Boolean answer = answers.get(clause.getString("id"));
                    check(answer != null, 400, "CLAUSE_MISSING", "No answer to clause " + clause.getString("id"));
                    check(answer || clause.optBoolean("optional") || !clause.getString("group").equals("registrazione"),
                            400, "CLAUSE_NOT_ACCEPTED", "Clause " + clause.getString("id") + " must be accepted");
                    contract.add(clause.getString("text").replaceAll("<[^>]*>", "") + ": " + (answer ? "yes" : "no"));
                }
                pr.contract = contract;
                pr.documentId = UUID.randomUUID().toString();
                sendOtp(pr);
                JSONObject document = new JSONObject().put("id", pr.documentId).put("name", "Contract")
                        .put("url", base + "content/" + content(pdf(contract))).put("signatures", new JSONArray(SIGNATURES));
                return new JSONObject().put("documents", new JSONArray().put(document));
            }
            case "oneshot/sendotp":
                check(pr.documentId != null, 409, "NOT_REGISTERED", "The contract is not registered");
                sendOtp(pr);
                return new JSONObject();
            case "oneshot/issueandsign": {
                check(pr.documentId != null, 409, "NOT_REGISTERED", "The contract is not registered");
                check(in.optString("pin").matches("\\d{8}"), 400, "INVALID_PIN", "The signature PIN must have 8 digits");
                check(in.optString("otp").equals(pr.otp), 400, "INVALID_OTP", "The OTP is wrong");
                JSONObject document = in.getJSONArray("documents").getJSONObject(0);
                check(document.getString("id").equals(pr.documentId), 400, "UNKNOWN_DOCUMENT", "Unknown document");
                JSONArray signatures = new JSONArray(SIGNATURES);
                JSONArray sent = document.getJSONArray("clauses");
                for (int i = 0; i < signatures.length(); i++) {
                    boolean accepted = false;
                    for (int j = 0; j < sent.length(); j++) {
                        JSONObject c = sent.getJSONObject(j);
                        if (c.getString("id").equals(signatures.getJSONObject(i).getString("id"))) accepted = c.getBoolean("value");
                    }
                    check(accepted, 400, "SIGNATURE_NOT_ACCEPTED", "Every signature of the contract must be accepted");
                }
                List<String> signed = new ArrayList<>(pr.contract);
                signed.add("Signed by " + name(person) + " with a one-shot remote signature certificate");
                pr.otp = null;
                pr.task++;
                JSONObject doc = new JSONObject().put("name", "Signed contract").put("url", base + "content/" + content(pdf(signed)));
                return new JSONObject().put("enrollment", new JSONObject().put("documents", new JSONArray().put(doc)));
            }
            default:
                throw new Status(404, null, "Not found");
        }
    }

    private void nextTask(Process pr) {
        pr.task++;
        pr.taskId = UUID.randomUUID().toString();
        pr.sessionKey = UUID.randomUUID().toString();
    }

    private static JSONObject task(Process pr) throws JSONException {
        return new JSONObject().put("sessionKey", pr.sessionKey).put("taskId", pr.taskId).put("taskName", pr.tasks[pr.task][0]);
    }

    private static JSONObject personData(Process pr) throws JSONException {
        return new JSONObject().put("person", pr.person).put("personalDataEditable", true).put("addressEditable", true)
                .put("identityDocumentInfoEditable", true).put("contactInfoEditable", true);
    }

    private static String name(JSONObject person) throws JSONException {
        JSONObject data = person.getJSONObject("personalData");
        return data.optString("firstName") + " " + data.optString("lastName");
    }

    private void sendOtp(Process pr) throws JSONException {
        pr.otp = String.format("%08d", random.nextInt(100_000_000));
        System.out.println("TOP SMS to " + pr.person.getJSONObject("contactDetails").optString("mobileNumber") + ": " + pr.otp);
    }

    private String content(byte[] bytes) {
        String id = UUID.randomUUID().toString();
        contents.put(id, bytes);
        return id;
    }

    // A one-page PDF showing the lines
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj 0 -16 Td");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.size());
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(pdf, String.format("%010d 00000 n \n", offset));
        write(pdf, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
