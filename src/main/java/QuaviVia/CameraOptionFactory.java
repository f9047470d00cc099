/*
 * Chooses the camera driver for the running device by comparing Build.MODEL against known model
 * strings, falling back to CameraOption when nothing matches. Each overload walks one nested
 * conditional chain from the top, so the first test that matches decides the class. Both methods
 * are static and keep no state, so for a given device the choice never changes between calls. The
 * two overloads differ in which constructors receive the caller's preview texture.
 */
package QuaviVia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;

public class CameraOptionFactory {
	/**
	 * Used when no texture is supplied, as CameraManager.startFaceDetector does; every constructor
	 * here gets only the context, so the drivers shown here keep the texture made in their field
	 * initializer.
	 */
	public static CameraOptionBase generateCameraOption(Context context) {	
		
		// Build.MODEL is the model name the platform reports; all tests on it are case-sensitive.
		String phoneModel = Build.MODEL;

		// Tested top to bottom: equals needs the whole model string, while the contains tests
		// accept any model holding that text, so "HMA-AL00" reaches the Mate20 entry. A new exact
		// entry must sit above any contains test that would also match its name, or it is never
		// reached; this chain tests "JSN" without the hyphen that the texture overload requires.
		return  phoneModel.equals("MI 6") ? new CameraOptionMi6(context) :	
				phoneModel.equals("Le X620") ? new CameraOptionLeX620(context) :
				phoneModel.equals("takee 1") ? new CameraOptionTakee1(context) :	
				phoneModel.equals("VTR-AL00") ? new CameraOptionHuaWeiP10(context) :
		        phoneModel.equals("VKY-AL00") ? new CameraOptionHuaWeiP10p(context) :
				phoneModel.equals("MHA-AL00") ? new CameraOptionHuaWeiMate9(context) :
				phoneModel.equals("OPPO R9s") ? new CameraOptionR9s(context) :
				phoneModel.equals("HTC D10w") ? new CameraOptionHtcDesire10Pro(context) :
				phoneModel.equals("GM2017M27A")? new CameraOptionGOMEU2(context) :
				phoneModel.equals("GOME 2017M27A")? new CameraOptionGOMEU7(context) :
				phoneModel.equals("ALP-AL00")? new CameraOptionHuaWeiMate10(context) :
				phoneModel.equals("HUAWEI NXT-AL10")? new CameraOptionHuaWeiMate8(context) :
				phoneModel.equals("XT1925-10")? new CameraOptionXT(context) :
				phoneModel.equals("MI 8")? new CameraOptionMi8(context) :
				phoneModel.equals("Redmi Note 5")? new CameraOptionRedMiNote5(context) :
				phoneModel.equals("Redmi Note 7")? new CameraOptionRedMiNote7(context) :			
				phoneModel.equals("ANE-AL00")? new CameraOptionHuaWeiNovar3e(context) :
				phoneModel.equals("BND-AL10")? new CameraOptionHuaWei7X(context) :
				phoneModel.equals("XT1943-1")? new CalibCameraOptionLianXiangXT1943(context) :
				phoneModel.equals("ARE-AL00")? new CameraOptionHuaWeiAreAloo(context) :
				phoneModel.contains("JSN")? new CameraOptionHuaWei8X(context) :
				phoneModel.equals("LLD-AL30")?new CameraOptionHuaWei9i(context) :
				phoneModel.equals("PAR-AL00")?new CameraOptionHuaWeiNova3(context) :
				phoneModel.equals("M18A-A500F")?new CameraOptionGuomi18A(context) :
				phoneModel.equals("vivo Z1")?new CameraOptionViVoZ1(context) :
				phoneModel.equals("MIX 2S")?new CameraOptionXiaoMiMIX2S(context) :
				phoneModel.equals("MI 6X")?new CameraOptionXiaoMiMI6X(context) :
                phoneModel.equals("PADM00")?new CameraOptionOppoA3(context) :
                phoneModel.equals("PAR-TL00")?new CameraOptionHuaWeiNova3(context) :
                phoneModel.equals("INE-TL00")?new CameraOptionHuaWeiNova3(context) :
        		phoneModel.equals("PAR-AL00")?new CameraOptionHuaWeiNova3(context) :
				phoneModel.equals("NX616J")?new CameraOptionNubiaX(context) :
				phoneModel.equals("EZpad M4")?new CameraOptionZhongBaiPad(context) :
				phoneModel.equals("EML-AL00")?new CameraOptionHuaWeiP20(context) :
				phoneModel.contains("HMA-")?new CameraOptionHuaWeiMate20(context) :
				phoneModel.equals("P8")?new CameraOptionP8Pad(context) :
				phoneModel.equals("INE-LX2")? new CameraOptionHuaWeiNova3iG(context) :
				new CameraOption(context);
	}
	
