/*
 * Shows a result screen from the arguments that createInstance puts in its Bundle. onCreateView
 * binds the views with ButterKnife and fills them from those arguments. It also picks the icon and
 * default button label from the type and decides whether the settings button and the note show.
 * exit reports to the host activity by casting it to ResultListener, and openSettings opens the
 * notification settings. The binding lives from onCreateView until onDestroyView unbinds it.
 */
package com.mobile.android.infocert.output;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.NavUtil;

/**
 * Outcome screen: type 0 is a success (the button closes the flow), any other type a failure (the
 * button retries). The host activity is the ResultListener. After a success with notifications
 * off, a button leads to the app's notification settings.
 */
public class ResultFragment extends Fragment {

    public interface ResultListener {
        void onRetryAction();

        void onCloseAction();
    }

    ImageView resultImage;
    TextView resultText;
    TextView resultSubText;
    TextView resultNoteText;
    Button close;
    Button verifySettings;

    private Unbinder unbinder;

    /**
     * The shorter overloads pass null for the missing note and cta, which hides the note and keeps
     * the default button label.
     */
    public static ResultFragment createInstance(int type, String title, String sub) {
        return createInstance(type, title, sub, null, null);
    }

    public static ResultFragment createInstance(int type, String title, String sub, String note) {
        return createInstance(type, title, sub, note, null);
    }

    public static ResultFragment createInstance(int type, String title, String sub, String note, String cta) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("sub", sub);
        args.putString("note", note);
        args.putString("cta", cta);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isSuccess() {
        // Only 0 counts as success; any other value, such as 1 or -1, is treated as a failure.
        return requireArguments().getInt("type") == 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = requireArguments();
        resultImage.setImageResource(isSuccess() ? R.drawable.ic_baseline_done : R.drawable.ic_baseline_error_outline);
        resultText.setText(args.getString("title"));
        resultSubText.setText(args.getString("sub"));
        resultNoteText.setText(args.getString("note"));
        String cta = args.getString("cta");
        // A non-null cta overrides the default label. Without one, a success shows close and a
        // failure shows try_again.
        close.setText(cta != null ? cta : getString(isSuccess() ? R.string.close : R.string.try_again));
        // The notification setting is read only when the view is created, so enabling
        // notifications and coming back does not hide the button until the view is rebuilt.
        boolean notificationsOff = !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        verifySettings.setVisibility(isSuccess() && notificationsOff ? View.VISIBLE : View.GONE);
        // The note is hidden when it is null or empty.
        resultNoteText.setVisibility(TextUtils.isEmpty(args.getString("note")) ? View.GONE : View.VISIBLE);
        return view;
    }

    void exit(View view) {
        // The cast throws ClassCastException if the host activity does not implement
        // ResultListener.
        ResultListener listener = (ResultListener) requireActivity();
        if (isSuccess()) {
            listener.onCloseAction();
        } else {
            listener.onRetryAction();
        }
    }

    void openSettings(View view) {
        NavUtil.launchNotificationSettings(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife views; after this the view fields must not be used.
        unbinder.unbind();
    }
}
