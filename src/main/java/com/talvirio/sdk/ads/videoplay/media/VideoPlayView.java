/*
 * Plays one video URL on a TextureView through a MediaPlayer and reports playback events to a
 * VideoPlayListener. setupVideoView or setupWithMode store the URL and register the view as its
 * own surface listener. Once the surface exists, the player is built and prepared asynchronously,
 * and its prepared callback starts playback, seeks to any saved position and starts a
 * once-per-second progress loop on progressHandler. pause, resume and the visibility, screen-off
 * and surface-destroyed callbacks share the flags paused, preparing, prepared, completed and
 * savedPosition to decide whether to start the player, leave it alone or rebuild it. Video size
 * changes either re-measure the view or reset a centering fit transform.
 */
package com.talvirio.sdk.ads.videoplay.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.talvirio.sdk.common.support.LogUtils;

import java.io.IOException;

public class VideoPlayView extends TextureView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {


    private MediaPlayer mediaPlayer;

    private VideoPlayListener videoPlayListener;

    private String sourceUrl;

    private Surface surface;

    /**
     * Keeps onVideoPlaying to a single call per view, made on the first info event.
     */
    private boolean playingNotified = false;

    /**
     * True from prepareAsync until onPrepared; while it is set, resume does not call start,
     * because start on a player that is still preparing is an invalid state.
     */
    private boolean preparing = true;

    /**
     * Only pause sets this, and nothing here sets it back to false. It decides whether a recreated
     * surface resets the player and whether onPrepared reports onVideoStart.
     */
    private boolean paused = false;

    /**
     * Set by onCompletion; after that, resume and onSurfaceTextureAvailable return at once.
     */
    private boolean completed = false;

    /**
     * Playback position in milliseconds, captured by pause; a value above 0 is sought to after the
     * next preparation.
     */
    private int savedPosition = 0;

    private boolean prepared = false;

    /**
     * Set by onMeasure when one side is exact and the other is at-most. From then on, size changes
     * trigger a new layout instead of a transform.
     */
    private boolean exactMeasure = false;

    /**
     * Native video size in pixels, 0 until onVideoSizeChanged reports it.
     */
    private int videoWidth, videoHeight;

    /**
     * Set only when onSurfaceTextureAvailable loads the source; it is passed to onVideoPaused and
     * onVideoFinished.
     */
    private String currentUrl = null;

    /**
     * 1 resumes playback when the view becomes visible; 2 keeps a paused player and only attaches
     * it to a recreated surface.
     */
    private int playMode = 1;

    /**
     * pause and resume do nothing until a URL has been supplied through setupVideoView or
     * setupWithMode.
     */
    private boolean sourceReady = false;

    /**
     * Screen state recorded at the last pause; resume rebuilds a missing player only when this is
     * false.
     */
    private boolean screenOn = true;


