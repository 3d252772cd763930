/*
 * Runs the whole capture synchronously inside onCreate, then closes at once. For each side in the
 * input's list, in order, it records the side on the shared input object, takes a picture and
 * crops it to the detected rectangle. It saves the picture as a JPEG and adds a document for it. A
 * missing picture or a failed write stops the loop with an error code. A side with no detection is
 * skipped unless shooting without detection is allowed. The result code is RESULT_OK only when the
 * status is OK.
 */
package it.ixritia.doccapturesdk.userInterfaces;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import it.ixritia.doccapturesdk.camera.PictureFileCamera;
import it.ixritia.doccapturesdk.core.RectFinder;
import it.ixritia.doccapturesdk.core.imaging.BitmapUtils;
import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.ixritia.doccapturesdk.models.input.DocCaptureInputObject;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocument;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentMRZ;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputStatus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The capture screen: for each document side asked for it takes a picture, finds the document
 * rectangle in it, crops the picture to the document and saves it as a JPG in the app's files
 * folder; it returns a {@link DocCaptureOutputObject} (extra {@link #OUTPUT_OBJECT}).
 */
public class DocCaptureSelection extends Activity
{
    public static final String OUTPUT_OBJECT = "outputObject";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The extra key "InputObject" must match the one the caller used.
        DocCaptureInputObject inputObject = (DocCaptureInputObject) getIntent().getSerializableExtra("InputObject");
        PictureFileCamera camera = new PictureFileCamera(getIntent());
        List<DocCaptureDocument> documents = new ArrayList<>();
        DocCaptureErrorCode errorCode = null;

        for (DocCaptureDocType docType : inputObject.getDocTypeList())
        {
            // Records on the shared input object which side is being shot before the picture is
            // taken.
            inputObject.setDocCaptureDocType(docType);
            // A null picture ends the whole capture, not just this side. Sides already saved stay
            // in the list, but the status becomes ERROR.
            Bitmap picture = camera.takePicture();
            if (picture == null)
            {
                errorCode = DocCaptureErrorCode.ERROR_ON_LOADING_IMAGE;
                break;
            }
            // Float edges are truncated to ints by the casts below, so a rect from 10.7 to 200.9
            // crops from pixel 10 with a width of 190.
            RectF rect = RectFinder.detectRect(picture, docType.getTitleName());
            if (rect != null && !rect.isEmpty())
            {
                // The picture is replaced by its crop. The uncropped picture goes on only when
                // shooting without detection is allowed.
                picture = BitmapUtils.crop(picture, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
            }
            else if (!inputObject.isEnableShootButtonOnNoDetection())
            {
                // no document found: the shutter stays disabled, the side is not captured
                continue;
            }
            // getFileStreamPath resolves the name in the app's files folder; an existing file is
            // overwritten.
            try (OutputStream out = new FileOutputStream(getFileStreamPath(docType.getImageToCheckName())))
            {
                // Quality is 100 minus the compression level, so a level of 0 saves at full
                // quality.
                picture.compress(Bitmap.CompressFormat.JPEG, 100 - inputObject.getCompressionLevel(), out);
            }
            catch (IOException e)
            {
                errorCode = DocCaptureErrorCode.ERROR_ON_SAVING_IMAGE;
                break;
            }
            // The front and back flags follow the side of the type, the holder flag is always
            // false, and the data list and MRZ start empty.
            documents.add(new DocCaptureDocument(new ArrayList<>(), docType.getSide() == DocCaptureDocType.DocSide.FRONT, docType.getSide() == DocCaptureDocType.DocSide.BACK, false, new DocCaptureDocumentMRZ(), docType));
        }

        // An error wins over everything. Otherwise fewer documents than asked means sides were
        // skipped. For example, two sides asked with one skipped gives INCOMPLETE, and
        // RESULT_CANCELED below.
        DocCaptureOutputStatus status = errorCode != null ? DocCaptureOutputStatus.ERROR
                : documents.size() < inputObject.getDocTypeList().size() ? DocCaptureOutputStatus.INCOMPLETE : DocCaptureOutputStatus.OK;
        try
        {
            // The single-document slot is null; callers read the list.
            Intent result = new Intent().putExtra(OUTPUT_OBJECT, new DocCaptureOutputObject(status, errorCode, null, documents));
            setResult(status == DocCaptureOutputStatus.OK ? RESULT_OK : RESULT_CANCELED, result);
        }
        catch (DocCaptureException e)
        {
            // Here the caller gets RESULT_CANCELED with no result extra.
            Log.e("DocCaptureSelection", e.getMessage());
            setResult(RESULT_CANCELED);
        }
        // The screen closes right after the loop, so the result is set before onCreate returns.
        finish();
    }
}
