/*
 * Shows the registration step where the user agrees to data collection. onCreateView inflates the
 * layout and binds the checkbox through ButterKnife. It forwards every change of the box's checked
 * state to the inherited registrationViewModel and fills the box with privacy text rendered from
 * HTML. The Unbinder saved in onCreateView is released in onDestroyView, so the two run as a pair
 * for each view.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.welcome;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.widget.UnselectableCheckBox;

public class RegistrationCollectDataFragment extends RegistrationBaseFragment {

    @BindView(R.id.dataCheckBox)
    UnselectableCheckBox checkedTextView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.registration_collect_data_layout, container, false);

        // Binding fills checkedTextView, so it must come before the listener and setText below,
        // which would otherwise hit a null field.
        unbinder = ButterKnife.bind(RegistrationCollectDataFragment.this, view);

        checkedTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, so the continue button follows the box both ways:
                // shown when checked, hidden when unchecked.
                registrationViewModel.continuaButtonVisibility(b);
            }
        });


        checkedTextView.setText(Html.fromHtml(getString(R.string.top_welcome_2_privacy)), LinkMovementMethod.getInstance());


        return view;

    }

    public static Fragment createInstance() {
        return new RegistrationCollectDataFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

}
