/*
 * Renders each emitted array of services on the services tab: it stops the refresh spinner, then
 * either shows the list or falls back to the fragment's empty placeholder for a null or empty
 * array.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.tab

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.android.infocert.R
import com.mobile.android.infocert.network.response.Service
import com.mobile.android.infocert.section.main.ui.account.ui.adapter.ServicesAdapter
import com.pixplicity.easyprefs.library.Prefs

internal class ServicesTabServicesObserver(
    private val root : View,
    private val adapter: ServicesAdapter,
    private val fragment : ServicesTabFragment) : Observer<Array<Service>> {
    override fun onChanged(t: Array<Service>?) {
        Log.d("ServicesTabFragment", "servicesUpdate observer")
        // Cleared first so every outcome, including null or empty data, ends the refresh.
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_rv).isRefreshing = false
        t?.let {services ->
            if(services.isNotEmpty()) {
                // Only a non-empty result resets the refresh_services preference to false; the
                // adapter gets a new List built from the array.
                Prefs.putBoolean("refresh_services", false)
                adapter.refreshServices(services.toList())
                // Swap the empty view for the recycler, so a placeholder shown by an earlier empty
                // result is hidden again.
                root.findViewById<LinearLayout>(R.id.services_empty).visibility = View.GONE
                root.findViewById<RecyclerView>(R.id.services_rv).visibility = View.VISIBLE
            }else fragment.setEmptyListPlaceholder(root)
        } ?: fragment.setEmptyListPlaceholder(root)
    }
}
