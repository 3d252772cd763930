/*
 * Contract for one step in a linked onboarding sequence. Steps chain through next, and title()
 * resolves titleResource, giving null when it is unset.
 */
package com.mobile.android.infocert.section.spidonboarding

import android.content.Context

import androidx.fragment.app.Fragment

interface OnBoardingStep {
    val value: Int
    val next: OnBoardingStep?
    val minutesRemaining: Int
    val titleResource: Int?

    fun title(context: Context): String? = titleResource?.let { context.getString(it) }
    fun fragment(): Fragment
    val name: String
}
