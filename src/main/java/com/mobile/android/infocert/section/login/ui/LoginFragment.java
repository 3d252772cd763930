/*
 * Username and password form backed by the activity-scoped LoginViewModel. ButterKnife.bind runs
 * when the view is inflated and its Unbinder is released in onDestroyView. In onViewCreated the
 * view model gets an StsCore for LoginActivity and its error LiveData is routed to showError.
 * loginButton clears old field errors, hides the keyboard and calls doLogin with false; helpButton
 * opens the help link.
 */
package com.mobile.android.infocert.section.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.network.response.Response;
import com.mobile.android.infocert.section.login.viewmodel.LoginViewModel;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.KeyboardUtils;
import com.mobile.android.infocert.util.NavUtil;

import it.ixritia.mobile.sdk.StsCore;

/**
 * Username and password: the login button runs LoginViewModel (which checks the fields first); a
 * field's own error is shown on it, any other error in a dialog.
 */
public class LoginFragment extends Fragment {

    /**
     * Package-private because ButterKnife cannot bind private fields; they are only valid between
     * onCreateView and onDestroyView.
     */
    EditText mail;
    EditText password;
    TextInputLayout mailInputLayout;
    TextInputLayout passwordInputLayout;
    Button doLogin;
    Toolbar toolbar;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private LoginViewModel viewModel;

    public static LoginFragment createInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel.class);
        // The StsCore is obtained for LoginActivity with this fragment's saved state.
        viewModel.setStsCore(StsCore.getInstance(requireActivity(), LoginActivity.class, savedInstanceState));
        // Bound to the view lifecycle, so errors arriving after onDestroyView, when the bound
        // views are released, are not delivered.
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showError);
    }

    void loginButton(Button button) {
        // Errors from a previous attempt are cleared first, so only the new attempt's outcome
        // shows.
        mailInputLayout.setError(null);
        passwordInputLayout.setError(null);
        KeyboardUtils.hideKeyboard(getActivity());
        // The text is read as typed and passed on unchecked; per the class comment the view model
        // checks it.
        viewModel.doLogin(mail.getText().toString(), password.getText().toString(), false);
    }

    void helpButton(View view) {
        NavUtil.launchURL(requireContext(), CommonUtil.buildHelpLink());
    }

    private void showError(Response error) {
        // The constant is the receiver of equals, so a null error code falls through to the dialog
        // instead of throwing.
        if (LoginViewModel.INVALID_USERNAME_CODE.equals(error.getErrorCode())) {
            mailInputLayout.setError(error.getDescription());
        } else if (LoginViewModel.INVALID_PASSWORD_CODE.equals(error.getErrorCode())) {
            passwordInputLayout.setError(error.getDescription());
        } else {
            // Any code other than the two field codes, including null, is shown in a dialog with
            // the description.
            AlertUtils.showErrorDialog(requireContext(), getString(R.string.attention), error.getDescription(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings with the view, after which the view fields must not be
        // used.
        unbinder.unbind();
    }
}
