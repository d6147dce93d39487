/*
 * Application entry point that prepares shared state on create and manages the light and music
 * services through the init and destroy hooks it overrides. onCreate initialises AppCache before
 * anything else, sets the default fonts, sets ShengLog.enabled to false, starts crash reporting
 * and deletes leftover mesh files. doInit starts ComLightService and binds MusicService when
 * AppCache has none, and the connection callback then stores the bound service in AppCache.
 * doDestroy undoes that binding.
 */
package com.raldazo.sheng.appconfig;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvora.utils.ScreenUtils;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.util.ShengLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public final class ComLightApplication extends TelinkApplication {

    /**
     * Non-null only while this application has bound MusicService itself; doDestroy uses it to
     * decide whether to unbind.
     */
    private MusicServiceConnection musicConnection;

    private Mesh mesh;

    private final String tag = " ComLightApplication === ";

    @Override
    public void doDestroy() {
        ShengLog.setLog("d", tag, "doDestroy()");
        super.doDestroy();
        if (musicConnection != null) {
            unbindService(musicConnection);
            if (AppCache.getInstance().getMusicService() != null) {
                AppCache.getInstance().getMusicService().quit();
                AppCache.getInstance().setMusicService(null);
            }
            musicConnection = null;
        }
    }

    @Override
    public void doInit() {
        super.doInit();
        ShengLog.setLog("d", tag, "doInit()");
        System.out.println(tag + " doinit lightservice ==== : ");
        startLightService(ComLightService.class);
        // Binding only when no service is cached avoids a second connection. The service reference
        // arrives later in onServiceConnected, so the print below can still show null.
        if (AppCache.getInstance().getMusicService() == null) {
            System.out.println(tag + " AppCache.getInstance().getMusicService() == null ");
            Intent intent = new Intent(this, MusicService.class);
            musicConnection = new MusicServiceConnection();
            bindService(intent, musicConnection, BIND_AUTO_CREATE);
        } else {
            System.out.println(tag + " AppCache.getInstance().getMusicService() != null ");
        }
        System.out.println(tag + AppCache.getInstance().getMusicService());
    }

    public Mesh getMesh() {
        return mesh;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShengLog.setLog("d", tag, "ComLightApplication onCreate()");
        AppCache.getInstance().init(this);
        ScreenUtils.setDefaultFont(this, "DEFAULT", "fonts/Montserrat_regular.otf");
        ScreenUtils.setDefaultFont(this, "MONOSPACE", "fonts/Montserrat_regular.otf");
        ScreenUtils.setDefaultFont(this, "SERIF", "fonts/Montserrat_regular.otf");
        ScreenUtils.setDefaultFont(this, "SANS_SERIF", "fonts/Montserrat_regular.otf");
        ShengLog.enabled = false;
        //bugly注册,上传设备相关信息,便于排查问题
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Stale mesh files from an earlier run are removed at startup; any exception from the
        // checks or deletes is caught so onCreate still finishes.
        try {
          File file = new File(AppCache.MESH_FILE_PATH);
          if (file.exists())
          {
              file.delete();
          }

          File file1 = new File(AppCache.MESH_OTA_FILE_PATH);
          if (file1.exists()) {
                file1.delete();
          }
        } catch (Exception e) {}
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ShengLog.setLog("d", tag, "音乐服务连接成功 -> " + name.getShortClassName());
            // The binder is cast to MusicService.MyBinder, so this connection only works with that
            // service's binder.
            MusicService musicService = ((MusicService.MyBinder) service).getService();
            AppCache.getInstance().setMusicService(musicService);
            AppCache.getInstance().getMusicService().updateMusicList();
            System.out.println(tag + " 音樂 ok ==== : ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ShengLog.setLog("d", tag, "音乐服务连接异常 -> " + name.getShortClassName());
            System.out.println(tag + " 音樂 異常 ==== : ");
        }
    }
}
