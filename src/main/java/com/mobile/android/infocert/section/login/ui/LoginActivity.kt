package com.mobile.android.infocert.section.login.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.section.login.viewmodel.LoginViewModel
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.showProgress
import com.mobile.android.infocert.util.transactionTo

/**
 * Login with username and password (also to add an account: IS_ADD_KEY goes on to the next
 * screen); on success it goes where CommonUtil.checkFlowAfterLogin says.
 */
class LoginActivity : BaseStateActivity() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // No session yet: this screen must not be reset for lack of one.
        disableTokenValidation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_login)
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        transactionTo(LoginFragment.createInstance(), "loginF")
        viewModel.loadingLogin.observe(this, Observer { showProgress(it) })
        viewModel.loginResponse.observe(this, Observer {
            val intent = Intent(this, CommonUtil.checkFlowAfterLogin())
            if (this.intent.getBooleanExtra("IS_ADD_KEY", false)) intent.putExtra("IS_ADD_KEY", true)
            startActivity(intent)
            finish()
        })
    }
}
