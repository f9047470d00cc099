package com.ixnerel.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerel.stubs.StubServer;
import com.ixnerel.video.MoviePlayer;
import com.ixnerel.video.R;
import com.ixnerel.video.utils.mjpeg.MjpegInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SidCameraActivityTest {

    /** Runs the main looper until the condition holds, up to 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    static String log(String tag) {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            s.append(item.msg);
        }
        return s.toString();
    }

    /** Starts the screen on a video, as the device's file list does, and waits until it plays. */
    private static ActivityController<SidCameraActivity> launch() throws Exception {
        StubServer.start();
        String path = "/sdcard/Movies/sid.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SidCameraActivity.class).putExtra("urlOrPath", path);
        ActivityController<SidCameraActivity> controller = Robolectric.buildActivity(SidCameraActivity.class, intent).setup();
        SidCameraActivity activity = controller.get();

        // Video mode: the GL surface comes up (called by hand here), the player plays urlOrPath.
        View movieView = ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(movieView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        final MoviePlayer player = ReflectionHelpers.getField(activity, "moviePlayer");
        waitFor(() -> player.isPlaying());
        return controller;
    }

    /** Video mode, record, switch to the camera's MJPEG frames, photo, pop-ups, pause and destroy. */
    @Test
    public void videoModeThenCameraModeThroughTheDevice() throws Exception {
        ActivityController<SidCameraActivity> controller = launch();
        final SidCameraActivity activity = controller.get();
        assertEquals("左右视频", activity.formattv.getText().toString());

        // Record: the label toggles and the device starts recording.
        Button record = activity.findViewById(R.id.video_record_btn);
        record.performClick();
        assertEquals("停止", record.getText().toString());
        waitFor(() -> log("msgStr").contains("\"recording\":true"));

        // Switch: on the device's answer the screen is in camera mode and the stream's frames
        // (640x240, side by side) reach the PictureGLSurfaceView.
        activity.findViewById(R.id.switch_bn).performClick();
        waitFor(() -> activity.isCamera);
        assertEquals("拍照", record.getText().toString());
        assertEquals("3D", activity.modeltv.getText().toString());
        final View pictureView = activity.findViewById(R.id.camera_fl).findViewById(R.id.movie_view);
        waitFor(() -> ReflectionHelpers.getField(pictureView, "mbitmap") != null);
        Bitmap frame = ReflectionHelpers.getField(pictureView, "mbitmap");
        assertEquals(640, frame.getWidth());
        assertEquals(240, frame.getHeight());

        // Photo: the device counts it.
        record.performClick();
        waitFor(() -> log("sid_camera").contains("\"photos\":1"));

        // Pop-ups: a format row and a 2D/3D row set the texts and the picture view.
        activity.formattv.performClick();
        pick(activity.formatview, 2, "上下视频");
        activity.modeltv.performClick();
        pick(activity.modelview, 0, "2D");
        assertEquals("上下视频", activity.formattv.getText().toString());
        assertEquals("2D", activity.modeltv.getText().toString());
        assertEquals(2, (int) ReflectionHelpers.getField(pictureView, "mbmMode"));
        assertEquals(0, (int) ReflectionHelpers.getField(pictureView, "mshowModel"));

        // Pause and destroy: the reader thread ends and the stream is closed.
        Thread reader = ReflectionHelpers.getField(activity, "thread");
        MjpegInputStream stream = MjpegInputStream.getInstance();
        controller.pause().stop().destroy();
        assertFalse(reader.isAlive());
        assertNull(MjpegInputStream.getInstance());
        try {
            stream.read();
            throw new AssertionError("stream still open");
        } catch (java.io.IOException expected) {
        }
    }

    /** Back from the camera to video: the stream reader ends, and the first record press starts recording. */
    @Test
    public void backToVideoModeRecordsOnTheFirstPress() throws Exception {
        final SidCameraActivity activity = launch().get();
        activity.findViewById(R.id.switch_bn).performClick();
        waitFor(() -> activity.isCamera && MjpegInputStream.getInstance() != null);
        Thread reader = ReflectionHelpers.getField(activity, "thread");

        activity.findViewById(R.id.switch_bn).performClick();
        waitFor(() -> !activity.isCamera);
        assertFalse(reader.isAlive());
        assertNull(MjpegInputStream.getInstance());
        Button record = activity.findViewById(R.id.video_record_btn);
        record.performClick();
        assertEquals("停止", record.getText().toString());
        waitFor(() -> log("msgStr").contains("\"recording\":true"));
    }

    /** Clicks row position of a pop-up's list, after checking the row's text. */
    private static void pick(View popup, int position, String text) {
        ListView list = popup.findViewById(R.id.switchbtns_lv);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.poplv_tv)).getText().toString());
        list.performItemClick(row, position, position);
    }
}
