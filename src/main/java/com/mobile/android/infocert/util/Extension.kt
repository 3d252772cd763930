/*
 * Extension helpers for activities, views and contexts: status bar styling, a top margin setter, a
 * check for whether input forms may be shown, fragment transactions, a single tagged progress
 * dialog, and lookup of strings by resource name. Each fragment helper begins and commits its own
 * transaction, and showProgress finds its dialog by tag so repeated calls reuse one instance.
 */
package com.mobile.android.infocert.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.widget.ProgressBarDialog
import com.scottyab.rootbeer.RootBeer

fun AppCompatActivity.makeStatusBarTransparent() {
    with(window) {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M onward the light status bar flag asks for dark icons, and layout fullscreen
            // lets content draw under the status bar.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Transparency only shows because translucent status was cleared and system bar background
        // drawing was enabled above.
        statusBarColor = Color.TRANSPARENT
    }
}

fun View.setMarginTop(marginTop: Int) {
    // The cast throws ClassCastException if the parent's params are not MarginLayoutParams; left,
    // right and bottom margins are reset to 0, and reassigning layoutParams requests a new layout.
    val menuLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    menuLayoutParams.setMargins(0, marginTop, 0, 0)
    this.layoutParams = menuLayoutParams
}

fun AppCompatActivity.isDisplayableInputForm(): Boolean {
    return this.run {
        // True only when the activity is not finishing, notifications are enabled and RootBeer
        // reports no root.
        if (!isFinishing && NotificationManagerCompat.from(this)
                .areNotificationsEnabled() && !RootBeer(this).isRooted
        )
            true
        else
            false
    }
}

fun AppCompatActivity.showDialogOnTop(dialog: DialogFragment, tag: String) {
    val transaction = supportFragmentManager.beginTransaction()

    val prev = supportFragmentManager.findFragmentByTag(tag)
    // Any fragment with the same tag is removed in the same transaction, so one tag never appears
    // twice.
    if (prev != null) transaction.remove(prev)
    // Only the enter animation is set; exit and pop animations of 0 mean none.
    transaction.setCustomAnimations(R.anim.enter_from_bottom, 0, 0, 0)
    // The dialog is placed as a normal fragment in android.R.id.content, replacing whatever is
    // there, not shown in its own dialog window.
    transaction.replace(android.R.id.content, dialog, tag).commit()
}

fun AppCompatActivity.transactionTo(fragment: Fragment, tag: String) {
    val transaction = supportFragmentManager.beginTransaction()
    // Targets the app's own R.id.content container, unlike showDialogOnTop, and adds no back stack
    // entry.
    transaction.replace(R.id.content, fragment, tag)
    transaction.commit()
}

fun AppCompatActivity.transactionTo(fragment: Fragment, addToHistory: Boolean, tag: String) {
    val transaction = supportFragmentManager.beginTransaction()

    transaction.replace(R.id.content, fragment, tag)
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
    // The back stack entry is named by tag, so Back reverses this replace.
    if (addToHistory) {
        transaction.addToBackStack(tag)
    }
    transaction.commit()
}

fun AppCompatActivity.showProgress(isVisible: Boolean, isLongOperation: Boolean = false) {
    // The fixed tag is the lookup key that keeps at most one progress dialog for the activity.
    val previousDialog = supportFragmentManager.findFragmentByTag("ProgressBarDialog")
    val fragmentTransaction = supportFragmentManager.beginTransaction()

    if (isVisible) {
        if (previousDialog == null) {
            fragmentTransaction.add(
                ProgressBarDialog.newInstance().apply { setLongOperation(isLongOperation) },
                "ProgressBarDialog"
            )
                .commit()
        } else {
            (previousDialog as ProgressBarDialog).changeElementVisibility(isLongOperation)
        }
    } else {
        // Hiding when no dialog is found does nothing.
        previousDialog?.let {
            (it as ProgressBarDialog).dismiss()
            fragmentTransaction.remove(it)
        }
    }
}

fun Context.getStringByResourceName(aString: String): String {
    val packageName = this.packageName
    // getIdentifier returns 0 when no string has this name; getString(0) then throws
    // NotFoundException, so for example "no_such_key" returns "no_such_key" itself.
    val resId = resources.getIdentifier(aString, "string", packageName)
    return try {
        getString(resId)
    } catch (e: Resources.NotFoundException) {
        aString
    }
}
