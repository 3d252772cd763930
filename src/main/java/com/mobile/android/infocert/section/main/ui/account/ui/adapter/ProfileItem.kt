/*
 * Holds one profile row's optional icon, its label and its displayed value.
 */
package com.mobile.android.infocert.section.main.ui.account.ui.adapter

import android.graphics.drawable.Drawable

data class ProfileItem(
    val icon: Drawable?,
    val description: String,
    val value: String
)
