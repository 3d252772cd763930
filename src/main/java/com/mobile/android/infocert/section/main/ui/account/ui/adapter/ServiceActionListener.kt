/*
 * Receives a tapped service together with the action code computed by ServicesAdapter.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.adapter

import com.mobile.android.infocert.network.response.Service

interface ServiceActionListener {
    fun serviceAction(id: Int, service: Service)
}
