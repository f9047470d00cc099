/*
 * Launches one activity in the test host, waits for it to settle, then dumps what it shows.
 * start() builds the intent from system properties, drives the activity through setup, drains the
 * main looper, and hands the window's root view both to printTexts, which walks the view tree
 * depth first, and to a Canvas for the PNG.
 */
package com.ixnerel.video.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerel.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric: launches an activity through its intent (the
 * manifest's launcher, or the one named by -Dstart.activity, with -Dstart.extras=k=v,k=v as
 * string extras), lets the main looper run, prints the texts its screen shows and writes a PNG
 * of the screen under target/. The stand-in server of stubs/ is up for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity is built so requests made while it starts find the server; a
        // second start() keeps the running one.
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // A leading dot is relative to the app's package: ".Main" becomes the package name
            // followed by ".Main".
            intent = new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        }
        // An empty property splits to one empty pair, which has no '=' and is skipped; "a=b=c"
        // gives key "a", value "b=c"; "=x" is skipped because eq is 0.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs what is queued, the pause lets other threads post results, and the second
        // idle runs those posts.
        shadowOf(getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();

        System.out.println("== " + type.getName() + " shows:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A root that was never laid out has size 0, so a 480 by 800 bitmap is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getPath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or an ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
