package com.mobile.android.infocert.authenticator

/**
 * One stored account as shown in the account list (AccountProviderKotlin.getAccountData).
 */
data class AccountData(val name: String, val identity: String?, val alias: String?, val current: Boolean)
