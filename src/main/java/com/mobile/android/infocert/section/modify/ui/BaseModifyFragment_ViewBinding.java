/*
 * Connects the fragment's view fields to the views of an inflated layout and releases them again.
 * The constructor runs the parent binding first, then looks up each field's view by id. unbind
 * reverses this, clearing this class's fields before it hands over to the parent's unbind.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.arch.BaseInputFragment_ViewBinding;
import com.mobile.android.infocert.util.widget.PasscodeDigitsView;

public class BaseModifyFragment_ViewBinding extends BaseInputFragment_ViewBinding {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private BaseModifyFragment target;

  public BaseModifyFragment_ViewBinding(BaseModifyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or of another
    // type, so the layout must contain all nine ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.subtitle, "field 'subtitle'", TextView.class);
    target.sectiontitle = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.toolbar_title, "field 'sectiontitle'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", TextInputEditText.class);
    target.continueButton = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.goForward, "field 'continueButton'", Button.class);
    // Looked up without a type check, because progress is declared as a plain View.
    target.progress = Utils.findRequiredView(source, R.id.progressView, "field 'progress'");
    target.inputWrapper = Utils.findRequiredViewAsType(source, R.id.inputWrapper, "field 'inputWrapper'", TextInputLayout.class);
    target.signaturePinDigits = Utils.findRequiredViewAsType(source, R.id.signaturePinDigits, "field 'signaturePinDigits'", PasscodeDigitsView.class);
    target.passcodeDigits = Utils.findRequiredViewAsType(source, R.id.passcodeDigits, "field 'passcodeDigits'", PasscodeDigitsView.class);
  }

  @Override
  public void unbind() {
    BaseModifyFragment target = this.target;
    // A second unbind call fails here instead of clearing an already detached fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.sectiontitle = null;
    target.input = null;
    target.continueButton = null;
    target.progress = null;
    target.inputWrapper = null;
    target.signaturePinDigits = null;
    target.passcodeDigits = null;

    super.unbind();
  }
}
