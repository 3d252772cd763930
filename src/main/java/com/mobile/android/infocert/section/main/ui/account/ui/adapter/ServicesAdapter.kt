/*
 * Shows the user's services as rows and reports taps on them. The adapter inflates c_services_tab,
 * and ServiceHolder.bind sets the title, subtitle, icon, badge and arrow from the service's type
 * string. onBindViewHolder attaches a click listener that passes an action code and the service to
 * the optional ServiceActionListener. SIGN and CERT services look and act the same, SPID rows
 * change with the state CommonUtil reports, and any other type gets generic defaults.
 * refreshServices swaps in a new list and redraws everything.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.authenticator.onboardingSpidStep
import com.mobile.android.infocert.network.response.Service
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.util.CommonUtil

class ServicesAdapter(
    private var services: List<Service>,
    private val listener: ServiceActionListener? = null
) : RecyclerView.Adapter<ServicesAdapter.ServiceHolder>() {

    /**
     * Type keys compared with Service.type in getActionFromService; ServiceHolder repeats the same
     * three values because it is a nested, not inner, class and cannot read these properties.
     */
    private val signTypeKey = "SIGN"
    private val certTypeKey = "CERT"
    private val spidTypeKey = "SPID"

    class ServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val signTypeKey = "SIGN"
        private val certTypeKey = "CERT"
        private val spidTypeKey = "SPID"

        /**
         * All five views are set on each bind, including a null badge and an INVISIBLE arrow, so a
         * recycled holder does not keep values from the service it showed before.
         */
        fun bind(item: Service) {
            val title = itemView.findViewById<TextView>(R.id.title_services_tab)
            title.text = item.title
            val subTitle = itemView.findViewById<TextView>(R.id.sub_title_services_tab)
            val description = getDescriptionByService(item)
            subTitle.text = description
            val icon = itemView.findViewById<ImageView>(R.id.icon_services_tab)
            icon.setImageDrawable(getIconByService(item))
            val arrow = itemView.findViewById<ImageView>(R.id.arrow_services_tab)
            arrow.visibility = getArrowVisibilityByService(item)
            val badge = itemView.findViewById<ImageView>(R.id.icon_services_tab_badge)
            badge.setImageDrawable(getIconBadgeByService(item))
        }

        private fun getDescriptionByService(item: Service): String {
            val context = itemView.context
            return when (item.type) {
                signTypeKey, certTypeKey -> {
                    context.resources.getString(R.string.services_remote_sign_subtitle)
                }
                // For a SPID service that is in progress, waiting or in error, the first action's
                // title replaces the description when the action list is not empty; for example, a
                // SPID in error with actions shows actionsList[0].title, and with no actions it
                // shows its description.
                spidTypeKey -> {
                    if (CommonUtil.isSpidInProgressOrWaiting(item) || CommonUtil.isSpidInError(item)) {
                        if (item.actionsList.firstOrNull() != null) {
                            item.actionsList.first().title
                        } else {
                            item.description
                        }
                    } else {
                        item.description
                    }
                }
                else -> {
                    item.description
                }
            }
        }

        private fun getIconByService(item: Service): Drawable? {
            val context = itemView.context
            return when (item.type) {
                signTypeKey, certTypeKey -> {
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.ic_service_signature, context.theme
                    )
                }
                // SPID uses the completed icon in every state, and the badge shows its progress
                // instead.
                spidTypeKey -> {
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.ic_service_spid_completed, context.theme
                    )
                }
                else -> {
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.ic_service_generic, context.theme
                    )
                }
            }
        }

        /**
         * A badge appears only for SPID services in progress or waiting: waiting gets the
         * to-verify badge, and in progress gets the in-progress badge unless the stored onboarding
         * SPID step is COMPLETED, in which case no badge is shown.
         */
        private fun getIconBadgeByService(item: Service): Drawable? {
            val context = itemView.context
            return when {
                item.type == spidTypeKey && CommonUtil.isSpidInProgressOrWaiting(item) -> {
                    if (CommonUtil.isSpidInWaiting(item)) {
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.ic_service_spid_to_verify_badge,
                            context.theme
                        )
                    } else {
                        if (GenericOnBoardingStep.COMPLETED != AccountProviderKotlin.getInstance(
                                context
                            ).onboardingSpidStep
                        ) {
                            ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.ic_service_spid_in_progress_badge,
                                context.theme
                            )
                        } else {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }

        /**
         * The arrow shows for SIGN and CERT and for SPID only while in progress or waiting, not in
         * error; INVISIBLE rather than GONE keeps the arrow's space reserved in the row.
         */
        private fun getArrowVisibilityByService(item: Service): Int {
            return when (item.type) {
                signTypeKey, certTypeKey -> {
                    View.VISIBLE
                }
                spidTypeKey -> {
                    if (CommonUtil.isSpidInProgressOrWaiting(item)) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                }
                else -> {
                    View.INVISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.c_services_tab, parent, false)
        return ServiceHolder(layout)
    }

    override fun getItemCount(): Int = services.size

    override fun onBindViewHolder(holder: ServiceHolder, position: Int) {
        val item = services[position]
        holder.bind(services[position])
        // The listener is set again on every bind because holders are recycled; it captures this
        // position's item, so a tap reports the service shown now, and a null listener makes taps
        // do nothing.
        holder.itemView.setOnClickListener {
            listener?.serviceAction(getActionFromService(item), item)
        }
    }

    /**
     * Replaces the list and redraws every row, without per-item change animations.
     */
    fun refreshServices(services: List<Service>) {
        this.services = services
        notifyDataSetChanged()
    }

    // 1 = signature/certificate service, 2 = SPID service, -1 = other
    private fun getActionFromService(item: Service): Int {
        // Uses the same type keys as ServiceHolder, so a row showing the signature icon always
        // reports action 1.
        return when (item.type) {
            signTypeKey, certTypeKey -> {
                1
            }
            spidTypeKey -> {
                2
            }
            else -> {
                -1
            }
        }
    }
}
