/*
 * Launches MainActivity as a one-off run rather than a check, then renders the settled window to a
 * PNG and prints a text outline of it. start builds the launch intent, idles the main looper,
 * draws the decor view into a bitmap and hands the same root to print, which walks the view tree
 * recursively.
 */
package com.caldatra.all.video.downloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldatra.all.video.downloader.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does (Robolectric creates MyApp from the manifest, then launches
 * MainActivity, with -Durl=... as a VIEW intent), writes target/screen.png and prints what the
 * screen shows. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With no url property the intent stays a plain launch with no action or data.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted work so the screen is laid out and populated before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360 by 640 dp
        // screen at xhdpi, so a full-screen decor is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // directory exists there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + "):");
        print(root, "");
    }

    /**
     * Prints each shown view that carries an id or text, indented by depth.
     */
    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            line += " \"" + textView.getText() + "\"";
            if (view instanceof EditText && textView.getText().length() == 0 && textView.getHint() != null) {
                line += " (hint \"" + textView.getHint() + "\")";
            }
        }
        // Views with neither an id nor text are left out and add no indent, so their children
        // print at the parent's depth; a plain FrameLayout inside a #root view shows its children
        // two spaces under #root.
        boolean named = view.getId() != View.NO_ID || view instanceof TextView;
        if (named) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), named ? indent + "  " : indent);
            }
        }
    }
}
