/*
 * Robolectric tests that drive EyeTrackActivity through its plus, minus and next buttons, its seek
 * bar, its result panels, broadcasts and the back key. They check the base view held statically by
 * Holography, the saved preferences, the started activity and whether the screen finishes. startAt
 * writes the base view into Holography and then sends the broadcast the screen reacts to. click
 * and startAt drain the main looper after acting, so work the screen posts has run before each
 * assertion.
 */
package com.ixnerel.angle;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixnerel.Holography.Holography;
import com.ixnerel.util.SettingUtils;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.videosdk.R;

import QuaviVia.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The eye-track calibration screen. */
@RunWith(RobolectricTestRunner.class)
public class EyeTrackActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and accept
     * clicks and touches.
     */
    private static EyeTrackActivity launch() {
        return Robolectric.buildActivity(EyeTrackActivity.class).setup().get();
    }

    /** Sets the engine's base view and lets the screen take it through its init broadcast. */
    private static void startAt(EyeTrackActivity a, int baseView) {
        Holography.setBaseView(baseView);
        // The value is set first because the screen takes it while handling this broadcast.
        a.sendBroadcast(new Intent("com.ixnerel.video.baseview"));
        // Broadcasts reach receivers through the main looper, so nothing changes until it is
        // idled.
        shadowOf(getMainLooper()).idle();
    }

    private static void click(EyeTrackActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void speaksThenShiftsTheBaseViewAndSavesIt() {
        EyeTrackActivity a = launch();
        // Advancing the looper clock 1.2 s lets the prompt the screen schedules at launch be
        // spoken before the last speech instance is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("闭上右眼,调整加减按钮，直到看到中心区域为右上角示例图！",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        startAt(a, 10);
        // Plus then minus from 10 gives 11, then 10 again.
        click(a, R.id.btninc);
        assertEquals(11, Holography.getBaseView());
        click(a, R.id.btndec);
        assertEquals(10, Holography.getBaseView());
        // A tap at the seek bar's end (the track runs between the 10dp thumb radii): +50 progress is
        // +100 views, reported step by step, so 10 + 100 wraps to 14.
        View bar = a.findViewById(R.id.seek_bar);
        // The 10dp thumb radius in pixels: 10 px at density 1.0, 20 px at 2.0.
        float r = 10 * a.getResources().getDisplayMetrics().density;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - r, 1, 0));
        // 10 + 100 = 110 taken into the cycle 1..32 gives (110 - 1) % 32 + 1 = 14.
        assertEquals(14, Holography.getBaseView());

        click(a, R.id.btnext);
        // Next after an adjustment opens the success panel; confirming it stores 14 and the
        // calibrated flag and closes the screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_chuanguang_success).getVisibility());
        click(a, R.id.success_ok);
        assertEquals(14, SharedPrefsUtil.getValue(a, "new_baseview", 0));
        assertTrue(SharedPrefsUtil.getValue(a, "jiaozhun", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void baseViewWrapsWithinOneTo32AtBothEnds() {
        EyeTrackActivity a = launch();
        startAt(a, 32);
        click(a, R.id.btninc);
        // 32 + 1 wraps to 1, and 1 - 1 wraps back to 32.
        assertEquals(1, Holography.getBaseView());
        click(a, R.id.btndec);
        assertEquals(32, Holography.getBaseView());
    }

    @Test
    public void nextShowsFailPanelWithoutAdjustmentAndSuccessPanelAfterOne() {
        EyeTrackActivity a = launch();
        // No plus, minus or seek input has happened yet, so next shows the fail panel; one minus
        // press turns the outcome to success, whatever the value.
        click(a, R.id.btnext);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_chuanguang_fail).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_chuanguang_success).getVisibility());
        click(a, R.id.btndec);
        click(a, R.id.btnext);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_chuanguang_success).getVisibility());
    }

    /** The retries go back to AngleActivity; success retry and fail finish only when more than one task runs. */
    @Test
    public void failAndRetriesGoWhereTheCodeSendsThem() {
        EyeTrackActivity a = launch();
        ShadowActivityManager am = shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE));
        // With one running task the success retry starts AngleActivity but the screen stays, and
        // the fail confirm saves the calibrated flag without finishing.
        am.setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        click(a, R.id.success_agin);
        // getNextStartedActivity removes the intent it returns, so each check sees the one started
        // by the click just before.
        assertEquals(AngleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.fail_ok);
        assertTrue(SharedPrefsUtil.getValue(a, "jiaozhun", false));
        assertFalse(a.isFinishing());

        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), new ActivityManager.RunningTaskInfo()));
        click(a, R.id.success_agin);
        assertEquals(AngleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        click(a, R.id.fail_agin);
        assertEquals(AngleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indicatorFollowsTrackingStatusAndBackOrHomeStopTracking() {
        EyeTrackActivity a = launch();
        View indicator = a.findViewById(R.id.iv_eyes_tacking);
        SettingUtils.setShowTrackingStatus(a, true);
        // The update broadcast makes the screen read the show-tracking setting again and show or
        // hide the indicator.
        a.sendBroadcast(new Intent("com.android.action.update"));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        SettingUtils.setShowTrackingStatus(a, false);
        a.sendBroadcast(new Intent("com.android.action.update"));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, indicator.getVisibility());

        CameraManager.startFaceDetector(a);
        // A close-system-dialogs broadcast with reason homekey releases the face-tracking camera
        // and stops speech.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertNull(CameraManager.mCamera);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());

        CameraManager.startFaceDetector(a);
        // No looper idle follows the key event, so the camera must be released within the back-key
        // dispatch itself.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(CameraManager.mCamera);
    }
}
