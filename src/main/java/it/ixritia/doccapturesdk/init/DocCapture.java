package it.ixritia.doccapturesdk.init;

import android.app.Activity;
import android.content.Intent;

import it.ixritia.doccapturesdk.customization.CustomizerStandard;
import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.ixritia.doccapturesdk.models.input.DocCaptureCameraViewOrientation;
import it.ixritia.doccapturesdk.models.input.DocCaptureInputObject;
import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;
import it.ixritia.doccapturesdk.userInterfaces.DocCaptureSelection;

import java.util.List;

/**
 * This class allows you to initialize the <tt>DocCaptureSDK</tt>
 */
public class DocCapture
{
    /**
     * Interface used to set the involved <tt>Activity</tt>
     */
    public interface ActivitySetter
    {
        /**
         * <p>Set the <tt>Activity</tt> that is calling the <tt>DocCaptureSDK</tt></p>
         *
         * @param callingActivity the calling <tt>Activity</tt>
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setCallingActivity(Activity callingActivity);
    }

    /**
     * Interface used to set the settings for the <tt>DocCaptureSDK</tt>
     *
     * Feel free to chain calls and to skip not mandatory calls,
     * it works anyway :)
     */
    public interface DocCaptureBuilder
    {
        /**
         * *** Not Mandatory ***
         *
         * <p>Set the desired {@link DocCaptureLanguage}
         * as allowed by the <tt>DocCaptureSDK</tt></p>
         *
         * If not used, the current system language is uses
         *
         * @param language The {@link DocCaptureLanguage} chosen by the user
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setLanguage(DocCaptureLanguage language);

        /**
         * *** Not Mandatory ***
         *
         * Force the shoot button to be enabled even if a document is not detected
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder enableShootButtonOnNoDetection();

        /**
         * *** Not Mandatory ***
         *
         * Set time (in seconds) before enabling the acquisition button in case
         * of unrecognized document
         *
         * If not used, the default value is 0
         *
         * @param seconds the time in seconds
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setTimeBeforeEnableShootButtonOnNoDetection(int seconds);

        /**
         * *** Not Mandatory ***
         *
         * Set the background transparency as value in range 0..255
         *
         * If not used, the default value is 204
         *
         * @param transparency Integer value in range 0..255
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setBackgroundTransparency(int transparency);

        /**
         * *** Not Mandatory ***
         *
         * Set the desired {@link DocCaptureCameraViewOrientation}
         *
         * If not used, the default value is {@link DocCaptureCameraViewOrientation#SENSOR}
         *
         * @param docCaptureCameraViewOrientation The {@link DocCaptureCameraViewOrientation} chosen
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setCameraOrientation(DocCaptureCameraViewOrientation docCaptureCameraViewOrientation);

        /**
         * Set the list of {@link DocCaptureDocType} to be presented to the user
         * on the document type selection screen.
         *
         * An empty list is rejected by {@link #init()}
         *
         * @param docTypeList the list of {@link DocCaptureDocType}
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setListOfDocument(List<DocCaptureDocType> docTypeList);

        /**
         * *** Not Mandatory ***
         *
         * Set the alpha transparency value for the image overlay on the camera preview,
         * in range 0..255
         *
         * If not used, the default value is 153
         *
         * @param alpha Integer value in range 0..255
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setDocumentImageOverlayAlpha(int alpha);

        /**
         * *** Not Mandatory ***
         *
         * <p>If used, before starting a new acquisition cycle,
         * displays instructions relating to the type of document to be acquired.</p>
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder enableInstructions();

        /**
         * *** Not Mandatory ***
         *
         * Show the bounding rectangle border to the final user
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder showRectangleBorder();

        /**
         * *** Not Mandatory ***
         *
         * Set the image compression level to be used when saving JPG images
         *
         * Allowed values are in range 0..100
         *
         * If not used, the default value is 0
         *
         * @param level the compression level
         *
         * @return a {@link DocCaptureBuilder} interface
         */
        DocCaptureBuilder setImageCompressionLevel(int level);

        /**
         * *** Mandatory ***
         *
         * Builds and return the <tt>Intent</tt> that have to be used to start the <tt>DocCaptureSDK</tt>
         *
         * Use <tt>startActivityForResult</tt> to start this <tt>Intent</tt> in order to get the result
         * <tt>Intent</tt> for the success or the failure of the <tt>DocCaptureSDK</tt> execution.
         *
         * @return the <tt>Intent</tt> that must be used to call {@link DocCaptureSelection} Activity
         *
         * @throws DocCaptureException on exception during <tt>Intent</tt> creation
         */
        Intent init() throws DocCaptureException;
    }

