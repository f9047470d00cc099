/*
 * Checks the picture and movie GL views under Robolectric. Synthetic bitmaps of known layout go
 * through 3D format detection both as pictures and as videos, and each layout's viewport is
 * checked in both show modes on a 1920x1080 surface. Other tests draw without activation, when no
 * 3D render exists, and check how MoviePlayGLSurfaceView fits video sizes into its buffer and how
 * a model with a wider panel moves the picture viewport. Renderer callbacks are called directly on
 * the test thread with null GL arguments.
 */
package com.ixnerel.GlSurfaceView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;

import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GlSurfaceViewTest {

    /** A w x h bitmap whose halves match side by side (1), top and bottom (2), or not at all (0). */
    private static Bitmap picture(int w, int h, int layout) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For side by side, u repeats every w/2 columns, so the left and right halves
                // match; in the other layouts it runs across the full width.
                int u = layout == 1 ? x % (w / 2) : x;
                int v = layout == 2 ? y % (h / 2) : y;
                // Red follows u and green follows v, each scaled by the full size; for w=64, x=40
                // and layout 1, u=8 and red=8*255/64=31.
                bm.setPixel(x, y, 0xff000000 | (u * 255 / w) << 16 | (v * 255 / h) << 8);
            }
        }
        return bm;
    }

    /** The picture view on a 1920x1080 surface, its GL callbacks run as the GL thread runs them. */
    private static PictureGLSurfaceView pictureView(Activity activity) {
        PictureGLSurfaceView view = new PictureGLSurfaceView(activity, null);
        view.mRenderer.onSurfaceCreated(null, null);
        view.mRenderer.onSurfaceChanged(null, 1920, 1080);
        return view;
    }

    private static String viewport(PictureGLSurfaceView v) {
        // Formats the viewport as "x,y wxh" to compare with the strings in fitted.
        return v.mviewX + "," + v.mviewY + " " + v.mviewW + "x" + v.mviewH;
    }

    private static String fit(MoviePlayGLSurfaceView v, String prefix) {
        // Reads the private start and real-size fields for a prefix such as "", "Original" or
        // "Vr", formatted the same way as viewport.
        return ReflectionHelpers.getField(v, "mStart" + prefix + "X") + "," + ReflectionHelpers.getField(v, "mStart" + prefix + "Y")
                + " " + ReflectionHelpers.getField(v, "mReal" + prefix + "Width") + "x" + ReflectionHelpers.getField(v, "mReal" + prefix + "Height");
    }

    @Test
    public void showsPicturesAndDetectsTheir3DFormat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What activation leaves on the device: the seed file and both preferences.
        Utils.getFile(new byte[] {1, 2, 3}, Utils.getPath(activity), "msd.txt", activity);
        SharedPrefsUtil.putValue(activity, "play_3d", true);
        SharedPrefsUtil.putValue(activity, "jiemi_seed", true);
        PictureGLSurfaceView view = pictureView(activity);
        MoviePlayGLSurfaceView movieView = new MoviePlayGLSurfaceView(activity);
        Bitmap[] pictures = {picture(64, 48, 0), picture(384, 108, 1), picture(64, 64, 2)};
        // Two expected viewports per format, for show models 0 and 1, indexed format*2+show;
        // format 0 (64x48) in model 0 fills the 1080 height at 1080*64/48 = 1440 wide, centred at
        // (1920-1440)/2 = 240.
        String[] fitted = {"240,0 1440x1080", "120,0 720x1080", "0,0 1920x1080", "0,0 960x1080",
                "420,0 1080x1080", "210,0 540x1080"};
        for (int format = 0; format < 3; format++) {
            Bitmap bm = pictures[format];
            // Detection must return the layout the bitmap was built with and also leave it in the
            // view's mbmMode.
            assertEquals(format, Utils.naviveCheckPicture(bm, view));
            assertEquals(format, view.mbmMode);
            String path = "/sdcard/video" + format + ".mp4";
            // The shadow retriever reports the bitmap's size and a duration and serves the same
            // bitmap as a frame, so video detection sees what picture detection saw.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + bm.getWidth());
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + bm.getHeight());
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
            ShadowMediaMetadataRetriever.addFrame(path, 1000, bm);
            assertEquals(format, Utils.naviveCheckVideo(path, movieView));
            assertEquals(format, movieView.getVideoType());

            view.setBitmap(bm, format);
            for (int show = 0; show < 2; show++) {
                // Each show model is drawn before its viewport is read.
                view.setShowModel(show);
                view.mRenderer.onDrawFrame(null);
                assertEquals(fitted[format * 2 + show], viewport(view));
            }
        }
        // A SID camera frame, as camera mode shows it.
        view.setBitmap(pictures[1], true);
        view.mRenderer.onDrawFrame(null);
    }

    @Test
    public void drawsPicturesIn2DWhenNotActivated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureGLSurfaceView view = pictureView(activity);
        // Without the seed file and preferences no 3D renderer is built.
        assertNull(view.mRender3DSX);
        // The view can also be built in code.
        assertNotNull(new PictureGLSurfaceView(activity).mRenderer);
        for (int format = 0; format < 3; format++) {
            // Each format is drawn with a plain bitmap; the draws only have to finish.
            view.setBitmap(picture(64, 48, 0), format);
            view.mRenderer.onDrawFrame(null);
        }
        view.setBitmap(picture(64, 48, 0), true);
        view.mRenderer.onDrawFrame(null);
    }

    @Test
    public void fitsVideoAndPictureIntoTheBuffer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoviePlayGLSurfaceView movie = new MoviePlayGLSurfaceView(activity);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(movie, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        // A portrait surface is taken as landscape.
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The static buffer width takes the longer side of the portrait surface.
        assertEquals(1920, MoviePlayGLSurfaceView.mBufferWidth);
        movie.setFixedSize(640, 640, 0);
        // 640x640 is square, so it fills the 1080 height, centred at (1920-1080)/2 = 420.
        assertEquals("420,0 1080x1080", fit(movie, ""));
        movie.setFixedSize(1280, 720, 0);
        assertEquals("0,0 1920x1080", fit(movie, "Original"));
        // The Vr fit of 1280x720 is half height: 1920x540, centred at (1080-540)/2 = 270.
        assertEquals("0,270 1920x540", fit(movie, "Vr"));
        // Without convergence a packed frame is fitted at its doubled size.
        movie.setVideoType(2);
        movie.setFixedSize(1280, 720, 0);
        // Type 2 is fitted as 2560x720, giving 1920 wide by 540 tall; type 1 below is fitted as
        // 1280x1440, giving 960 wide at 1080 tall.
        assertEquals("0,270 1920x540", fit(movie, ""));
        movie.setVideoType(1);
        movie.setFixedSize(1280, 720, 0);
        assertEquals("480,0 960x1080", fit(movie, ""));
        // With 1 as the third argument the same type 1 video fills the whole 1920x1080.
        movie.setFixedSize(1280, 720, 1);
        assertEquals("0,0 1920x1080", fit(movie, ""));

        // Models with a wider panel fit pictures to 2160 wide.
        ShadowBuild.setModel("GM2017M27A");
        PictureGLSurfaceView picture = pictureView(activity);
        picture.setBitmap(picture(64, 48, 0), 0);
        picture.mRenderer.onDrawFrame(null);
        // A 4:3 picture is 1440 wide at 1080 tall, centred in 2160 at (2160-1440)/2 = 360.
        assertEquals("360,0 1440x1080", viewport(picture));
        // A SID frame keeps the fitted viewport.
        picture.setBitmap(picture(64, 64, 0), true);
        picture.mRenderer.onDrawFrame(null);
        assertEquals("360,0 1440x1080", viewport(picture));
    }
}
