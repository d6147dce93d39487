package com.raldazo.sheng;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_welcome.KWelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The start command (README): starts the app from its launcher as the host does and walks the start
 * chain on the simulated mesh of stubs/: splash, login selector, mesh login, privacy policy, guide,
 * main screen. Each screen it reaches is printed (activity and visible texts) and drawn to
 * target/screens/NN-Name.png; the printout is also written to target/screens/walk.txt.
 * Mesh name and password: -Dmesh.name=... -Dmesh.password=... (default Aurora / 1234).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File("target/screens");
    private final StringWriter report = new StringWriter();
    private final PrintWriter out = new PrintWriter(report, true);
    private int count;

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        try {
            walk(new AppHost(), System.getProperty("mesh.name", "Aurora"), System.getProperty("mesh.password", "1234"));
        } finally {
            java.nio.file.Files.write(new File(dir, "walk.txt").toPath(), report.toString().getBytes("UTF-8"));
            System.out.print(report);
        }
    }

    /** Walks from the launcher to MainActivity; returns the main screen (or the screen it stopped at). */
    Activity walk(AppHost host, String name, String password) throws IOException {
        show(host.launch(KWelcomActivity.class));
        Activity selector = show(host.next(LoginSelectPage1Activity.class, 3000));
        selector.findViewById(R.id.meshtxtlogin).performClick();
        Activity login = show(host.next(LoginActivity.class, 3000));
        ((EditText) login.findViewById(R.id.id_et_normal_name)).setText(name);
        ((EditText) login.findViewById(R.id.id_et_normal_password)).setText(password);
        login.findViewById(R.id.id_bt_normal_login).performClick();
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
        host.run(15000);
        show(main);
        return main;
    }

    private Activity show(Activity activity) throws IOException {
        if (activity == null) throw new IllegalStateException("no screen was started");
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String name, View root) throws IOException {
        File png = new File(dir, String.format("%02d-%s.png", ++count, name.replace(' ', '_')));
        AppHost.writePng(root, png);
        out.println("== " + name + "  (" + png.getPath() + ")");
        out.println("   " + String.join(" | ", AppHost.visibleTexts(root)));
    }
}
