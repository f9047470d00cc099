package QuaviVia;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * Option the factory picks for model "GM2017M27A". No values of its own are known, so it runs
 * as the fallback CameraOption.
 */
public class CameraOptionGOMEU2 extends CameraOption {

	public CameraOptionGOMEU2(SurfaceTexture st, Context mContextP) {
		super(st, mContextP);
	}

	public CameraOptionGOMEU2(Context mContextP) {
		super(mContextP);
	}
}
