package com.mobile.android.infocert.network.response;

import java.util.List;

/**
 * Answer of an IQP process action: its status (COMPLETED when done), the errors by code and, for
 * the OCR uploads, the fields read from the document.
 */
public class IQPResponse extends Response {

    String status;
    List<Error> errors;
    Data data;

    public String getStatus() {
        return status;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public Data getData() {
        return data;
    }

    public static class Error {
        String code;

        public String getCode() {
            return code;
        }
    }

    public static class Data {
        List<OcrValidation> ocrValidations;

        public List<OcrValidation> getOcrValidations() {
            return ocrValidations;
        }
    }

    public static class OcrValidation {
        Field field;
        boolean isPassed;
        String value;

        public Field getField() {
            return field;
        }

        public boolean isPassed() {
            return isPassed;
        }

        public String getValue() {
            return value;
        }

        public static class Field {
            String name;

            public String getName() {
                return name;
            }
        }
    }
}
