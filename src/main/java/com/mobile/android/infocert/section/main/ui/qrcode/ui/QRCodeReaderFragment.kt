/*
 * Shows a back-camera QR code scanner and passes each decoded text to the shared view model,
 * logging decode errors to analytics. The scanner is built only once camera permission is held: at
 * once in onCreateView, or later in onRequestPermissionsResult after the system dialog answers.
 * onResume restarts the preview and onPause releases the camera, while the scanner object itself
 * is kept. When permission is refused, a dialog either offers to ask again or explains that the
 * system will no longer ask.
 */
package com.mobile.android.infocert.section.main.ui.qrcode.ui

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Error
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type

class QRCodeReaderFragment : QRCodeBaseFragment() {
    companion object {
        /**
         * Request code sent with requestPermissions and matched in onRequestPermissionsResult;
         * results with any other code are ignored.
         */
        const val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    }

    /**
     * Stays null until camera permission is granted and setupCodeScanner runs, so the lifecycle
     * methods use safe calls and do nothing before then.
     */
    private var mCodeScanner: CodeScanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged once per fragment creation, before any view exists.
        AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.QRCODE_READER, Type.ENTER))

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.f_qr_code, container, false)

        setupToolbar(root)

        // Without permission this only fires the request; the scanner is then built from
        // requireView() when the result arrives.
        if (checkAndRequestPermissions()) {
            setupCodeScanner(root)
        }

        return root
    }

    private fun setupCodeScanner(root: View) {

        val scannerView = root.findViewById<CodeScannerView>(R.id.qr_code_scanner_view)

        val activity = requireActivity()
        mCodeScanner = CodeScanner(activity, scannerView)
        // In SINGLE mode the scanner stops after one result; the click listener below calls
        // startPreview to scan again.
        mCodeScanner?.scanMode = ScanMode.SINGLE
        mCodeScanner?.camera = CodeScanner.CAMERA_BACK

        // Only QR codes are decoded; other barcode formats in the frame are ignored.
        val formats: MutableList<BarcodeFormat> = mutableListOf<BarcodeFormat>()
        formats.add(BarcodeFormat.QR_CODE)
        mCodeScanner?.formats = formats
        mCodeScanner?.decodeCallback = object : DecodeCallback {
            override fun onDecoded(it: Result) {
                // The decode callback can arrive off the main thread, so the result is posted to
                // the UI thread before it reaches the view model.
                activity.runOnUiThread {
                    viewModel.setData(it.text)
                }
            }
        }
        mCodeScanner?.errorCallback = object : ErrorCallback {
            override fun onError(it: Exception) {

                // An exception without a message is logged with a fixed fallback text, so the
                // event always has a description.
                AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(
                    Event.QRCODE_READING_FAILED,
                    Type.ACTION,
                    Error(
                        it.message ?: "No description error"
                    )
                ))
            }
        }

        scannerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mCodeScanner!!.startPreview()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Only checks and never requests here, so a refused permission does not reopen the system
        // dialog on every resume.
        if (checkCameraPermission()) {
            mCodeScanner?.startPreview()
        }
    }

    override fun onPause() {
        // The camera is released before super.onPause; the next onResume reopens it through
        // startPreview.
        mCodeScanner?.releaseResources()
        super.onPause()
    }

    /**
     * These base-class hooks are left empty; this screen only pushes data into the view model.
     */
    override fun observeViewModel() {

    }

    override fun focusOnView() {

    }

    override fun setupListener() {

    }

    override fun observeViewElement() {

    }

    /**
     * Returns true if the camera is already granted; otherwise it starts the request and returns
     * false, leaving setup to onRequestPermissionsResult. The retry dialog button calls it again.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val permissionCamera = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        val listPermissionsNeeded = ArrayList<String>()

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The fragment's own requestPermissions sends the answer back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            return false
        }
        return true
    }

    private fun checkCameraPermission(): Boolean {
        val permissionCamera = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        return permissionCamera == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_ID_MULTIPLE_PERMISSIONS -> {
                // Camera is preset to granted, then overwritten by each returned pair. Example:
                // permissions = [CAMERA], grantResults = [PERMISSION_DENIED], so the map holds
                // CAMERA = denied and hasPermissions is false.
                val permissionsResults: MutableMap<String, Int> = HashMap()
                permissionsResults[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED

                // Empty results mean the request was cancelled, and then nothing happens.
                if (grantResults.isNotEmpty()) {
                    var i = 0
                    while (i < permissions.size) {
                        permissionsResults[permissions[i]] = grantResults[i]
                        ++i
                    }

                    // Controllare i permessi con permissionsResults
                    val hasPermissions =
                        permissionsResults[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED

                    if (hasPermissions) {
                        // The scanner is built only if it does not exist yet, so a repeated grant
                        // does not bind a second scanner to the same view.
                        if (mCodeScanner == null) {
                            setupCodeScanner(requireView())
                        }
                        mCodeScanner?.startPreview()
                    } else {
                        // Permesso per accedere alla telecamera non concesso.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.CAMERA
                            )
                        ) {
                            // "Try again" calls checkAndRequestPermissions, which sends a new
                            // request whose answer comes back into this method; "cancel" does
                            // nothing.
                            AlertUtils.showDoubleChoiceDialog(activity,
                                getString(R.string.attention),
                                getString(R.string.registration_permission_denied_message),
                                getString(R.string.cancel),
                                getString(R.string.try_again),
                                DialogInterface.OnClickListener { dialog, which -> },
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        checkAndRequestPermissions()
                                    }
                                })
                        } else {
                            // Permesso per accedere alla telecamera non concesso ed utente ha
                            // selezionato non chiedere più l'autorizzazione.
                            AlertUtils.showErrorDialog(activity,
                                getString(R.string.attention),
                                getString(
                                    R.string.registration_permission_intro_denied_message
                                ),
                                DialogInterface.OnClickListener { dialog, which -> })

                        }
                    }
                }
            }
        }
    }
}
