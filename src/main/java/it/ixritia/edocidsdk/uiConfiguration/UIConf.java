package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;

/**
 * Holds the four optional UI sections. The JSON form comes only from UIConfSerializer and
 * UIConfDeserializer, named below. Each section is either null or was non-empty when its setter
 * accepted it.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonDeserialize(using = UIConfDeserializer.class)
@JsonSerialize(using = UIConfSerializer.class)
public class UIConf implements Serializable {
    /**
     * @param EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_EMPTY stringa di risposta per gestione eccezione su oggetto UIButton se l'oggetto creato risulta vuoto
     * @param EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_NULL stringa di risposta per gestione eccezione su oggetto UIButton se l'oggetto creato risulta nullo
     * @param EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY stringa di risposta per gestione eccezione su oggetto UIConf se l'oggetto creato risulta vuoto
     * @param EXCEPTION_STRING_ON_UI_CONF_OBJECT_NULL stringa di risposta per gestione eccezione su oggetto UIConf se l'oggetto creato risulta nullo
     * @param EXCEPTION_STRING_ON_UI_EDIT_OBJECT_EMPTY stringa di risposta per gestione eccezione su oggetto UIEdit se l'oggetto creato risulta vuoto
     * @param EXCEPTION_STRING_ON_UI_EDIT_OBJECT_NULL stringa di risposta per gestione eccezione su oggetto UIEdit se l'oggetto creato risulta nullo
     * @param EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_EMPTY stringa di risposta per gestione eccezione su oggetto UILayout se l'oggetto creato risulta vuoto
     * @param EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_NULL stringa di risposta per gestione eccezione su oggetto UILayout se l'oggetto creato risulta nullo
     * @param EXCEPTION_STRING_ON_UI_TEXT_OBJECT_EMPTY stringa di risposta per gestione eccezione su oggetto UIText se l'oggetto creato risulta vuoto
     * @param EXCEPTION_STRING_ON_UI_TEXT_OBJECT_NULL stringa di risposta per gestione eccezione su oggetto UIText se l'oggetto creato risulta nullo
     */
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_EMPTY = "UIButton object is empty";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_NULL = "UIButton object is null";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY = "UIConf object is empty";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_CONF_OBJECT_NULL = "UIConf object is null";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_EDIT_OBJECT_EMPTY = "UIEdit object is empty";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_EDIT_OBJECT_NULL = "UIEdit object is null";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_EMPTY = "UILayout object is empty";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_NULL = "UILayout object is null";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_TEXT_OBJECT_EMPTY = "UIText object is empty";
    @JsonIgnore
    protected final static String EXCEPTION_STRING_ON_UI_TEXT_OBJECT_NULL = "UIText object is null";

    /**
     * @param UI_BUTTON nome del campo JSON uiButton
     * @param UI_EDIT nome del campo JSON uiEdit
     * @param UI_LAYOUT nome del campo JSON uiLayout
     * @param UI_TEXT nome del campo JSON uiText
     */
    @JsonIgnore
    protected final static String UI_BUTTON = "uiButton";
    /**
     * These four key names are the only keys UIConfDeserializer accepts and the keys
     * UIConfSerializer writes. Renaming one changes the JSON format in both directions.
     */
    @JsonIgnore
    protected final static String UI_EDIT = "uiEdit";
    @JsonIgnore
    protected final static String UI_LAYOUT = "uiLayout";
    @JsonIgnore
    protected final static String UI_TEXT = "uiText";

    /**
     * @param serialVersionUID ID della versione dell'oggetto UIConf
     * @see UIButton
     * @see UIEdit
     * @see UILayout
     * @see UIText
     */
    @JsonIgnore
    private static final long serialVersionUID = 13L;

    /**
     * A section stays null until its setter accepts a non-null, non-empty object. Null is the only
     * absence marker the has methods and objectIsEmpty look at.
     */
    private UILayout uiLayout;
    private UIText uiText;
    private UIEdit uiEdit;
    private UIButton uiButton;

    /**
     * Costruttore vuoto UIConf
     */
    @JsonCreator
    public UIConf() {
    }

    /**
     * Metodo getter del campo uiButton di tipo UIButton
     *
     * @return uiButton campo di tipo UIButton, se non nullo
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see EDocIDException per la gestione delle eccezioni
     * @see UIButton
     */
    public UIButton getUiButton() throws EDocIDException {
        // This throws instead of returning null. Callers that only need to know whether the
        // section is present should call hasUIButton first, as UIConfSerializer does.
        if(this.uiButton != null) {
            return uiButton;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_NULL);
        }
    }

    /**
     * Metodo getter del campo uiEdit di tipo UIEdit
     *
     * @return uiEdit campo di tipo UIEdit, se non nullo
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see EDocIDException per la gestione delle eccezioni
     * @see UIEdit
     */
    public UIEdit getUiEdit() throws EDocIDException {
        // Same rule as getUiButton: a missing section raises ERROR_INVALID_INPUT_NULL_OBJECT
        // instead of returning null.
        if(this.uiEdit != null) {
            return uiEdit;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_EDIT_OBJECT_NULL);
        }
    }

    /**
     * Metodo getter del campo uiLayout di tipo UILayout
     *
     * @return uiLayout campo di tipo UILayout, se non nullo
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see EDocIDException per la gestione delle eccezioni
     * @see UILayout
     */
    public UILayout getUiLayout() throws EDocIDException {
        // Same rule as getUiButton. Check hasUILayout first when absence is an expected case.
        if(this.uiLayout != null) {
            return uiLayout;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_NULL);
        }
    }

    /**
     * Metodo getter del campo uiText di tipo UIText
     *
     * @return uiText campo di tipo UIText, se non nullo
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see EDocIDException per la gestione delle eccezioni
     * @see UIText
     */
    public UIText getUiText() throws EDocIDException {
        if(this.uiText != null) {
            return uiText;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_TEXT_OBJECT_NULL);
        }
    }

    /**
     * Metodo di controllo sull'esistenza del campo uiButton
     *
     * @return true se il campo uiButton è non nullo, false altrimenti
     */
    public boolean hasUIButton() {
        return this.uiButton != null;
    }

    /**
     * Metodo di controllo sull'esistenza del campo uiEdit
     *
     * @return true se il campo uiEdit è non nullo, false altrimenti
     */
    public boolean hasUIEdit() {
        return this.uiEdit != null;
    }

    /**
     * Metodo di controllo sull'esistenza del campo uiLayout
     *
     * @return true se il campo uiLayout è non nullo, false altrimenti
     */
    public boolean hasUILayout() {
        return this.uiLayout != null;
    }

    /**
     * Metodo di controllo sull'esistenza del campo uiText
     *
     * @return true se il campo uiText è non nullo, false altrimenti
     */
    public boolean hasUIText() {
        return this.uiText != null;
    }

    /**
     * Metodo di controllo sull'oggetto finale UIConf
     *
     * @return true se nessun campo dell'oggetto UIConf è valorizzato, false altrimenti
     */
    public boolean objectIsEmpty() {
        // This is true only when all four sections are null. UIConfManager, UIConfSerializer and
        // UIConfDeserializer all reject a UIConf in this state.
        return !hasUIText() && !hasUIEdit() && !hasUIButton() && !hasUILayout();
    }

    /**
     * Metodo setter del campo uiButton di tipo UIButton
     *
     * @param uiButton campo di tipo UIButton
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see UIButton
     * @see EDocIDException per la gestione delle eccezioni
     */
    public void setUiButton(UIButton uiButton) throws EDocIDException {
        //controllo sull'esistenza dell'oggetto
        if(uiButton != null) {
            //controllo se l'oggetto è vuoto
            if(uiButton.objectIsEmpty()) {
                // Empty sections are refused, so a stored section always carries at least one
                // value. When this throws, the previous uiButton is kept unchanged.
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_EMPTY);
            }
            this.uiButton = uiButton;
        }
        else {
            // Null cannot clear a section. Once a section is set, nothing in this class sets it
            // back to null.
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_BUTTON_OBJECT_NULL);
        }
    }

    /**
     * Metodo setter del campo uiEdit di tipo UIEdit
     *
     * @param uiEdit campo di tipo UIEdit
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see UIEdit
     * @see EDocIDException per la gestione delle eccezioni
     */
    public void setUiEdit(UIEdit uiEdit) throws EDocIDException {
        //controllo sull'esistenza dell'oggetto
        if(uiEdit != null) {
            //controllo se l'oggetto è vuoto
            if(uiEdit.objectIsEmpty()) {
                // The empty check runs before the assignment, so a rejected UIEdit never replaces
                // the current one.
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, EXCEPTION_STRING_ON_UI_EDIT_OBJECT_EMPTY);
            }
            this.uiEdit = uiEdit;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_EDIT_OBJECT_NULL);
        }
    }

    /**
     * Metodo setter del campo uiLayout di tipo UILayout
     *
     * @param uiLayout campo di tipo UILayout
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see UILayout
     * @see EDocIDException per la gestione delle eccezioni
     */
    public void setUiLayout(UILayout uiLayout) throws EDocIDException {
        //controllo sull'esistenza dell'oggetto
        if(uiLayout != null) {
            //controllo se l'oggetto è vuoto
            if(uiLayout.objectIsEmpty()) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_EMPTY);
            }
            this.uiLayout = uiLayout;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_LAYOUT_OBJECT_NULL);
        }
    }

    /**
     * Metodo setter del campo uiText di tipo UIText
     *
     * @param uiText campo di tipo UIText
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see UIText
     * @see EDocIDException per la gestione delle eccezioni
     */
    public void setUiText(UIText uiText) throws EDocIDException {
        //controllo sull'esistenza dell'oggetto
        if(uiText != null) {
            //controllo se l'oggetto è vuoto
            if(uiText.objectIsEmpty()) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, EXCEPTION_STRING_ON_UI_TEXT_OBJECT_EMPTY);
            }
            this.uiText = uiText;
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, EXCEPTION_STRING_ON_UI_TEXT_OBJECT_NULL);
        }
    }

    @Override
    public String toString() {
        // A fresh mapper still honours the class-level @JsonSerialize, so this output comes from
        // UIConfSerializer.
        ObjectMapper mapper = new ObjectMapper();
        String uiconf;
        try {
            // The pretty printer makes the result span several lines, with one key per line.
            uiconf = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // This fallback is used only when serialization throws. It relies on each section's
            // own toString.
            uiconf = "UIConf{" +
                    "uiLayout=" + uiLayout +
                    ", uiText=" + uiText +
                    ", uiEdit=" + uiEdit +
                    ", uiButton=" + uiButton +
                    '}';
        }

        return uiconf;
    }
}
