/*
 * Writes a UIConf as a JSON object holding only its present sections, in the fixed order uiText,
 * uiEdit, uiLayout, uiButton. A null or empty UIConf, or an empty section, is raised as an
 * EDocIDException. That exception is logged and rethrown as an IOException that keeps it as cause,
 * so UIConfManager.save reports a write error.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.IOException;

public class UIConfSerializer extends JsonSerializer<UIConf> {
    @Override
    public void serialize(UIConf uiConf, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        try {
            // Thrown directly as an IOException; the catch below handles only EDocIDException, so
            // this case is not logged.
            if (jsonGenerator == null) {
                throw new IOException("JsonGenerator object is null");
            } else if (uiConf == null) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_NULL);
            } else if (uiConf.objectIsEmpty()) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY);
            }
            jsonGenerator.writeStartObject();

            // The has check keeps the throwing getter from being called on an absent section.
            if (uiConf.hasUIText()) {
                // Emptiness is checked again at write time, apart from the check the setter made
                // when the section was stored.
                if (!uiConf.getUiText().objectIsEmpty()) {
                    // writeObjectField hands the section to the serializer registered for its
                    // type, here whatever UIText declares.
                    jsonGenerator.writeObjectField(UIConf.UI_TEXT, uiConf.getUiText());
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_TEXT_OBJECT_EMPTY);
                }
            }

            if (uiConf.hasUIEdit()) {
                if (!uiConf.getUiEdit().objectIsEmpty()) {
                    jsonGenerator.writeObjectField(UIConf.UI_EDIT, uiConf.getUiEdit());
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_EDIT_OBJECT_EMPTY);
                }
            }

            if (uiConf.hasUILayout()) {
                if( !uiConf.getUiLayout().objectIsEmpty()) {
                    jsonGenerator.writeObjectField(UIConf.UI_LAYOUT, uiConf.getUiLayout());
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_EMPTY);
                }
            }

            if (uiConf.hasUIButton()) {
                if(!uiConf.getUiButton().objectIsEmpty()) {
                    jsonGenerator.writeObjectField(UIConf.UI_BUTTON, uiConf.getUiButton());
                } else {
                    throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_EMPTY);
                }
            }

            jsonGenerator.writeEndObject();
        } catch (EDocIDException e) {
            // Logged under the tag "LOG" before the rethrow, so failures show up in the Android
            // log even if the caller discards the exception.
            Log.e("LOG", e.getMessage());
            throw new IOException(e.getMessage(), e);
        }
    }
}
