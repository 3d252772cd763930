/*
 * Writes a UIButton as JSON after validating it again. serialize first rejects a null generator, a
 * null button or an empty button. It then copies each set field into a fresh UIButton, checking it
 * against the UIBase patterns and passing it through the setters, which repeat those checks. Only
 * that copy is written, with keys in a fixed order: text color, background color, text size, text
 * style. Validation failures are logged and rethrown as IOException with the EDocIDException as
 * cause.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.IOException;
import java.util.regex.Pattern;

public class UIButtonSerializer extends JsonSerializer<UIButton> {

    /**
     * Recompiled from COLOR_PATTERN before each color check; it holds nothing else between calls.
     */
    private Pattern colorPattern;

    /**
     * A null generator gives an IOException. Validation errors are logged under the tag "LOG" and
     * rethrown as an IOException, so nothing is written.
     */
    @Override
    public void serialize(UIButton value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A copy filled only through the setters; the output is built from it, not from the input
        // button.
        UIButton buttonToSerialize;
        try {
            if (gen != null) {
                // A null or empty button throws here and is caught below, where it is logged and
                // rethrown as an IOException.
                if (value == null)
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                            UIButton.class.getSimpleName() + " object is null");
                // An empty button is an error here rather than an empty {} output.
                if (value.objectIsEmpty()) {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT,
                            UIButton.class.getSimpleName() + " object is empty");
                }
            } else {
                // The message reads "Invalid JsonGenerator object: null"; this IOException is not
                // an EDocIDException, so it skips the logging catch below.
                throw new IOException("Invalid JsonGenerator object: " + null);
            }

            buttonToSerialize = new UIButton();
            // Serialize uiTextColor field
            if (value.hasUiTextColor()) {
                // hasUiTextColor is checked first because the getter throws on an unset value.
                String textColor = value.getUiTextColor();
                if (textColor == null)
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                            "Invalid text color. Expected pattern: '" + UIBase.COLOR_PATTERN + "'. Input: " + Utilities.quote(textColor));
                colorPattern = Pattern.compile(UIBase.COLOR_PATTERN);
                // A match is then checked a second time by setUiTextColor on the copy.
                if (colorPattern.matcher(textColor).matches()) {
                    buttonToSerialize.setUiTextColor(textColor);
                } else {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                            "Invalid text color. Expected pattern: '" + UIBase.COLOR_PATTERN + "'. Input: " + Utilities.quote(textColor));
                }
            }
            // Serialize uiTextDim field
            if (value.hasUiTextDim()) {
                Float textDim = value.getUiTextDim();
                if (textDim == null)
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                            "Invalid text dimension. Expected pattern: '" + UIBase.DIMENSION_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(textDim.intValue())));
                // The check uses the truncated value, and the copy receives textDim.intValue(), so
                // a stored 12.7 is written as 12.0 and 1000.0 is rejected.
                if (String.valueOf(textDim.intValue()).matches(UIBase.DIMENSION_PATTERN)) {
                    buttonToSerialize.setUiTextDim(textDim.intValue());
                } else {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN,
                            "Invalid text dimension. Expected pattern: '" + UIBase.DIMENSION_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(textDim.intValue())));
                }
            }
            // Serialize uiTextStyle field
            if (value.hasUiTextStyle()) {
                Integer textStyle = value.getUiTextStyle();
                if (textStyle == null)
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                            "Invalid text style. Expected pattern: '" + UIBase.STYLE_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(textStyle)));
                // Styles 0 to 3 pass; anything else stops serialization with
                // ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN.
                if (String.valueOf(textStyle).matches(UIBase.STYLE_PATTERN)) {
                    buttonToSerialize.setUiTextStyle(textStyle);
                } else {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN,
                            "Invalid text style. Expected pattern: '" + UIBase.STYLE_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(textStyle)));
                }
            }

            // Serialize uiBtnBackgroundColor field
            if (value.hasUiBtnBackgroundColor()) {
                String backgroundColor = value.getUiBtnBackgroundColor();
                if (backgroundColor == null)
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                            "Invalid button background color. Expected pattern: '" + UIBase.COLOR_PATTERN + "'. Input: " + Utilities.quote(backgroundColor));
                colorPattern = Pattern.compile(UIBase.COLOR_PATTERN);
                if (colorPattern.matcher(backgroundColor).matches()) {
                    // The background color gets the same two-step check as the text color.
                    buttonToSerialize.setUiBtnBtnBackgroundColor(backgroundColor);
                } else {
                    throw new EDocIDException(
                            EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                            "Invalid button background color. Expected pattern: '" + UIBase.COLOR_PATTERN + "'. Input: " + Utilities.quote(backgroundColor));
                }
            }

            if (!buttonToSerialize.objectIsEmpty()) {
                // Keys are written in this fixed order whatever the input order, e.g.
                // {"uiTextColor":"#FFF","uiBtnBackgroundColor":"#000","uiTextDim":14.0,"uiTextStyle":2}.
                gen.writeStartObject();
                if (buttonToSerialize.hasUiTextColor()) {
                    gen.writeStringField(UIButton.UI_TEXT_COLOR, buttonToSerialize.getUiTextColor());
                }
                if (buttonToSerialize.hasUiBtnBackgroundColor()) {
                    gen.writeStringField(UIButton.UI_BUTTON_BACKGROUND_COLOR, buttonToSerialize.getUiBtnBackgroundColor());
                }
                if (buttonToSerialize.hasUiTextDim()) {
                    // Written as a float, so a size of 14 appears as 14.0; the style below is
                    // written as an int.
                    gen.writeNumberField(UIButton.UI_TEXT_DIMENSION, buttonToSerialize.getUiTextDim().floatValue());
                }
                if (buttonToSerialize.hasUiTextStyle()) {
                    gen.writeNumberField(UIButton.UI_TEXT_STYLE, buttonToSerialize.getUiTextStyle().intValue());
                }
                gen.writeEndObject();
            }
        } catch (EDocIDException ex) {
            Log.e("LOG",
                    UIButton.class.getSimpleName() + " Serializer Error: ", ex);
            // The message is prefixed with "UIButton Serializer Error: " and the original
            // exception is kept as the cause.
            throw new IOException(UIButton.class.getSimpleName() + " Serializer Error: " + ex.getMessage(), ex);
        }
    }
}
