/*
 * Callback that receives an integer id and a Service for an action on that service.
 */
package com.mobile.android.soltaria.section.main.ui.account.ui.tab

import com.mobile.android.soltaria.network.response.Service

interface ServiceActionListener {
    fun serviceAction(id: Int, service: Service)
}
