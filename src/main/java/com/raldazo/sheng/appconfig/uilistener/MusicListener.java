/*
 * Watches EVENT_GET_EA notifications once start() registers it and, when the payload starts with a
 * fixed three-byte pattern, posts onMusicStop to the single OnMusicListener on the main thread.
 * Events of other types and payloads that differ cause no callback.
 */
package com.raldazo.sheng.appconfig.uilistener;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

public class MusicListener implements IBaseListener, EventListener<String> {

    private static final String TAG = "MusicListener";

    private OnMusicListener musicListener;
    private Handler handler;

    private ComLightApplication application;

    public static MusicListener getIntance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static MusicListener INSTANCE = new MusicListener();
    }

    private MusicListener() {
        // The main-looper Handler makes the callback run on the UI thread whatever thread delivers
        // the event.
        handler = new Handler(Looper.getMainLooper());
        this.application = (ComLightApplication) TelinkApplication.getInstance();
    }

    /**
     * 收到 0xAA 0x01 0x55 时在主线程通知音乐停止
     *
     * @param notificationEvent
     */
    private void onOnlineStatusNotify(NotificationEvent notificationEvent) {
        final NotificationInfo info = (NotificationInfo) notificationEvent.getArgs();
        // The w field holds the payload bytes; at least three are needed for the check below.
        final byte[] musics = info.w;
        switch (notificationEvent.getType()) {
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                // Java bytes are signed: 0xaa stored in a byte reads as -86, so it is compared
                // against (byte)0xaa, while the others are masked to 0..255 before comparing with
                // 0x01 and 0x55.
                if (musics[0] == (byte)0xaa && (musics[1] & 0xff)==0x01 && (musics[2] & 0xff)==0x55) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the Runnable runs, not when the event
                            // came.
                            if (musicListener != null) {
                                musicListener.onMusicStop();
                            }
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
        }
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.musicListener = listener;
    }

    @Override
    public void start() {
        application.addEventListener("com.telink.bluetooth.light.EVENT_GET_EA", this);
    }

    /**
     * 取消注册事件
     */
    public void stop() {
        application.removeEventListener(this);
    }

    public interface OnMusicListener {

        void onMusicStop();
    }
}
