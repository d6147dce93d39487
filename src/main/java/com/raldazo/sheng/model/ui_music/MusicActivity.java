/*
 * The screen plays the shared music service's track list, keeps its views in step with the
 * service's track, progress and pause events, and drives the lights at one mesh address from the
 * playing audio. onActivityCreate wires the title bar, the service listener, the list adapter, the
 * saved play mode and a Visualizer on the service's audio session. Waveform captures are
 * throttled, gated by syncEnabled and handed to a single-thread executor that turns changes in
 * level into 0xE2 light commands. Every transport click mutes that sync for one second. Leaving by
 * the title bar or the back key stops playback, releases the visualizer, sends a mesh stop and
 * opens the chooser screen.
 */
package com.raldazo.sheng.model.ui_music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.SystemUtils;
import com.dalvora.utils.music.bean.MusicInfo;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.MusicService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.MusicListener;
import com.telink.util.ShengLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own seek bar listener and text watcher; both are registered near the end of
 * onActivityCreate.
 */
public class MusicActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    public static final String TAG = MusicActivity.class.getSimpleName();

    @BindView(R.id.id_iv_ac_music_random)
    public ImageView idIvRandom;
    /**
     * Not injected like the views below; initView assigns it, so it stays null until
     * onActivityCreate has set the content view.
     */
    public SeekBar progressSeekBar;
    @BindView(R.id.id_iv_ac_music_play)
    public ImageView idIvPlay;
    @BindView(R.id.id_iv_ac_music_pre)
    public ImageView idIvPre;
    @BindView(R.id.id_iv_ac_music_next)
    public ImageView idIvNext;
    @BindView(R.id.id_iv_ac_music_repeat)
    public ImageView idIvRepeat;
    @BindView(R.id.id_lv_ac_music)
    public ListView idLv;
    @BindView(R.id.id_tv_ac_music_run_name)
    public TextView idTvMusicName;
    @BindView(R.id.id_tv_ac_music_starttime)
    public TextView idTvStartTime;
    @BindView(R.id.id_tv_ac_music_stoptime)
    public TextView idTvStopTime;
    @BindView(R.id.id_et_ac_music)
    public EditText idEtSearch;
    private ComTitleBar titleBar;
    private MusicListAdapter musicAdapter;
    /**
     * 0 loops the list, 1 is random and 2 repeats one track; the value is stored under
     * "mesh_data"/"MusicMode" and survives restarts.
     */
    private int playMode;
    //当前播放到的时间
    private int lastDisplayedProgress;

    /**
     * findViewById searches the current content view, so this must run after setContentView.
     */
    public void initView() {
        progressSeekBar = findViewById(R.id.id_sb_ac_music);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initView();
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        //titlebar
        showComTitleBar();
        titleBar = getComTitleBar();
        // The resource string set on the next line replaces this title.
        String musicTitle = "音樂撥放器";
        titleBar.setTitleCenter(musicTitle);
        titleBar.setTitleCenter(getString(R.string.ac_light_setting_music));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // Only the left title item acts. Clearing the listener stops service callbacks
                // from reaching this closing screen, and the mesh stop is sent before the chooser
                // opens.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    AppCache.getInstance().getMusicService().stop();

                    // Exceptions from disabling or releasing the visualizer are swallowed so that
                    // navigation still happens.
                    try {
                        if (visualizer != null) {
                            visualizer.setEnabled(false);
                            visualizer.release();
                        }
                    }catch (Exception ignored){

                    }

                    MusicService musicService = AppCache.getInstance().getMusicService();
                    if (musicService != null) {
                        musicService.setOnMusicEventListener(null);
                        musicService.stop();
                    }
                    Command.setCommMusicStop(musicMeshAddress, 1000);

                    ActivityUtils.gotoActivity(MusicActivity.this, MusicChooseActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
                }
            }
        });

        // The listener, the mesh address and the visualizer below all need the service, so without
        // one the screen closes at once.
        if (AppCache.getInstance().getMusicService() == null) {
            finish();
            return;
        }
        // Defaults to 0xffff when the extra is missing; the same address goes to the service and
        // to every light command sent here.
        musicMeshAddress = getIntent().getIntExtra("MusicMeshAddress", 0xffff);
        AppCache.getInstance().getMusicService().setMusicMeshAddress(musicMeshAddress);
        //初始化 设置播放歌曲 时间 等
        AppCache.getInstance().getMusicService().setOnMusicEventListener(new MusicService.OnMusicEventListener() {
            @Override
            public void onChange(final MusicInfo musicInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (musicInfo == null) return;
                        idTvMusicName.setText(musicInfo.getTitle());
                        progressSeekBar.setProgress(0);
                        //二级进度条归0
                        progressSeekBar.setSecondaryProgress(0);
                        progressSeekBar.setMax((int) musicInfo.getDuration());
                        idTvStartTime.setText("00:00");
                        idTvStopTime.setText(SystemUtils.formatTime("mm:ss", musicInfo.getDuration()));
                        lastDisplayedProgress = 0;
                        // ic_music_play is shown while playing or preparing and ic_music_pause
                        // otherwise, the same mapping onPlayerResume and onPlayerPause use.
                        if (AppCache.getInstance().getMusicService().isPlaying() || AppCache.getInstance().getMusicService().isPreparing()) {
                            idIvPlay.setImageResource(R.drawable.ic_music_play);
                        } else {
                            idIvPlay.setImageResource(R.drawable.ic_music_pause);
                        }
                        //音樂播放列表
                        musicAdapter.setData(AppCache.getInstance().getMusicList());
                    }
                });
            }

            @Override
            public void onMusicListUpdate() {

            }

            @Override
            public void onPlayerPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        idIvPlay.setImageResource(R.drawable.ic_music_pause);
                    }
                });
            }

            @Override
            public void onPlayerResume() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        idIvPlay.setImageResource(R.drawable.ic_music_play);
                    }
                });
            }

            @Override
            public void onPublish(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != 0) {
                            progressSeekBar.setProgress(progress);
                        }

                        if (progress - lastDisplayedProgress >= 1000) {
                            idTvStartTime.setText(SystemUtils.formatTime("mm:ss", progress));
                            lastDisplayedProgress = progress;
                        }
                    }
                });
            }
        });
        //去掉搜索框
        idEtSearch.setVisibility(View.GONE);
        setRadiusBoundBackgroundOnlyNormal(idEtSearch, 0, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
        //顯示音樂清單
        musicAdapter = new MusicListAdapter(this, R.layout.adapter_item_ac_music_lv, null);
        idLv.setAdapter(musicAdapter);
        musicAdapter.setData(AppCache.getInstance().getMusicList());
        //播放模式初始化
        playMode = SpUtils.getInt("mesh_data", "MusicMode", MusicService.PlayModeEnum.LOOP.value());

        switch (playMode) {
            //循环播放
            case 0:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_all);
                idIvRandom.setImageResource(R.drawable.ic_music_random_no);
                break;
            //随机播放
            case 1:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_no);
                idIvRandom.setImageResource(R.drawable.ic_music_random);
                break;
            //单曲循环
            case 2:
                idIvRepeat.setImageResource(R.drawable.ic_music_repeat_once);
                idIvRandom.setImageResource(R.drawable.ic_music_random_no);
                break;
        }
        progressSeekBar.setOnSeekBarChangeListener(this);
        idEtSearch.addTextChangedListener(this);

        mediaRecorder = new MediaRecorder();

        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Safe to reach only past the null check above, since the visualizer is attached to the
        // service's audio session.
        setVisualizer();
    }

    private MediaRecorder mediaRecorder;
    private Visualizer visualizer;
    private boolean isPlaying;
    private long currentCaptureTime;
    /**
     * Time of the last capture that passed the 300 ms throttle; it starts at 0, so the first
     * capture always passes.
     */
    private long lastCaptureTime;
    private int currentLevel;
    /**
     * Unsigned waveform samples from the two most recent processed captures; their difference
     * picks the light colour.
     */
    private int previousLevel;
    private int musicMeshAddress;
    /**
     * One thread, so capture handlers run one at a time, in order, and are the only writers of the
     * level fields and the shared command array.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Byte 0 stays 0x04; bytes 1 to 3 are rewritten before every light command.
     */
    private byte[] lightCommandParams = new byte[]{(byte) 0x04, 0, 0, 0};

    /**
     * Gates light sync: false at start, cleared by every transport click and set again 1000 ms
     * later by a posted runnable.
     */
    private boolean syncEnabled = false;

    @Override
    protected void onDestroy() {
        // Tears down what onStart and onActivityCreate started: the music listener, any pending
        // sync re-enable, the visualizer and the executor.
        super.onDestroy();
        MusicListener.getIntance().stop();
        MusicListener.getIntance().setOnMusicListener(null);
        handler.removeCallbacksAndMessages(null);
        syncEnabled = false;
        try {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
            }
        }catch (Exception ignored){

        }
        // shutdown lets handlers already queued finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the title bar's back steps on key down; the return value is still left to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 停止指令
            AppCache.getInstance().getMusicService().stop();

            try {
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                    visualizer.release();
                }
            }catch (Exception ignored){

            }

            MusicService musicService = AppCache.getInstance().getMusicService();
            if (musicService != null) {
                musicService.setOnMusicEventListener(null);
                musicService.stop();
            }
            Command.setCommMusicStop(musicMeshAddress, 1000);
            ActivityUtils.gotoActivity(MusicActivity.this, MusicChooseActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart; onDestroy stops it and clears its callback.
        MusicListener.getIntance().start();
        MusicListener.getIntance().setOnMusicListener(new MusicListener.OnMusicListener() {

            @Override
            public void onMusicStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppCache.getInstance().getMusicService().pause();
                        Command.setCommMusicStop(musicMeshAddress, 1000);
                    }
                });
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * A drag is applied only while playing or paused; otherwise the bar snaps back to 0. The label
     * and its 1000-step base are updated at once, so the next publish does not redraw the old
     * time.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == progressSeekBar) {
            if (AppCache.getInstance().getMusicService().isPlaying() || AppCache.getInstance().getMusicService().isPausing()) {
                int progress = seekBar.getProgress();
                AppCache.getInstance().getMusicService().seekTo(progress);
                idTvStartTime.setText(SystemUtils.formatTime("mm:ss", progress));
                lastDisplayedProgress = progress;
            } else {
                seekBar.setProgress(0);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            List<MusicInfo> musicList = AppCache.getInstance().getMusicList();
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).getFileName().contains(s)) {
                    idLv.smoothScrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.id_iv_ac_music_next)
    public void onViewClickedByNext() {
        // An empty list makes the click a no-op.
        if (AppCache.getInstance().getMusicList().size() <= 0) return;
        // When nothing is playing, the mesh is told to start before the track changes.
        if (AppCache.getInstance().getMusicService().isIdle() || AppCache.getInstance().getMusicService().isPausing()) {
            Command.setCommMusicStart(musicMeshAddress);
        }
        // Clearing every pending callback cancels an earlier re-enable, so repeated clicks restart
        // the window: clicks at 0 and 600 ms turn sync back on at 1600 ms.
        handler.removeCallbacksAndMessages(null);
        syncEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncEnabled = true;
            }
        }, 1000L);
        AppCache.getInstance().getMusicService().next();
    }

    @OnClick(R.id.id_iv_ac_music_play)
    public void onViewClickedByPlay() {
        if (AppCache.getInstance().getMusicList().size() <= 0) return;
        // Toggles playback; unlike next, previous and row clicks, this sends no mesh start
        // command.
        AppCache.getInstance().getMusicService().playPause();
        handler.removeCallbacksAndMessages(null);
        syncEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncEnabled = true;
            }
        }, 1000L);
    }

    @OnClick(R.id.id_iv_ac_music_pre)
    public void onViewClickedByPre() {
        if (AppCache.getInstance().getMusicList().size() <= 0) return;
        if (AppCache.getInstance().getMusicService().isIdle() || AppCache.getInstance().getMusicService().isPausing()) {
            Command.setCommMusicStart(musicMeshAddress);
        }
        handler.removeCallbacksAndMessages(null);
        syncEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncEnabled = true;
            }
        }, 1000L);
        AppCache.getInstance().getMusicService().prev();
    }

    @OnClick(R.id.id_iv_ac_music_random)
    public void onViewClickedByRandom() {
        // Only the icons and the stored preference change here; the repeat icon is shown as off.
        playMode = 1;
        idIvRepeat.setImageResource(R.drawable.ic_music_repeat_no);
        idIvRandom.setImageResource(R.drawable.ic_music_random);

        SpUtils.putInt("mesh_data", "MusicMode", playMode);
    }

    @OnClick(R.id.id_iv_ac_music_repeat)
    public void onViewClickedByRepeat() {
        idIvRandom.setImageResource(R.drawable.ic_music_random_no);
        if (playMode == 0) {
            playMode = 2;
            idIvRepeat.setImageResource(R.drawable.ic_music_repeat_once);
        } else if (playMode == 1 || playMode == 2) {
            playMode = 0;
            idIvRepeat.setImageResource(R.drawable.ic_music_repeat_all);
        }
        SpUtils.putInt("mesh_data", "MusicMode", playMode);
    }

    @OnItemClick(R.id.id_lv_ac_music)
    public void onViewItemClicked(int position) {
        if (AppCache.getInstance().getMusicList().size() <= 0) return;
        if (AppCache.getInstance().getMusicService().isIdle() || AppCache.getInstance().getMusicService().isPausing()) {
            Command.setCommMusicStart(musicMeshAddress);
        }

        // Tapping the row that is already playing toggles pause; any other row starts that track.
        if (AppCache.getInstance().getMusicService().getPlayingPosition() == position) {
            AppCache.getInstance().getMusicService().playPause();
        } else {
            AppCache.getInstance().getMusicService().play(position);
        }
        handler.removeCallbacksAndMessages(null);
        syncEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncEnabled = true;
            }
        }, 1000L);
    }

    /**
     * Highlights the row whose position equals the service's playing position with 18-size text,
     * the press colour and a visible icon; other rows get 16-size text and the normal colour. Rows
     * restyle only when the list is refreshed, as onChange does.
     */
    class MusicListAdapter extends ComGvAdapter<MusicInfo> {

        public MusicListAdapter(Context context, int layoutId, List<MusicInfo> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ComGvViewHolder holder, MusicInfo s, int position) {
            TextView tv1 = holder.getView(R.id.id_tv_adapter_music_1);
            TextView tv2 = holder.getView(R.id.id_tv_adapter_music_2);
            if (AppCache.getInstance().getMusicService().getPlayingPosition() == position) {
                tv1.setTextSize(18);
                tv1.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
                tv2.setTextColor(getResources().getColor(R.color.ac_all_item_text_press_color));
                holder.getView(R.id.id_iv_adapter_music).setVisibility(View.VISIBLE);
                holder.setText(R.id.id_tv_adapter_music_1, s.getTitle());
                holder.setText(R.id.id_tv_adapter_music_2, s.getArtist());
            } else {
                tv1.setTextSize(16);
                tv1.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
                tv2.setTextColor(getResources().getColor(R.color.ac_all_item_text_normal_color));
                holder.getView(R.id.id_iv_adapter_music).setVisibility(View.GONE);
                holder.setText(R.id.id_tv_adapter_music_1, s.getTitle());
                holder.setText(R.id.id_tv_adapter_music_2, s.getArtist());
            }
        }
    }

    private void setVisualizer() {
        // Visualizer settings such as capture size can only change while it is disabled, so it is
        // switched off before configuring and on again only after the listener is set.
        visualizer = new Visualizer(AppCache.getInstance().getMusicService().getAudioSessionId());
        visualizer.setEnabled(false);

        // Uses the smallest supported capture size; the listener is registered for waveform data
        // only, at the maximum capture rate.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {

                        // Captures are dropped while sync is muted, then thinned to at most one
                        // every 300 ms: captures at 0, 120, 250 and 310 ms let only 0 and 310
                        // through.
                        if (!syncEnabled) return;
                        currentCaptureTime = System.currentTimeMillis();
                        if (currentCaptureTime - lastCaptureTime < 300) {
                            return;
                        }
                        lastCaptureTime = currentCaptureTime;

                        // The whole capture is kept so the handler can log it in hex; only the
                        // sample at index 64 is emitted, so a capture must hold at least 65 bytes.
                        final byte[] waveform = bytes;
                        // Subscribing and observing on the single-thread executor moves the work
                        // off the capture callback and keeps the handlers in order.
                        Observable.just(bytes[64])
                                .subscribeOn(Schedulers.from(executor))
                                .observeOn(Schedulers.from(executor))
                                .subscribe(new Observer<Byte>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Byte aByte) {
                                        String log = com.telink.util.Arrays.bytesToHexString(waveform, ",");
                                        ShengLog.setLog("d", TAG, log);
                                        if (AppCache.getInstance().getMusicService() == null) {
                                            return;
                                        }

                                        // Light commands go out only while the service is actually
                                        // playing.
                                        isPlaying = AppCache.getInstance().getMusicService().isPlaying();

                                        if (!isPlaying) {
                                            return;
                                        }

                                        // Uses levels saved by earlier handlers. A rise of more
                                        // than 8 gives params 04,ff,00,00; a change from -8 to 8
                                        // gives 04,00,ff,00; a drop of more than 8 gives
                                        // 04,00,00,ff. For example, 100 then 120 is a diff of 20,
                                        // the first case.
                                        int levelDiff = currentLevel - previousLevel;
                                        byte b0, b1 = 0, b2 = (byte) 0xff;
                                        if (levelDiff > 8) {
                                            b0 = 0;
                                            b1 = (byte) 0xff;
                                            b2 = 0;
                                        } else if (currentLevel - previousLevel <= 8 && currentLevel - previousLevel >= -8) {
                                            b0 = 0;
                                        } else if (currentLevel - previousLevel >= -8) {
                                            b0 = (byte) 0xff;
                                            b1 = (byte) 0xff;
                                        } else {
                                            b0 = (byte) 0xff;
                                            b2 = 0;
                                        }
                                        lightCommandParams[1] = b1;
                                        lightCommandParams[2] = b2;
                                        lightCommandParams[3] = b0;
                                        // Opcode 0xE2 goes to the mesh address with no reply
                                        // expected; the params array is shared and rewritten by
                                        // the next handler.
                                        ComLightService.getInstance().sendCommandNoResponse((byte) 0xE2, musicMeshAddress, lightCommandParams, null, 0);
                                        previousLevel = currentLevel;
                                        // Masking turns the signed sample into 0..255, so (byte)
                                        // 0x80 becomes 128. This sample first affects the next
                                        // command, not this one.
                                        currentLevel = aByte & 0xff;
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    // Never called, since the listener was registered for waveform data only.
                    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate(), true, false);
        visualizer.setEnabled(true);
    }

}
