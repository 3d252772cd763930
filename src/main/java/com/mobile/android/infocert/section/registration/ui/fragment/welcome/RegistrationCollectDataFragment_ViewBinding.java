/*
 * Links RegistrationCollectDataFragment to its layout. The constructor binds the base fragment's
 * views through super and then looks up the checkbox; unbind clears the checkbox before delegating
 * to the base binding.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.welcome;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;
import com.mobile.android.infocert.util.widget.UnselectableCheckBox;

public class RegistrationCollectDataFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationCollectDataFragment target;

  @UiThread
  public RegistrationCollectDataFragment_ViewBinding(RegistrationCollectDataFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or the view is not an UnselectableCheckBox;
    // the quoted field name goes into that message.
    target.checkedTextView = Utils.findRequiredViewAsType(source, R.id.dataCheckBox, "field 'checkedTextView'", UnselectableCheckBox.class);
  }

  @Override
  public void unbind() {
    RegistrationCollectDataFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkedTextView = null;

    super.unbind();
  }
}
