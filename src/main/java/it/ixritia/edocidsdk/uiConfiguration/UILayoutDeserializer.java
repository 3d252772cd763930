/*
 * Builds a UILayout from a JSON object whose only allowed key is uiLayoutBackgroundColor. Every
 * key is checked against that name before the value is passed to the UILayout setter, which
 * validates it. Any EDocIDException becomes an IOException holding only its message.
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

public class UILayoutDeserializer extends JsonDeserializer<UILayout> {

    @Override
    public UILayout deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        // Reads the whole object first, so every key is known before any value is used.
        JsonNode rootNode = mapper.readTree(p);
        UILayout layout = new UILayout();
        String fieldName;
        boolean founded = false;

        if (p == null)
            throw new IOException("Invalid JsonParser object");

        try {
            Iterator<String> j = rootNode.fieldNames();

            while (j.hasNext()) {
                fieldName = j.next();
                founded = false;

                // The match is exact and case-sensitive; any other key fails the read before
                // anything is stored.
                if (fieldName.compareTo(UILayout.UI_LAYOUT_BACKGROUND_COLOR) == 0)
                    founded = true;

                //EXCEPTIONS
                if (!founded)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME, "Invalid field name for UILayout object:" + Utilities.quote(fieldName) + ". Check JSON file");
            }

            if (rootNode.has(UILayout.UI_LAYOUT_BACKGROUND_COLOR))
                layout.setUiLayoutBackgroundColor(rootNode.get(UILayout.UI_LAYOUT_BACKGROUND_COLOR).asText());

            // An object with no keys, '{}', leaves the layout empty and is refused.
            if (layout.objectIsEmpty())
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "UILayout object is empty");

            return layout;
        } catch (EDocIDException e) {
            throw new IOException(e.getMessage());
        }
    }
}
