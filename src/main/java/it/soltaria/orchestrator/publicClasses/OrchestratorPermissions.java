/*
 * Holds, in one lazily created instance, the flags for which SDKs (eDoc, Doc Capture, Assisted
 * Selfie, WebId) may be started, and reports them through a PermissionsCallBack.
 * calculatePermissions resets the flags and loads init values. When IQP is off, it grants the
 * three local SDKs at once. When IQP is on, it fetches a token from the server and enables the
 * SDKs named in the token's permissions claim. In the server case the callback fires later, from
 * the Retrofit response, so the flags are only meaningful once the callback has run.
 */
package it.soltaria.orchestrator.publicClasses;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.auth0.android.jwt.JWT;

import it.soltaria.orchestrator.OrchestratorData;
import it.soltaria.orchestrator.OrchestratorErrorManager;
import it.soltaria.orchestrator.PermissionsInternalCallBack;
import it.soltaria.orchestrator.Utilities;
import it.soltaria.orchestrator.init.InitUtils;
import it.soltaria.orchestrator.retrofit.RetrofitController;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrchestratorPermissions  implements PermissionsInternalCallBack {


    /**
     * Shared instance. The server callback passes it directly, and it is the same object as this
     * because getInstance is the only way one is created.
     */
    private static OrchestratorPermissions instance = null;

    private boolean isEDocEnabled;

    private boolean isDocCaptureEnabled;

    private boolean isAssistedSelfieEnabled;

    private boolean isWebIdEnable;

    /**
     * Callback saved by the latest calculatePermissions call and reused by
     * onInternalPermissionCalculated.
     */
    private PermissionsCallBack permissionsCallBack;

    public static OrchestratorPermissions getInstance() {
        if(instance == null) {
            instance = new OrchestratorPermissions();
        }
        return instance;
    }

    private OrchestratorPermissions() {
        //empty constructor
    }


    public boolean isEDocEnabled() {
        return isEDocEnabled;
    }

    private void setEDocEnabled(boolean enabled) {
        isEDocEnabled = enabled;
    }

    public boolean isDocCaptureEnabled() {
        return isDocCaptureEnabled;
    }

    public boolean isWebIdEnable() {
        return isWebIdEnable;
    }

    private void setDocCaptureEnabled(boolean enabled) {
        isDocCaptureEnabled = enabled;
    }

    public boolean isAssistedSelfieEnabled() {
        return isAssistedSelfieEnabled;
    }

    private void setAssistedSelfieEnabled(boolean enabled) {
        isAssistedSelfieEnabled = enabled;
    }

    public void calculatePermissions(final PermissionsCallBack permissionsCallBack, final Context context) throws OrchestratorException {
        // Flags start false, so a failed or unsuccessful server request leaves every SDK disabled.
        this.isEDocEnabled = false;
        this.isDocCaptureEnabled = false;
        this.isAssistedSelfieEnabled = false;
        this.isWebIdEnable = false;
        this.permissionsCallBack = permissionsCallBack;

        //init initValues
        InitUtils.initInputValues(context);

        if(OrchestratorData.getInstance().isActivateIQPProcess()) {
            Log.d("PERMISSIONSORCH", "IQP YES");
            //HERE GO TAKE PERMISSIONS
            if(!Utilities.haveNetwork(context)) {
                // Thrown synchronously, before any request is made, so the callback is not invoked
                // in this case.
                throw new OrchestratorException(OrchestratorErrorCode.ERROR_NETWORK_IS_UNREACHABLE,  "Error, internet connection not available");
            }


            Callback<ResponseBody> responseBodyCallback = new Callback<ResponseBody>() {

                @Override

                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if(response.isSuccessful()){
                        try {

                            //IF RESPONSE IS SUCCESSFUL: PARSE THE TOKEN AND ENABLE THE SDKS LISTED IN ITS PERMISSIONS CLAIM

                            JSONObject jsonObject = new JSONObject(response.body().string());

                            // The response body is a JSON object whose "token" field holds a JWT.
                            // It is decoded here and also stored in OrchestratorData.
                            JWT jwt = new JWT(jsonObject.get("token").toString());

                            OrchestratorData.getInstance().setPermissionToken(jsonObject.get("token").toString());

                            RetrofitController.getInstance(true);

                            // Each claim entry is a code: ED enables eDoc, DR Doc Capture, AS
                            // Assisted Selfie and WI WebId. Other codes are ignored, and repeated
                            // codes just set the same flag again.
                            String[] permissions = jwt.getClaim("permissions").asArray(String.class);

                            for (String p: permissions) {
                                switch (p){
                                    case "ED":
                                        isEDocEnabled = true;
                                        break;
                                    case "DR":
                                        // Doc Capture is enabled only on API 21 (Lollipop) or
                                        // later, so a DR grant on an older device is dropped.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            isDocCaptureEnabled = true;
                                        }

                                        break;
                                    case "AS":
                                        isAssistedSelfieEnabled = true;
                                        break;
                                    case "WI":
                                        isWebIdEnable = true;
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            // Any parsing failure, such as a missing token field, is reported to
                            // the error manager. Flags set before the failure stay set, and the
                            // callback below still runs.
                            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
                        }

                        if(permissionsCallBack != null){
                            permissionsCallBack.onPermissionsCalculated(OrchestratorPermissions.instance);
                        }
                    } else {
                        // A reply that is not successful only reports its HTTP code. The callback
                        // is not called and all flags stay false.
                        OrchestratorErrorManager.getInstance().throwError(new OrchestratorException("RESPONSE CODE: " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure is handled the same way: the error is reported and no
                    // callback is made.
                    OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(t.getMessage()));
                }
            };

            RetrofitController.getInstance(true)
                    .calculatePermissions()
                    .enqueue(responseBodyCallback);
        }
        else {
            Log.d("PERMISSIONSORCH", "IQP NO");

            // Without IQP, the three local SDKs are granted and WebId is not. The callback runs
            // before this method returns.
            this.isEDocEnabled = true;
            this.isDocCaptureEnabled = true;
            this.isAssistedSelfieEnabled = true;
            this.isWebIdEnable = false;

            if(permissionsCallBack != null) {
                permissionsCallBack.onPermissionsCalculated(OrchestratorPermissions.instance);
            }
        }
    }


    /**
     * Sets all four flags at once and notifies the callback saved by the latest
     * calculatePermissions call, if there is one.
     */
    @Override
    public void onInternalPermissionCalculated(boolean isEDocEnabled, boolean isDocCaptureEnabled, boolean isAssistedSelfieEnabled, boolean isWebIdEnable) {
        this.isEDocEnabled = isEDocEnabled;
        this.isDocCaptureEnabled = isDocCaptureEnabled;
        this.isAssistedSelfieEnabled = isAssistedSelfieEnabled;
        this.isWebIdEnable = isWebIdEnable;

        if(permissionsCallBack != null) {
            permissionsCallBack.onPermissionsCalculated(this);
        }
    }
}
