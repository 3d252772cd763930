/*
 * Describes one captured document side by presence flags, not by image data. Its photos are
 * reloaded from disk on every request. Each file name is the document type's file name followed by
 * a side suffix. The file getters throw when a photo is flagged absent or missing on disk. The
 * bitmap getters return null when the flag is off, and otherwise load through the file getters, so
 * a flagged but missing or undecodable file still throws. The capture screen always passes false
 * for the holder photo.
 */
package it.ixritia.doccapturesdk.models.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A captured document side. Its photos are the files the capture screen saved in the app's files
 * folder, named after the document type (ex. DocCaptureSDK_CIEPhotoFront.jpg)
 */
public class DocCaptureDocument implements Serializable
{
    /**
     * Kept by reference; the capture screen passes an empty list.
     */
    private final ArrayList<DocCaptureDocumentData> docCaptureDocumentData;
    private final boolean hasFrontPhoto;
    private final boolean hasBackPhoto;
    private final boolean hasHolderPhoto;
    private final DocCaptureDocumentMRZ docCaptureDocumentMRZ;
    private final DocCaptureDocType docCaptureDocType;

    public DocCaptureDocument(ArrayList<DocCaptureDocumentData> docCaptureDocumentData, boolean hasFrontPhoto, boolean hasBackPhoto, boolean hasHolderPhoto, DocCaptureDocumentMRZ docCaptureDocumentMRZ, DocCaptureDocType docCaptureDocType)
    {
        this.docCaptureDocumentData = docCaptureDocumentData;
        this.hasFrontPhoto = hasFrontPhoto;
        this.hasBackPhoto = hasBackPhoto;
        this.hasHolderPhoto = hasHolderPhoto;
        this.docCaptureDocumentMRZ = docCaptureDocumentMRZ;
        this.docCaptureDocType = docCaptureDocType;
    }

    public ArrayList<DocCaptureDocumentData> getDocCaptureDocumentData()
    {
        return docCaptureDocumentData;
    }

    public boolean hasDocumentFrontPhoto()
    {
        return hasFrontPhoto;
    }

    public boolean hasDocumentBackPhoto()
    {
        return hasBackPhoto;
    }

    public boolean hasDocumentHolderPhoto()
    {
        return hasHolderPhoto;
    }

    public File getDocumentFileFront(Context context) throws DocCaptureException
    {
        // Throws rather than returning null when there is no front photo; the suffix comes from
        // the FRONT side of DocSide.
        return photoFile(context, hasFrontPhoto, DocCaptureDocType.DocSide.FRONT.getFileAppend());
    }

    public File getDocumentFileBack(Context context) throws DocCaptureException
    {
        return photoFile(context, hasBackPhoto, DocCaptureDocType.DocSide.BACK.getFileAppend());
    }

    public Bitmap getDocumentPhotoFront(Context context) throws DocCaptureException
    {
        // The flag is tested first, so an absent side gives null. A present side yields a new
        // bitmap decoded on each call.
        return hasFrontPhoto ? loadPhoto(getDocumentFileFront(context)) : null;
    }

    public Bitmap getDocumentPhotoBack(Context context) throws DocCaptureException
    {
        return hasBackPhoto ? loadPhoto(getDocumentFileBack(context)) : null;
    }

    public Bitmap getDocumentHolderPhoto(Context context) throws DocCaptureException
    {
        // true is passed because the flag was already tested; the suffix is fixed as "Holder.jpg"
        // rather than taken from DocSide.
        return hasHolderPhoto ? loadPhoto(photoFile(context, true, "Holder.jpg")) : null;
    }

    public DocCaptureDocumentMRZ getDocCaptureDocumentMRZ()
    {
        return docCaptureDocumentMRZ;
    }

    public DocCaptureDocType getDocCaptureDocType()
    {
        return docCaptureDocType;
    }

    @Override
    public String toString()
    {
        // Only the type and the three flags; the data list and MRZ are left out.
        return "DocCaptureDocument{" + docCaptureDocType + ", front=" + hasFrontPhoto + ", back=" + hasBackPhoto + ", holder=" + hasHolderPhoto + "}";
    }

    private File photoFile(Context context, boolean present, String fileAppend) throws DocCaptureException
    {
        // The file name is the type's file name joined with the suffix. For example, a type file
        // name of DocCaptureSDK_CIEPhoto and the front suffix give the front file.
        // docCaptureDocType must be non-null here.
        File file = new File(context.getFilesDir(), docCaptureDocType.getFilename() + fileAppend);
        // The flag and the file must both be there; either one missing gives
        // ERROR_ON_LOADING_IMAGE.
        if (!present || !file.exists())
        {
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_ON_LOADING_IMAGE, "No photo: " + file.getName());
        }
        return file;
    }

    private static Bitmap loadPhoto(File file) throws DocCaptureException
    {
        // decodeFile returns null on bad data, and that is turned into the same error code used
        // for a missing file.
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        if (photo == null)
        {
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_ON_LOADING_IMAGE, "Cannot decode " + file.getName());
        }
        return photo;
    }
}
