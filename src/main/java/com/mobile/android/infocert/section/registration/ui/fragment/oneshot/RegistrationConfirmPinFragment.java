/*
 * Collects the confirmation of the signature PIN. Every text change is checked against the view
 * model, which drives the error on the input wrapper and the state and visibility of the continue
 * button. A confirmation entered earlier is put back into the field when the view is recreated.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RegistrationConfirmPinFragment extends RegistrationBaseFragment {

  @BindView(R.id.pinInput) TextInputEditText pinEditText;
  @BindView(R.id.pinWrapper) TextInputLayout pinWrapper;

  private Unbinder unbinder;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.registration_confirm_pin_fragment_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    setListener();
    // Runs after setListener so that setText on a restored value passes through the change stream
    // and is validated again, showing the continue button for a valid PIN.
    restoreState();
    return view;
  }

  @Override protected boolean hasMenu() {
    return true;
  }

  private void restoreState() {
    String confirmPin = registrationViewModel.getConfirmSignaturePin();
    if(confirmPin != null) {
      pinEditText.setText(confirmPin);
    }
  }

  private void setListener() {

    // textChanges emits the current text as soon as it is subscribed, so the initially empty field
    // yields false, hides the continue button and shows no error.
    RxTextView.textChanges(pinEditText).map(new Function<CharSequence, Boolean>() {
      @Override public Boolean apply(CharSequence s) throws Exception {

        String text = s.toString();
        boolean isValidPin = registrationViewModel.checkSignaturePin(text);
        // Both conditions must hold: for example, a 7-character text yields false even when
        // checkSignaturePin accepts it.
        return text.length() == 8 && isValidPin;
      }
    }).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean valid) {

        if(valid){
          hideError();
          registrationViewModel.getContinueButtonState().setValue(true);
          registrationViewModel.showContinueButton();
        } else {
          // an empty field shows no error
          if(pinEditText.getText().toString().length() != 0){
            setError(getString(R.string.top_oneshot_set_signature_pin_2_signature_pin_error));
          }else {
            hideError();
          }
          registrationViewModel.hideContinueButton();
        }

      }
    });

  }

  private void setError(String error){
    pinWrapper.setError(error);
  }

  private void hideError(){
    pinWrapper.setError(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
