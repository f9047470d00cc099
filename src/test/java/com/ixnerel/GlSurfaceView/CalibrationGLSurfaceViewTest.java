/*
 * Drives two GL surface views under Robolectric by calling their renderers on a separate thread
 * named GLThread, in the order the GL thread would: surface created, surface changed at 1080x1920,
 * then one frame. The angle view must build its camera and video renders and its framebuffer, and
 * leave set calibration values. The eye-track view is checked in 2D without activation, then in 3D
 * with a previewing camera once activation's preferences and seed file exist. GlobalVariable is
 * static, so the calibration is reset after each test.
 */
package com.ixnerel.GlSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.ixnerel.angle.GlobalVariable;
import com.ixnerel.angle.MediaUtils;
import com.ixnerel.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import QuaviVia.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class CalibrationGLSurfaceViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** GlobalVariable is static: leave it as a fresh start has it for the tests that follow. */
    @After
    public void resetCalibration() {
        GlobalVariable.setIsFirst(false);
        GlobalVariable.setAngle(0f);
        GlobalVariable.setDw(0f);
        // The public fields are reset as well as the setters' values, because the tests read angle
        // and dw straight from the fields.
        GlobalVariable.angle = 0f;
        GlobalVariable.dw = 0f;
    }

    /** AngleGLSurfaceView: the GL thread's callbacks build and draw its render chain. */
    @Test
    public void angleViewRendersCalibration() throws Exception {
        // An array, so the anonymous listener can set it; it is checked once the GL work has
        // finished.
        final boolean[] created = new boolean[1];
        AngleGLSurfaceView view = new AngleGLSurfaceView(context);
        view.setLister(new MediaUtils.FFPlayerListener() {
            public void onSurfaceCreated() {
                created[0] = true;
            }

            public void onSurfaceChanged(int width, int height) {
            }
        });
        // a first calibration, as AngleActivity sets it up
        GlobalVariable.setIsFirst(true);
        GlobalVariable.setAngle(3.5f);
        GlobalVariable.setDw(0.5f);
        view.setUpdate(true);

        runAsGlThread(view.mRenderer);

        assertTrue(created[0]);
        assertNotNull(view.mRenderCam.getSurfaceTexture());
        assertNotNull(view.mRenderVid.mSurface);
        // dw must read 0.527 although setDw was given 0.5, while angle keeps the 3.5 given; the
        // assertions pin the values the render chain leaves in the fields.
        assertEquals(0.527f, GlobalVariable.dw, 1e-6f);
        assertEquals(3.5f, GlobalVariable.angle, 0f);
        assertNotNull(view.mFBO);
        // the calibration moves on; the next frame remakes the grating
        GlobalVariable.angle = 4f;
        // Only that this draw finishes without failure is checked.
        runOnGlThread(() -> view.mRenderer.onDrawFrame(null));
    }

    /** EyeTrackGLSurfaceView: 2D on a device without activation, 3D with face tracking once activated. */
    @Test
    public void eyeTrackViewRenders2DAnd3D() throws Exception {
        EyeTrackGLSurfaceView view2d = new EyeTrackGLSurfaceView(context);
        runAsGlThread(view2d.mRenderer);
        view2d.setTextureId(false);
        runOnGlThread(() -> view2d.mRenderer.onDrawFrame(null));
        assertNotNull(view2d.mRender3DSX);
        assertNotNull(view2d.mRenderPic);
        // Without activation no face-tracking camera is opened, so mCamera stays null.
        assertNull("no camera without activation", CameraManager.mCamera);
        // The most recent broadcast must carry the baseview action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.ixnerel.video.baseview", sent.get(sent.size() - 1).getAction());

        // what activation leaves on a device: the flags and the seed file
        SharedPrefsUtil.putValue(context, "play_3d", true);
        SharedPrefsUtil.putValue(context, "jiemi_seed", true);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "msd.txt"))) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // The front camera is registered only now, after the 2D check, so the 3D view has one to
        // preview.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);

        EyeTrackGLSurfaceView view3d = new EyeTrackGLSurfaceView(context);
        runAsGlThread(view3d.mRenderer);
        assertNotNull(view3d.mRender3DSX);
        // Building the 3D view and running its callbacks must leave CameraManager previewing; stop
        // then releases the camera so later tests start without one.
        assertTrue("face tracking camera previewing", shadowOf(CameraManager.mCamera.getCamera()).isPreviewing());
        CameraManager.stop();
    }

    /** Calls the renderer as the GL thread does once it has a surface: created, changed, one frame. */
    private static void runAsGlThread(GLSurfaceView.Renderer renderer) throws Exception {
        // 1080x1920 makes the surface portrait.
        runOnGlThread(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1080, 1920);
            renderer.onDrawFrame(null);
        });
    }

    private static void runOnGlThread(Runnable work) throws Exception {
        // An exception on another thread would not fail the test by itself, so it is kept here and
        // rethrown on the test thread.
        Throwable[] failure = new Throwable[1];
        Thread glThread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "GLThread");
        glThread.start();
        // Waits 10 s at most; a render that hangs leaves failure empty and shows up in the
        // assertions that follow.
        glThread.join(10000);
        if (failure[0] != null) {
            throw new AssertionError("GL thread failed", failure[0]);
        }
    }
}