    /**
     * Get the init parameters builder
     *
     * @return A {@link ActivitySetter}
     */
    public static ActivitySetter initializer()
    {
        // Each call returns a fresh builder, so settings never carry over between two setups. The
        // returned type exposes only setCallingActivity, so the Activity is always set first.
        return new DocCapture.Initializer();
    }

    /**
     * Not instantiable; initializer() is the only entry point.
     */
    private DocCapture()
    {
        // NOP
    }

    /**
     * One object implements both stages, so setCallingActivity can return itself as the second
     * interface. Setters only store values; every check waits for init(), so a bad value surfaces
     * only there.
     */
    private static class Initializer implements ActivitySetter, DocCaptureBuilder
    {
        private Activity callingActivity;
        private DocCaptureLanguage docCaptureLanguage;
        private boolean enableShootButtonOnNoDetection;
        private int timeBeforeEnableShootButtonOnNoDetection;
        private int backgroundTransparency;
        private DocCaptureCameraViewOrientation docCaptureCameraViewOrientation;
        private List<DocCaptureDocType> docCaptureDocTypes;
        private int documentImageOverlayAlpha;
        private boolean enableInstructions;
        private boolean showRectBorder;
        private int compressionLevel;

        public Initializer()
        {
            this.docCaptureLanguage = DocCaptureLanguage.SYSTEM;

            this.enableShootButtonOnNoDetection = false;
            this.timeBeforeEnableShootButtonOnNoDetection = 0;
            // 204 / 255 = 0.8.
            this.backgroundTransparency = 204; // 80%

            this.docCaptureCameraViewOrientation = DocCaptureCameraViewOrientation.SENSOR;
            // Null means no list was given. init() accepts null but rejects an empty list.
            this.docCaptureDocTypes = null;
            // 153 / 255 = 0.6, so the overlay is 60% opaque by default.
            this.documentImageOverlayAlpha = 153;
            this.enableInstructions = false;
            this.showRectBorder = false;
            this.compressionLevel= 0;
        }

        @Override
        public DocCaptureBuilder setCallingActivity(Activity callingActivity)
        {
            // Null is accepted here and rejected later by init() with
            // ERROR_INVALID_INPUT_NULL_OBJECT.
            this.callingActivity = callingActivity;
            return this;
        }

        @Override
        public DocCaptureBuilder setLanguage(DocCaptureLanguage docCaptureLanguage)
        {
            // A null is stored as given and rejected by init(); it does not fall back to SYSTEM.
            this.docCaptureLanguage = docCaptureLanguage;
            return this;
        }

        @Override
        public DocCaptureBuilder enableShootButtonOnNoDetection()
        {
            this.enableShootButtonOnNoDetection = true;
            return this;
        }

        @Override
        public DocCaptureBuilder setTimeBeforeEnableShootButtonOnNoDetection(int seconds)
        {
            this.timeBeforeEnableShootButtonOnNoDetection = seconds;
            return this;
        }

        @Override
        public DocCaptureBuilder setBackgroundTransparency(int backgroundTransparency)
        {
            this.backgroundTransparency = backgroundTransparency;
            return this;
        }

        @Override
        public DocCaptureBuilder setCameraOrientation(DocCaptureCameraViewOrientation docCaptureCameraViewOrientation)
        {
            this.docCaptureCameraViewOrientation = docCaptureCameraViewOrientation;
            return this;
        }

        @Override
        public DocCaptureBuilder setListOfDocument(List<DocCaptureDocType> docTypeList)
        {
            // The reference is stored, not copied, so changes the caller makes to the list before
            // init() are seen by init().
            this.docCaptureDocTypes = docTypeList;
            return this;
        }

        @Override
        public DocCaptureBuilder setDocumentImageOverlayAlpha(int alpha)
        {
            this.documentImageOverlayAlpha = alpha;
            return this;
        }

        @Override
        public DocCaptureBuilder enableInstructions()
        {
            this.enableInstructions = true;
            return this;
        }

        @Override
        public DocCaptureBuilder showRectangleBorder()
        {
            this.showRectBorder = true;
            return this;
        }

        @Override
        public DocCaptureBuilder setImageCompressionLevel(int level)
        {
            this.compressionLevel = level;
            return this;
        }

        /**
         * May be called more than once. Each call checks the current settings and builds a new
         * Intent.
         */
        @Override
        public Intent init() throws DocCaptureException
        {
            return initDocCaptureSDKMain(this.callingActivity, this.docCaptureLanguage, this.enableShootButtonOnNoDetection, this.timeBeforeEnableShootButtonOnNoDetection, this.backgroundTransparency, this.docCaptureCameraViewOrientation, this.docCaptureDocTypes, this.documentImageOverlayAlpha, this.enableInstructions, this.showRectBorder, this.compressionLevel);
        }

