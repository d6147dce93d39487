/*
 * Runs the start walk once and records it. walkToMain calls show for each screen it reaches; show
 * renders the screen to a numbered PNG and appends its name and visible texts to an in-memory
 * report. The finally block writes that report to walk.txt and prints it even when the walk fails
 * partway. Native graphics mode makes the drawn screens real images.
 */
package com.raldazo.sheng;

import android.view.View;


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
    /**
     * Autoflush is on, so every println reaches the report at once.
     */
    private final PrintWriter out = new PrintWriter(report, true);
    /**
     * Screen counter; it is pre-incremented, so numbering starts at 01.
     */
    private int count;

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        try {
            new AppHost().walkToMain(System.getProperty("mesh.name", "Aurora"), System.getProperty("mesh.password", "1234"), this::show);
        } finally {
            java.nio.file.Files.write(new File(dir, "walk.txt").toPath(), report.toString().getBytes("UTF-8"));
            System.out.print(report);
        }
    }

    private void show(String name, View root) {
        // For example, the third screen named "Mesh Login" becomes "03-Mesh_Login.png"; only
        // spaces are replaced.
        File png = new File(dir, String.format("%02d-%s.png", ++count, name.replace(' ', '_')));
        try {
            AppHost.writePng(root, png);
        } catch (IOException e) {
            // Wrapped because show serves as a callback that cannot throw the checked IOException.
            throw new java.io.UncheckedIOException(e);
        }
        out.println("== " + name + "  (" + png.getPath() + ")");
        out.println("   " + String.join(" | ", AppHost.visibleTexts(root)));
    }
}
