package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.customization.CustomColor;

/**
 * A message over the selfie screen, which waits meanwhile. With a cancel text it asks to leave: OK closes
 * the screen as canceled by the user, cancel goes back to it; without, OK goes back to it.
 */
public class MessageDialogFragment extends DialogFragment {

    AssistedSelfieMainX mainActivity;
    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;

    public MessageDialogFragment(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    /**
     * The system re-creates a shown dialog (rotation, process restore) with this constructor. It
     * has no texts, so it closes at once and leaves the screen running.
     */
    public MessageDialogFragment() {
        this(null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (okText == null) {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (AssistedSelfieMainX) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity.setPaused(true);
        View view = inflater.inflate(R.layout.assisted_selfie_dialog, container, false);
        view.setBackgroundColor(CustomColor.DIALOG_BACKGROUND.getColor());
        TextView titleView = view.findViewById(R.id.dialogTitle);
        TextView messageView = view.findViewById(R.id.dialogMessage);
        Button okButton = view.findViewById(R.id.dialogOkButton);
        Button cancelButton = view.findViewById(R.id.dialogCancelButton);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(CustomColor.DIALOG_TITLE_TEXT_COLOR.getColor());
        messageView.setText(message);
        messageView.setTextColor(CustomColor.DIALOG_MESSAGE_TEXT_COLOR.getColor());
        okButton.setText(okText);
        okButton.setTextColor(CustomColor.DIALOG_BUTTON_TEXT_COLOR.getColor());
        cancelButton.setTextColor(CustomColor.DIALOG_BUTTON_TEXT_COLOR.getColor());
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
            okButton.setOnClickListener(new DismissClickListener(this));
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new DismissClickListener(this));
            okButton.setOnClickListener(new CancelClickListener(this));
        }
        return view;
    }
}
