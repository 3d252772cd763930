package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

/**
 * Class designed to store all the program's values related to a simple text box during e-doc ID contact authentication.
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonDeserialize(using = UITextDeserializer.class)
@JsonSerialize(using = UITextSerializer.class)
public class UIText extends UIBase implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = 16L;

    /**
     * Delegates unchanged. JSON reading and writing go through UITextSerializer and
     * UITextDeserializer, not through field detection.
     */
    @Override
    public String baseString() {
        return super.baseString();
    }
}
