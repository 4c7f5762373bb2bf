package com.landalin.tabatatimer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.landalin.tabatatimer.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.MusicServer;

/**
 * The start: launches MainActivity, the launcher activity, under Robolectric, the host here; prints
 * what the screen shows and writes a PNG of it. Not a test (no Test in its name).
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.landalin.tabatatimer.StartApp
 * The PNG goes to target/screen.png, or to the path given with -Dexec.args.
 */
public class StartApp {

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Host.setUpMedia();
            Host.grantStorage();
            Host.setUpMediaLibrary();
            MusicServer musicServer = Host.startMusicServer();

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            RecyclerView list = activity.findViewById(R.id.mainListRV);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.workTitle);
                System.out.println("row " + (i + 1) + ": " + title.getText());
            }
            if (ShadowDialog.getLatestDialog() instanceof MaterialDialog) {
                MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + dialog.getTitleView().getText() + ": " + dialog.getContentView().getText());
            }

            // The rows' entry animations run by the frames' drawing time, which a phone's renderer
            // sets and Robolectric leaves at 0: draw frames a second apart until they have ended.
            View root = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            for (int frame = 0; frame < 3; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(bmp));
            }
            File png = new File(System.getProperty("screen.out", "target/screen.png"));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
            musicServer.stop();
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screen.out", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Request.aClass(Screen.class));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
