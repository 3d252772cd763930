/*
 * Shows the outcome of a QR code or push authorization from two integer arguments. createBundle
 * builds those arguments. onCreateView binds the views with ButterKnife, picks the toolbar title
 * from the type, and picks the image, texts and visible views from the result. exit passes the
 * outcome to the host activity, and openSettings opens the system date settings. The unbinder
 * obtained in onCreateView is released in onDestroyView.
 */
package com.mobile.android.infocert.section.qrcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.android.infocert.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The end of an implicit authentication (QR code): whether the request was authorized. Close hands
 * the outcome to the hosting activity, which implements ImplicitResultListener.
 */
public class ImplicitAuthenticationResultFragment extends Fragment {
    /**
     * Argument keys shared by createBundle and the reads in this fragment.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_RESULT = "result";

    /**
     * Implemented by the hosting activity, which decides where to go once the result is closed.
     */
    public interface ImplicitResultListener {
        void onCloseSectionAction(boolean isSuccess);
    }

    Toolbar toolbar;
    ImageView resultImage;
    TextView resultText;
    TextView resultSubText;
    TextView resultNoteText;
    TextView toolbarTitle;
    Button close;
    Button verifySettings;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it.
     */
    private Unbinder unbinder;

    /**
     * type is the flow the result closes (0 = QR code, 1 = push); result is 0 for success and 1 for
     * failure.
     */
    public static Bundle createBundle(int type, int result) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_RESULT, result);
        return bundle;
    }

    private boolean isSuccess() {
        // A missing result key reads as 0, so arguments without it count as success.
        // requireArguments throws IllegalStateException when no arguments were set at all.
        return requireArguments().getInt(KEY_RESULT) == 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_implicit_authentication_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Any type other than 0 gets the pending-request title; for example, PushActivity passes
        // 1.
        toolbarTitle.setText(requireArguments().getInt(KEY_TYPE) == 0 ? R.string.tab_qrcode : R.string.shortcuts_pending_request);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        if (isSuccess()) {
            resultImage.setImageResource(R.drawable.implicit_result_success);
            resultText.setText(R.string.implicit_result_success);
            resultSubText.setText(R.string.implicit_result_success_sub);
            // On success the note and the settings button are hidden. On failure both keep their
            // layout visibility, and the note receives its text.
            resultNoteText.setVisibility(View.GONE);
            verifySettings.setVisibility(View.GONE);
        } else {
            resultImage.setImageResource(R.drawable.implicit_result_failure);
            resultText.setText(R.string.implicit_result_failure);
            resultSubText.setText(R.string.implicit_result_failure_sub);
            resultNoteText.setText(R.string.implicit_result_failure_note);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The cast throws ClassCastException when the host activity does not implement
     * ImplicitResultListener. PushActivity does implement it and finishes itself in response.
     */
    void exit(View view) {
        ((ImplicitResultListener) requireActivity()).onCloseSectionAction(isSuccess());
    }

    void openSettings(View view) {
        // Starts the system screen for date and time settings.
        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
    }
}
