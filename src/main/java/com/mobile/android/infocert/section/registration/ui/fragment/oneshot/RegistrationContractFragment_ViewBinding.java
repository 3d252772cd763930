/*
 * Binds the PDF view, share text and checkbox container of RegistrationContractFragment after the
 * base binding. Each lookup is required and checked against the given type, so a missing or
 * mismatched view throws during construction.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationContractFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationContractFragment target;

  @UiThread
  public RegistrationContractFragment_ViewBinding(RegistrationContractFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.downloadContractTxt = Utils.findRequiredViewAsType(source, R.id.downloadContractTxt, "field 'downloadContractTxt'", TextView.class);
    target.checkBoxContainer = Utils.findRequiredViewAsType(source, R.id.checkBoxContainer, "field 'checkBoxContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationContractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw before any field is touched; the base
    // unbind then clears the continue button through its own target reference.
    this.target = null;

    target.pdfView = null;
    target.downloadContractTxt = null;
    target.checkBoxContainer = null;

    super.unbind();
  }
}
