/*
 * Runs a web identification video session inside a registration step. Once the view exists, the
 * fragment finds the embedded SDK fragment and checks camera, microphone, storage and
 * audio-settings permissions. It starts the session at once when nothing must be asked for;
 * otherwise onRequestPermissionsResult either starts it or shows a retry or exit dialog. The SDK
 * callbacks hide the wait view when the session starts and, when it stops, show the returned
 * description and reveal the continue button only for one specific result code. A tap on that
 * button moves the view model to the next step, and the session is stopped in onDestroy.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.webid;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.quarino.topsdk.TOPMobileCallbackInterfaces;
import com.quarino.topsdk.TOPMobileSdkFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.AlertUtils;

import it.soltaria.myinfocert.phoenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationWebIdHomeFragment extends RegistrationBaseFragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    @BindView(com.mobile.android.infocert.R.id.webidWaitView)
    View webidWaitView;

    @BindView(R.id.goForward)
    Button continueButton;

    @BindView(com.mobile.android.infocert.R.id.infoTitle)
    TextView infoTitle;

    @BindView(com.mobile.android.infocert.R.id.infoMessage)
    TextView infoMessage;

    private Unbinder unbinder;

    /**
     * Set in onViewCreated from the child fragment manager, and used both to start and to stop the
     * session.
     */
    private TOPMobileSdkFragment topSdkFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(com.mobile.android.infocert.R.layout.web_id_lib_fragment, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        this.unbinder = ButterKnife.bind(this, v);
        return v;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // The SDK fragment is declared in the inflated layout, so it can only be found here, after
        // onCreateView has returned the view.
        topSdkFragment = (TOPMobileSdkFragment) getChildFragmentManager().findFragmentById(com.mobile.android.infocert.R.id.topFragment);

        boolean hasAccess = checkAndRequestPermissions();

        // Continue stays hidden until stoppedCallback receives the one code that reveals it.
        continueButton.setVisibility(View.GONE);

        if (hasAccess == true) {

            startConference();
        }

    }

    private void startConference(){
        // The session is keyed by the master token held in the shared registration view model; the
        // other arguments are passed as null.
        topSdkFragment.start(
            null,
            (this.registrationViewModel.getMasterToken()),
            null,
            new TOPMobileCallbackInterfaces.SuccessCloseMethodCallback() {
                @Override
                public void startedCallback(HashMap hashMap) {
                    // UI updates are wrapped so that an exception thrown here is logged instead of
                    // propagating back into the SDK.
                    try {
                        webidWaitView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("", "", e);
                    }
                }

                @Override
                public void stoppedCallback(HashMap hashMap) {
                    try {
                        String description = "";
                        // With a null map or no description entry, TextUtils.isEmpty sees an empty
                        // or null value and the title is set to an empty string. A non-String
                        // value throws ClassCastException, which the catch below logs, and the
                        // remaining updates are then skipped.
                        if (hashMap != null) {
                            description = (String) hashMap.get("description");
                        }

                        infoTitle.setText(TextUtils.isEmpty(description) ? "" : description);

                        infoMessage.setVisibility(View.GONE);

                        webidWaitView.setVisibility(View.VISIBLE);

                        String code = null;
                        if (hashMap != null) {
                            code = (String) hashMap.get("code");
                        }
                        // Only the exact code compared here shows the continue button. Any other
                        // code, or no code at all, hides it, so goForward can be reached only
                        // after that one outcome.
                        if (code != null && code.equals("START-SUCC#01")) {
                            continueButton.setVisibility(View.VISIBLE);
                        } else {
                            continueButton.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Log.e("", "", e);
                    }

                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Every tracked permission starts out as granted, so a permission that was not
                // part of this request does not block the start, whether it was already granted or
                // was skipped in checkAndRequestPermissions. Example: if only RECORD_AUDIO was
                // asked for and the user granted it, all four entries read granted and
                // startConference runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with all requested permissions
                perms.put(Manifest.permission.CAMERA, PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);
                perms.put(Manifest.permission.MODIFY_AUDIO_SETTINGS, PERMISSION_GRANTED);



                // An empty result array, as when the request is interrupted, leaves the map
                // untouched and does nothing: no session starts and no dialog appears.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.CAMERA) == PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                        && perms.get(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PERMISSION_GRANTED) {

                        startConference();
                    } else {
                        // A rationale flag means at least one permission was denied without being
                        // blocked for good, so the user is offered a retry. Otherwise the denial
                        // is final, and only an error dialog that closes the activity is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS)) {

                            // Choosing cancel finishes the hosting activity.
                            AlertUtils.showDoubleChoiceDialog(getActivity(), getString(com.mobile.android.infocert.R.string.attention), getString(com.mobile.android.infocert.R.string.registration_permission_denied_message),
                                    getString(com.mobile.android.infocert.R.string.cancel), getString(com.mobile.android.infocert.R.string.try_again),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The answer comes back through
                                            // onRequestPermissionsResult. When nothing was
                                            // requested, the session starts here.
                                            if (checkAndRequestPermissions()) {
                                                startConference();
                                            }
                                        }
                                    });

                        } else {
                            AlertUtils.showErrorDialog(getActivity(), getString(com.mobile.android.infocert.R.string.attention), getString(com.mobile.android.infocert.R.string.registration_permission_intro_denied_message),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when nothing has to be asked for, which is always the case below Android 6
     * because the request step is skipped there. False means a request is pending; its answer
     * arrives in onRequestPermissionsResult, which then decides whether to start the session.
     */
    protected boolean checkAndRequestPermissions() {

        int cameraGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int recordAudioGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        int writeStorageGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int modifyAudioSettingsGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS);

        // On Android 6+, request the permissions that have not been granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<String>();

            if (cameraGranted != PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);
            if (recordAudioGranted != PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            // Storage and audio-settings permissions are left out of the request while a rationale
            // should be shown for them, whereas camera and microphone are requested whenever they
            // are missing. A permission left out this way still counts as granted in
            // onRequestPermissionsResult.
            if (writeStorageGranted != PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (modifyAudioSettingsGranted != PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(Manifest.permission.MODIFY_AUDIO_SETTINGS))
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

            if (!permissionsList.isEmpty()) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.goForward)
    @Optional
    public void goForward(View v) {
        // Advances the registration flow through the shared view model; the button is visible only
        // after the revealing code has arrived.
        this.registrationViewModel.nextStep();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until the view is created again.
        this.unbinder.unbind();
    }

    /**
     * The SDK session is stopped only when the fragment itself is destroyed, not when its view is,
     * and the stop result is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // View fields are cleared in onDestroyView. The stop callback below touches no views.
        topSdkFragment.stop(new TOPMobileCallbackInterfaces.CloseMethodCallback() {
            @Override
            public void stoppedCallback(HashMap hashMap) {
            }
        });
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }
}
