/*
 * Lists the accounts from AccountProviderKotlin in a RecyclerView, one cell per account plus a
 * trailing cell for adding an account. Positions below the account count bind that account's
 * alias, icon and current-account checkmark, and the next position binds the add cell. Clicks go
 * to onItemClickListener with the tapped Account, or with null for the add cell. The account list
 * is read again on every count and bind call.
 */
package com.mobile.android.infocert.util.widget

import android.accounts.Account
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin

class AccountsRecyclerViewAdapter(
    mContext: Context,
    val onItemClickListener: (Account?) -> Unit
) : RecyclerView.Adapter<AccountViewHolder>() {

    private var accountProviderKotlin: AccountProviderKotlin = AccountProviderKotlin.getInstance(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.c_account_cell, parent, false)
        return AccountViewHolder(view)
    }

    override fun getItemCount(): Int {
        // the extra 'Add Account' cell is shown only while fewer than 20 accounts exist
        return accountProviderKotlin.accounts.size + if(AccountProviderKotlin.getInstance(App.context).accounts.size>=20) 0 else 1
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val accounts = accountProviderKotlin.accounts
        // A position equal to accounts.size is the add cell.
        if (position < accounts.size) {
            val account = accounts[position]

            val data = accountProviderKotlin.getAccountData(account)
            // When no account data is found, the label is set to null and shows empty.
            holder.textView.text = data?.alias
            holder.imageView.setImageResource(R.drawable.ic_account_cell)
            holder.itemView.setOnClickListener { onItemClickListener.invoke(account) }
            data?.let {
                if (it.current)
                    holder.currentCheckmark.visibility = View.VISIBLE
                else
                    holder.currentCheckmark.visibility = View.GONE
            }
        } else {
            holder.textView.text = holder.itemView.context.getString(R.string.add_account_navigation_bar_title)
            holder.imageView.setImageResource(R.drawable.ic_account_adding)
            // null represents the case of 'Add Account' view detection
            holder.itemView.setOnClickListener { onItemClickListener.invoke(null) }
            // Hidden here because a recycled holder may still show the checkmark from an account
            // cell.
            holder.currentCheckmark.visibility = View.GONE
        }
    }
}
