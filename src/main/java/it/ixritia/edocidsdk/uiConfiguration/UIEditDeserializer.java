/*
 * Builds a UIEdit from a JSON object that may hold only uiTextColor, uiTextDim and uiTextStyle.
 * Keys are checked first. Each present value is then type-checked and passed to the UIBase setter,
 * and an object that ends up empty is refused. Every broken rule becomes an IOException carrying
 * the EDocIDException message.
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

public class UIEditDeserializer extends JsonDeserializer<UIEdit> {
    @Override
    public UIEdit deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        //inizializzazione ObjectMapper
        ObjectMapper mapper = new ObjectMapper();
        // The tree is read here, so the whole edit section must be valid JSON before any field
        // rule runs.
        JsonNode node = mapper.readTree(jsonParser);
        UIEdit edit = new UIEdit();

        if (jsonParser == null) {
            throw new IOException("Invalid JsonParser object");
        }

        try{
            //controllo dei campi JSON
            Iterator<String> fieldNames = node.fieldNames();
            while(fieldNames.hasNext()) {
                String fieldName = fieldNames.next();

                // The first unknown key ends the read. For example, {"uiTextColor":"red","size":3}
                // fails on "size".
                if(( !fieldName.equals("uiTextColor")) &&
                        ( !fieldName.equals("uiTextDim")) &&
                        ( !fieldName.equals("uiTextStyle"))){
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME,
                            "Invalid field name for UIEdit object:"
                                    + Utilities.quote(fieldName) + ". Check JSON file");
                }
            }

            //recupero del campo uiTextColor
            if (node.has("uiTextColor")) {
                // No type check is made: any node is taken in its text form, so the number 255
                // becomes "255".
                edit.setUiTextColor(node.get("uiTextColor").asText());
            }

            //recupero del campo uiTextDim
            if (node.has("uiTextDim")) {
                // Only the JSON type is tested here. Any number passes, and asInt drops a
                // fraction, so 12.7 is stored as 12.
                if(!node.get("uiTextDim").isNumber()) {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN,
                            "Invalid text dimension. Expected pattern: '[0-9]{1,3}'. Input: " +
                                    Utilities.quote(String.valueOf(node.get("uiTextDim").asText())));
                }

                edit.setUiTextDim(node.get("uiTextDim").asInt());
            }

            //recupero del campo uiTextStyle
            if (node.has("uiTextStyle")) {
                // Stricter than the dimension check: isInt rejects 1.0 and values beyond int
                // range.
                if(!node.get("uiTextStyle").isInt()) {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN,
                            "Invalid text style. Expected pattern: '[0-3]{1}'. Input: " +
                                    Utilities.quote(String.valueOf(node.get("uiTextStyle").asText())));
                }
                edit.setUiTextStyle(node.get("uiTextStyle").asInt());
            }

            // Catches "{}", which has no bad keys but sets nothing.
            if (edit.objectIsEmpty()) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT,
                        "UIEdit object is empty");
            }
            return edit;

        } catch (EDocIDException e) {
            // Only the message survives; the cause is dropped.
            throw new IOException(e.getMessage());
        }
    }
}
