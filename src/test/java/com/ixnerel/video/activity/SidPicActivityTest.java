package com.ixnerel.video.activity;

import com.ixnerel.stubs.StubServer;
import com.ixnerel.video.R;
import com.ixnerel.video.utils.mjpeg.MjpegInputStream;
import com.ixnerel.video.utils.mjpeg.MjpegView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SidPicActivityTest {

    /** The device's stream plays in the MjpegView until the screen is destroyed. */
    @Test
    public void showsTheDeviceStreamUntilDestroyed() throws Exception {
        StubServer.start();
        ActivityController<SidPicActivity> controller = Robolectric.buildActivity(SidPicActivity.class).setup();
        final MjpegView view = controller.get().findViewById(R.id.mjpeg_view);
        SidCameraActivityTest.waitFor(() -> ReflectionHelpers.getField(view, "mThread") != null);
        MjpegInputStream stream = ReflectionHelpers.getField(view, "mIn");
        assertSame(MjpegInputStream.getInstance(), stream);
        // The reader still runs after several frames (the device sends one per 40 ms): it reads
        // them without error. No surface exists here, so they are read and dropped, not drawn.
        Thread reader = ReflectionHelpers.getField(view, "mThread");
        Thread.sleep(400);
        assertTrue(reader.isAlive());

        controller.pause().stop().destroy();
        assertFalse(reader.isAlive());
        try {
            stream.read();
            throw new AssertionError("stream still open");
        } catch (IOException expected) {
        }
    }
}
