/*
 * Calls each native wrapper under Robolectric and checks what comes back. Activation gives no seed
 * and sets no preference, and the decrypt and render calls give an empty string or 0. Holography
 * and myGLUtils return the values set on them. Judge3D classifies synthetic bitmaps as side by
 * side (1), top and bottom (2) or neither (0), and gives 0 for null. A second test checks there is
 * no SD path without mounted external storage.
 */
package com.ixnerel.NativeUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.ixnerel.Holography.Holography;
import com.ixnerel.Holography.RenderDrawByC;
import com.ixnerel.ManualCalib.glutils.myGLUtils;
import com.ixnerel.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeWrappersTest {

    /** Each wrapper's calls come back through its native library. */
    @Test
    public void wrappersCallTheirLibraries() {
        Context context = RuntimeEnvironment.getApplication();
        Decrypt decrypt = Decrypt.getDecrypt(context);
        // the licence holder refuses: no seed, no jiemi_seed
        assertNull(decrypt.activation("ABCDEFGHIJ0123456789", 20, 1080, 1920));
        assertFalse(SharedPrefsUtil.getValue(context, "jiemi_seed", false));
        assertEquals("", Decrypt.Decrypt("ABCDEFGHIJ0123456789"));
        assertEquals(0, decrypt.onEGLCreate());
        decrypt.onEGLDestroy();
        assertEquals(0, Decrypt.NativeRender3DPorgram());
        assertEquals(0, Decrypt.NativeRender2DTo3DPorgramPic());

        Holography.HolographyInit(1080, 1920);
        Holography.setAngle(12.5f);
        Holography.setGWidth(0.527f);
        Holography.setBaseView(17);
        // The getters must give back exactly what the setters stored, hence zero tolerance.
        assertEquals(12.5f, Holography.getAngle(), 0f);
        assertEquals(0.527f, Holography.getGWidth(), 0f);
        assertEquals(17, Holography.getBaseView());
        assertEquals(0, RenderDrawByC.setPercent(1f, 1f));
        assertEquals(0, RenderDrawByC.drawRender(0, 0));

        myGLUtils.init(0.5, 0.5, 1080, 1920);
        myGLUtils.setBaseView(9);
        assertEquals(9, myGLUtils.getBaseView());

        assertEquals(1, Judge3D.nativeJudge3D(bitmap(true, false)));
        assertEquals(2, Judge3D.nativeJudge3D(bitmap(false, true)));
        assertEquals(0, Judge3D.nativeJudge3D(bitmap(false, false)));
        // A null bitmap gets 0, the same answer as a picture with no matching halves.
        assertEquals(0, Judge3D.nativeJudge3D(null));
    }

    /** A 64x64 grey ramp repeating across the halves asked for, so only those halves match. */
    private static Bitmap bitmap(boolean sideBySide, boolean topBottom) {
        Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Taking the index modulo 32 makes the two halves along that axis equal; v stays
                // within 0..252, a valid channel value.
                int v = (sideBySide ? x % 32 : x) * 2 + (topBottom ? y % 32 : y) * 2;
                bm.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return bm;
    }

    /** Without mounted external storage there is no SD path to give. */
    @Test
    public void noSdPathWithoutExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(Decrypt.getSDPath());
    }
}
