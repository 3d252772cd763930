/*
 * Binds a LoginFragment's view fields and click handlers to an inflated view hierarchy, and clears
 * them again on unbind. The constructor looks up the required inputs, the input layouts and the
 * login button, plus an optional toolbar and help button. It routes login-button clicks to
 * target.loginButton and help clicks to target.helpButton through debouncing listeners. The
 * clicked views are kept so unbind can detach their listeners, and the target is nulled to mark
 * the binding as cleared.
 */
package com.mobile.android.infocert.section.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View doLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent from source or the view has a different type,
    // so binding a layout without these views fails here.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, it.soltaria.myinfocert.phoenix.R.id.doLogin, "field 'doLogin' and method 'loginButton'");
    target.doLogin = Utils.castView(view, it.soltaria.myinfocert.phoenix.R.id.doLogin, "field 'doLogin'", Button.class);
    // Kept only so unbind can remove the click listener later.
    doLoginView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps triggers a
    // single loginButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before it reaches loginButton.
        target.loginButton(Utils.castParam(p0, "doClick", 0, "loginButton", 0, Button.class));
      }
    });
    target.mail = Utils.findRequiredViewAsType(source, R.id.username, "field 'mail'", EditText.class);
    target.mailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'mailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordWrapper, "field 'passwordInputLayout'", TextInputLayout.class);
    // Optional lookup, so toolbar is null when the layout has no toolbar.
    target.toolbar = Utils.findOptionalViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Plain findViewById returns null when the layout lacks the help button; then no listener is
    // set and loginHelpButtonView stays null.
    view = source.findViewById(R.id.login_help_button);
    if (view != null) {
      this.loginHelpButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.helpButton(p0);
        }
      });
    }
  }

  /**
   * Assigned only in the constructor, and only when the help button exists; unbind relies on that
   * null check.
   */
  private View loginHelpButtonView;

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.doLogin = null;
    target.mail = null;
    target.mailInputLayout = null;
    target.passwordInputLayout = null;
    target.toolbar = null;

    // doLoginView is never null here because the login button lookup is required.
    doLoginView.setOnClickListener(null);
    doLoginView = null;
    // The help button is optional in the layout
    if (loginHelpButtonView != null) {
      loginHelpButtonView.setOnClickListener(null);
      loginHelpButtonView = null;
    }
  }
}
