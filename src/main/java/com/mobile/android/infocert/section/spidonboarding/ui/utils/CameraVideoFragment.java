/*
 * Drives the video-selfie screen: it records one clip, shows a mm:ss timer that enables stopping
 * after five seconds and stops automatically past ten, then switches the layout to a playback view
 * with confirm and cancel buttons. Playback runs through a MediaPlayer drawing on mVideoView's
 * SurfaceTexture. Before each load, parseVideo checks the first time-to-sample delta of every
 * track and, if one is too large, rewrites the file with corrected timing. Confirm returns the
 * recorded file path to the calling activity. Any failure while recording, loading or playing
 * finishes the activity with RESULT_CANCELED.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.spidonboarding.ui.utils.camera.AutoFitTextureView;
import com.mobile.android.infocert.section.spidonboarding.ui.utils.camera.CameraFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Locale;

public class CameraVideoFragment extends CameraFragment {
  /**
   * Result extra key that onConfirmPressed fills with the absolute path of getCurrentFile().
   */
  public static final String EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH =
      "EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH";
  private static final String TAG = "CameraFragment";

  // UI
  @BindView(R.id.mTextureView)
  AutoFitTextureView mTextureView;

  @BindView(R.id.mRecordVideo)
  ImageView mRecordVideo;

  @BindView(R.id.topTextView)
  TextView topTextVIew;

  @BindView(R.id.timeRecordingLayout)
  LinearLayout timeRecordingLayout;

  @BindView(R.id.timeRecordingTextView)
  TextView timeRecordingTextView;

  @BindView(R.id.mVideoView)
  AutoFitTextureView mVideoView;

  @BindView(R.id.mPlayVideo)
  ImageView mPlayVideo;

  @BindView(R.id.cancelConfirmLayout)
  LinearLayout cancelConfirmLayout;

  @BindView(R.id.maskView)
  View maskView;

  @BindView(R.id.maskView2)
  View maskView2;

  private Unbinder unbinder;

  /**
   * Created in onSurfaceTextureAvailable and released and nulled in onSurfaceTextureDestroyed, so
   * it is null whenever the playback surface is gone.
   */
  private MediaPlayer mediaPlayer;
  private Surface playbackSurface;
  /**
   * Set when recording starts, then replaced by parseVideo's return value, which becomes the
   * corrected copy's path after a rewrite.
   */
  private String mOutputFilePath;

  /**
   * Created with no looper argument, so it is bound to the looper of the thread that constructs
   * the fragment. All timer ticks run there, and resetTimer clears every pending tick.
   */
  private final Handler handler = new Handler();
  /**
   * Wall-clock start of the current recording in milliseconds, used as the reference for every
   * timer tick.
   */
  private long recTimeStart;

  public static CameraVideoFragment newInstance() {
    CameraVideoFragment fragment = new CameraVideoFragment();
    Bundle b = new Bundle();
    // Passes an empty Bundle, so the fragment takes no arguments.
    fragment.setArguments(b);
    return fragment;
  }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_camera_video, container, false);

    unbinder = ButterKnife.bind(this, root);

    topTextVIew.setText(getString(R.string.video_selfie_check_your_face_1));

    return root;
  }

  @Override public void onResume() {
    super.onResume();

    // The listener is attached on every resume. The player is only built once mVideoView's surface
    // becomes available.
    mVideoView.setSurfaceTextureListener(mSurfaceTextureListener);
  }

  @Override public void onPause() {
    super.onPause();
    // Only the pending timer ticks are cancelled here. No recording is stopped in this method.
    resetTimer();
  }

  /**
   * Toggles between states on mIsRecordingVideo. The timer also calls this with a null view to
   * force a stop.
   */
  @OnClick(R.id.mRecordVideo) public void onRecStopClicked(View v) {
    if (!mIsRecordingVideo) {
      startRecordingVideo();
      // The path is read after startRecordingVideo, so it names the file of the recording just
      // begun.
      mOutputFilePath = getCurrentFile().getAbsolutePath();
      startRecTime();

      mRecordVideo.setImageResource(R.drawable.ic_button_stop_video);
      topTextVIew.setText(getString(R.string.video_selfie_say_the_sentence_2));
    } else {
      // A failure while stopping or switching to playback ends the whole screen with
      // RESULT_CANCELED.
      try {
        stopRecordingVideo();
        resetTimer();
        prepareViews();
      } catch (Exception e) {
        Log.e(TAG, "Error on stop video recording", e);
        requireActivity().setResult(Activity.RESULT_CANCELED);
        requireActivity().finish();
      }
    }
  }

  private void startRecTime() {
    recTimeStart = System.currentTimeMillis();
    timeRecordingLayout.setVisibility(View.VISIBLE);

    // The stop button stays disabled and half transparent until the timer reaches five seconds.
    mRecordVideo.setEnabled(false);
    mRecordVideo.setAlpha(0.5f);
    startTimer();
  }

  private void startTimer() {
    // post runs the first tick right away, and each tick schedules the next one a second later.
    handler.post(() -> {
      long nowMillis = System.currentTimeMillis();
      // For example, a start 12,400 ms ago gives timeSpent 12, minutesElapsed 0 and secondsElapsed
      // 12, shown as "00:12".
      long timeSpent = (nowMillis - recTimeStart) / 1000;
      long minutesElapsed = timeSpent / 60;
      long secondsElapsed = timeSpent - minutesElapsed * 60;

      timeRecordingTextView.setText(String.format(Locale.getDefault(),"%02d:%02d", minutesElapsed, secondsElapsed));
      // The check uses seconds within the current minute. Once a tick sees 11 or more, it calls
      // the stop path and schedules no further tick.
      if (secondsElapsed > 10) {
        onRecStopClicked(null);
      } else {
        if (secondsElapsed >= 5) {
          mRecordVideo.setEnabled(true);
          mRecordVideo.setAlpha(1f);
        }
        // Each rescheduled tick calls startTimer again, which posts a fresh tick. resetTimer
        // removing all callbacks is what ends the chain.
        handler.postDelayed(this::startTimer, 1000);
      }
    });
  }

  private void resetTimer() {
    handler.removeCallbacksAndMessages(null);
  }

  private final TextureView.SurfaceTextureListener mSurfaceTextureListener =
      new TextureView.SurfaceTextureListener() {
        @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width,
            int height) {
          // A new player and Surface are built for each new SurfaceTexture, and the current
          // recording is loaded into them at once.
          mediaPlayer = new MediaPlayer();
          playbackSurface = new Surface(texture);
          mediaPlayer.setSurface(playbackSurface);

          try {
            setMediaForRecordVideo();
          } catch (IOException e) {
            Log.e(TAG, "Error on playing video", e);
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
          }
        }

        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width,
            int height) {
        }

        // Nulling both fields makes prepareViews skip loading until a new surface arrives.
        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
          if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
          }
          if (playbackSurface != null) {
            playbackSurface.release();
            playbackSurface = null;
          }
          // Returning true lets TextureView release the SurfaceTexture itself.
          return true;
        }

        @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
      };

  /**
   * If the player is null or cannot start, the exception path finishes the activity with
   * RESULT_CANCELED.
   */
  @OnClick(R.id.mPlayVideo) public void onPlayClicked(View v) {
    try {
      mediaPlayer.start();
    } catch (Exception e) {
      Log.e(TAG, "Error on playing video", e);
      requireActivity().setResult(Activity.RESULT_CANCELED);
      requireActivity().finish();
    }
    mPlayVideo.setVisibility(View.INVISIBLE);
  }

  @OnClick(it.soltaria.myinfocert.phoenix.R.id.backButton) public void onVirtualBackPressed() {
    requireActivity().onBackPressed();
  }

  @OnClick(R.id.mConfirmVideo) public void onConfirmPressed() {
    // The path comes from getCurrentFile(), not from mOutputFilePath.
    Intent returnIntent = new Intent();
    returnIntent.putExtra(EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH,
        getCurrentFile().getAbsolutePath());
    requireActivity().setResult(Activity.RESULT_OK, returnIntent);
    requireActivity().finish();
  }

  @OnClick(R.id.mCancelVideo) public void onCancelPressed() {
    // Restores the recording layout that prepareViews hid, then restarts the camera preview so a
    // new clip can be recorded.
    mVideoView.setVisibility(View.INVISIBLE);
    mTextureView.setVisibility(View.VISIBLE);
    mPlayVideo.setVisibility(View.INVISIBLE);
    cancelConfirmLayout.setVisibility(View.INVISIBLE);
    maskView.setVisibility(View.VISIBLE);
    maskView2.setVisibility(View.INVISIBLE);

    mRecordVideo.setVisibility(View.VISIBLE);
    mRecordVideo.setImageResource(R.drawable.ic_button_start_video);

    startPreview();
  }

  /**
   * Tapping the video reloads it from the start position and shows the play button again.
   */
  @OnClick(R.id.mVideoView) public void onVideoPressed() {
    try {
      setMediaForRecordVideo();
    } catch (IOException e) {
      Log.e(TAG, "Error on stop video", e);
      requireActivity().setResult(Activity.RESULT_CANCELED);
      requireActivity().finish();
    }
    mPlayVideo.setVisibility(View.VISIBLE);
  }
  private void prepareViews() throws IOException {
    // Acts only while the playback view is hidden, so repeated calls don't rebuild the layout or
    // reload the player.
    if (mVideoView.getVisibility() == View.INVISIBLE) {
      mVideoView.setVisibility(View.VISIBLE);
      mPlayVideo.setVisibility(View.VISIBLE);
      mTextureView.setVisibility(View.INVISIBLE);
      timeRecordingLayout.setVisibility(View.INVISIBLE);
      cancelConfirmLayout.setVisibility(View.VISIBLE);
      mRecordVideo.setVisibility(View.INVISIBLE);
      maskView.setVisibility(View.INVISIBLE);
      maskView2.setVisibility(View.VISIBLE);
      topTextVIew.setText(getString(R.string.video_selfie_check_out_the_video_3));

      // With no surface yet, loading is left to onSurfaceTextureAvailable.
      if (mediaPlayer != null) {
        setMediaForRecordVideo();
      }
    }
  }

  private void setMediaForRecordVideo() throws IOException {
    // Feeding the result back into mOutputFilePath means later loads read the corrected copy. Its
    // deltas are now at most 10000, so it isn't rewritten again.
    mOutputFilePath = parseVideo(mOutputFilePath);
    // reset returns the player to its idle state, which setDataSource requires, including when a
    // clip is already loaded.
    mediaPlayer.reset();
    mediaPlayer.setDataSource(mOutputFilePath);
    // The null check covers a completion that fires after unbind has cleared the view fields.
    mediaPlayer.setOnCompletionListener(mp -> {
      if (mPlayVideo != null) {
        mPlayVideo.setVisibility(View.VISIBLE);
      }
    });
    // prepare is synchronous, so the clip is ready to seek and start when this returns.
    mediaPlayer.prepare();

    // The player is positioned 100 ms into the clip. The play button later starts from there.
    mediaPlayer.seekTo(100);
  }

  /**
   * Returns the input path unchanged when no track needs correcting. Otherwise it writes a rebuilt
   * MP4 to getOutputMediaFile() and returns that path. The source data source is always closed.
   */
  private String parseVideo(String filePath) throws IOException {
    FileDataSourceImpl file = new FileDataSourceImpl(filePath);
    try {
      IsoFile isoFile = new IsoFile(file);
      List<TrackBox> trackBoxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
      boolean isError = false;
      for (TrackBox trackBox : trackBoxes) {
        // Only the first time-to-sample entry of each track is inspected. Each track is assumed to
        // have at least one entry.
        TimeToSampleBox.Entry firstEntry =
            trackBox.getMediaBox().getMediaInformationBox().getSampleTableBox().
                getTimeToSampleBox().getEntries().get(0);

        // Detect if the first sample delta is abnormally large and fix it in isoFile

        if (firstEntry.getDelta() > 10000) {
          // The delta is in the track's timescale units. For example, a first delta of 90000 is
          // above 10000, so it is set to 3000 and the file is marked for rewriting.
          isError = true;
          firstEntry.setDelta(3000);
        }
      }
      // The output file is requested even when no rewrite happens. A null result throws
      // FileNotFoundException.
      File outputFile = getOutputMediaFile();
      if (outputFile == null) {
        throw new FileNotFoundException();
      }

      String outputFilePath = outputFile.getAbsolutePath();

      if (isError) {
        Movie movie = new Movie();

        for (TrackBox trackBox : trackBoxes) {
          movie.addTrack(
              new Mp4TrackImpl(file.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
        }
        // Copies the source movie matrix so the rebuilt file keeps the original orientation
        // transform.
        movie.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
        Container out = new DefaultMp4Builder().build(movie);

        // The channel is closed right after the write. No separate close is done for the
        // RandomAccessFile.
        FileChannel fc = new RandomAccessFile(outputFilePath, "rw").getChannel();
        out.writeContainer(fc);
        fc.close();

        Log.d(TAG, "Finished correcting raw video");
        return outputFilePath;
      } else {
        // No track was changed, so the original file is played as it is.
        return filePath;
      }
    } finally {
      file.close();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the view fields and click listeners set up by ButterKnife.bind in onCreateView.
    unbinder.unbind();
  }

  /**
   * Gives the base class mTextureView, the camera preview, rather than the playback view
   * mVideoView.
   */
  @Override public int getTextureResource() {
    return R.id.mTextureView;
  }
}
