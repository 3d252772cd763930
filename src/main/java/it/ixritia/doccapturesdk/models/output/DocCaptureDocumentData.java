/*
 * Immutable name and value pair read from a document, with the OCR confidence given by the reader;
 * the capture screen fills none of them.
 */
package it.ixritia.doccapturesdk.models.output;

import java.io.Serializable;

/**
 * One attribute (name, value) read from a document, with its OCR confidence
 */
public class DocCaptureDocumentData implements Serializable
{
    private final String attributeName;
    private final String attributeValue;
    /**
     * Stored as given; no range is enforced here.
     */
    private final double ocrConfidence;

    public DocCaptureDocumentData(String attributeName, String attributeValue, double ocrConfidence)
    {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.ocrConfidence = ocrConfidence;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getAttributeValue()
    {
        return attributeValue;
    }

    public double getOcrConfidence()
    {
        return ocrConfidence;
    }
}
