/*
 * Abstract base for UI text settings: an optional text color, size and style, each null until set.
 * The setters check input against regex patterns and throw EDocIDException with an error code and
 * message, storing a value only when it passes. The getters throw the same kind of exception when
 * the value is unset, so callers ask the matching has method first. Jackson maps the JSON keys
 * uiTextColor, uiTextDim and uiTextStyle to the setters, and objectIsEmpty reports whether
 * anything was set.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Field visibility ANY lets Jackson see the private fields without getters; NON_EMPTY leaves null
 * fields out of default output.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public abstract class UIBase extends BaseModel implements Serializable {

    /**
     * Pattern String for style input check
     */
    @JsonIgnore
    protected static final String STYLE_PATTERN = "[0-3]{1}";

    /**
     * Pattern String for dimension input check
     */
    @JsonIgnore
    protected static final String DIMENSION_PATTERN = "[0-9]{1,3}";

    /**
     * Pattern String for color input check
     */
    @JsonIgnore
    protected static final String COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$";

    /**
     * JSON key for the text size; the same constant builds the null-value message below and is
     * matched by the button deserializer and serializer.
     */
    @JsonIgnore
    protected static final String UI_TEXT_DIMENSION = "uiTextDim";

    /**
     * Exception String for uiTextDim field
     */
    @JsonIgnore
    protected static final String EXCEPTION_STRING_ON_UI_TEXT_DIMENSION_NULL = UI_TEXT_DIMENSION + " is null";

    @JsonIgnore
    protected static final String UI_TEXT_COLOR = "uiTextColor";

    /**
     * Exception String for uiTextColor field
     */
    @JsonIgnore
    protected static final String EXCEPTION_STRING_ON_UI_TEXT_COLOR_NULL = UI_TEXT_COLOR + " is null";

    @JsonIgnore
    protected static final String UI_TEXT_STYLE = "uiTextStyle";

    /**
     * Exception String for uiTextStyle field
     */
    @JsonIgnore
    protected static final String EXCEPTION_STRING_ON_UI_TEXT_STYLE_NULL = UI_TEXT_STYLE + " is null";

    /**
     * Serialize UID for UIBase
     */
    @JsonIgnore
    private static final long serialVersionUID = 11L;
    @JsonIgnore
    private Pattern colorPattern;

    /**
     * A null in any of these three fields means unset; the has methods, objectIsEmpty and the
     * getters all test for null.
     */
    private String textColor;
    private Float textDim;
    private Integer textStyle;

    /**
     * Example: color "#FFF" and nothing else set gives {uiTextColor='#FFF', uiTextDim=null,
     * uiTextStyle=null}.
     */
    @Override
    public String baseString() {
        return "{" + UI_TEXT_COLOR + "='" + textColor + '\'' +
                ", " + UI_TEXT_DIMENSION + "=" + textDim +
                ", " + UI_TEXT_STYLE + "=" + textStyle +
                '}';
    }

    /**
     * True only when none of the three values is set; UIButton adds its own field to this test.
     */
    public boolean objectIsEmpty() {
        return !hasUiTextColor() && !hasUiTextDim() && !hasUiTextStyle();
    }

    public boolean hasUiTextColor() {
        return textColor != null;
    }

    public boolean hasUiTextDim() {
        return textDim != null;
    }

    public boolean hasUiTextStyle() {
        return textStyle != null;
    }

    /**
     * Throws instead of returning null, so check hasUiTextColor first.
     */
    public String getUiTextColor() throws EDocIDException {
        if (textColor == null)
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    EXCEPTION_STRING_ON_UI_TEXT_COLOR_NULL);
        return textColor;
    }

    public Float getUiTextDim() throws EDocIDException {
        if (textDim == null) {
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    EXCEPTION_STRING_ON_UI_TEXT_DIMENSION_NULL);
        }
        return textDim;
    }

    public Integer getUiTextStyle() throws EDocIDException {
        if (textStyle == null) {
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    EXCEPTION_STRING_ON_UI_TEXT_STYLE_NULL);
        }
        return textStyle;
    }

    @JsonSetter(UI_TEXT_COLOR)
    public void setUiTextColor(String textColor) throws EDocIDException {
        if (textColor == null)
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid text color. Expected pattern: '" + COLOR_PATTERN + "'. Input: " + Utilities.quote(textColor));
        // The pattern accepts '#' followed by exactly 3, 6 or 8 hex digits over the whole string:
        // "#FFF", "#ff0000" and "#80FF0000" pass, "#FFFF" and "FF0000" fail.
        colorPattern = Pattern.compile(COLOR_PATTERN);
        if (!colorPattern.matcher(textColor).matches())
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                    "Invalid text color. Expected pattern: '" + COLOR_PATTERN + "'. Input: " + Utilities.quote(textColor));
        this.textColor = textColor;
    }

    @JsonSetter(UI_TEXT_DIMENSION)
    public void setUiTextDim(float textDim) throws EDocIDException {
        // Only the integer part is checked against one to three digits, so the accepted range is 0
        // to 999: 12.7 becomes "12" and passes with 12.7 stored, 1000 fails on length, and -5
        // fails because '-' is not a digit.
        if (!String.valueOf((int) textDim).matches(DIMENSION_PATTERN))
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN,
                    "Invalid text dimension. Expected pattern: '" + DIMENSION_PATTERN + "'. Input: " + Utilities.quote(String.valueOf((int) textDim)));
        this.textDim = textDim;
    }

    @JsonSetter(UI_TEXT_STYLE)
    public void setUiTextStyle(int textStyle) throws EDocIDException {
        // Accepts a single digit 0 to 3; 4, 10 and -1 all fail the pattern.
        if (!String.valueOf(textStyle).matches(STYLE_PATTERN))
            throw new EDocIDException(
                    EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN,
                    "Invalid text style. Expected pattern: '" + STYLE_PATTERN + "'. Input: " + Utilities.quote(String.valueOf(textStyle)));
        this.textStyle = textStyle;
    }

}
