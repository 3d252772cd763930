package stubs.inga;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the IQP process server behind the gateway (PUT iqp/process/instance/action), which
 * can't be reached from here. Each gateway user has one SPID self-identification process
 * (P + identity id); the server records, per process, each step's action (routing key and data). An image evidence must be a readable picture (else adr.invalidImage); for the
 * OCR uploads the stand-in reads the document's fields from the QR code printed on the picture,
 * one "FIELD NAME=value" a line, in place of reading its text. The consents close the process
 * (error.action.process.invalid.state afterwards) until processReset clears it.
 */
public class IqpServer {

    static class Process {
        final String owner;
        final List<JsonObject> steps = new ArrayList<>();

        Process(String owner) {
            this.owner = owner;
        }
    }

    private final Map<String, Process> processes = new HashMap<>();

    synchronized void addProcess(String processInstanceId, String owner) {
        processes.put(processInstanceId, new Process(owner));
    }

    /** The actions the steps sent to the process (routing key, data), in the order received. */
    public synchronized List<JsonObject> steps(String processInstanceId) {
        return new ArrayList<>(processes.get(processInstanceId).steps);
    }

    synchronized Object action(String caller, JsonObject request) {
        Process process = processes.get(request.get("processInstanceId").getAsString());
        if (process == null || !process.owner.equals(caller)) {
            throw failure(404, "NOT_FOUND", "error.process.instance.notfound");
        }
        String routingKey = request.get("routingKey").getAsString();
        if (routingKey.equals("processReset")) {
            process.steps.clear();
            return result(null);
        }
        if (process.steps.stream().anyMatch(step -> step.get("routingKey").getAsString().equals("consensiEvidence"))) {
            throw failure(400, "ERROR", "error.action.process.invalid.state");
        }
        JsonObject data = request.getAsJsonObject("actionRequest").getAsJsonObject("data");
        List<Object> ocrValidations = null;
        if (data.has("evidenceRequest")) {
            JsonObject evidence = data.getAsJsonObject("evidenceRequest");
            byte[] content = Base64.getDecoder().decode(evidence.get("content").getAsString());
            if (evidence.get("contentType").getAsString().startsWith("image/")) {
                BufferedImage picture = picture(content);
                if (request.get("runnableId").getAsString().equals("ocr-single-evidence")) {
                    ocrValidations = ocr(picture);
                }
            }
        }
        process.steps.add(request);
        return result(ocrValidations);
    }

    private static BufferedImage picture(byte[] content) {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(content));
            if (picture != null) return picture;
        } catch (IOException ignored) {
        }
        throw failure(400, "ERROR", "adr.invalidImage");
    }

    private static List<Object> ocr(BufferedImage picture) {
        List<Object> validations = new ArrayList<>();
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return validations;
        }
        for (String line : text.split("\n")) {
            int equals = line.indexOf('=');
            if (equals < 0) continue;
            String value = line.substring(equals + 1).trim();
            Map<String, Object> validation = new LinkedHashMap<>();
            validation.put("field", Map.of("name", line.substring(0, equals).trim()));
            validation.put("isPassed", !value.isEmpty());
            validation.put("value", value);
            validations.add(validation);
        }
        return validations;
    }

    private static Object result(List<Object> ocrValidations) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "COMPLETED");
        if (ocrValidations != null) r.put("data", Map.of("ocrValidations", ocrValidations));
        return r;
    }

    private static IngaServer.Reply failure(int code, String status, String errorCode) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        JsonArray errors = new JsonArray();
        errors.add(error);
        body.add("errors", errors);
        return new IngaServer.Reply(code, body.toString());
    }
}
