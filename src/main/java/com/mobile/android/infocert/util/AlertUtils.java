package com.mobile.android.infocert.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.analytics.AnalyticsHelper;
import com.mobile.android.infocert.util.analytics.Event;
import com.mobile.android.infocert.util.analytics.EventBuilder;
import com.mobile.android.infocert.util.analytics.Type;

/**
 * Static helpers for non-cancelable dialogs and coloured custom toasts. The three credential
 * dialogs also send a SHOW analytics event.
 */
public class AlertUtils {

    //region Error dialogs
    /******************************************
     *                ERROR DIALOGS           *
     * ****************************************/

    /**
     * Mostra il dialog di errore per le credenziali di accesso invalidate.
     *
     * @param context  Context
     * @param listener listener for the ok button
     */
    public static void showDialogForInvalidUserCredentials(final Context context, final DialogInterface.OnClickListener listener) {
        final String header = context.getString(R.string.attention);
        final String msg = context.getString(R.string.invalid_credentials_dialg_text);
        final String btnText = context.getString(R.string.close);
        showErrorDialog(context, header, msg, btnText, listener);
        // The event is sent right after show() is called, before the user presses any button.
        AnalyticsHelper.Companion.getInstance(context).sendEvent(new EventBuilder(
                Event.DIALOG_FOR_INVALID_USER_CREDENTIALS, Type.SHOW));
    }

    /**
     * Mostra il dialog di errore per le credenziali di accesso locked.
     *
     * @param context  Context
     * @param listener listener for the proceed button
     */

    public static void showDialogForPasswordLocked(final Context context, final DialogInterface.OnClickListener listener) {
        final String header = context.getString(R.string.attention);
        final String msg = context.getString(R.string.password_locked_dialg_text);
        final String btnTextCancel = context.getString(R.string.cancel);
        final String btnTextOk = context.getString(R.string.proceed);
        // The cancel listener is null, so Cancel only dismisses. Proceed runs the caller's
        // listener.
        showDoubleChoiceDialog(context, header, msg, btnTextCancel, btnTextOk, null, listener);
        AnalyticsHelper.Companion.getInstance(context).sendEvent(new EventBuilder(
                Event.DIALOG_FOR_PASSWORD_LOCKED, Type.SHOW));
    }

    /**
     * Mostra il dialog di errore per la password scaduta.
     *
     * @param context  Context
     * @param listener listener for the ok button
     */

    public static void showDialogForPasswordExpired(final Context context, final DialogInterface.OnClickListener listener) {
        final String header = context.getString(R.string.attention);
        final String msg = context.getString(R.string.password_expired_dialg_text);
        final String btnText = context.getString(R.string.close);
        showErrorDialog(context, header, msg, btnText, listener);
        AnalyticsHelper.Companion.getInstance(context).sendEvent(new EventBuilder(
                Event.DIALOG_FOR_PASSWORD_EXPIRED, Type.SHOW));
    }

    /**
     * Same as the overload below, but the button uses the platform OK label.
     */
    public static void showErrorDialog(final Context context, final String header, final String msg, final DialogInterface.OnClickListener listener) {
        String btnText = context.getString(android.R.string.ok);
        showErrorDialog(context, header, msg, btnText, listener);
    }

    public static void showErrorDialog(final Context context, final String header, final String msg, final String okBtnLabel, final DialogInterface.OnClickListener listener) {
        // Sets error dialog parameters
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(header);
        dialogBuilder.setMessage(msg);
        // Back and outside touches do not dismiss the dialog, so the positive button is its only
        // exit.
        dialogBuilder.setCancelable(false);

        // Sets error dialog button
        dialogBuilder.setPositiveButton(okBtnLabel, (dialog, which) -> {
            // The caller's listener runs before the dismiss. A null listener just closes the
            // dialog.
            if (listener != null) listener.onClick(dialog, which);
            dialog.dismiss();
        });

        // Shows error dialog
        dialogBuilder.create().show();
    }

    public static void showDoubleChoiceDialog(final Context context, final String header, final String msg, final String btnTextCancel,
                                              final String btnTextOk, final DialogInterface.OnClickListener listenerCancel,
                                              final DialogInterface.OnClickListener listenerOk) {
        // Sets error dialog parameters
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(header);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setCancelable(false);

        // Sets error dialog buttons
        dialogBuilder.setPositiveButton(btnTextOk == null ? context.getString(android.R.string.ok) : btnTextOk, (dialog, which) -> {
            if (listenerOk != null) listenerOk.onClick(dialog, which);
            dialog.dismiss();
        });

        dialogBuilder.setNegativeButton(btnTextCancel == null ? context.getString(android.R.string.cancel) : btnTextCancel, (dialog, which) -> {
            if (listenerCancel != null) listenerCancel.onClick(dialog, which);
            dialog.dismiss();
        });

        // Shows error dialog
        dialogBuilder.create().show();
    }

    //endregion

    public static void showErrorToast(Activity activity, String message) {
        genericToastCustomView(activity, message, R.drawable.ic_baseline_error_outline, R.drawable.rounded_background_red);
    }

    public static void showInfoToast(Activity activity, String message) {
        genericToastCustomView(activity, message, R.drawable.ic_baseline_done, R.drawable.rounded_background_green);
    }

    /**
     * Builds a toast from the w_custom_toast layout. icon and background are drawable resource ids
     * applied to the icon view and the container.
     */
    private static void genericToastCustomView(Activity activity, String message, int icon, int background) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup container = activity.findViewById(R.id.custom_toast_container);
        View layout = inflater.inflate(R.layout.w_custom_toast,
                container);
        ConstraintLayout constraintLayout = layout.findViewById(R.id.custom_toast_container);
        constraintLayout.setBackgroundResource(background);
        ImageView img = layout.findViewById(R.id.custom_toast_icon);
        img.setBackground(activity.getDrawable(icon));
        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText(message);
        // 64dp is used as the vertical offset from the bottom edge, converted with dpToPx below.
        int toastHeight = dpToPx(activity, 64);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, toastHeight);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Metodo di utility per la conversione da dp a px
     *
     * @param ctx contesto
     * @param dp  misura in dp
     * @return int la misura in px
     */
    public static int dpToPx(Context ctx, int dp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // Scales by the logical density of the density bucket. For example, at a density of 2
        // (320/160), 64dp becomes 128px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Metodo di utility per la conversione da px a dp
     *
     * @param ctx contesto
     * @param px  misura in px
     * @return int la misura in dp
     */
    public static int pxToDp(Context ctx, int px) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // Inverse of dpToPx with the same density factor. For example, 128px at density 2 gives
        // 128/2 = 64dp.
        int dp = Math.round(px / displayMetrics.density);
        return dp;
    }

}
