/*
 * Robolectric tests for MoviePlayer playing through MoviePlayGLSurfaceView. Each test registers
 * media for a file URI with ShadowMediaPlayer and gets the player from getInstance. It then calls
 * the view's renderer callbacks directly on the test thread and polls the looper until playback
 * starts. The listener appends each event to calls, so one assertion checks both which callbacks
 * fired and their order. frame feeds a new-frame signal and a draw to the renderer, which runs the
 * draw path in 2D, in 3D once the activation file and preferences exist, and across every format.
 */
package com.ixnerel.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import QuaviVia.CameraManager;

import com.ixnerel.GlSurfaceView.MoviePlayGLSurfaceView;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    /** Builds the view and player as SidCameraActivity does, runs the GL thread's surface callbacks, waits for playback. */
    private MoviePlayer play(Activity activity, MoviePlayGLSurfaceView view) throws Exception {
        Uri uri = Uri.parse("file:///sdcard/movie.mp4");
        // Duration 60000 ms and a 100 ms preparation delay; getDuration below reports that
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(60000, 100));
        MoviePlayer player = open(activity, view, uri);
        // Up to 200 rounds, each advancing looper time 50 ms and sleeping 20 ms so other threads
        // can progress: about 10 s of looper time in all.
        for (int i = 0; i < 200 && !player.isPlaying(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(player.isPlaying());
        return player;
    }

    private MoviePlayer open(Activity activity, MoviePlayGLSurfaceView view, Uri uri) {
        view.setUri(uri);
        MoviePlayer player = MoviePlayer.getInstance(activity, view, uri);
        // Attached before the surface callbacks run, so events that follow them are recorded.
        player.setMoviePlayerCallLister(new MoviePlayerCallListener() {
            public void OnPrepared() { calls.add("prepared"); }
            public void OnCompletion() { calls.add("completion"); }
            public void OnError(int what, int extra) { calls.add("error " + what); }
            public void OnErrorNotSupport(int what, int extra) { calls.add("notSupport " + what); }
        });
        GLSurfaceView.Renderer renderer = renderer(view);
        // Null GL10 and EGLConfig arguments; the callbacks run here on the test thread rather than
        // on a GL thread.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        return player;
    }

    private static GLSurfaceView.Renderer renderer(MoviePlayGLSurfaceView view) {
        // mRenderer is private, so ReflectionHelpers reads it.
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    /** A new video frame arrives, then the GL thread draws. */
    private static void frame(MoviePlayGLSurfaceView view) {
        GLSurfaceView.Renderer renderer = renderer(view);
        ((SurfaceTexture.OnFrameAvailableListener) renderer).onFrameAvailable((SurfaceTexture) ReflectionHelpers.getField(view, "mSurface"));
        renderer.onDrawFrame(null);
    }

    @Test
    public void playsVideoThroughGlView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoviePlayGLSurfaceView view = new MoviePlayGLSurfaceView(activity);
        MoviePlayer player = play(activity, view);
        MediaPlayer mp = player.getmMediaPlayer();
        assertEquals(60000, player.getDuration());
        // Not activated: the view falls back to 2D, still on its own video texture.
        assertEquals(MoviePlayer.PlayMode.MODE_2D, player.getPlayMode());
        // A nonzero ID means the view generated its video texture.
        assertNotEquals(0, (int) ReflectionHelpers.getField(view, "mTextureID"));
        frame(view);

        player.switchFormat(2);
        // Format 7 leaves the type at 2, so a value outside the known formats is not applied.
        player.switchFormat(7);
        assertEquals(2, view.getVideoType());
        frame(view);
        player.switchMode(1);
        assertEquals(MoviePlayer.PlayMode.MODE_3D, player.getPlayMode());
        player.switchMode(0);
        assertEquals(MoviePlayer.PlayMode.MODE_2D, player.getPlayMode());

        player.seekTo(30000);
        // Idling lets the seek complete before the next relative jump.
        shadowOf(getMainLooper()).idle();
        player.fastForward();
        shadowOf(getMainLooper()).idle();
        // 30000 + 5000 after fast-forward, then 35000 - 5000 after rewind.
        assertEquals(35000, player.getCurrentPosition());
        player.rewind();
        shadowOf(getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition());
        player.onPause();
        assertFalse(player.isPlaying());
        // While paused, fast-forward leaves the position at 30000.
        player.fastForward();
        assertEquals(30000, player.getCurrentPosition());

        // Restarting, seeking 1 s before the 60000 ms end and running 2 s plays to the end, so
        // completion fires.
        mp.start();
        player.seekTo(59000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO reaches OnErrorNotSupport; what 100,
        // MEDIA_ERROR_SERVER_DIED, reaches OnError.
        shadowOf(mp).invokeErrorListener(1, -1004);
        shadowOf(mp).invokeErrorListener(100, 0);
        assertEquals(Arrays.asList("prepared", "completion", "notSupport 1", "error 100"), calls);

        player.onDestroy();
        // onDestroy drops the player's MediaPlayer and releases it, leaving its shadow in END.
        assertNull(player.getmMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void drawsEveryFormatIn3DWhenActivated() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What activation leaves on the device: the seed file and both preferences.
        Utils.getFile(new byte[] {1, 2, 3}, Utils.getPath(activity), "msd.txt", activity);
        SharedPrefsUtil.putValue(activity, "play_3d", true);
        SharedPrefsUtil.putValue(activity, "jiemi_seed", true);
        MoviePlayGLSurfaceView view = new MoviePlayGLSurfaceView(activity);
        MoviePlayer player = play(activity, view);
        assertEquals(MoviePlayer.PlayMode.MODE_3D, player.getPlayMode());
        // The face-tracking camera previews into the view's camera texture.
        assertSame(ReflectionHelpers.getField(view, "mst"), ReflectionHelpers.getField(CameraManager.mCamera, "mst"));
        // 2 modes × 3 formats × 4 view states draw 24 frames; i = 0 and 1 set sid video on, i = 0
        // and 2 set full screen on.
        for (int mode = 1; mode >= 0; mode--) {
            player.switchMode(mode);
            for (int format = 0; format < 3; format++) {
                player.switchFormat(format);
                for (int i = 0; i < 4; i++) {
                    view.setIsFullScreen(i % 2 == 0);
                    view.setIsSidVideo(i < 2);
                    frame(view);
                }
            }
        }
        player.onDestroy();
    }

    /** A source that can't be opened reaches the listener as the player reports an unreadable one. */
    @Test
    public void reportsASourceThatCannotBeOpened() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("file:///sdcard/missing.mp4");
        // setDataSource on this source throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, uri), new IOException("no such file"));
        open(activity, new MoviePlayGLSurfaceView(activity), uri);
        // Polls like play, but stops at the first listener event instead of at playback.
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Exactly one event arrives: the failure reported with what 1.
        assertEquals(Arrays.asList("notSupport 1"), calls);
    }
}
