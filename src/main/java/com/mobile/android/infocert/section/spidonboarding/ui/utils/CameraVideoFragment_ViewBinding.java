/*
 * Connects CameraVideoFragment to its inflated layout. The constructor fills each annotated view
 * field and attaches debounced click listeners that forward to the fragment's handlers. It keeps
 * its own references to every clickable view so unbind can detach their listeners. unbind then
 * nulls the fragment's fields and its own references, and a second call throws
 * IllegalStateException. Required lookups fail if a view id is absent from the layout, with an
 * error message naming the field or method.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.spidonboarding.ui.utils.camera.AutoFitTextureView;

public class CameraVideoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used as the marker for whether bindings are still
   * live.
   */
  private CameraVideoFragment target;

  /**
   * These hold the views that received listeners, including the confirm, cancel and back views
   * that have no field in the fragment.
   */
  private View recordVideoView;
  private View videoView;
  private View playVideoView;
  private View backButtonView;
  private View confirmVideoView;
  private View cancelVideoView;

  public CameraVideoFragment_ViewBinding(final CameraVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.mTextureView, "field 'mTextureView'", AutoFitTextureView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.mRecordVideo, "field 'mRecordVideo' and method 'onRecStopClicked'");
    target.mRecordVideo = Utils.castView(view, R.id.mRecordVideo, "field 'mRecordVideo'", ImageView.class);
    recordVideoView = view;
    // DebouncingOnClickListener drops clicks that come in too quickly after one another, so a
    // double tap can't start and stop recording at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRecStopClicked(clicked);
      }
    });
    target.topTextVIew = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'topTextVIew'", TextView.class);
    target.timeRecordingLayout = Utils.findRequiredViewAsType(source, R.id.timeRecordingLayout, "field 'timeRecordingLayout'", LinearLayout.class);
    target.timeRecordingTextView = Utils.findRequiredViewAsType(source, R.id.timeRecordingTextView, "field 'timeRecordingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mVideoView, "field 'mVideoView' and method 'onVideoPressed'");
    target.mVideoView = Utils.castView(view, R.id.mVideoView, "field 'mVideoView'", AutoFitTextureView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVideoPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.mPlayVideo, "field 'mPlayVideo' and method 'onPlayClicked'");
    target.mPlayVideo = Utils.castView(view, R.id.mPlayVideo, "field 'mPlayVideo'", ImageView.class);
    playVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClicked(clicked);
      }
    });
    target.cancelConfirmLayout = Utils.findRequiredViewAsType(source, R.id.cancelConfirmLayout, "field 'cancelConfirmLayout'", LinearLayout.class);
    target.maskView = Utils.findRequiredView(source, R.id.maskView, "field 'maskView'");
    target.maskView2 = Utils.findRequiredView(source, R.id.maskView2, "field 'maskView2'");
    // Back has no fragment field, so only the listener is attached and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, it.soltaria.myinfocert.phoenix.R.id.backButton, "method 'onVirtualBackPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVirtualBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.mConfirmVideo, "method 'onConfirmPressed'");
    confirmVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.mCancelVideo, "method 'onCancelPressed'");
    cancelVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelPressed();
      }
    });
  }

  @Override
  public void unbind() {
    CameraVideoFragment target = this.target;
    // Reading and clearing target first makes any second unbind fail rather than act on
    // already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets code such as the player's completion listener detect that the views
    // are gone.
    target.mTextureView = null;
    target.mRecordVideo = null;
    target.topTextVIew = null;
    target.timeRecordingLayout = null;
    target.timeRecordingTextView = null;
    target.mVideoView = null;
    target.mPlayVideo = null;
    target.cancelConfirmLayout = null;
    target.maskView = null;
    target.maskView2 = null;

    // Removing the listeners stops clicks after unbind from reaching the fragment's handlers.
    recordVideoView.setOnClickListener(null);
    recordVideoView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    confirmVideoView.setOnClickListener(null);
    confirmVideoView = null;
    cancelVideoView.setOnClickListener(null);
    cancelVideoView = null;
  }
}
