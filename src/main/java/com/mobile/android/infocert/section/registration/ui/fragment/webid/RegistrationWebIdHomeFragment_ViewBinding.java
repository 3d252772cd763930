/*
 * Connects the web identification fragment to its layout. After the base binding has run, the
 * constructor fills the wait view, the continue button and the two info texts from the source
 * view, and routes taps on the button to goForward. unbind nulls those fields, detaches the click
 * listener and then delegates to the base binding.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.webid;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationWebIdHomeFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationWebIdHomeFragment target;

  private View continueButtonView;

  @UiThread
  public RegistrationWebIdHomeFragment_ViewBinding(final RegistrationWebIdHomeFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.webidWaitView = Utils.findRequiredView(source, R.id.webidWaitView, "field 'webidWaitView'");
    View view;
    view = Utils.findRequiredView(source, it.soltaria.myinfocert.phoenix.R.id.goForward, "field 'continueButton'");
    target.continueButton = Utils.castView(view, it.soltaria.myinfocert.phoenix.R.id.goForward, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap calls goForward
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goForward(clicked);
      }
    });
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.infoTitle, "field 'infoTitle'", TextView.class);
    target.infoMessage = Utils.findRequiredViewAsType(source, R.id.infoMessage, "field 'infoMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationWebIdHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webidWaitView = null;
    target.continueButton = null;
    target.infoTitle = null;
    target.infoMessage = null;

    // Removing the listener releases the anonymous class that captures the fragment, so the view
    // no longer points back to it.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    super.unbind();
  }
}
