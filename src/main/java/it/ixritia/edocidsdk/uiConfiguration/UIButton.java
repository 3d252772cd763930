/*
 * Button settings: the inherited text color, size and style plus a background color, which is
 * checked against the same color pattern as the text color. JSON conversion goes through
 * UIButtonDeserializer and UIButtonSerializer instead of Jackson's field handling. A button counts
 * as empty only when all four values are unset.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * These two annotations route Jackson reading and writing of UIButton through the custom classes,
 * which check field names and values.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonDeserialize(using = UIButtonDeserializer.class)
@JsonSerialize(using = UIButtonSerializer.class)
public class UIButton extends UIBase implements Serializable {

    @JsonIgnore
    protected static final String UI_BUTTON_BACKGROUND_COLOR = "uiBtnBackgroundColor";

    /**
     * Exception String for uiBtnBackgroundColor UIButton field
     */
    @JsonIgnore
    protected static final String EXCEPTION_STRING_ON_UI_BTN_BACKGROUND_COLOR_NULL = UI_BUTTON_BACKGROUND_COLOR + " is null";

    /**
     * Serialize UID for UIButton
     */
    @JsonIgnore
    private static final long serialVersionUID = 12L;
    @JsonIgnore
    private Pattern colorPattern;
    /**
     * Null means unset; hasUiBtnBackgroundColor and the getter test for that.
     */
    private String backgroundColor;

    @Override
    public String baseString() {
        // Wraps the base text directly with no separator, e.g. UIButton{{uiTextColor='null',
        // uiTextDim=null, uiTextStyle=null}uiBtnBackgroundColor='#000'}.
        return "UIButton{" +
                super.baseString() +
                UI_BUTTON_BACKGROUND_COLOR + "='" + backgroundColor + '\'' +
                '}';
    }

    @Override
    public boolean objectIsEmpty() {
        return super.objectIsEmpty() && backgroundColor == null;
    }

    public boolean hasUiBtnBackgroundColor() {
        return backgroundColor != null;
    }

    public String getUiBtnBackgroundColor() throws EDocIDException {
        if (backgroundColor == null)
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    EXCEPTION_STRING_ON_UI_BTN_BACKGROUND_COLOR_NULL);
        return backgroundColor;
    }

    @JsonSetter(UI_BUTTON_BACKGROUND_COLOR)
    public void setUiBtnBtnBackgroundColor(String backgroundColor) throws EDocIDException {
        if (backgroundColor == null)
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid button background color. Expected pattern: '" + COLOR_PATTERN + "'. Input: " + Utilities.quote(backgroundColor));
        colorPattern = Pattern.compile(COLOR_PATTERN);
        if (!colorPattern.matcher(backgroundColor).matches())
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                    "Invalid button background color. Expected pattern: '" + COLOR_PATTERN + "'. Input: " + Utilities.quote(backgroundColor));
        this.backgroundColor = backgroundColor;
    }
}
