/*
 * Plays the Android system's part for tests that drive the whole app under Robolectric. The
 * constructor sets up the phone and binds MusicService. launch and next create activities from the
 * start intents Robolectric recorded, and onTop makes each one current and reports it as the top
 * task. run and runUntil move the main looper on in 50 ms steps, paced to the wall clock, and
 * start any recorded services after every step. back replays the lifecycle of returning to a
 * caller, and walkToMain chains these calls through the login path. current and onScreen belong to
 * each instance, while offline and localServers change state for the whole JVM.
 */
package com.raldazo.sheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.MusicService;
import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_welcome.KWelcomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part under Robolectric: the phone's settings (permissions granted, Bluetooth
 * and location on), and the system's work of creating the activities and services that the app
 * starts. Robolectric records startActivity/startService; this class carries them out.
 */
public class AppHost {
    /**
     * The Robolectric application of this test; every shadow below comes from it.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * Only onTop sets this. back treats it as the finished activity, so that activity must have
     * been created through launch or next.
     */
    private Activity current;

    public AppHost() {
        // The permissions are granted up front, so the app's runtime checks pass without any
        // permission dialog.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPowerManager powerManager = shadowOf(app.getSystemService(android.os.PowerManager.class));
        powerManager.setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // MusicService is bound by the application: the host creates it and hands its binder on.
        Intent music = new Intent(app, MusicService.class);
        // The service is created once here and its binder is registered for this intent, so every
        // bind with an equal intent gets this same binder.
        MusicService service = Robolectric.buildService(MusicService.class, music).create().get();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(music,
                new ComponentName(app, MusicService.class), service.onBind(music));
    }

    /** Starts an activity the way the launcher does. */
    public <T extends Activity> T launch(Class<T> activityClass) {
        // setup() runs create, start, postCreate, resume and makes the activity visible, as the
        // launcher's start would.
        T activity = Robolectric.buildActivity(activityClass, new Intent(app, activityClass)).setup().get();
        onTop(activity);
        return activity;
    }

