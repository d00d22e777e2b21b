/*
 * Streams one audio URL in a non-cancelable dialog with ExoPlayer, showing a play/pause button, a
 * seek bar and current and total times. onCreate sets up the window and views, and initViews
 * creates the player and calls setUrl, which prepares the source and starts playback at once.
 * setPlayPause keeps isPlaying, the player's play-when-ready flag and the button icon together;
 * when playing it starts ProgressUpdater, a Handler loop that refreshes the UI every second.
 * Losing window focus pauses, regaining it resumes, and onStop pauses and releases the player.
 */
package chat.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import sdk.ui.common.ViewClickListener;
import app.R;
import app.util.NumberUtils;

import com.hubengagesdk.chat.views.AudioPlayerForChat;
import com.hubengagesdk.util.Utilities;

import java.util.Formatter;
import java.util.Locale;

public class AudioPlayerDialog extends Dialog implements View.OnClickListener {
    public TextView currentTimeView;
    public TextView endTimeView;
    public SeekBar seekBar;
    public ImageView ivPlay;
    public ImageView closeButton;
    public ProgressBar progressBar;
    public TextView tvSeprator;
    public SimpleExoPlayer exoPlayer;
    /**
     * Holds the last value given to setPlayPause, not a state read back from the player;
     * ProgressUpdater ends its loop once this is false.
     */
    public boolean isPlaying = false;
    public Handler handler;
    public int playbackId;
    public int lastPosition = -1;
    public Context context;
    public String url;
    public AudioPlayerForChat.PlayerListener listener;
    /**
     * Set to true by showErrorState; nothing in this class sets it back to false.
     */
    public boolean inErrorState;


