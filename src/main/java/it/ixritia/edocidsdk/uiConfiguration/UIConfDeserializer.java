/*
 * Rebuilds a UIConf from JSON and turns each broken rule into an IOException, so Jackson callers
 * such as UIConfManager.load see a read error. The whole object is first read as a tree, and every
 * key is checked against the four allowed names. Each present section is then parsed on its own
 * and passed through the UIConf setters, which reject empty values. A JSON object with no sections
 * at all is refused at the end.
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

public class UIConfDeserializer extends JsonDeserializer<UIConf> {
    @Override
    public UIConf deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // Checked before readTree, which needs the parser to read the input.
        if (jsonParser == null) {
            throw new IOException("Invalid JsonParser object");
        }

        //inizializzazione object mapper
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = mapper.readTree(jsonParser);
        UIConf conf = new UIConf();

        // Only EDocIDException is caught below; IOExceptions from the nested parses pass through
        // unchanged.
        try{
            //controllo che i campi del json siano corretti
            Iterator<String> fieldNames = node.fieldNames();
            while(fieldNames.hasNext()) {
                String fieldName = fieldNames.next();

                // Any key outside the four names fails the whole read. For example,
                // {"uiText":{...},"uiColor":1} stops at "uiColor" before any section is parsed.
                if(( !fieldName.equals(UIConf.UI_TEXT)) &&
                    ( !fieldName.equals(UIConf.UI_EDIT)) &&
                    ( !fieldName.equals(UIConf.UI_LAYOUT)) &&
                    ( !fieldName.equals(UIConf.UI_BUTTON))) {
                   throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME, "Invalid field name for UIConf object:" + Utilities.quote(fieldName) + ". Check JSON file");
                }
            }

            //recupero del campo uiText
            if(node.has(UIConf.UI_TEXT)) {
                // A key present with the value null is an error, while a missing key is skipped
                // and leaves the field null.
                if (!node.get(UIConf.UI_TEXT).isNull()) {
                    // The section is written back to text and read by a fresh ObjectMapper, so
                    // UIText's own annotations decide how it is parsed.
                    UIText text = new ObjectMapper().readValue(node.get(UIConf.UI_TEXT).toString(), UIText.class);
                    conf.setUiText(text);
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_TEXT_OBJECT_NULL);
                }
            }

            //recupero del campo uiEdit
            if(node.has(UIConf.UI_EDIT)) {
                if (!node.get(UIConf.UI_EDIT).isNull()) {
                        // Goes through UIEditDeserializer via the annotation on UIEdit, so its
                        // field-name and type rules apply here.
                        UIEdit edit = new ObjectMapper().readValue(node.get(UIConf.UI_EDIT).toString(), UIEdit.class);
                        conf.setUiEdit(edit);
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_EDIT_OBJECT_NULL);
                }
            }

            //recupero del campo uiButton
            if(node.has(UIConf.UI_BUTTON)) {
                if (!node.get(UIConf.UI_BUTTON).isNull()) {
                    UIButton button = new ObjectMapper().readValue(node.get(UIConf.UI_BUTTON).toString(), UIButton.class);
                    conf.setUiButton(button);
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_NULL);
                }
            }

            //recupero del campo uiLayout
            if(node.has(UIConf.UI_LAYOUT)) {
                if (!node.get(UIConf.UI_LAYOUT).isNull()) {
                    UILayout layout = new ObjectMapper().readValue(node.get(UIConf.UI_LAYOUT).toString(), UILayout.class);
                    conf.setUiLayout(layout);
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_NULL);
                }
            }

            // Reached only if every present section was set; "{}" passes the name check but ends
            // here as empty.
            if(!conf.objectIsEmpty()) {
                return conf;
            } else {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY);
            }

        } catch (EDocIDException e) {
            // Only the message is kept; the error code and cause are not carried into the
            // IOException.
            throw new IOException(e.getMessage());
        }
    }
}
