package it.ixritia.edocidsdk.uiConfiguration;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static entry points for reading and writing a UIConf as JSON. They reject a null stream, a null
 * UIConf and an empty UIConf.
 */
public class UIConfManager {
    /**
     * Metodo per recuperare un oggetto UIConf da un inputStream
     *
     * @return oggetto di tipo UIConf
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see it.ixritia.edocidsdk.exceptions.EDocIDException per la gestione delle eccezioni
     */
    public static UIConf load(InputStream inputStream) throws EDocIDException {
        ObjectMapper mapper = new ObjectMapper();
        if(inputStream != null) {
            UIConf conf;
            try {
                // Jackson's wrapping of exceptions raised while reading is turned off, so the
                // failure message reaches the catch below closer to its first form.
                mapper.configure(DeserializationFeature.WRAP_EXCEPTIONS, false);
                conf = mapper.readValue(inputStream, UIConf.class);
            } catch (IOException e) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_READ_FROM_INPUT_STREAM, "UIConf read from InputStream error: " + e.getMessage());
            }

            // Jackson returns null for a root JSON null without calling UIConfDeserializer, so
            // this check is needed on top of the deserializer's own checks.
            if(conf == null) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_NULL);
            }
            else if(conf.objectIsEmpty()) {
                throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY);
            }
            else {
                return conf;
            }
        }
        else {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "InputStream is null");
        }
    }

    /**
     * Metodo per scrivere un oggetto UIConf su un outputStream
     *
     * @param conf oggetto di tipo UIConf, no null o vuoto
     * @param outputStream outputStream su cui effettuare la scrittura
     * @throws EDocIDException eccezione di tipo EDocIDException
     * @see EDocIDException per la gestione delle eccezioni
     */
    public static void save(UIConf conf, OutputStream outputStream) throws EDocIDException {
        //controllo sull'esistenza dell'oggetto
        if(conf == null) {
            // The checks run in this order: null conf, then empty conf, then null stream. The
            // first check that fails decides the error code.
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_NULL);
        }
        else if(conf.objectIsEmpty()) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, UIConf.EXCEPTION_STRING_ON_UI_CONF_OBJECT_EMPTY);
        }
        else if(outputStream == null) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "OutputStream is null");
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            // The same exception-wrapping choice as in load is made here for writing.
            mapper.configure(SerializationFeature.WRAP_EXCEPTIONS, false);
            mapper.writeValue(outputStream, conf);
        } catch (IOException e) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_UICONF_WRITE_TO_OUTPUT_STREAM, "UIConf write to OutputStream error: " + e.getMessage());
        }
    }
}
