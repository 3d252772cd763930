/*
 * Shows a bottom-sheet menu with a horizontal strip of account cells and four entries: change
 * password, settings, change alias and log out. The caller's two listeners live in constructor
 * fields, supplied through newInstance. Every menu entry routes through this fragment's onClick,
 * which forwards the tapped view to onButtonClickListener and closes the sheet. Choosing an
 * account cell forwards the Account, or null for the add cell, to onAccountSelectedListener and
 * also closes the sheet. The settings entry carries a badge while notifications are off.
 */
package com.mobile.android.infocert.util.widget

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mobile.android.infocert.R

class ModalMenuBottomSheetFragment(private val onButtonClickListener: View.OnClickListener? = null,
       private val onAccountSelectedListener: ((Account?) -> Unit)? = null) : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        const val tag = "MenuItemDialogFragment"

        fun newInstance(
            onButtonClickListener: View.OnClickListener,
            onAccountSelectedListener: (Account?) -> Unit
        ) = ModalMenuBottomSheetFragment(
            onButtonClickListener,
            onAccountSelectedListener
        )
    }

    private lateinit var accountsRecyclerViewAdapter: AccountsRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-creates (rotation, process restore) has no caller's listeners:
        // it closes, and the menu button opens a new one.
        if (onButtonClickListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A new adapter is built on each view creation; its click lambda forwards the selection
        // and then closes the sheet.
        accountsRecyclerViewAdapter = AccountsRecyclerViewAdapter(requireContext())
        { account ->
            onAccountSelectedListener?.invoke(account)
            dismiss()
        }

        val view = inflater.inflate(R.layout.f_modal_menu_bottom_sheet, container, false)
        // The account strip scrolls horizontally and is not reversed.
        view.findViewById<RecyclerView>(R.id.accountsRecyclerView).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.accountsRecyclerView).addItemDecoration(PaddingItemDecoration(16))
        view.findViewById<RecyclerView>(R.id.accountsRecyclerView).adapter = accountsRecyclerViewAdapter
        view.findViewById<TextView>(R.id.bottom_menu_change_password).setOnClickListener(this)
        view.findViewById<TextView>(R.id.bottom_menu_settings).setOnClickListener(this)
        // a badge on the settings entry signals that notifications are disabled
        if (NotificationManagerCompat.from(view.context).areNotificationsEnabled()) {
            // Arguments are left, top, right, bottom; 0 leaves a slot empty, so only the settings
            // icon appears.
            view.findViewById<TextView>(R.id.bottom_menu_settings).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_settings, 0, 0, 0)
        } else {
            // The badge goes in the right-hand slot, next to the same settings icon.
            view.findViewById<TextView>(R.id.bottom_menu_settings).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_settings, 0, R.drawable.ic_service_spid_in_progress_badge, 0)
        }
        view.findViewById<TextView>(R.id.bottom_menu_change_alias).setOnClickListener(this)
        view.findViewById<TextView>(R.id.bottom_menu_log_out).setOnClickListener(this)
        return view
    }

    /**
     * The tapped view is passed through unchanged, so the listener can tell entries apart by it.
     * The sheet closes whether or not a listener is set.
     */
    override fun onClick(v: View) {
        this.onButtonClickListener?.onClick(v)
        dismiss()
    }
}
