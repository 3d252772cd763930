/*
 * Binds the toolbar field of a BaseInputFragment for ButterKnife. The constructor looks the
 * toolbar up in the given view, and unbind clears the field again.
 */
package com.mobile.android.infocert.util.arch;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseInputFragment_ViewBinding implements Unbinder {
  private BaseInputFragment target;

  public BaseInputFragment_ViewBinding(BaseInputFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseInputFragment target = this.target;
    // unbind works only once; a second call throws because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
