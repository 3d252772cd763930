/*
 * Builds a UIButton from JSON by reading the whole object as a tree and rejecting any key other
 * than the four UIButton keys. Each present value then goes through the UIButton setters, which do
 * the pattern checks. Text size and style are type-checked before their setters run. Any
 * EDocIDException raised along the way is rethrown as an IOException carrying its message.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.IOException;
import java.util.Iterator;

public class UIButtonDeserializer extends JsonDeserializer<UIButton> {

    @Override
    public UIButton deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root = mapper.readTree(jp);
        UIButton button = new UIButton();
        try {
            if (jp != null) {
                Iterator<String> nodes = root.fieldNames();
                while (nodes.hasNext()) {
                    String key = nodes.next();
                    // The key scan runs before any setter, so an object such as
                    // {"uiTextColor":"#FFF","foo":1} fails on "foo" with
                    // ERROR_UICONF_INVALID_FIELD_NAME even though its color is valid.
                    if ((key.compareTo(UIButton.UI_TEXT_COLOR) == 0) ||
                            (key.compareTo(UIButton.UI_TEXT_DIMENSION) == 0) ||
                            (key.compareTo(UIButton.UI_TEXT_STYLE) == 0) ||
                            (key.compareTo(UIButton.UI_BUTTON_BACKGROUND_COLOR) == 0))
                        continue;
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME, "Invalid field name for UIButton object:" + Utilities.quote(key) + ". Check JSON file");
                }
                // Check on textColor field
                if (root.has(UIButton.UI_TEXT_COLOR)) {
                    // asText turns a non-string node into text, so 255 becomes "255" and then
                    // fails the color pattern for lack of '#'.
                    button.setUiTextColor(root.get(UIButton.UI_TEXT_COLOR).asText());
                }
                // Check on textDim field
                if (root.has(UIButton.UI_TEXT_DIMENSION)) {
                    if (root.get(UIButton.UI_TEXT_DIMENSION).isNumber()) {
                        // Any number passes isNumber, but asInt truncates it, so 14.9 is stored as
                        // 14.0; a string such as "14" is rejected instead.
                        button.setUiTextDim(root.get(UIButton.UI_TEXT_DIMENSION).asInt());
                    } else {
                        throw new EDocIDException(
                                EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN,
                                "Invalid text dimension. Expected pattern: '" + UIButton.DIMENSION_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(root.get(UIButton.UI_TEXT_DIMENSION).asText())));
                    }
                }
                // Check on textStyle field
                if (root.has(UIButton.UI_TEXT_STYLE)) {
                    // isInt accepts only integer nodes, so 2.0 and "2" are rejected here, while 5
                    // reaches the setter and fails its 0 to 3 range.
                    if (root.get(UIButton.UI_TEXT_STYLE).isInt()) {
                        button.setUiTextStyle(root.get(UIButton.UI_TEXT_STYLE).asInt());
                    } else {
                        throw new EDocIDException(
                                EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN,
                                "Invalid text style. Expected pattern: '" + UIButton.STYLE_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(root.get(UIButton.UI_TEXT_STYLE).asText())));
                    }
                }
                // Check on backgroundColor field
                if (root.has(UIButton.UI_BUTTON_BACKGROUND_COLOR)) {
                    button.setUiBtnBtnBackgroundColor(root.get(UIButton.UI_BUTTON_BACKGROUND_COLOR).asText());
                }
                // Check on UIButton object
                if (button.objectIsEmpty()) {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT,
                            UIButton.class.getSimpleName() + " object is empty");
                }
                return button;
            }
            throw new IOException("Invalid JsonParser object");
        } catch (EDocIDException ex) {
            // Only the message text is carried into the IOException.
            throw new IOException(ex.getMessage());
        }
    }
}
