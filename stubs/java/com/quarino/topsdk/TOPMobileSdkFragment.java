// Stand-in for the web-id video-call SDK's fragment (com.quarino.topsdk, not available): no video
// call can be made here, so it shows the session it was started for and an "End call" button. The
// session reports started at start(); ending the call tells the TOP stand-in (stubs.top.TopServer)
// that the session of the master token succeeded and reports it stopped with the SDK's success
// code, and stop() closes a session still open.
package com.quarino.topsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import stubs.top.TopServer;

public class TOPMobileSdkFragment extends Fragment {

    private TOPMobileCallbackInterfaces.SuccessCloseMethodCallback callback;
    private String masterToken;
    private TextView status;
    private Button endCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(getContext());
        endCall = new Button(getContext());
        endCall.setText("End call");
        endCall.setEnabled(false);
        endCall.setOnClickListener(v -> {
            TopServer.webIdSucceeded(masterToken);
            end("START-SUCC#01", "Video call ended");
        });
        layout.addView(status);
        layout.addView(endCall);
        return layout;
    }

    public void start(Object options, String masterToken, Object listener,
                      TOPMobileCallbackInterfaces.SuccessCloseMethodCallback callback) {
        this.callback = callback;
        this.masterToken = masterToken;
        status.setText("Video call " + masterToken);
        endCall.setEnabled(true);
        HashMap<String, Object> started = new HashMap<>();
        started.put("token", masterToken);
        callback.startedCallback(started);
    }

    private void end(String code, String description) {
        endCall.setEnabled(false);
        status.setText(description);
        HashMap<String, Object> stopped = new HashMap<>();
        stopped.put("code", code);
        stopped.put("description", description);
        TOPMobileCallbackInterfaces.SuccessCloseMethodCallback open = callback;
        callback = null;
        if (open != null) open.stoppedCallback(stopped);
    }

    public void stop(TOPMobileCallbackInterfaces.CloseMethodCallback closeCallback) {
        HashMap<String, Object> stopped = new HashMap<>();
        stopped.put("description", "Video call closed");
        callback = null;
        closeCallback.stoppedCallback(stopped);
    }
}