    /**
     * Only stores the context and URL; the player and views are created later, in onCreate.
     */
    public AudioPlayerDialog(Context context, String audioFileUrl) throws Exception {
        super(context);
        this.context = context;
        url = audioFileUrl;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure is logged and swallowed, so the dialog still shows.
        try {
            // Android requires requestFeature before setContentView, so these two calls must stay
            // in this order.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_audio);
            // Back and outside touches cannot dismiss the dialog, so the close button is the way
            // out.
            setCancelable(false);
            setupWindow();
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here keeps audio from playing on once the dialog is no longer visible. A
        // dismissed dialog is not shown again, so its player is released too.
        setPlayPause(false);
        if (exoPlayer != null)
            exoPlayer.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus always resumes playback, even if the user had paused before focus was
        // lost.
        if (!hasFocus) {
            stop();
            Utilities.e("onWindowFocusChanged", "onWindowFocusChanged");
        } else {
            setPlayPause(true);
        }

    }

    public final void setupWindow() throws Exception {
        // A transparent window background lets the layout's own background show; the dialog spans
        // the full width and wraps its height.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void initViews() throws Exception {
        // The Handler is bound to the thread running onCreate, so ProgressUpdater's view updates
        // run on that thread.
        handler = new Handler();
        closeButton = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progress);
        ivPlay = findViewById(R.id.ivPlay);
        ivPlay.requestFocus();
        tvSeprator = findViewById(R.id.tvSeprator);
        // 1. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // 3. Create the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        currentTimeView = findViewById(R.id.time_current);
        endTimeView = findViewById(R.id.player_end_time);
        seekBar = findViewById(R.id.mediacontroller_progress);
        seekBar.requestFocus();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar bar) {
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Skips changes made in code, such as ProgressUpdater's setProgress, so that only
                // user drags cause a seek.
                if (!fromuser)
                    return;
                // Maps the bar position back to milliseconds: with a 120000 ms duration the max is
                // 12000, so progress 3000 gives 0.25 × 120000 = 30000 ms.
                int newposition = (int) (exoPlayer.getDuration() * ((float) progress / bar.getMax()));

                exoPlayer.seekTo( newposition);
            }
        });
        // Must come after the player and views exist, because prepareSource uses exoPlayer and
        // setPlayPause(true) touches ivPlay and seekBar.
        setUrl(url);
        ivPlay.setOnClickListener(new ViewClickListener(this));
        closeButton.setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // dismiss() leads to onStop, which releases the player.
        if (v == closeButton) {
            stop();
            dismiss();
        } else if (v == ivPlay)
            setPlayPause(!isPlaying);
    }

    
    /**
     * The flag and icon change even when there is no player; each call with true restarts progress
     * updates from a seek position of 0.
     */
    public final void setPlayPause(boolean play) {
        try {
            isPlaying = play;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(play);
            }
            if (!isPlaying) {
                ivPlay.setImageResource(R.drawable.ic_play);
                Utilities.e("Audio_Playing", NumberUtils.currentPlaybackId + " Stop Playing");
            } else {

                Utilities.e("Audio_Playing", NumberUtils.currentPlaybackId + "!=" + playbackId);
                startProgressUpdates();
                ivPlay.setImageResource(R.drawable.ic_pause);

            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }


    public void setUrl(String url) {
        prepareSource(Uri.parse(url));
    }

    /**
     * Only pauses; the player stays prepared, so play can resume from the same position.
     */
    public void stop() {
        if (exoPlayer != null) {
            Utilities.e("setPlayPause", "stop");
            setPlayPause(false);
        }
    }

    public final void prepareSource( Uri uri) {
        try {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exoplayer2example"), null);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // No load event handler or listener is given to the source; player events reach the
            // dialog through eventListener.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
            // Registered before prepare so that state and error callbacks from this preparation
            // are delivered.
            exoPlayer.addListener(eventListener);
            exoPlayer.prepare(mediaSource);
            // The duration is usually not known yet here, so the seek bar max set by
            // startProgressUpdates is provisional; updatePlayerUi sets it again.
            setPlayPause(true);

        } catch (Exception e) {
            Utilities.Log(e);
        }


    }

    /**
     * Built during construction, before onCreate, so it already exists when prepareSource
     * registers it.
     */
    public Player.EventListener eventListener = new PlayerEventListener(this);

    /**
     * Disables play, shows dashes for both times and recolors the seek thumb to mark that the
     * audio cannot be played.
     */
    public final void showErrorState() {
        try {
            inErrorState = true;
            ivPlay.setEnabled(false);
            currentTimeView.setText("--");
            endTimeView.setText("--");
            seekBar.setThumbTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.seekbar_thumb_tint_color)));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void startProgressUpdates() {
        seekBar.setProgress(0);
        // The cast applies before the division, so each seek step is 10 ms: a 95000 ms duration
        // gives a max of 9500.
        seekBar.setMax((int) exoPlayer.getDuration() / 10);
        // The first update runs as soon as the queue reaches it; later runs schedule themselves.
        handler.post(new ProgressUpdater());
    }

    /**
     * Uses M:SS padded to two digits unless there is at least one hour: 65000 ms gives 01:05, and
     * 3725000 ms gives 1:02:05.
     */
    public final String formatTime(int millis) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = millis / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Refreshes both times from the player, restores the normal thumb color, re-enables play and
     * resets the seek bar for the current duration.
     */
    public final void updatePlayerUi() {
        try {
            currentTimeView.setText(formatTime((int) exoPlayer.getCurrentPosition()));
            endTimeView.setText(formatTime((int) exoPlayer.getDuration()));
            seekBar.setThumbTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.title_color)));
            tvSeprator.setVisibility(View.VISIBLE);
            ivPlay.setEnabled(true);
            seekBar.setProgress(0);
            seekBar.setMax((int) exoPlayer.getDuration() / 10);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Reschedules itself every second while playing and not at the end; otherwise it pauses and
     * resets the seek bar, ending the loop.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // With position 30000 ms, duration 120000 ms and max 12000, the bar is set to 3000; a
            // position equal to the duration ends the loop.
            if (isPlaying && exoPlayer.getCurrentPosition() != exoPlayer.getDuration()) {
                // update seekBar
                int progress = (int) (((float) exoPlayer.getCurrentPosition() / exoPlayer.getDuration()) * seekBar.getMax());
                seekBar.setProgress(progress);
                // update time TextView
                int currentTime = (int) exoPlayer.getCurrentPosition();
                currentTimeView.setText(formatTime(currentTime));
                endTimeView.setText(formatTime((int) exoPlayer.getDuration()));
                tvSeprator.setVisibility(View.VISIBLE);
                // schedule next update
                handler.postDelayed(this, 1000);
            } else {
                setPlayPause(false);
                seekBar.setProgress(0);
                seekBar.setMax((int) exoPlayer.getDuration() / 10);
            }
        }
    }

}
