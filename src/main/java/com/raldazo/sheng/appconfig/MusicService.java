/*
 * Plays songs from a list held by AppCache through one MediaPlayer and tracks a four-value
 * playState (idle, preparing, playing, pausing) that gates the controls. play(int) wraps the index
 * and play(MusicInfo) resets and prepares the player asynchronously. preparedListener then calls
 * start(), which enters the playing state, starts progress polling, takes audio focus and
 * registers the noisy receiver; pause() undoes those three steps. Clients either bind through
 * MyBinder to call methods directly and set one OnMusicEventListener, or send the Actions intents
 * to onStartCommand via startCommand. When a track finishes, next() runs, and the play mode for
 * next() and prev() is read from SpUtils on each call.
 */
package com.raldazo.sheng.appconfig;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.dalvora.utils.SpUtils;
import com.dalvora.utils.music.MusicUtils;
import com.dalvora.utils.music.bean.MusicInfo;
import com.raldazo.sheng.appconfig.uicommand.Command;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * onStartCommand matches these action strings, and startCommand sends them to this service as
     * explicit intents.
     */
    public interface Actions {
        String ACTION_PLAY_PAUSE = "com.raldazo.sheng.appconfig.ACTION_MEDIA_PLAY_PAUSE";

        String ACTION_NEXT = "com.raldazo.sheng.appconfig.ACTION_MEDIA_NEXT";

        String ACTION_PREVIOUS = "com.raldazo.sheng.appconfig.ACTION_MEDIA_PREVIOUS";
    }

    /**
     * Delay between runs of progressRunnable.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Values for playState. start() sets STATE_PLAYING only when MediaPlayer reports that it is
     * playing after start.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSING = 3;

    /**
     * Registered in start() and unregistered in pause(), or in play(MusicInfo) when that switches
     * tracks, so it is active only while in the playing state.
     */
    private final IntentFilter becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final NoisyReceiver noisyReceiver = new NoisyReceiver();

    /**
     * onBind returns this, so a bound client can call this service's public methods directly.
     */
    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public enum PlayModeEnum {
        LOOP(0),
        SHUFFLE(1),
        SINGLE(2);

        private int value;

        private PlayModeEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Maps a stored int to a mode. Any value other than 1 or 2, such as 0 or 7, gives LOOP.
         */
        public static PlayModeEnum valueOf(int paramInt) {
            switch (paramInt) {
                case 1:
                    return SHUFFLE;
                case 2:
                    return SINGLE;
                case 0:
                default:
                    return LOOP;
            }
        }
    }

    /**
     * Only one listener is held, set through setOnMusicEventListener, and each callback is skipped
     * while it is null. onPublish receives milliseconds, either from getCurrentPosition or from
     * the seekTo argument.
     */
    public interface OnMusicEventListener {
        void onPublish(int percent);

        void onChange(MusicInfo music);

        void onPlayerPause();

        void onPlayerResume();

        void onMusicListUpdate();
    }

    /**
     * Passed to the Command start and stop calls in playPause. It stays 0 until
     * setMusicMeshAddress is called.
     */
    private int meshAddress;

    private AudioManager audioManager;

    private OnMusicEventListener musicEventListener;

    private MyBinder binder = new MyBinder();
    private Handler handler = new Handler();

    /**
     * Read from AppCache once, when the service is constructed. play(int), next() and prev() index
     * into it.
     */
    private List<MusicInfo> musicList = AppCache.getInstance().getMusicList();
    private MusicInfo playingMusic;
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * It is -1 until a track is chosen. Pressing playPause from idle then calls play(-1), which
     * wraps to the last track.
     */
    private int playingPosition = -1;
    private int playState = STATE_IDLE;

    /**
     * Reposts itself every 100 ms even while not playing; only pause() and play() remove it. The value
     * published is getCurrentPosition(), in milliseconds.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (musicEventListener != null)
                    musicEventListener.onPublish(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Starts playback only if the state is still preparing, so a prepared callback that arrives
     * after the state has changed does not start the player.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (isPreparing())
                start();
        }
    };

    /**
     * Acts only from the pausing state. onPlayerResume fires only if the player actually started.
     */
    private void resume() {
        if (!isPausing())
            return;

        if (start()) {
            if (musicEventListener != null)
                musicEventListener.onPlayerResume();
        }
    }

    /**
     * Sets up the playing state only when MediaPlayer confirms it is playing, and returns the same
     * check so callers can tell whether playback began.
     */
    private boolean start() {
        mediaPlayer.start();
        if (mediaPlayer.isPlaying()) {
            playState = STATE_PLAYING;
            handler.post(progressRunnable);
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            registerReceiver(noisyReceiver, becomingNoisyFilter);
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * For callers without a binding, such as NoisyReceiver. The intent arrives in onStartCommand.
     */
    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public MusicInfo getPlayingMusic() {
        return playingMusic;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    public boolean isPausing() {
        return playState == STATE_PAUSING;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return playState == STATE_PREPARING;
    }

    /**
     * The mode is read on every call. In LOOP with 5 tracks at position 4, this calls play(5),
     * which wraps to 0. SHUFFLE can pick the current index again. SINGLE replays the current
     * index, and when that index is -1 it wraps to the last track.
     */
    public void next() {
        if (musicList.isEmpty())
            return;

        int playModeState = SpUtils.getInt("mesh_data", "MusicMode");
        switch (PlayModeEnum.valueOf(playModeState)) {
            case SHUFFLE:
                playingPosition = new Random().nextInt(musicList.size());
                play(playingPosition);
                break;
            case SINGLE:
                play(playingPosition);
                break;
            case LOOP:
            default:
                play(playingPosition + 1);
                break;
        }
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Gaining focus resumes only a paused track. Every kind of loss pauses, including loss
        // where ducking is allowed.
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:
                resume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pause();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Chains tracks: each completion hands off to next(), which follows the stored play mode.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                next();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing action or an unknown action does nothing. START_NOT_STICKY means the system
        // does not recreate the service after killing it.
        if (intent == null || intent.getAction() == null)
            return START_NOT_STICKY;
        switch (intent.getAction()) {
            case Actions.ACTION_PLAY_PAUSE:
                playPause();
                break;
            case Actions.ACTION_NEXT:
                next();
                break;
            case Actions.ACTION_PREVIOUS:
                prev();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void pause() {
        // Only runs from the playing state. It reverses what start() set up, so the receiver is
        // registered at the point it is unregistered here.
        if (!isPlaying())
            return;
        mediaPlayer.pause();
        playState = STATE_PAUSING;
        handler.removeCallbacks(progressRunnable);
        audioManager.abandonAudioFocus(this);
        unregisterReceiver(noisyReceiver);
        if (musicEventListener != null)
            musicEventListener.onPlayerPause();
    }

    public void play(int position) {
        if (musicList.isEmpty())
            return;

        // Wraps out-of-range indexes. Any negative value, such as -1 or -3, maps to the last
        // track, and any value at or past the list size maps to 0.
        if (position < 0) {
            position = musicList.size() - 1;
        } else if (position >= musicList.size()) {
            position = 0;
        }
        playingPosition = position;
        MusicInfo music = musicList.get(playingPosition);
        play(music);
    }

    public void playPause() {
        // Chosen by state. Preparing stops the player without sending a Command. Playing pauses
        // and sends stop. Pausing resumes and sends start, even if resume fails. Idle sends start
        // and plays from playingPosition.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
            Command.setCommMusicStop(meshAddress, 1000);
        } else if (isPausing()) {
            resume();
            Command.setCommMusicStart(meshAddress, 1000);

        } else {
            Command.setCommMusicStart(meshAddress, 1000);
            play(getPlayingPosition());
        }
    }

    /**
     * Mirrors next(), except that LOOP steps back. From position 0, play(-1) wraps to the last
     * track.
     */
    public void prev() {
        if (musicList.isEmpty())
            return;

        int playModeState = SpUtils.getInt("mesh_data", "MusicMode");
        switch (PlayModeEnum.valueOf(playModeState)) {
            case SHUFFLE:
                playingPosition = new Random().nextInt(musicList.size());
                play(playingPosition);
                break;
            case SINGLE:
                play(playingPosition);
                break;
            case LOOP:
            default:
                play(playingPosition - 1);
                break;
        }
    }

    public void quit() {
        // stop() runs first to undo focus, the receiver and polling. The player is then released
        // and set to null, so no method that uses it may be called afterwards.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopSelf();
    }

    public void seekTo(int progress) {
        // Only works in the playing or pausing state. It publishes the target position at once,
        // because polling is stopped while paused.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(progress);
            if (musicEventListener != null)
                musicEventListener.onPublish(progress);
        }
    }

    public void setMusicMeshAddress(int meshaddress) {
        this.meshAddress = meshaddress;
    }

    public void setOnMusicEventListener(OnMusicEventListener musicEventListener) {
        this.musicEventListener = musicEventListener;
    }

    public void stop() {
        if (isIdle())
            return;
        // pause() only undoes start() when playing. From the preparing state it returns early, and
        // the reset alone cancels preparation.
        pause();
        mediaPlayer.reset();
        playState = STATE_IDLE;
    }

    public void updateMusicList() {
        // Fills the AppCache list from the device on a background thread. The listener is then
        // told on the main thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                MusicUtils.getMusicFromPhone(MusicService.this, AppCache.getInstance().getMusicList());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (musicEventListener != null)
                    musicEventListener.onMusicListUpdate();
            }
        }.execute();
    }

    public void play(MusicInfo music) {
        // Set before the try, so it changes even if loading fails.
        playingMusic = music;
        // Only the playing state has start() side effects left to undo, because pause() already
        // undid them for a paused track.
        if (isPlaying()) {
            handler.removeCallbacks(progressRunnable);
            audioManager.abandonAudioFocus(this);
            unregisterReceiver(noisyReceiver);
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            // Set after prepareAsync so that preparedListener sees the preparing state. On
            // IOException the state returns to idle and onChange is not fired.
            playState = STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(preparedListener);
            if (musicEventListener != null)
                musicEventListener.onChange(music);
        } catch (IOException e) {
            e.printStackTrace();
            playState = STATE_IDLE;
        }
    }

    // Toggles playback when audio output becomes noisy, e.g. headphones unplugged
    class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startCommand(context, Actions.ACTION_PLAY_PAUSE);
        }
    }

}
