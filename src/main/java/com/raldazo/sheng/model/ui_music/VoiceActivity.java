/*
 * Uses the microphone as a loudness meter for a mesh device. A MediaRecorder writes to a scratch
 * 3gp file, and AmplitudeThread reads its peak amplitude every 500 ms and converts it to decibels.
 * It compares two earlier readings, sends a rising/steady/falling flag to meshAddress, and posts
 * the dB text to the UI thread through ActivityHandler. Startup sends the music-start command and
 * asks for permissions; only a grant starts the recorder and thread. The back key and the
 * title-bar back button send the stop command and return to MusicChooseActivity. recorder and
 * listening are shared with the thread and guarded by the activity's lock.
 */
package com.raldazo.sheng.model.ui_music;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.utils.app_permission.PermissionResult;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.MusicListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceActivity extends BaseActivity {

    public static final String TAG = VoiceActivity.class.getSimpleName();

    @BindView(R.id.micpic)
    public ImageView micbtn;
    public TextView volumeText;

    /**
     * Read from the "MusicMeshAddress" extra, defaulting to 65535.
     */
    int meshAddress;

    boolean recording = true;
    private MediaRecorder recorder;
    private File tempFile;
    private File cacheFile;
    String recordPath;
    public SiriView siriView;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * previousDb and currentDb are written only by AmplitudeThread. currentDb is updated after the
     * trend is sent, so each trend compares the two readings before the current one.
     */
    private float previousDb;
    /**
     * Byte 0 stays 4, and bytes 1 to 3 are overwritten with the trend flags for every sample.
     */
    private byte[] commandParams = new byte[]{4, 0, 0, 0};
    private float currentDb;
    /**
     * Volatile because AmplitudeThread reads it outside the lock to decide whether to keep
     * looping.
     */
    public volatile boolean listening = true;
    private ComTitleBar titleBar;
    public ActivityHandler handler2;

    /**
     * Created in onActivityCreate, so it handles messages on the main thread. That lets the
     * background sampler update volumeText.
     */
    class ActivityHandler extends Handler {
        public WeakReference<VoiceActivity> activityRef;

        public ActivityHandler(VoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            VoiceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 101 carries text such as "61db".
            if (msg.what == 101) {
                String str = (String) msg.obj;
                if (str != null) {
                    volumeText.setText(str);
                }
            }
        }
    }

    private void siriview() {
        siriView = findViewById(R.id.siriView);
    }

    /**
     * Holds the same lock as AmplitudeThread, so the recorder is never released while a
     * getMaxAmplitude call is running. An IllegalStateException from stop() is caught so release
     * and the file deletion still happen.
     */
    private synchronized void stoplisten() {
        this.listening = false;
        if (this.recorder != null) {
            try {
                this.recorder.stop();
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
        }
        DelFile();
    }

    /**
     * Returns true only when a recording path exists and that file was actually deleted.
     */
    public boolean DelFile() {
        // No recording was ever started
        if (recordPath == null) {
            return false;
        }
        File file = new File(recordPath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public void initView() {
        volumeText = findViewById(R.id.id_tv);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_music_voice);
        initView();
        handler2 = new ActivityHandler(this);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_voice_micphone_txt));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view -> {
            if(view.getId() == com.aurora.uk.ConnectControl.R.id.id_tv_base_titleleft){
                Command.setCommMusicStop(meshAddress, 1000);
                ActivityUtils.gotoActivity(this, MusicChooseActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
            }
        });
        siriview();
        meshAddress = getIntent().getIntExtra("MusicMeshAddress", 65535);
        // The start command goes out before permissions are known. A denial finishes the activity
        // without any stop command from this method.
        Command.setCommMusicStart(meshAddress);
        PermissionReq.with(this).permissions(android.Manifest.permission.MODIFY_AUDIO_SETTINGS
                , android.Manifest.permission.RECORD_AUDIO
                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                , android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .result(new PermissionResult() {

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("Sorry, you must open the permissions, \n otherwise music function cannot be used ");
                        VoiceActivity.this.finish();
                    }

                    @Override
                    public void onGranted() {
                        VoiceActivity.this.startListen();
                    }
                }).request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so the sampler leaves its loop at its next check. stoplisten then clears it
        // again under the lock.
        this.listening = false;
        stoplisten();
        MusicListener.getIntance().stop();
        MusicListener.getIntance().setOnMusicListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The event still goes to super after the stop command and
        // navigation.
        if ((keyCode == 4) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Command.setCommMusicStop(meshAddress, 1000);
            ActivityUtils.gotoActivity(VoiceActivity.this, MusicChooseActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionReq can call onGranted or onDenied.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MusicListener.getIntance().start();
        // The listener callback can come from any thread, so the stop command is posted to the UI
        // thread.
        MusicListener.getIntance().setOnMusicListener(() -> runOnUiThread(new StopMusicTask(this)));
    }

    class AmplitudeThread extends Thread {
        float amplitude;

        @Override
        public void run() {
            while (VoiceActivity.this.listening) {
                synchronized (VoiceActivity.this) {
                    // Checked again inside the lock because stoplisten may have run between the
                    // loop test and taking the lock.
                    if (!VoiceActivity.this.listening || VoiceActivity.this.recorder == null) {
                        break;
                    }
                    this.amplitude = (float) VoiceActivity.this.recorder.getMaxAmplitude();
                }
                // getMaxAmplitude returns 0 when there is no new peak, and log10(0) is negative
                // infinity, so only positive readings are used. Example: 1000 gives 20 × 3 = 60
                // dB, and 32767 gives about 90.3 dB.
                if (this.amplitude > 0.0f && this.amplitude < 1000000.0f) {
                    float dbCount = (float) Math.log10(this.amplitude) * 20.0f;
                    Calculator.setDbCount(dbCount);//记录当前分贝
                    Log.d(TAG, "当前分贝 v = " + Calculator.lastDbCount);
                    // Encode the loudness trend since the previous sample
                    byte byte2, byte3, byte4;
                    // A rise of more than 1 dB flags byte 1, a change within ±1 flags byte 2, and
                    // a drop of more than 1 flags byte 3. Example: 62 after 58 gives {4, -1, 0,
                    // 0}. The final branch is reached only when the difference is NaN.
                    if (currentDb - previousDb > 1) {
                        byte2 = -1;
                        byte3 = 0;
                        byte4 = 0;
                    } else if (currentDb - previousDb <= 1 && currentDb - previousDb >= -1) {
                        byte2 = 0;
                        byte3 = -1;
                        byte4 = 0;
                    } else if (currentDb - previousDb < -1) {
                        byte2 = 0;
                        byte3 = 0;
                        byte4 = -1;
                    } else {
                        byte2 = -1;
                        byte3 = -1;
                        byte4 = -1;
                    }
                    commandParams[1] = byte2;
                    commandParams[2] = byte3;
                    commandParams[3] = byte4;
                    ComLightService.getInstance().sendCommandNoResponse((byte) -30, meshAddress, commandParams, null, 0);
                    previousDb = currentDb;
                    currentDb = Calculator.lastDbCount;
                    Message message = Message.obtain();
                    message.what = 101;
                    // The cast truncates the value, so 61.7 dB is shown as "61db".
                    message.obj = ((int) Calculator.lastDbCount) + "db";
                    siriView.setVolume((int) Calculator.lastDbCount);
                    handler2.sendMessage(message);
                }
                try {
                    // Sets the sampling rate at about two readings per second.
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A single Thread object can be started only once, so startListen may run only once per
     * activity instance.
     */
    private AmplitudeThread amplitudeThread = new AmplitudeThread();

    public void startListen() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            // Written to the app's external "mic" directory and replaced on each start. The file
            // only keeps the recorder running and is deleted by stoplisten.
            File file = new File(this.getExternalFilesDir("mic"), "n.3gp");
            recordPath = file.getPath();
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recording = true;
            this.listening = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException ee) {
            ee.printStackTrace();
            System.out.println(" e ===== " + ee.toString());
        }
        amplitudeThread.start();
    }
}
