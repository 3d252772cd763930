/*
 * Connects a ResultFragment to its layout. The constructor finds the image, three text views and
 * two buttons in the source view, assigns them to the fragment's fields, and attaches click
 * listeners that forward to exit and openSettings. unbind reverses all of this, and a binding can
 * be unbound only once.
 */
package com.mobile.android.infocert.output;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.R;

public class ResultFragment_ViewBinding implements Unbinder {
  private ResultFragment target;

  /**
   * Kept so unbind can detach the close button's click listener; the other view field plays the
   * same role for verifySettings.
   */
  private View view7f0a00aa;

  private View view7f0a0318;

  public ResultFragment_ViewBinding(final ResultFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes this throw, with the quoted field description
    // in the message.
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'resultImage'", ImageView.class);
    target.resultText = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.resulttext, "field 'resultText'", TextView.class);
    target.resultSubText = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.resultSubText, "field 'resultSubText'", TextView.class);
    target.resultNoteText = Utils.findRequiredViewAsType(source, it.soltaria.myinfocert.phoenix.R.id.resultNoteText, "field 'resultNoteText'", TextView.class);
    view = Utils.findRequiredView(source, it.soltaria.myinfocert.phoenix.R.id.close, "field 'close' and method 'exit'");
    target.close = Utils.castView(view, it.soltaria.myinfocert.phoenix.R.id.close, "field 'close'", Button.class);
    view7f0a00aa = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // exit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit(v);
      }
    });
    view = Utils.findRequiredView(source, com.mobile.android.infocert.R.id.verifySettings, "field 'verifySettings' and method 'openSettings'");
    target.verifySettings = Utils.castView(view, com.mobile.android.infocert.R.id.verifySettings, "field 'verifySettings'", Button.class);
    view7f0a0318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSettings(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResultFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultImage = null;
    target.resultText = null;
    target.resultSubText = null;
    target.resultNoteText = null;
    target.close = null;
    target.verifySettings = null;

    // Removing the listeners stops the buttons from calling into the fragment after its fields
    // have been cleared.
    view7f0a00aa.setOnClickListener(null);
    view7f0a00aa = null;
    view7f0a0318.setOnClickListener(null);
    view7f0a0318 = null;
  }
}
