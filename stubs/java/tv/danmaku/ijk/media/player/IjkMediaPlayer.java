/* Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served by Maven Central). The
 * real one is a native player; this one decodes and draws nothing. It reads the duration and video size
 * with MediaMetadataRetriever when it can, keeps the play position by the clock, and calls the listeners
 * on the main looper: prepared, video size, rendering start, seek complete and completion at the end. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves one state field through idle, preparing, prepared, started, paused, completed and stopped.
 * stop and reset raise a generation count so that prepare results arriving late are dropped. The
 * real player decodes through native code and puts out frames and sound; this one puts out
 * neither, so only the order of listener calls and the clock-based position reflect playback.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4,
            COMPLETED = 5, STOPPED = 6, ERROR = -1, RELEASED = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private Context context;
    private Uri uri;
    private String dataSource;
    private Map<String, String> headers;
    private int state = IDLE;
    /** Counts prepares, so the result of one that was reset or released is dropped. */
    private int generation;
    private long duration;
    private int videoWidth, videoHeight;
    private long position;
    private long playStartedAt;
    private boolean looping;
    private boolean renderingStarted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) return;
            if (looping) {
                position = 0;
                playStartedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            position = duration;
            state = COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }
    };

    public IjkMediaPlayer() {
    }

    /** Nothing native to load here. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * The level is ignored here; the real player passes it to its native log.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are only stored under "category:name" and never read, whereas the real player hands
     * them to its native core, so format, codec and player settings have no effect here.
     */
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    /**
     * Both display setters are empty here, so nothing is drawn; the real player renders video into
     * the holder or surface it is given.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
        this.dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.context = null;
        this.uri = null;
        this.headers = null;
        this.dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != IDLE && state != STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = PREPARING;
        final int gen = ++generation;
        if (TextUtils.isEmpty(dataSource)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation) fail(MEDIA_ERROR_IO);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] meta = readMetadata();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || state != PREPARING) return;
                        duration = meta[0];
                        videoWidth = (int) meta[1];
                        videoHeight = (int) meta[2];
                        position = 0;
                        state = PREPARED;
                        // Buffering is reported as 100 percent in one step, where the real player
                        // sends updates as it reads the stream.
                        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        if (videoWidth > 0 && videoHeight > 0 && onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                        }
                        if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    /** Duration, width and height of the source; 0 where they cannot be read. */
    private long[] readMetadata() {
        long[] meta = new long[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null && context != null && !isNetwork(dataSource)) {
                retriever.setDataSource(context, uri);
            } else if (isNetwork(dataSource)) {
                retriever.setDataSource(dataSource, headers != null ? headers : new HashMap<String, String>());
            } else {
                retriever.setDataSource(dataSource);
            }
            meta[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            meta[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            meta[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // unknown length: plays until stopped
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return meta;
    }

    private static boolean isNetwork(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void fail(int what) {
        state = ERROR;
        handler.removeCallbacks(completion);
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, 0);
        if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STARTED) return;
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) position = 0;
        state = STARTED;
        playStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STARTED && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        // The end is timed by the clock, for example duration 10000 and position 4000 give
        // completion 6000 ms after start; with duration 0 it never fires, unlike the real player,
        // which completes at the end of the stream.
        if (duration > 0) handler.postDelayed(completion, Math.max(0, duration - position));
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state != STARTED) return;
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STARTED) position = getCurrentPosition();
        handler.removeCallbacks(completion);
        generation++;
        state = STOPPED;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == COMPLETED) state = PAUSED;
        if (state == STARTED) {
            playStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) return position;
        long now = position + SystemClock.uptimeMillis() - playStartedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Fixed at 1:1 here; the real player reports the stream's sample aspect ratio.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void release() {
        reset();
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        state = IDLE;
        context = null;
        uri = null;
        dataSource = null;
        headers = null;
        duration = 0;
        position = 0;
        videoWidth = 0;
        videoHeight = 0;
        renderingStarted = false;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Ignored here, as no sound is produced; the real player sets its channel volumes.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * Always 0 here; the real player returns the session id of its audio output.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * Ignored here, while the real player holds a wake lock of the given mode during playback.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
