/*
 * Logs the user out on click through the services tab's view model, passing USER_LOGOUT as the
 * account deletion reason.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.view.View
import com.mobile.android.infocert.util.AuthenticationManager

internal class ServicesTabLogoutListener(private val fragment: ServicesTabFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.logout(AuthenticationManager.DeleteAccountReason.USER_LOGOUT)
    }
}
