/*
 * UIEdit adds no state to UIBase; it only binds its own JSON deserializer and serializer and a
 * serial version.
 */
package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

/**
 * These annotations route all Jackson reads to UIEditDeserializer, which accepts only uiTextColor,
 * uiTextDim and uiTextStyle.
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonDeserialize(using = UIEditDeserializer.class)
@JsonSerialize(using = UIEditSerializer.class)
public class UIEdit extends UIBase implements Serializable {
    /**
     * @param serialVersionUID ID della versione dell'oggetto UIEdit
     * @see UIBase
     */
    @JsonIgnore
    private static final long serialVersionUID = 14L;

    /**
     * Simply delegates, so the text is whatever UIBase builds.
     */
    @Override
    public String baseString() {
        return super.baseString();
    }
}
