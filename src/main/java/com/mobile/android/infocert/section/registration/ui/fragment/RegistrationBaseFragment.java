package com.mobile.android.infocert.section.registration.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.viewmodel.RegistrationViewModel;

/**
 * A step of the registration: it shares the activity's view model, shows its continue button while
 * the view model allows going on, and goes to the next step when it is pressed. Steps with a menu
 * get the item that closes the registration.
 */
public abstract class RegistrationBaseFragment extends Fragment {

    protected RegistrationViewModel registrationViewModel;

    Button continueButton;

    protected abstract boolean hasMenu();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationViewModel = ViewModelProviders.of(requireActivity()).get(RegistrationViewModel.class);
        setHasOptionsMenu(hasMenu());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registrationViewModel.getContinueButtonState().observe(getViewLifecycleOwner(), enabled -> {
            if (continueButton != null) {
                continueButton.setVisibility(enabled != null && enabled ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void continueButton(View view) {
        registrationViewModel.nextStep();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.registration_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.closeSection) {
            requireActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