        /**
         * Initialize the <tt>DocCaptureSDK</tt>
         *
         * @param callingActivity The calling <tt>Activity</tt>
         * @param docCaptureLanguage The {@link DocCaptureLanguage} that must be applied by the <tt>DocCaptureSDK</tt>
         * @param enableShootButtonOnNoDetection Force the shoot button to be enabled even if a document is not detected
         * @param timeBeforeEnableShootButtonOnNoDetection Set time (in seconds) before enabling the acquisition button in case of unrecognized document
         * @param backgroundTransparency Set the background transparency as value in range 0..255
         * @param docCaptureCameraViewOrientation The desired {@link DocCaptureCameraViewOrientation}
         * @param docCaptureDocTypes The desired list of {@link DocCaptureDocType} to be presented to the user
         * @param documentImageOverlayAlpha Set the alpha transparency value for the image overlay on the camera preview, in range 0..255
         * @param enableInstructions Show the custom instructions for the reference document type
         * @param showRectBorder Show the bounding rectangle border to the final user
         * @param compressionLevel Set the image compression level to be used when saving JPG images (allowed values are in range 0..100)
         *
         * @return the <tt>Intent</tt> that must be used to call {@link DocCaptureSelection} Activity
         *
         * @throws DocCaptureException on wrong parameter on the input of this method
         */
        private static Intent initDocCaptureSDKMain(Activity callingActivity, DocCaptureLanguage docCaptureLanguage, boolean enableShootButtonOnNoDetection, int timeBeforeEnableShootButtonOnNoDetection, int backgroundTransparency, DocCaptureCameraViewOrientation docCaptureCameraViewOrientation, List<DocCaptureDocType> docCaptureDocTypes, int documentImageOverlayAlpha, boolean enableInstructions, boolean showRectBorder, int compressionLevel) throws DocCaptureException
        {
            // Checks run in this order and the first failure is thrown. A builder with several bad
            // values reports only the earliest one.
            if(callingActivity == null)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid callingActivity: null");
            }

            if(docCaptureLanguage == null)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid docCaptureLanguage: null");
            }

            // Inclusive range: 0 and 255 pass, while -1 and 256 are rejected. The same applies to
            // the overlay alpha below.
            if(backgroundTransparency < 0 || backgroundTransparency > 255)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_BACKGROUND_TRANSPARENCY, "Invalid docCaptureMode: invalid value for background transparency. Accepted values are in range 0..255");
            }

            if(documentImageOverlayAlpha < 0 || documentImageOverlayAlpha > 255)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_DOCUMENT_IMAGE_OVERLAY_TRANSPARENCY, "Invalid docCaptureMode: invalid value for document image overlay transparency. Accepted values are in range 0..255");
            }

            if(docCaptureCameraViewOrientation == null)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid docCaptureCameraViewOrientation: null");
            }

            // A null list passes and reaches the input object as null. Only a non-null empty list
            // is an error.
            if(docCaptureDocTypes != null && docCaptureDocTypes.isEmpty())
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid docTypeList: empty");
            }

            // Inclusive range: 0 and 100 pass, 101 fails.
            if(compressionLevel < 0 || compressionLevel > 100)
            {
                throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_COMPRESSION_LEVEL, "Invalid compression level: invalid value for image compression level. Accepted values are in range 0..100");
            }

            // Runs only after every check has passed, so a rejected configuration never reaches
            // setup. It is given the application context, not the Activity.
            CustomizerStandard.setup(callingActivity.getApplicationContext(), docCaptureLanguage);

            // The argument order differs from this method's own: the language moves to the last
            // position.
            DocCaptureInputObject inputObject = new DocCaptureInputObject(enableShootButtonOnNoDetection, timeBeforeEnableShootButtonOnNoDetection, backgroundTransparency, docCaptureCameraViewOrientation, docCaptureDocTypes, documentImageOverlayAlpha, enableInstructions, showRectBorder, compressionLevel, docCaptureLanguage);
            // An explicit Intent for DocCaptureSelection. The caller must start it for a result to
            // receive the outcome.
            Intent returnIntent = new Intent(callingActivity, DocCaptureSelection.class);
            // The receiving Activity must read the extra under this same "InputObject" key.
            returnIntent.putExtra("InputObject", inputObject);

            return returnIntent;
        }
    }
}
