/*
 * Describes the chip document's holder as a nested object of the eDoc template JSON. The
 * constructor converts the photo to a Base64 JPEG string right away, so only the string is kept.
 * Gson writes the other values as received.
 */
package it.soltaria.orchestrator.templateClasses;

import android.graphics.Bitmap;

import java.util.List;

public class EDocIDDocumentHolderForTemplate {

    private final EDocIDDateForTemplate dateOfBirth;
    private final String name;
    private final String nationality;
    private final String nationalityFullName;
    private final List<String> otherNames;
    private final String photo;
    private final String sex;
    private final String surname;

    public EDocIDDocumentHolderForTemplate(EDocIDDateForTemplate dateOfBirth, String name, String nationality, String nationalityFullName, List<String> otherNames, Bitmap photo, String sex, String surname) {
        this.dateOfBirth = dateOfBirth;
        this.name = name;
        this.nationality = nationality;
        this.nationalityFullName = nationalityFullName;
        this.otherNames = otherNames;
        // A null photo gives null through toBase64, and Gson then omits the key.
        this.photo = DocCaptureTemplateData.toBase64(photo);
        this.sex = sex;
        this.surname = surname;
    }
}
