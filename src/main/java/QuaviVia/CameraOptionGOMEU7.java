package QuaviVia;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * Option the factory picks for model "GOME 2017M27A". No values of its own are known, so it runs
 * as the fallback CameraOption.
 */
public class CameraOptionGOMEU7 extends CameraOption {

	public CameraOptionGOMEU7(SurfaceTexture st, Context mContextP) {
		super(st, mContextP);
	}

	public CameraOptionGOMEU7(Context mContextP) {
		super(mContextP);
	}
}
