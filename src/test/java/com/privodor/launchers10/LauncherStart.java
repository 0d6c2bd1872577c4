/*
 * Runs the launcher under Robolectric with native graphics on a fixed 411 by 891 dp xxhdpi screen.
 * The stub server is started and its clients pointed at it before the activity is built, and a
 * finally block stops it whatever happens later. Once the main looper has run two seconds of
 * simulated time, the decor view is read twice: first by the recursive print walk, then by drawing
 * it into a bitmap that is written out as a PNG.
 */
package com.privodor.launchers10;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privodor.launchers10.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher the way Android does, as HOME, with the replacement server for its online
 * parts; prints what the screen shows and saves a picture of it as target/launcher-home.png.
 * Run it with: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Both calls come before the activity exists, so whatever pointClients sets up is already
        // in place while the launcher creates itself.
        server.pointClients();
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
            // idleFor advances the main looper's simulated clock and runs every task posted or
            // delayed within those two seconds, so startup work has finished before the tree is
            // read.
            shadowOf(launcher.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View root = launcher.getWindow().getDecorView();
            System.out.println("Launcher started as HOME; the replacement server is at " + server.getUrl());
            print(root, 0);
            // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width
            // or height, so this relies on setup having measured and laid out the window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and the FileOutputStream
            // constructor throws if the target directory does not exist there.
            File png = new File("target/launcher-home.png");
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen saved as " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that indents two spaces per level and prints a view before its children. A
     * view that is not shown or has a zero width or height returns before the recursion, so its
     * whole subtree is left out.
     */
    private static void print(View view, int depth) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws when an id has no resource entry, for example a
                // generated id; such a view is then printed without a name.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        // Empty text is left off rather than printed as a pair of empty quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
