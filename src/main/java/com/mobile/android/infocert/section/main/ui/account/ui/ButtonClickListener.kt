/*
 * Routes clicks from the account screen's bottom menu by view id. Logout first asks for
 * confirmation in a two-button dialog and only then calls the fragment's view model. The password,
 * alias and settings entries open their screens straight away. Clicks on views with any other id
 * are ignored.
 */
package com.mobile.android.infocert.section.main.ui.account.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View

import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.settings.ui.SettingsActivity
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.NavUtil

import it.soltaria.myinfocert.phoenix.R

internal class ButtonClickListener(private val fragment: AccountFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bottom_menu_log_out -> {
                // The account name from AccountProviderKotlin fills the placeholder in the
                // localized confirmation text.
                val dialogText = String.format(
                    fragment.getString(com.mobile.android.infocert.R.string.logout_confirm_dialog_text),
                    AccountProviderKotlin.getInstance(fragment.requireContext()).accountNameToShow
                )
                // Cancel only dismisses the dialog, while OK logs out with reason USER_LOGOUT;
                // fragment.context is null if the fragment has been detached.
                AlertUtils.showDoubleChoiceDialog(
                    fragment.context,
                    fragment.getString(com.mobile.android.infocert.R.string.attention),
                    dialogText, fragment.getString(com.mobile.android.infocert.R.string.logout_confirm_dialog_cancel),
                    fragment.getString(android.R.string.ok), { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }, { _: DialogInterface?, _: Int -> fragment.viewModel.logout(AuthenticationManager.DeleteAccountReason.USER_LOGOUT) }
                )
            }
            R.id.bottom_menu_change_password -> {
                NavUtil.launchChangePassword(fragment.activity, true, null)
            }
            R.id.bottom_menu_change_alias -> {
                NavUtil.launchChangeAlias(fragment.activity)
            }
            R.id.bottom_menu_settings -> {
                fragment.startActivity(
                    Intent(fragment.activity, SettingsActivity::class.java)
                )
            }
        }
    }
}
