/*
 * Writes a UIText as a JSON object with the same keys the UIText deserializer accepts:
 * uiTextColor, uiTextDim and uiTextStyle. Each set field of the input is read, checked again and
 * copied into a fresh UIText, and only that copy is written, so the output holds just the fields
 * that passed. Any EDocIDException is logged and rethrown as an IOException wrapping it, which
 * stops the write.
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

/**
 * Custom serializer to convert the program's data of an {@link UIText} class
 * object into a JSON object. The serializer uses the run time instance of the
 * object to write the fields in the JSON file.
 *
 */
public class UITextSerializer extends JsonSerializer<UIText> {

    /**
     * Recompiled on each call that has a color; no value is carried between calls.
     */
    private Pattern colorPattern;

    @Override
    public void serialize(UIText value, JsonGenerator gen, SerializerProvider serializers) throws IOException {

        try {
            // Thrown outside the EDocIDException catch, so this case is not logged.
            if (gen == null)
                throw new IOException("Invalid JsonGenerator object: null");

            // A null or empty input is logged and reported to Jackson as an IOException.
            if (value == null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "UIText object is null");
            else if (value.objectIsEmpty())
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "UIText object is empty");

            // Typed as UIBase, the parent of UIText, so only the shared setters and getters are
            // used on the copy.
            UIBase ret = new UIText();

            if (value.hasUiTextColor()) {
                String textColor = value.getUiTextColor();

                if (textColor == null)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid text color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(textColor));

                // Accepts '#' followed by exactly 3, 6 or 8 hex digits of either case: '#abc' and
                // '#AABBCCDD' match, while '#ABCD' (four digits) and 'ABCDEF' (no '#') do not.
                colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$");

                if (!colorPattern.matcher(textColor).matches())
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                            "Invalid text color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(textColor));

                ret.setUiTextColor(textColor);
            }

            if (value.hasUiTextDim()) {
                Float textDim = value.getUiTextDim();

                if (textDim == null)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid text dimension. Expected pattern: '[0-9]{1,3}'. Input: " + Utilities.quote(String.valueOf(textDim.intValue())));

                // The check runs on the float's int part, so the accepted range is 0 to 999: 45.9
                // is checked as 45 and passes, 1200 has four digits and fails, and -3 fails on its
                // minus sign.
                if (!String.valueOf(textDim.intValue()).matches("[0-9]{1,3}"))
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN, "Invalid text dimension. Expected pattern: '[0-9]{1,3}'. Input: " + Utilities.quote(String.valueOf(textDim.intValue())));

                // The int is stored, so any fraction in the input is dropped from the output.
                ret.setUiTextDim(textDim.intValue());
            }

            if (value.hasUiTextStyle()) {
                Integer textStyle = value.getUiTextStyle();

                if (textStyle == null)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid text style. Expected pattern: '[0-3]{1}'. Input: " + Utilities.quote(String.valueOf(textStyle)));

                // The style must be exactly one digit from 0 to 3; 10 has two digits and fails.
                if (!String.valueOf(textStyle).matches("[0-3]{1}"))
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN, "Invalid text style. Expected pattern: '[0-3]{1}'. Input: " + Utilities.quote(String.valueOf(textStyle)));

                ret.setUiTextStyle(textStyle);
            }

            // Nothing at all is written when the copy is empty.
            if (!ret.objectIsEmpty()) {
                gen.writeStartObject();

                if (ret.hasUiTextColor())
                    gen.writeStringField("uiTextColor", ret.getUiTextColor());
                if (ret.hasUiTextDim())
                    gen.writeNumberField("uiTextDim", ret.getUiTextDim());
                if (ret.hasUiTextStyle())
                    gen.writeNumberField("uiTextStyle", ret.getUiTextStyle());

                gen.writeEndObject();
            }
        } catch (EDocIDException e) {
            Log.e("LOG", "UIText Serializer Error: ", e);
            // Keeps the EDocIDException as the cause, unlike the deserializer, which passes on
            // only its message.
            throw new IOException("UIText Serializer Error: " + e.getMessage(), e);
        }
    }
}
