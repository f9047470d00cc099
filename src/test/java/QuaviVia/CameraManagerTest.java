/*
 * Exercises CameraManager under Robolectric, with a front camera registered before each test. One
 * test feeds preview frames through the shadow camera and waits for the tracking status and the
 * update broadcast to follow. Another checks that each model's option previews into the caller's
 * texture, and that stop releases its detector and ends its thread. A third checks which option
 * class the factory picks for each model. CameraManager holds its option in the static mCamera, so
 * every path through these tests ends in stop, and the helpers picked and feedUntil share that one
 * static state.
 */
package QuaviVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.HandlerThread;

import com.ixnerel.FaceDetector.FaceDetector;

import com.ixnerel.util.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void addFrontCamera() {
        // Robolectric starts with no cameras, so a front-facing one is registered before every
        // test to give the tests a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
    }

    /** Frames fed to the model's option set the tracking status and send the update broadcast. */
    @Test
    public void framesDriveTrackingStatusAndBroadcast() throws Exception {
        // The model decides the option class, and this one must map to CameraOptionGOMEU2, as the
        // assertion below checks.
        ShadowBuild.setModel("GM2017M27A");
        // Counts the update broadcasts received; feedUntil compares this count before and after
        // each frame's wait.
        AtomicInteger updates = new AtomicInteger();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter("com.android.action.update"));

        CameraManager.startFaceDetector(context);
        assertSame(CameraOptionGOMEU2.class, CameraManager.mCamera.getClass());
        Camera camera = CameraManager.mCamera.getCamera();
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());

        // A YUV 4:2:0 frame of 800x480 takes width*height*3/2 = 576000 bytes, and filling every
        // byte with 200 makes it uniformly bright.
        byte[] bright = new byte[800 * 480 * 3 / 2];
        Arrays.fill(bright, (byte) 200);
        assertTrue("bright frames track", feedUntil(shadowCamera, bright, true, updates));
        // An all-zero buffer of the same length is dark, so the status must turn back to false and
        // a further broadcast must arrive.
        assertTrue("dark frames lose tracking", feedUntil(shadowCamera, new byte[bright.length], false, updates));

        // stop must both clear the static option and release the shadow camera.
        CameraManager.stop();
        assertNull(CameraManager.mCamera);
        assertTrue(shadowCamera.isReleased());
    }

    /** The option previews into the caller's texture; stop releases the detector and ends its thread. */
    @Test
    public void optionTakesCallersTextureAndStopReleasesDetector() throws Exception {
        // A bright buffer of 1920*1080 bytes, handed straight to findFaces below.
        byte[] bright = new byte[1920 * 1080];
        Arrays.fill(bright, (byte) 200);
        // Runs the same checks for several models, including Pixel 9, which the factory test shows
        // falls back to CameraOption.
        for (String model : new String[] {"HTC D10w", "MI 6", "GM2017M27A", "Pixel 9"}) {
            ShadowBuild.setModel(model);
            SurfaceTexture texture = new SurfaceTexture(0);
            CameraManager.openCamera(texture, context);
            CameraOptionBase option = CameraManager.mCamera;
            // assertSame requires the option to hold the caller's very texture in mst, not one of
            // its own.
            assertSame(model, texture, ReflectionHelpers.getField(option, "mst"));
            FaceDetector detector = ReflectionHelpers.getField(option, "facedect");
            // A live detector reports one face for the bright buffer; the same call after stop
            // must give 0.
            assertEquals(model, 1, detector.findFaces(bright, null));

            // The thread is read before stop, because stop clears mCamera and with it the way to
            // reach the option.
            HandlerThread thread = ReflectionHelpers.getField(option, "mCheckMsgThread");
            CameraManager.stop();
            // join waits 5 s at most, so a thread that never ends fails the next assertion instead
            // of hanging the test.
            thread.join(5000);
            assertFalse(model + " detector thread ended", thread.isAlive());
            assertEquals(model + " detector released", 0, detector.findFaces(bright, null));
        }
    }

    /** Feeds the frame as the camera would until the status and a later broadcast show it (10 s at most). */
    private boolean feedUntil(ShadowCamera camera, byte[] frame, boolean tracking, AtomicInteger updates)
            throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit.
        for (int i = 0; i < 200; i++) {
            camera.invokePreviewCallback(frame);
            // The count is taken after the callback returns, so a broadcast counts as new only if
            // it arrives during this round's wait.
            int seen = updates.get();
            // The real sleep lets threads other than the test's own run.
            Thread.sleep(50);
            // Robolectric's clock, which the option's 300 ms face timeout reads, moves with the looper
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Both the stored status and a new broadcast are needed; either one alone sends the
            // loop round again.
            if (SettingUtils.isShowTrackingStatus(context) == tracking && updates.get() > seen) {
                return true;
            }
        }
        // Neither condition held within 10 s.
        return false;
    }

    /** Factory rules: exact, case-sensitive models, the two "JSN" checks, the new options and the fallback. */
    @Test
    public void factoryPicksOptionByModel() {
        assertEquals(CameraOptionGOMEU2.class, picked("GM2017M27A", true));
        assertEquals(CameraOptionGOMEU7.class, picked("GOME 2017M27A", false));
        // This model picks the same option from both factories.
        assertEquals(CameraOptionGuomi18A.class, picked("M18A-A500F", true));
        assertEquals(CameraOptionGuomi18A.class, picked("M18A-A500F", false));
        assertEquals(CameraOptionMi6.class, picked("MI 6", true));
        // Lower-case "mi 6" falls back to the default, so the model match is case-sensitive.
        assertEquals(CameraOption.class, picked("mi 6", true));
        // "JSN" anywhere for the context-only factory, "JSN-" for the one with a surface texture
        assertEquals(CameraOptionHuaWei8X.class, picked("JSNL21", false));
        assertEquals(CameraOption.class, picked("JSNL21", true));
        // "JSN-" sits inside this model name, not at its start, so the texture factory finds it
        // anywhere in the name.
        assertEquals(CameraOptionHuaWei8X.class, picked("X-JSN-AL00", true));
        assertEquals(CameraOptionHuaWeiMate20.class, picked("HMA-TL00", true));
        assertEquals(CameraOption.class, picked("Pixel 9", false));
    }

    /** Opens the option the factory picks for the model through CameraManager, then stops it. */
    private Class<?> picked(String model, boolean withTexture) {
        // The model is set before opening and the class is read before stop clears mCamera.
        ShadowBuild.setModel(model);
        if (withTexture) {
            // withTexture chooses openCamera; otherwise startFaceDetector, which takes no texture.
            CameraManager.openCamera(new SurfaceTexture(0), context);
        } else {
            CameraManager.startFaceDetector(context);
        }
        Class<?> option = CameraManager.mCamera.getClass();
        CameraManager.stop();
        return option;
    }
}
