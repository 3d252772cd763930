/*
 * Shows a spinner in a non-cancelable dialog with a transparent window, plus a white text line for
 * long operations. The line's visibility follows the longOperation flag. The flag can be set
 * before the view exists, through setLongOperation, and is applied when onCreateView builds the
 * layout; changeElementVisibility also updates a view that already exists.
 */
package com.mobile.android.infocert.util.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mobile.android.infocert.R;

/**
 * The progress shown over a screen while a request runs (Extension.showProgress); a long
 * operation also shows a line telling the user to wait.
 */
public class ProgressBarDialog extends DialogFragment {

    private boolean longOperation;
    private TextView longOperationText;

    public static ProgressBarDialog newInstance() {
        ProgressBarDialog dialog = new ProgressBarDialog();
        // The dialog cannot be cancelled by the back key or by a touch outside it, so it closes
        // only when code dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setLongOperation(boolean longOperation) {
        this.longOperation = longOperation;
    }

    public void changeElementVisibility(boolean longOperation) {
        this.longOperation = longOperation;
        // Before onCreateView the text view does not exist yet, so the flag is only stored and is
        // applied later.
        if (longOperationText != null) {
            longOperationText.setVisibility(longOperation ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(inflater.getContext()));
        longOperationText = new TextView(inflater.getContext());
        longOperationText.setText(R.string.progress_long_operation);
        longOperationText.setTextColor(Color.WHITE);
        layout.addView(longOperationText);
        // Applies the flag stored so far, now that the text view exists.
        changeElementVisibility(longOperation);
        // The dialog is created before onCreateView, so it is normally present here; the check
        // covers the fragment being used without a dialog. The transparent background leaves only
        // the spinner and the text visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return layout;
    }
}
