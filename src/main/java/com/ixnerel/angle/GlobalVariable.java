/*
 * Holds calibration values as static fields shared across activities, such as the angle, the width
 * offset dw and the base view. setAngle and setDw stage new values, and getAngle(Context) and the
 * width getters turn them into current ones, mixing in stored preferences. getangleGWidth also
 * caches the device model that getAngle(float) reads, so it must run first. The constants at the
 * end describe an interleaved vertex layout of three position floats followed by two texture
 * floats.
 */
package com.ixnerel.angle;

import android.content.Context;
import android.util.Log;

import com.ixnerel.FaceDetector.tuning;
import com.ixnerel.util.Constants;
import com.ixnerel.util.SharedPrefsUtil;

public class GlobalVariable {
	public static tuning CalbStateEnum = tuning.ANGLE;
	private static String phoneModel;
	/**
	 * Cached angle; 0 counts as unset, so getAngle(Context) reloads from preferences whenever it
	 * is exactly 0.
	 */
	public static float angle=0.00f;
	public static float int_angle_dw = 0.027f;
	public static float int_new_angle_dw = 0.027f;
	public static float dw = 0.00f;
	public static float realdw = 0.00f;
	public static float newAngle;
	public static float newDw;

	public static boolean isFirstBoolean;
	public static float unit = 0.02f;
	/**
	 * Base view index that EyeTrackActivity keeps within 1–32 once adjusted; starts at 0 until set
	 * from native code or by adjustment.
	 */
	public static int baseview = 0;

	public static void setIsFirst(boolean isFirst) {
		isFirstBoolean = isFirst;
	}

	/**
	 * When isFirstBoolean is set the staged newAngle wins; otherwise the cached angle is kept
	 * unless it is 0, in which case movie_angle is read with newAngle as the default.
	 */
	public static float getAngle(Context context) {
		if(isFirstBoolean)
		{
			angle = newAngle;
		}else{
			Log.v("GlobalVariable::::---1", ""+angle);

			if(angle==0.00f)
			{
				angle = SharedPrefsUtil.getValue(context, "movie_angle", newAngle);
			}

			Log.v("GlobalVariable::::---", ""+angle);
		}
		return angle;

	}
	/**
	 * The offset is the staged newDw plus the fixed 0.027 whatever new_lcd holds, so newDw 0.01
	 * gives 0.037; the result is also stored in dw.
	 */
	public static float getangleGWidth(Context context) {
		phoneModel = SharedPrefsUtil.getValue(context, Constants.MODEL,"");
		int lcd = SharedPrefsUtil.getValue(context,"new_lcd",2);
		if(lcd==1){
			dw = newDw + int_angle_dw;
		}else{
			dw = newDw + int_angle_dw;
		}
		Log.i("AngleActivity", "dw: "+dw);
		return dw;
	}

	/**
	 * Same sum without reading preferences, so phoneModel is left as it was.
	 */
	public static float geteyeGWidth() {
		dw = newDw + int_angle_dw;
		return dw;
	}

	public static void setAngle(float angle) {
		newAngle = angle;
	}

	public static void setDw(float dw) {
		newDw = dw;
	}

	/**
	 * Adds the per-model offset from AngleActivity; matching uses equals except for the JSN- and
	 * HMA- prefixes. Models without an offset here, and unknown models, return 0 rather than the
	 * input: "MI 6X" gives angle + mi6x, while "MI 8" gives 0.
	 */
	public static float getAngle(float angle) {
		float angles = 0.0f;
		if (phoneModel.equals("Redmi Note 5")) {
			angles = angle + AngleActivity.xiaomiNote5;
		} else if (phoneModel.equals("PAR-TL00")) {
			angles = angle + AngleActivity.nova3;
		} else if (phoneModel.equals("INE-TL00")) {
			angles = angle + AngleActivity.nova3;
		} else if (phoneModel.equals("PAR-AL00")) {
			angles = angle + AngleActivity.nova3;
		} else if (phoneModel.equals("MIX 2S")) {
			angles = angle + AngleActivity.mix2s;
		} else if (phoneModel.equals("MI 6X")) {
			angles = angle + AngleActivity.mi6x;
		} else if (phoneModel.equals("LLD-AL30")) {
			angles = angle + AngleActivity.huawei9i;
		} else if (phoneModel.equals("HUAWEI NXT-AL10")) {
		} else if (phoneModel.contains("JSN-")) {
			angles = angle + AngleActivity.huawei8X;
		} else if (phoneModel.equals("NX616J")) {
		} else if (phoneModel.equals("MI 8")) {
		} else if (phoneModel.equals("Redmi Note 7")) {
			angles = angle + AngleActivity.redminote7;
		} else if (phoneModel.equals("EZpad M4")) {
		} else if (phoneModel.equals("GOME 2017M27A")) {
		} else if (phoneModel.equals("VKY-AL00")) {
			angles = angle + AngleActivity.huaweiP10Plus;
		} else if (phoneModel.equals("EML-AL00")) {
			angles = angle + AngleActivity.huaweiP20;
		} else if (phoneModel.contains("HMA-")) {
			angles = angle + AngleActivity.huaweiMate20;
		} else if (phoneModel.equals("VTR-AL00")) {
			angles = angle + AngleActivity.huaweip10;
		} else if (phoneModel.equals("PADM00")) {
		} else if (phoneModel.equals("P8")) {
		} else if (phoneModel.equals("PAR-AL00")) {
			angles = angle + AngleActivity.nova3;
		} else if (phoneModel.equals("INE-LX2")) {
			angles = angle + AngleActivity.nova3;
		}

		return angles;
	}

	public static final int VERTICES_DATA_POS_OFFSET = 0;
	public static final int VERTICES_DATA_UV_OFFSET = 3;
	public static final int FLOAT_SIZE_BYTES = 4;
	public static final int Variable_Return_Value = 111115;
	/**
	 * (3 + 2) floats × 4 bytes = 20 bytes per vertex; the UV offset of 3 counts floats past the
	 * position.
	 */
	public static final int VERTICES_DATA_STRIDE_BYTES = (3 + 2) * FLOAT_SIZE_BYTES;
}
