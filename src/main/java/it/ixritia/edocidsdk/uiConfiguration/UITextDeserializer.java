/*
 * Builds a UIText from a JSON object that may hold uiTextColor, uiTextDim and uiTextStyle and no
 * other key. All keys are checked against those names first, then each present value is
 * type-checked and passed to its setter. Failures become an IOException with only the
 * EDocIDException message.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.IOException;
import java.util.Iterator;

public class UITextDeserializer extends JsonDeserializer<UIText> {

    @Override
    public UIText deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode rootNode = mapper.readTree(p);
        UIText text = new UIText();
        String fieldName;
        boolean founded = false;

        if (p == null)
            throw new IOException("Invalid JsonParser object");

        try {
            Iterator<String> j = rootNode.fieldNames();

            while (j.hasNext()) {
                fieldName = j.next();
                founded = false;

                // An unknown key fails the read before any setter runs, even when it sits beside
                // valid keys.
                if (fieldName.compareTo("uiTextColor") == 0 || fieldName.compareTo("uiTextDim") == 0 || fieldName.compareTo("uiTextStyle") == 0)
                    founded = true;

                if (!founded)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME, "Invalid field name for UIText object:" + Utilities.quote(fieldName) + ". Check JSON file");
            }

            if (rootNode.has("uiTextColor")) {
                // asText converts any node, so a non-string value reaches the setter in text form.
                text.setUiTextColor(rootNode.get("uiTextColor").asText());
            }
            if (rootNode.has("uiTextDim")) {
                // Any JSON number passes and asInt truncates it, so 12.7 is stored as 12; a quoted
                // "12" is a text node and is rejected.
                if (rootNode.get("uiTextDim").isNumber())
                    text.setUiTextDim(rootNode.get("uiTextDim").asInt());
                else
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN, "Invalid text dimension. Expected pattern: '[0-9]{1,3}'. Input: " + Utilities.quote(String.valueOf(rootNode.get("uiTextDim").asText())));
            }
            if (rootNode.has("uiTextStyle")) {
                // Stricter than the dimension check: only an integer node passes, so 2.0 and "2"
                // are both rejected.
                if (rootNode.get("uiTextStyle").isInt())
                    text.setUiTextStyle(rootNode.get("uiTextStyle").asInt());
                else
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN, "Invalid text style. Expected pattern: '[0-3]{1}'. Input: " + Utilities.quote(String.valueOf(rootNode.get("uiTextStyle").asText())));
            }

            // An object with no keys, '{}', sets nothing and is refused as empty.
            if (text.objectIsEmpty())
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "UIText object is empty");

            return text;
        } catch (EDocIDException e) {
            // The error code and cause are dropped; only the message survives.
            throw new IOException(e.getMessage());
        }
    }
}
