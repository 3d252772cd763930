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
 * Custom serializer to convert the program's data of an {@link UILayout} class
 * object into a JSON object. The serializer uses the run time instance of the
 * object to write the fields in the JSON file.
 *
 */
public class UILayoutSerializer extends JsonSerializer<UILayout> {

    private Pattern colorPattern;

    /**
     * Re-validates the color through a fresh layout and writes it under the key the deserializer
     * reads. A failed check is logged and rethrown to Jackson as an IOException.
     */
    @Override
    public void serialize(UILayout value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        try {
            if (gen == null)
                throw new IOException("Invalid JsonGenerator object: null");

            if (value == null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "UILayout object is null");
            else if (value.objectIsEmpty())
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "UILayout object is empty");

            UILayout ret = new UILayout();

            if (value.hasUiLayoutBackgroundColor()) {
                String textColor = value.getUiLayoutBackgroundColor();

                if (textColor == null)
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid layout background color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(textColor));

                // '#' plus exactly 3, 6 or 8 hex digits; any other length fails.
                colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$");

                if (!colorPattern.matcher(textColor).matches())
                    throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                            "Invalid layout background color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(textColor));

                // The setter checks the value again, so the copy holds only a validated color.
                ret.setUiLayoutBackgroundColor(textColor);
            }
            // Once the checks above pass, the copy always holds the color, so the object is
            // written.
            if (!ret.objectIsEmpty()) {
                gen.writeStartObject();

                if (ret.hasUiLayoutBackgroundColor())
                    gen.writeStringField(UILayout.UI_LAYOUT_BACKGROUND_COLOR, ret.getUiLayoutBackgroundColor());

                gen.writeEndObject();
            }
        } catch (EDocIDException e) {
            Log.e("LOG", "UILayuot Serializer Error: ", e);
            throw new IOException("UILayout Serializer Error: " + e.getMessage(), e);
        }
    }
}