	/**
	 * Used by CameraManager.openCamera with a texture; only the entries up to XT1925-10 and the
	 * CameraOption fallback pass that texture on, while the entries from MI 8 onward take the
	 * context alone.
	 */
	public static CameraOptionBase generateCameraOption(SurfaceTexture st, Context context) {	
		
		String phoneModel = Build.MODEL;

		// Same rule as the other overload, first match wins and contains tests catch whole model
		// families; here the JSN test needs the hyphen, and the Mate8 entry is checked last before
		// the fallback instead of right after ALP-AL00.
		return  phoneModel.equals("MI 6") ? new CameraOptionMi6(st, context) :	
				phoneModel.equals("Le X620") ? new CameraOptionLeX620(st, context) :
				phoneModel.equals("takee 1") ? new CameraOptionTakee1(st, context) :	
				phoneModel.equals("VTR-AL00") ? new CameraOptionHuaWeiP10(st, context) :
				phoneModel.equals("VKY-AL00") ? new CameraOptionHuaWeiP10p(st, context) :	
				phoneModel.equals("MHA-AL00") ? new CameraOptionHuaWeiMate9(st, context) :
				phoneModel.equals("OPPO R9s") ? new CameraOptionR9s(st, context) :
				phoneModel.equals("HTC D10w") ? new CameraOptionHtcDesire10Pro(st, context) :
				phoneModel.equals("GM2017M27A")? new CameraOptionGOMEU2(st, context) :
				phoneModel.equals("GOME 2017M27A")? new CameraOptionGOMEU7(st, context) :
				phoneModel.equals("ALP-AL00")? new CameraOptionHuaWeiMate10(st, context) :
				phoneModel.equals("XT1925-10")? new CameraOptionXT(st, context) :
				phoneModel.equals("MI 8")? new CameraOptionMi8(context) :
				phoneModel.equals("Redmi Note 5")? new CameraOptionRedMiNote5(context) :
				phoneModel.equals("Redmi Note 7")? new CameraOptionRedMiNote7(context) :			
				phoneModel.equals("ANE-AL00")? new CameraOptionHuaWeiNovar3e(context) :
				phoneModel.equals("BND-AL10")? new CameraOptionHuaWei7X(context) :
				phoneModel.equals("XT1943-1")? new CalibCameraOptionLianXiangXT1943(context) :
				phoneModel.equals("ARE-AL00")? new CameraOptionHuaWeiAreAloo(context) :
				phoneModel.contains("JSN-")? new CameraOptionHuaWei8X(context) :
				phoneModel.equals("LLD-AL30")?new CameraOptionHuaWei9i(context) :
				phoneModel.equals("PAR-AL00")?new CameraOptionHuaWeiNova3(context) :
				phoneModel.equals("M18A-A500F")?new CameraOptionGuomi18A(context) :
				phoneModel.equals("vivo Z1")?new CameraOptionViVoZ1(context) :
				phoneModel.equals("MIX 2S")?new CameraOptionXiaoMiMIX2S(context) :
				phoneModel.equals("MI 6X")?new CameraOptionXiaoMiMI6X(context) :
                phoneModel.equals("PADM00")?new CameraOptionOppoA3(context) :
                phoneModel.equals("PAR-TL00")?new CameraOptionHuaWeiNova3(context) :
                phoneModel.equals("INE-TL00")?new CameraOptionHuaWeiNova3(context) :
				phoneModel.equals("PAR-AL00")?new CameraOptionHuaWeiNova3(context) :
				phoneModel.equals("NX616J")?new CameraOptionNubiaX(context) :
				phoneModel.equals("EZpad M4")?new CameraOptionZhongBaiPad(context) :
				phoneModel.equals("EML-AL00")?new CameraOptionHuaWeiP20(context) :
				phoneModel.contains("HMA-")?new CameraOptionHuaWeiMate20(context) :
				phoneModel.equals("P8")?new CameraOptionP8Pad(context) :
				phoneModel.equals("INE-LX2")? new CameraOptionHuaWeiNova3iG(context) :
				phoneModel.equals("HUAWEI NXT-AL10")? new CameraOptionHuaWeiMate8(context) :								
				new CameraOption(st, context);
	}
}
