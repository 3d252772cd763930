package it.ixritia.doccapturesdk.exception;

/**
 * A <tt>DocCaptureSDK</tt> generic Exception, with an attached {@link DocCaptureErrorCode}
 *
 */
public class DocCaptureException extends Exception
{
    /**
     * <p>Constructor for <tt>DocCaptureException</tt> with undefined
     * {@link DocCaptureErrorCode} and undefined message</p>
     *
     * <p>See {@link #DocCaptureException(DocCaptureErrorCode, String)}
     * for further info</p>
     *
     */
    public DocCaptureException()
    {
        this(null, null);
    }

    /**
     * <p>Constructor for <tt>DocCaptureException</tt> with defined
     * {@link DocCaptureErrorCode} and undefined message</p>
     *
     * <p>See {@link #DocCaptureException(DocCaptureErrorCode, String)}
     * for further info</p>
     *
     * @param docCaptureErrorCode the {@link DocCaptureErrorCode}
     *
     */
    public DocCaptureException(DocCaptureErrorCode docCaptureErrorCode)
    {
        this(docCaptureErrorCode, null);
    }

    /**
     * <p>Constructor for <tt>DocCaptureException</tt> with undefined
     * {@link DocCaptureErrorCode} and defined message</p>
     *
     * <p>See {@link #DocCaptureException(DocCaptureErrorCode, String)}
     * for further info</p>
     *
     * @param message the message as a string
     *
     */
    public DocCaptureException(String message)
    {
        this(null, message);
    }

    /**
     * <p>Constructor for <tt>DocCaptureException</tt> </p>
     *
     * <p>If null value (on input) is used at least on one of the input parameter
     * then undefined values are used</p>
     *
     * @param docCaptureErrorCode the {@link DocCaptureErrorCode}
     * @param message the message as a string
     *
     */
    public DocCaptureException(DocCaptureErrorCode docCaptureErrorCode, String message)
    {
        // The raw message, possibly null, goes to Throwable. Callers only see it through the
        // overridden getMessage below.
        super(message);

        // A null message becomes "Generic Error" and a null code becomes ERROR_GENERIC, so neither
        // getter ever returns null.
        if(message == null)
        {
            this.message = "Generic Error";
        }
        else
        {
            this.message = message;
        }

        if(docCaptureErrorCode == null)
        {
            this.docCaptureErrorCode = DocCaptureErrorCode.ERROR_GENERIC;
        }
        else
        {
            this.docCaptureErrorCode = docCaptureErrorCode;
        }
    }

    private String message;
    private DocCaptureErrorCode docCaptureErrorCode;

    /**
     * Overridden so the default text replaces a null message. Throwable's toString and
     * getLocalizedMessage reach the text through this method.
     */
    @Override
    public String getMessage()
    {
        return message;
    }

    /**
     * <p>Return the {@link DocCaptureErrorCode} of the <tt>DocCaptureException</tt></p>
     *
     * @return the {@link DocCaptureErrorCode} of the <tt>DocCaptureException</tt>
     *
     */
    public DocCaptureErrorCode getErrorCode()
    {
        return docCaptureErrorCode;
    }
}
