package QuaviVia;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * Option the factory picks for model "M18A-A500F". No values of its own are known, so it runs
 * as the fallback CameraOption.
 */
public class CameraOptionGuomi18A extends CameraOption {

	public CameraOptionGuomi18A(SurfaceTexture st, Context mContextP) {
		super(st, mContextP);
	}

	public CameraOptionGuomi18A(Context mContextP) {
		super(mContextP);
	}
}
