/*
 * Sets the first-access preference as soon as the view is created. It then fills a ViewPager2 with
 * one text page per entry of the onboarding_pages string array. The start button's click is
 * handled by OnBoardingClickListener, which receives the view and this fragment.
 */
package com.mobile.android.infocert.section.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.Constants
import com.pixplicity.easyprefs.library.Prefs

/**
 * The carousel shown on the first run: its pages swipe, its button goes on to the login resolver.
 * Once shown it is not shown again.
 */
class OnBoardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written on view creation, not on the start press, so the flag is stored even if the user
        // leaves without pressing start.
        Prefs.putBoolean(Constants.PREF_FIRST_ACCESS, true)
        val pages = resources.getStringArray(R.array.onboarding_pages)
        // The anonymous view holder adds nothing of its own; binding writes pages[position]
        // straight into its root view.
        view.findViewById<ViewPager2>(R.id.onboarding_pager).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.c_onboarding_page, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = pages[position]
            }

            // Equals the array length, so an empty array gives a pager with no pages.
            override fun getItemCount() = pages.size
        }
        view.findViewById<View>(R.id.onboarding_start).setOnClickListener(OnBoardingClickListener(view, this))
    }
}
