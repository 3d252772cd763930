/*
 * Shows the first registration screen with a greeting built from the signed-in account's name.
 * onCreateView inflates and binds the layout, makes the continue button visible at once through
 * the inherited view model, then formats the welcome string. onDestroyView releases the binding
 * saved there, and onPrepareOptionsMenu swaps the close item's icon.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.Session;

public class RegistrationWelcomeFragment extends RegistrationBaseFragment {


    @BindView(R.id.welcomeTxt)
    TextView welcomeTxt;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.registration_welcome_layout, container, false);
        unbinder = ButterKnife.bind(RegistrationWelcomeFragment.this, view);

        // Unlike the consent step, this screen needs no user action, so the button is shown as
        // soon as the view is created.
        registrationViewModel.continuaButtonVisibility(true);


        // Stays empty when the session, its account or its personal data is missing, so the
        // greeting still formats, with an empty name.
        String name = "";

        Session session = AuthenticationManager.getInstance().getSession();
        if (session != null && session.getAccount() != null && session.getAccount().getPersonalData() != null) {
            name = session.getAccount().getPersonalData().buildCompleteName();

        }
        welcomeTxt.setText(getString(R.string.top_welcome_1_title, name));

        return view;
    }

    public static Fragment createInstance() {
        return new RegistrationWelcomeFragment();
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu must contain closeSection, since findItem returns null otherwise and setIcon
        // would throw; super is not called here.
        MenuItem closeMenuItem = menu.findItem(R.id.closeSection);
        closeMenuItem.setIcon(R.drawable.ic_transparent_close_24px);
    }

}