    /**
     * A Handler made without a Looper is bound to the looper of the creating thread. Message 1221
     * drives the progress loop.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1221) {
                try {
                    if (mediaPlayer != null && prepared) {
                        // Both positions are in milliseconds, widened to float for the listener.
                        float cpos = mediaPlayer.getCurrentPosition();
                        float duration = mediaPlayer.getDuration();
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoProgressChanged(cpos, duration);
                        }
                    }
                } catch (Exception e) {
                }finally {
                    // The finally block reschedules even after an exception or before preparation,
                    // so the loop runs until something removes message 1221.
                    progressHandler.sendEmptyMessageDelayed(1221, 1000);
                }
            }
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void pause() {
        if (!sourceReady) {
            return;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            paused = true;
            savedPosition = mediaPlayer.getCurrentPosition();
            LogUtils.logChunkedError("NoxVideoView", "pauseVideo-----currentPostion:" + savedPosition);
            mediaPlayer.pause();
            if (videoPlayListener != null) {
                this.videoPlayListener.onVideoPaused(currentUrl, savedPosition);
            }
        }

        // The screen state is recorded on every call, even when nothing was playing, so a later
        // resume can tell whether the pause came with the screen off.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();
        LogUtils.logChunkedError("NoxVideoView","screen----" +pm.isScreenOn());
    }

    public void resume() {
        LogUtils.logChunkedError("NoxVideoView", "resumeVideo" + screenOn);
        if (completed) {
            return;
        }
        if (!sourceReady) {
            return;
        }
        if (progressHandler != null) {
            LogUtils.logChunkedError("NoxVideoView", "porgressHandler is not null");
            // Removing pending ticks before sending one keeps a single tick chain running;
            // otherwise repeated resumes would multiply the progress callbacks.
            if (progressHandler.hasMessages(1221)) {
                progressHandler.removeMessages(1221);
            }
            progressHandler.sendEmptyMessage(1221);
        }
        if (mediaPlayer != null) {
            LogUtils.logChunkedError("NoxVideoView", "resumeVideo");
            // A player still preparing is skipped because its onPrepared will call start itself.
            if (mediaPlayer.isPlaying() || preparing) {
                return;
            }
            mediaPlayer.start();
        }else {
            // This branch runs only when no player exists. It rebuilds the player from sourceUrl
            // and the last Surface, but only if the screen was off at the last pause.
            if (!screenOn) {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(sourceUrl);
                    LogUtils.logChunkedError("NoxVideoView", "sourceUrl----" + sourceUrl);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    preparing = true;
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            preparing = false;
                            mediaPlayer.start();
                            prepared = true;
                            LogUtils.logChunkedError("NoxVideoView", "currentPosition:" + savedPosition);

                            // The seek comes after start, so playback begins at 0 and then jumps
                            // to the saved point, e.g. 12000 ms.
                            if (savedPosition > 0) {
                                mediaPlayer.seekTo(savedPosition);
                            }
                            if (!paused) {
                                if (progressHandler != null) {
                                    progressHandler.removeMessages(1221);
                                    progressHandler.sendEmptyMessage(1221);
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoStart();
                                }
                            }
                        }
                    });
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnInfoListener(this);
                    mediaPlayer.setOnErrorListener(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoError(-1,"create player error");
                    }
                }
            }
        }


    }

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public void setupVideoView(String videoUrl) {
        this.sourceUrl = videoUrl;
        // Player creation waits for the surface callbacks registered here; until a surface is
        // available, no MediaPlayer exists.
        setSurfaceTextureListener(this);
        sourceReady = true;
    }

    public void setupWithMode(String videoUrl, int mode) {
        playMode = mode;
        setupVideoView(videoUrl);
        sourceReady = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtils.logChunkedError("NoxVideoView", "onVideoSizeChanged----width:" + width + "---height:" + height);
        // The size is read back from the field player rather than taken from the callback
        // arguments.
        this.videoWidth = mediaPlayer.getVideoWidth();
        this.videoHeight = mediaPlayer.getVideoHeight();

        if (exactMeasure) {
            requestLayout();
        } else {
            // Without exact measurement the view keeps its size, so the video is fitted inside it
            // by a matrix.
            updateVideoTransform();
        }
    }

    private void updateVideoTransform() {
        // sx and sy are the factors that would make the video fill each side. Example: a 1080x1920
        // view with a 1920x1080 video gives sx 0.5625 and sy about 1.78.
        float sx = (float) getWidth() / videoWidth;
        float sy = (float) getHeight() / videoHeight;

        Matrix matrix = new Matrix();
        // TextureView stretches the frame to the view size. The pre-scale undoes that stretch back
        // to native video pixels, and the pre-translate centres those pixels; the offsets use
        // integer division, e.g. (1080 - 1920) / 2 = -420.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);

        matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());

        LogUtils.logChunkedError("NoxVideoView", "update center---sx:" + sx + "---sy:" + sy);
        // The smaller factor is used on both axes about the view centre, so the whole video fits
        // with bars. In the example, 0.5625 shows it at 1080x607.5, centred vertically.
        if (sx >= sy) {
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }

        LogUtils.logChunkedError("NoxVideoView", "update ---------viewWidth:" + getWidth() + "----viewHeight:" + getHeight()
                + "---translate X:" + (getWidth() - videoWidth) / 2 +
                "-----translate Y:" + (getHeight() - videoHeight) / 2
                + "------viewMeasuredWidth:" + getMeasuredWidth() +
                "---viewMeasuredHeight:" + getMeasuredHeight());
        setTransform(matrix);
        postInvalidate();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // duration stays 0 if the player refuses getDuration.
        float duration = 0;
        try {
            duration = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.logChunkedError("NoxVideoView", "onCompletion-------duration:" + duration);
        if (videoPlayListener != null) {
            // getBitmap passes the last rendered frame to the listener.
            videoPlayListener.onVideoFinished(currentUrl, duration, getBitmap());
        }
        if (progressHandler != null && progressHandler.hasMessages(1221)) {
            progressHandler.removeMessages(1221);
        }
        completed = true;
        // completed now makes resume and surface recreation return early.
        setClickable(true);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.logChunkedError("NoxVideoView", "onInfo-----what:" + what + "---extra:" + extra);
        // Any info event, whatever its what code, counts as the start of visible playback.
        if (!playingNotified && videoPlayListener != null) {
            videoPlayListener.onVideoPlaying();
            playingNotified = true;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (videoPlayListener != null) {
            // The player's error codes are not forwarded; the listener always receives -1.
            videoPlayListener.onVideoError(-1,"player error");
        }
        // release drops the player, so a later resume takes its null-player branch.
        release();
        if (progressHandler != null && progressHandler.hasMessages(1221)) {
            progressHandler.removeMessages(1221);
        }
        return false;
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // stop is refused in the idle, preparing and error states; release frees the
                // player in any state.
            }
            mediaPlayer.release();
            // Clearing the field is what makes the other methods treat the player as absent.
            mediaPlayer = null;
        }

        if (progressHandler != null && progressHandler.hasMessages(1221)) {
            progressHandler.removeMessages(1221);
            // Once progressHandler is null, the null checks in resume and onPrepared skip starting
            // the progress loop.
            progressHandler = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.logChunkedError("NoxVideoView", "onSurfaceTextureAvailable----width:" + width + "---height:" + height);
        if (completed) {
            return;
        }
        // Each new SurfaceTexture gets a fresh Surface wrapper, and the previous wrapper is
        // released first.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else if (!paused) {
                mediaPlayer.reset();
            }
            // A paused player loses its prepared flag, so the progress loop stops reporting until
            // the next onPrepared.
            if (paused) {
                prepared = false;
                LogUtils.logChunkedError("NoxVideoView", "reset------");
                // Mode 2 keeps the paused player and its buffered state, only moving output to the
                // new surface; playback does not restart here.
                if (playMode == 2) {
                    mediaPlayer.setSurface(this.surface);
                    return;
                }else {
                    mediaPlayer.reset();
                }
            }
            // With no URL the player stays idle, with nothing loaded.
            if (TextUtils.isEmpty(sourceUrl)) {
                return;
            }
            currentUrl = sourceUrl;
            mediaPlayer.setDataSource(sourceUrl);
            LogUtils.logChunkedError("NoxVideoView","sourceUrl----" + sourceUrl);
            mediaPlayer.setSurface(this.surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            preparing = true;
            // Preparation runs in the background; the listener below starts playback and the
            // progress loop when it completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    mediaPlayer.start();
                    prepared = true;
                    LogUtils.logChunkedError("NoxVideoView", "currentPosition:" + savedPosition);

                    if (savedPosition > 0) {
                        mediaPlayer.seekTo(savedPosition);
                    }
                    if (!paused) {
                        if(videoPlayListener!=null){
                            videoPlayListener.onVideoStart();
                        }
                    }
                    if (progressHandler != null) {
                        progressHandler.removeMessages(1221);
                        progressHandler.sendEmptyMessage(1221);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (IOException e) {
            e.printStackTrace();
            if (videoPlayListener != null) {
                videoPlayListener.onVideoError(-1,"create player error");
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.logChunkedError("NoxVideoView", "onSurfaceTextureSizeChanged---width:" + width + "--height:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.logChunkedError("NoxVideoView", "onSurfaceTextureDestroyed");
        if (progressHandler != null && progressHandler.hasMessages(1221)) {
            progressHandler.removeMessages(1221);
        }
        pause();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        LogUtils.logChunkedError("NoxVideoView", "onSurfaceTextureUpdated");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement is kept unless the one-exact, one-at-most case applies and the
        // video size is known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        LogUtils.logChunkedError("NoxVideoView", "onMeasure----widthMode:" + widthMode + "---heightMode:" + heightMode);

        if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST)
                || (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY)) {
            exactMeasure = true;
            if (videoWidth != 0 && videoHeight != 0) {
                // The height is derived from the given width and the video aspect ratio. Example:
                // width 1080 and a 1920x1080 video give a scale of about 1.78 and a height of 607.
                float scale = (float) videoWidth / videoHeight;

                int sizeW;
                sizeW = width;
                //keep current width,and change with the height
                int sizeH = (int) (sizeW / scale);
                LogUtils.logChunkedError("NoxVideoView", "scale -------" + scale);
                LogUtils.logChunkedError("NoxVideoView", "onMeasure---exactly:::::width:" + getWidth() + "---height::" + getHeight()
                        + "---measureWidth:" + getMeasuredWidth() +"----measureHeight:" + getMeasuredHeight() + "----sizeWidth:"
                        + sizeW + "---sizeHeight:" + sizeH);
                setMeasuredDimension(sizeW, sizeH);
                return;
            }
        }
        LogUtils.logChunkedError("NoxVideoView", "onMeasure widthMeasureSpec:" + widthMeasureSpec + "---heightMs:" +
                heightMeasureSpec + "----width:" + getWidth() + "----height:" +
                getHeight()+"---measuredWidth:"+getMeasuredWidth()+"---measuredHeight:"+getMeasuredHeight());
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.logChunkedError("NoxVideoView","onVisibilityChanged----" + visibility);
        // Becoming hidden pauses in every mode, but only mode 1 resumes when the view is shown
        // again.
        if (visibility != VISIBLE) {
            pause();
        }else {
            if (playMode == 1) {
                resume();
            }
        }

    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen-off only pauses; while the screen is off, pause records screenOn as false for the
        // next resume.
        if (screenState == SCREEN_STATE_OFF) {
            pause();
        }
    }
}