    /** The activity is on top of the app's task, as ActivityManager reports it. */
    private void onTop(Activity activity) {
        current = activity;
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        // The task list is replaced by one task, so the app sees only this activity at the top.
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.List.of(task));
        // Services that the new activity's lifecycle asked to start are started here.
        startServices();
    }

    public Activity current() {
        return current;
    }

    /**
     * Runs the main looper for the given time, carrying out service starts on the way. The looper's
     * clock moves no faster than the wall clock, as on a phone: the app's own timers that run on
     * real time (java.util.Timer in LoginListener, report filters) see the same time as its handlers.
     */
    public void run(long millis) {
        // The loop runs whole 50 ms steps and rounds up: for example, millis 120 runs steps at t =
        // 0, 50 and 100, so the looper moves on 150 ms.
        for (long t = 0; t < millis; t += 50) {
            // The deadline is taken before idling, so the sleep covers only what is left of the 50
            // ms. A step that took longer sleeps not at all, so the looper falls behind the wall
            // clock rather than catching up.
            long stepEnd = System.nanoTime() + 50_000_000L;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startServices();
            long wait = (stepEnd - System.nanoTime()) / 1_000_000L;
            if (wait > 0) sleep(wait);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // This restores the interrupt flag. Each later sleep then returns at once, so run
            // keeps stepping but stops pacing.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most the given (looper) time; work on
     * other threads gets real time: after the looper time is used up, it waits up to 30 s more for
     * them without moving the clock on.
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long simulated = 0;
        long realEnd = 0;
        // The condition is checked before each step, so a condition that already holds returns
        // true without moving the looper at all.
        while (!condition.getAsBoolean()) {
            if (simulated < millis) {
                run(50);
                simulated += 50;
                // The 30 s real-time window starts again after every looper step, so it counts
                // from the last step.
                realEnd = System.currentTimeMillis() + 30000;
            } else if (System.currentTimeMillis() < realEnd) {
                // idle() runs only the tasks that are already due, without moving the clock, so
                // delayed posts stay waiting while other threads finish.
                shadowOf(Looper.getMainLooper()).idle();
                startServices();
                sleep(5);
            } else {
                // false comes only after both the looper budget and 30 s of real time have been
                // used up.
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the activities that the app starts, in order, as the system would, until one of the
     * given class comes up (within the given time); that one becomes current.
     */
    public <T extends Activity> T next(Class<T> wanted, long waitMillis) {
        Activity activity;
        do {
            // Each call takes the next recorded intent in order. Activities of other classes are
            // still created, made current and left alive; null means that no intent came within
            // the wait.
            activity = next(waitMillis);
            if (wanted.isInstance(activity)) return wanted.cast(activity);
        } while (activity != null);
        return null;
    }

    /** Creates the activity that was started next, as the system would, and makes it current. */
    public Activity next(long waitMillis) {
        Intent[] started = new Intent[1];
        // The array holds the intent because the lambda cannot assign a local variable. The intent
        // is taken off the queue by the same check that finds it.
        runUntil(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, waitMillis);
        if (started[0] == null) return null;
        Class<? extends Activity> activityClass;
        try {
            // The intent must name its component; for an implicit intent, getComponent() is null
            // and this line throws.
            activityClass = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        onTop(Robolectric.buildActivity(activityClass, started[0]).setup().get());
        return current;
    }

    /**
     * The current activity has finished: as the system does, the caller it covered is stopped,
     * then brought back (onRestart, onStart, onActivityResult when the finished one set a result,
     * onResume), and the finished one is destroyed. The caller becomes current.
     */
    public <T extends Activity> T back(T caller) {
        Activity done = current;
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(caller);
        in.callActivityOnStop(caller);
        in.callActivityOnPause(done);
        in.callActivityOnRestart(caller);
        in.callActivityOnStart(caller);
        // A result is delivered when the code is not RESULT_CANCELED or when data was set. For
        // example, an activity that finished without calling setResult gets no onActivityResult
        // call in the caller.
        if (shadowOf(done).getResultCode() != Activity.RESULT_CANCELED || shadowOf(done).getResultIntent() != null) {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        in.callActivityOnResume(caller);
        // Instrumentation has no call for onPostResume, which is protected, so it is called
        // through reflection.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onPostResume"); // resumes its fragments
        in.callActivityOnStop(done);
        in.callActivityOnDestroy(done);
        // onTop also starts any services that the caller's restart asked for.
        onTop(caller);
        return caller;
    }

    /** The item view at the position of a list or grid as shown (laid out), else as its adapter makes it. */
    public static View item(android.widget.AdapterView<?> list, int position) {
        // The child index is relative to the first visible position: if the first visible position
        // is 3, position 5 is child 2. An index out of range gives null, and then the adapter
        // makes a new view that is not attached.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    private void startServices() {
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            // Intents with no component are skipped and never started.
            if (intent.getComponent() == null) continue;
            try {
                // The system starts only services that the manifest declares.
                app.getPackageManager().getServiceInfo(intent.getComponent(), 0);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                continue;
            }
            try {
                Class<? extends android.app.Service> serviceClass =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
                // Every start builds a new instance and calls onStartCommand with flags 0 and
                // start id 1, so two starts of the same class give two separate instances.
                Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The start chain, as a person goes through it: launcher, login selector, mesh login with the
     * given name and password, privacy policy, first-run guide, main screen (once the mesh has
     * connected and its devices have told their rooms). Each screen reached is handed to onScreen.
     * Returns the MainActivity.
     */
    public MainActivity walkToMain(String name, String password, BiConsumer<String, View> onScreen) {
        // The callback is stored before the first show, since every show call hands its screen to
        // it.
        this.onScreen = onScreen;
        AppHost host = this;
        show(host.launch(KWelcomActivity.class));
        Activity selector = show(host.next(LoginSelectPage1Activity.class, 3000));
        selector.findViewById(R.id.meshtxtlogin).performClick();
        Activity login = show(host.next(LoginActivity.class, 3000));
        ((EditText) login.findViewById(R.id.id_et_normal_name)).setText(name);
        ((EditText) login.findViewById(R.id.id_et_normal_password)).setText(password);
        login.findViewById(R.id.id_bt_normal_login).performClick();
        // If no dialog is showing within 5 s, policy is null and the next line fails.
        host.runUntil(() -> AppHost.shownDialog() != null, 5000);
        Dialog policy = AppHost.shownDialog();
        show("privacy policy", policy.getWindow().getDecorView());
        ((CheckBox) policy.findViewById(com.telink.R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.id_bt_accept).performClick();
        Activity guide = show(host.next(GuiActivity.class, 3000));
        ((ViewPager) guide.findViewById(R.id.id_vp_gui)).setCurrentItem(7);
        host.run(500);
        show(guide);
        ((CheckBox) guide.findViewById(R.id.id_cb_bottom)).setChecked(true);
        guide.findViewById(R.id.id_bt_turn).performClick();
        Activity main = host.next(MainActivity.class, 3000);
        // Connecting: once the devices' status reports have ended, the app sets their clocks (E4),
        // then asks them for their rooms (DD to all); their replies put each device in its room.
        for (long t = 0; t < 15000 && !roomsAsked(); t += 50) host.run(50);
        // Two more seconds let the app handle the devices' replies about their rooms before main
        // is handed back.
        host.run(2000);
        show(main);
        return (MainActivity) main;
    }

    private BiConsumer<String, View> onScreen;

    /** The app has set the devices' clocks (E4) and then asked them for their rooms (DD to all). */
    private static boolean roomsAsked() {
        List<String> sent = com.telink.bluetooth.light.SimulatedDevices.sent();
        for (int i = 0; i < sent.size(); i++) {
            // The first command that starts with "E4 FFFF " is found, and then a command exactly
            // equal to "DD FFFF " must follow at or after it. For example, ["E4 FFFF x", "DD FFFF
            // "] gives true, but ["DD FFFF ", "E4 FFFF x"] gives false.
            if (sent.get(i).startsWith("E4 FFFF ")) return sent.subList(i, sent.size()).contains("DD FFFF ");
        }
        return false;
    }

    private Activity show(Activity activity) {
        // A null activity here means that next timed out, so the walk stops with a clear message
        // instead of a null pointer error later.
        if (activity == null) throw new IllegalStateException("no screen was started");
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String name, View root) {
        onScreen.accept(name, root);
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked. If it was dismissed, the result is null even when an
        // older dialog is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees under the view: shown TextViews (buttons included), in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Texts are trimmed and empty ones are dropped, and line breaks become spaces, so
            // "Light\nOne" is collected as "Light One".
            if (!text.isEmpty()) texts.add(text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * The system makes a bound service afresh once its clients unbound and it stopped; Robolectric
     * hands the same (quit) MusicService back on the next bind. Connects the app's live bindings to
     * a new MusicService, as the system would have, and returns it.
     */
    public MusicService freshMusicService() {
        Intent music = new Intent(app, MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class, music).create().get();
        List<android.content.ServiceConnection> live = new ArrayList<>(shadowApp.getBoundServiceConnections());
        // Connections that were bound and later unbound are removed, so only the live ones get the
        // new service.
        live.removeAll(shadowApp.getUnboundServiceConnections());
        for (android.content.ServiceConnection c : live) c.onServiceConnected(new ComponentName(app, MusicService.class), service.onBind(music));
        return service;
    }

    /**
     * The phone is offline: no active network, and every socket the app opens is refused at once,
     * so nothing is contacted (sockets are refused for the rest of the test JVM).
     */
    public void offline() {
        // With no active network info, the app's connectivity checks see no network.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        try {
            // The factory applies to java.net.Socket, and the JVM accepts it only once, which is
            // why a second call lands in the catch.
            java.net.Socket.setSocketImplFactory(RefusedSocket::new);
        } catch (java.io.IOException alreadySet) {
            // an earlier call of this JVM set it
        }
    }

    /** Taps the shown text under the view: the nearest clickable view holding it; false if none. */
    public static boolean tapText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        // The text must match exactly, without trimming, unlike visibleTexts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // The walk goes from the matching view up to its nearest ancestor that has a click
            // listener, the view itself included. If none has one, the search goes on through the
            // rest of the tree.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A socket of an offline phone: it cannot connect, bind or accept. */
    private static final class RefusedSocket extends java.net.SocketImpl {
        private static java.net.ConnectException refused() {
            return new java.net.ConnectException("offline: connection refused");
        }
        /**
         * create does nothing, so building a Socket succeeds and the failure comes only at
         * connect.
         */
        @Override protected void create(boolean stream) { }
        @Override protected void connect(String host, int port) throws java.io.IOException { throw refused(); }
        @Override protected void connect(java.net.InetAddress address, int port) throws java.io.IOException { throw refused(); }
        @Override protected void connect(java.net.SocketAddress address, int timeout) throws java.io.IOException { throw refused(); }
        @Override protected void bind(java.net.InetAddress host, int port) throws java.io.IOException { throw refused(); }
        @Override protected void listen(int backlog) throws java.io.IOException { throw refused(); }
        @Override protected void accept(java.net.SocketImpl s) throws java.io.IOException { throw refused(); }
        @Override protected java.io.InputStream getInputStream() throws java.io.IOException { throw refused(); }
        @Override protected java.io.OutputStream getOutputStream() throws java.io.IOException { throw refused(); }
        @Override protected int available() { return 0; }
        @Override protected void close() { }
        @Override protected void sendUrgentData(int data) throws java.io.IOException { throw refused(); }
        @Override public void setOption(int optID, Object value) { }
        @Override public Object getOption(int optID) { return null; }
    }

    /**
     * Taps the shown item of the list or grid whose view with the id shows the text (an item
     * with its own click listener takes the tap itself); false if none.
     */
    public static boolean tapItem(android.widget.AdapterView<?> list, int textId, String text) {
        // Only laid-out children are searched, so an item scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView label = item.findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                int position = list.getPositionForView(item);
                // An item with its own listener is clicked directly; otherwise the list's item
                // click runs with the adapter's id for that position.
                if (item.hasOnClickListeners()) item.performClick();
                else list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /** Lays the view out on a 720x1280 screen and writes what it draws to a PNG file. */
    public static void writePng(View root, File file) throws java.io.IOException {
        // EXACTLY forces the root to 720x1280 whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file needs a parent path, because getParentFile() is null for a bare file name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The cloud on this machine: starts LocalServers (S3, Cognito stand-in, FTP) in a child JVM,
     * once per test JVM, points the app at them (the AWS SDK's regions file for S3 and Cognito in
     * every region; the FTP port; the FTP host is 127.0.0.1 in every run) and trusts the run's TLS
     * key. Called before the app starts (@BeforeClass), as Amazon.init runs in its onCreate.
     * Returns the servers' folder: the bucket in s3/example-data-bucket, the FTP root in ftp.
     */
    public static File localServers() throws Exception {
        // The folder is created under target, relative to the working directory.
        File dir = java.nio.file.Files.createTempDirectory(new File("target").toPath(), "local-servers").toFile();
        // The child runs the same java binary with the jar from the s3proxy.jar property placed
        // ahead of the test classpath, and its output and errors go to the log file.
        Process servers = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("s3proxy.jar") + File.pathSeparator + System.getProperty("java.class.path"),
                LocalServers.class.getName(), dir.getPath()).redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(servers::destroy));
        File ports = new File(dir, "ports");
        // This polls every 20 ms until the servers write the ports file. There is no time limit,
        // but the loop throws if the child exits first.
        while (!ports.exists()) {
            if (!servers.isAlive()) throw new IllegalStateException("local servers ended: " + new File(dir, "log"));
            Thread.sleep(20);
        }
        // The ports are separated by spaces: index 0 is S3, 1 is FTP and 2 is Cognito, as used
        // below.
        String[] port = new String(java.nio.file.Files.readAllBytes(ports.toPath())).split(" ");
        StringBuilder regions = new StringBuilder("<XmlRegionMetadata><Regions>");
        for (com.amazonaws.regions.Regions region : com.amazonaws.regions.Regions.values()) {
            regions.append("<Region><Name>").append(region.getName()).append("</Name><Domain>amazonaws.com</Domain>");
            for (String[] service : new String[][]{{"s3", port[0]}, {"cognito-identity", port[2]}}) {
                regions.append("<Endpoint><ServiceName>").append(service[0]).append("</ServiceName><Http>false</Http><Https>true</Https><Hostname>127.0.0.1:")
                        .append(service[1]).append("</Hostname></Endpoint>");
            }
            regions.append("</Region>");
        }
        File regionsFile = new File(dir, "regions.xml");
        java.nio.file.Files.write(regionsFile.toPath(), regions.append("</Regions></XmlRegionMetadata>").toString().getBytes());
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regionsFile.getPath());
        System.setProperty("connectcontrol.ftp.port", port[1]);

        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(new File(dir, "tls.p12"))) {
            // The child writes tls.p12 with LocalServers.KEY_PASSWORD, and its certificate under
            // the alias local is the one that gets trusted.
            keys.load(in, LocalServers.KEY_PASSWORD.toCharArray());
        }
        java.security.KeyStore trusted = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
        // load(null, null) makes an empty store, so the local certificate is the only entry.
        trusted.load(null, null);
        trusted.setCertificateEntry("local", keys.getCertificate("local"));
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // The default SSLContext and the default factory of HttpsURLConnection are replaced for
        // the whole JVM, and both trust only the local certificate.
        javax.net.ssl.SSLContext.setDefault(tls);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return dir;
    }

    /**
     * The phone's camera (a device): the scanner that the activity started for a result reads the
     * QR code shown (decoded by zxing) and hands its text back as CaptureActivity does.
     */
    public static void scan(Activity scanning, Bitmap qrCode) throws Exception {
        int[] pixels = new int[qrCode.getWidth() * qrCode.getHeight()];
        // The pixels are read as ARGB ints, row by row, with the bitmap width as the stride, as
        // RGBLuminanceSource expects.
        qrCode.getPixels(pixels, 0, qrCode.getWidth(), 0, 0, qrCode.getWidth(), qrCode.getHeight());
        String text = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qrCode.getWidth(), qrCode.getHeight(), pixels)))).getText();
        // The activity must have started the scanner for a result; if it did not, scanner is null
        // and the result call fails.
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = shadowOf(scanning).getNextStartedActivityForResult();
        // Taking the scanner's intent off the application queue here keeps a later next() from
        // creating it.
        shadowOf(scanning.getApplication()).getNextStartedActivity(); // the scanner's screen is the camera's: not created
        // The decoded text goes back under the extra key codedContent, with RESULT_OK.
        shadowOf(scanning).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
    }
}
