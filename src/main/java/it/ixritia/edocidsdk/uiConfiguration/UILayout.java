package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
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
 * Class designed to store all the program's values related to a layout,
 * including the main background color during the e-doc ID contact authentication.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonDeserialize(using = UILayoutDeserializer.class)
@JsonSerialize(using = UILayoutSerializer.class)
public class UILayout implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = 15L;
    /**
     * The JSON key shared by the setter, the serializer and the deserializer. Renaming it changes
     * the file format.
     */
    @JsonIgnore
    protected static final String UI_LAYOUT_BACKGROUND_COLOR = "uiLayoutBackgroundColor";
    @JsonIgnore
    protected static final String EXCEPTION_STRING_ON_UI_LAYOUT_BACKGROUND_COLOR_NULL = "uiLayoutBackgroundColor is null";
    @JsonIgnore
    private Pattern colorPattern;

    /**
     * Null means unset. Any non-null value has already passed the color check in the setter.
     */
    private String layoutBackgroundColor;

    /**
     * Gets the value of the layout background color, the accepted color pattern is '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'
     *
     * @return the <code>String</code> representation of the value
     * @throws EDocIDException if the field <code>uiLayoutBackgroundColor</code> is set to null
     * @see #setUiLayoutBackgroundColor(String) setter's link
     * @see #hasUiLayoutBackgroundColor() hasUiLayoutBackgroundColor's link
     */
    public String getUiLayoutBackgroundColor() throws EDocIDException {
        // Throws instead of returning null, so callers check hasUiLayoutBackgroundColor first.
        if (layoutBackgroundColor == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_LAYOUT_BACKGROUND_COLOR_NULL);

        return layoutBackgroundColor;
    }

    /**
     * Check if the <code>uiLayoutBackgroundColor</code> field is set or not, if not set returns false.
     *
     * @return <code>true</code> if the value is set otherwise false
     * @see #getUiLayoutBackgroundColor() getter's link
     * @see #setUiLayoutBackgroundColor(String) setter's link
     */
    public boolean hasUiLayoutBackgroundColor() {
        return layoutBackgroundColor != null;
    }

    /**
     * @return true if there's nothing stored in the object
     */
    public boolean objectIsEmpty() {
        // A layout has only one field, so it is empty exactly when no background color is set.
        return !(hasUiLayoutBackgroundColor());
    }

    /**
     * Sets the value of the layout background color, the accepted color pattern is '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. In case of wrong arguments passed
     * in input the setter throws an exception.
     *
     * @param uiLayoutBackgroundColor String value to pass as an argument
     * @throws EDocIDException if the value passed is <code>null</code> or doesn't match the color pattern
     * @see #getUiLayoutBackgroundColor() getter's link
     * @see #hasUiLayoutBackgroundColor() hasUiLayoutBackgroundColor's link
     */
    @JsonSetter(UI_LAYOUT_BACKGROUND_COLOR)
    public void setUiLayoutBackgroundColor(String uiLayoutBackgroundColor) throws EDocIDException {
        String uiLayoutBackColorTmp = uiLayoutBackgroundColor;

        if (uiLayoutBackColorTmp == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid layout background color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(uiLayoutBackColorTmp));

        // Same rule as the other UI classes: '#' plus 3, 6 or 8 hex digits. For example "#000" and
        // "#1A2B3C" pass, but "#12345" fails.
        colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$");

        if (!colorPattern.matcher(uiLayoutBackColorTmp).matches())
            throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN,
                    "Invalid layout background color. Expected pattern: '^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8}|[A-Fa-f0-9]{3})$'. Input: " + Utilities.quote(uiLayoutBackColorTmp));

        // The value is stored only after both checks pass, so a rejected value leaves the previous
        // color in place.
        this.layoutBackgroundColor = uiLayoutBackColorTmp;
    }

    @Override
    public String toString() {
        // Prints "null" for an unset color instead of throwing as the getter does.
        return "UILayout{" +
                "uiLayoutBackgroundColor='" + layoutBackgroundColor + '\'' +
                '}';
    }
}
