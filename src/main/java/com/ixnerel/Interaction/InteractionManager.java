/*
 * Runs device activation over HTTP and reports the outcome through a static ActionCallback as an
 * int code. interAction and Action derive a phone type from Build.MODEL, fill parallel key and
 * value lists, and post them on a worker thread. The reply comes back as message 1111 on the
 * Handler. Flag 0 starts ActivationRun on another thread, which passes the result string and the
 * screen size to Decrypt.activation. ActivationRun posts 111113 with the returned bytes or 111114
 * on null. On 111113 the Handler writes msd.txt and sets preferences before reporting 1. The class
 * is a singleton whose context and callback are static and shared by every caller.
 */
package com.ixnerel.Interaction;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.ixnerel.Holography.Holography;
import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.angle.GlobalVariable;
import com.ixnerel.util.ActionCallback;
import com.ixnerel.util.Constants;
import com.ixnerel.util.HttpPostUtil;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionManager {
    private static final String TAG = InteractionManager.class.getSimpleName();
    /**
     * The Handler forwards server flags 2 and 4–11 unchanged, so those values reach the callback
     * as the same numbers these constants carry.
     */
    public static final int ACTION_SUCCESS = 1;
    public static final int DECODE_FAIL = 2;
    public static final int INTERNET_TIMEOUT = 3;

    public static final int PARM_NULL = 4;

    public static final int NULL_STRING = 5;

    public static final int SPLIT_FAIL = 6;

    public static final int NOT_GET_MODEL = 7;
    public static final int MODEL_NOT_MATCH = 8;

    public static final int NOT_CHECK_PARM = 9;
    public static final int ENCRYPTION_FAIL = 10;

    public static final int SERIAL_NUMBER = 11;
    public static final int JSON_EXCEPTION = 12;

    public static final int NOT_SUPPORT_PHOTO_TYPE = 13;

    /**
     * Set once in the constructor from Utils.getPath; the activation bytes are written here as
     * msd.txt.
     */
    public String folderPath;
    private static InteractionManager instance = null;
    /**
     * Holds the application context rather than the caller's context. It is assigned only when the
     * singleton is first built.
     */
    private static Context mContext;
    Decrypt decrypt;

    /**
     * Cached after the first non-empty lookup in initphoneType. It stays null for any model the
     * lookup does not list.
     */
    private String phoneType;

    private String phoneTypeStr;

    /**
     * Set to true when no phone type is found. Nothing shown resets it, so every later request on
     * this instance is also skipped.
     */
    private boolean isNotSupport;
    /**
     * Parallel request lists: the key at index i pairs with the value at index i. Both are cleared
     * and refilled for each request.
     */
    List<String> keyList = new ArrayList<String>();
    List<String> valueList = new ArrayList<String>();

    /**
     * The Handler calls this without a null check, so a non-null callback must reach getInstance
     * before any reply or activation message arrives.
     */
    static ActionCallback mActionCallback;
    
    /**
     * Created during the constructor with the no-argument Handler, so it binds to the Looper of
     * the thread that first calls getInstance. That thread must have one.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1111:
                // msg.obj is expected to be the JSON reply text containing a "flag" field. An
                // empty body is dropped with no callback.
                String value = msg.obj.toString();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jo = new JSONObject(value);
                        String flag = jo.getString("flag");
                        int  flagi = Integer.parseInt(flag);
                        Log.i(TAG, "flagi "+flagi);
                        switch (flagi) {
						// An empty result string starts no activation and reports nothing.
						case 0:
							String result = jo.getString("result");
							Log.i(TAG, "result "+result);
							if (!TextUtils.isEmpty(result)) {
								Runnable seedRun = new ActivationRun(result);
								new Thread(seedRun).start();
							}
							break;
						// Flags 1, 3 and any unlisted value fall through to default, so the
						// callback is not called for them.
						case 2:
							mActionCallback.onRequset(2);
							break;

						case 4:
							mActionCallback.onRequset(4);
							break;
						case 5:
							mActionCallback.onRequset(5);
							break;
						case 6:
							mActionCallback.onRequset(6);
							break;
						case 7:
							mActionCallback.onRequset(7);
							break;
						case 8:
							mActionCallback.onRequset(8);
							break;
						case 9:
							mActionCallback.onRequset(9);
							break;
						case 10:
							mActionCallback.onRequset(10);
							break;
						case 11:
							mActionCallback.onRequset(11);
							break;
						default:
							break;
						}

                    } catch (JSONException e) {
                        // Malformed JSON, or a missing "flag" or "result" key (getString throws in
                        // that case), is reported as JSON_EXCEPTION.
                        mActionCallback.onRequset(JSON_EXCEPTION);
                    }
                }
                break;
            case 111112:
                // Reported as INTERNET_TIMEOUT.
                mActionCallback.onRequset(3);
                break;
            case 111113:
                // Bytes placed under "mseed" by ActivationRun on success.
                byte[] messed = msg.getData().getByteArray("mseed");
                Log.i(TAG, "folderPath : "+folderPath);
                Utils.getFile(messed, folderPath, "msd.txt", mContext);
                Log.i(TAG, "getFile : "+messed.length);

                // Both preferences are written before success is reported, so the callback can
                // read them.
                SharedPrefsUtil.putValue(mContext, "play_3d", true);
                SharedPrefsUtil.putValue(mContext, "int_angle_gwith", false);

                Log.i("wyp","jihuo is_play_3d: "+SharedPrefsUtil.getValue(mContext, "play_3d", false));
                Log.i("wyp","jihuo Angle_gwith: "+SharedPrefsUtil.getValue(mContext, "int_angle_gwith", false));

                mActionCallback.onRequset(1);
                Log.i(TAG, "success : ");
                break;
            case 111114:
                // Sent by ActivationRun when activation returns null, and reported as DECODE_FAIL.
                mActionCallback.onRequset(2);
                break;

            }
        }
    };

    /**
     * Reads the default display size into Constants and then overrides the height for a fixed list
     * of models. For the three models in the second chain, the height becomes 2160 whatever the
     * display reports.
     */
    private InteractionManager(Context context) {
        mContext = context.getApplicationContext();
        folderPath = Utils.getPath(context);
        
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

        Constants.screenWidth = wm.getDefaultDisplay().getWidth();
        Constants.screenHeight = wm.getDefaultDisplay().getHeight();

        String phoneModel = Build.MODEL;
        Log.i(TAG, "phoneModel "+phoneModel);
        if ("MHA-AL00".equals(phoneModel)) {
            Constants.screenHeight = 1920;
        }
        if ("GM2017M27A".equals(phoneModel)) {
        	Constants.screenHeight = 2160;
		} else if (phoneModel.equals("GOME 2017M27A")) {
			Constants.screenHeight = 2160;
		} else if (phoneModel.equals("XT1925-10")) {
			Constants.screenHeight = 2160;
		}

        Log.i(TAG, "screenWidth "+Constants.screenWidth);
        Log.i(TAG, "screenHeight "+Constants.screenHeight);
    }

    /**
     * The context matters only on the first call, when the instance is built. The callback is
     * replaced on every call that passes a non-null one, so the latest caller receives all codes.
     */
    public static InteractionManager getInstance(Context context,ActionCallback IActionCallback) {
        if (IActionCallback != null) {
            mActionCallback = IActionCallback;
        }
        if (instance == null) {
            instance = new InteractionManager(context);
        }
        return instance;
    }

    /**
     * Repeats the constructor's size logic with one more model forced to 1920. It then runs the
     * native setup on a new thread in order: init with the size, sendDelt(0), read the stored
     * width into GlobalVariable.dw, then build and upload raster data for the same size.
     */
    private void UpdateData(){
        Log.i(TAG, "UpdateData: ");
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Constants.screenWidth = wm.getDefaultDisplay().getWidth();
        Constants.screenHeight = wm.getDefaultDisplay().getHeight();

        String phoneModel = Build.MODEL;
        Log.i(TAG, "phoneModel "+phoneModel);
        if ("MHA-AL00".equals(phoneModel) || "LLD-AL30".equals(phoneModel)) {
            Constants.screenHeight = 1920;
        }
        if ("GM2017M27A".equals(phoneModel)) {
            Constants.screenHeight = 2160;
        } else if (phoneModel.equals("GOME 2017M27A")) {
            Constants.screenHeight = 2160;
        } else if (phoneModel.equals("XT1925-10")) {
            Constants.screenHeight = 2160;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Holography.HolographyInit(Constants.screenWidth, Constants.screenHeight);
                Holography.sendDelt(0);
                GlobalVariable.dw = GlobalVariable.getangleGWidth(mContext);
                Log.i(TAG, "Interaction dw : " + GlobalVariable.dw);
                Holography.initRaserData(Constants.screenWidth, Constants.screenHeight);
                Holography.updateRaserTexture();
            }
        }).start();



    }

    /**
     * Sends the scanned code plus the phone type to Scan_url. The reply arrives on the Handler as
     * message 1111.
     */
    public void interAction(String scanstr) {
        initphoneType();
        initParam(scanstr);
        if (!isNotSupport) {
            HttpPostUtil post = new HttpPostUtil(handler, Constants.Scan_url, keyList, valueList, 1111);
            Thread thread = new Thread(post);
            thread.start();
        }
    }

    /**
     * Same flow as interAction, but it sends only the phone type, and to XIN_Scan_url.
     */
    public void Action() {
        initphoneType();
        initParam2();
        if (!isNotSupport) {
            HttpPostUtil post = new HttpPostUtil(handler, Constants.XIN_Scan_url, keyList, valueList, 1111);
            Log.i(TAG, "Action: ");
            Thread thread = new Thread(post);
            thread.start();
        }
    }

    /**
     * The first matching branch wins. Two branches match by substring, so any model containing
     * "JSN" or "HMA-" gets their label. Some branches return early and skip the final log. For an
     * unlisted model phoneType stays empty, and initParam then reports NOT_SUPPORT_PHOTO_TYPE.
     */
    private String initphoneType() {
        Log.i(TAG, "phoneType "+phoneType);
        if (TextUtils.isEmpty(phoneType)) {
            String phoneModel = Build.MODEL;
            Log.i(TAG, "phoneModel "+phoneModel);
            if ("VTR-AL00".equals(phoneModel)) {
                phoneType = "P10";
            } else if ("MI 6".equals(phoneModel)) {
                phoneType = "MI 6";
            } else if ("VKY-AL00".equals(phoneModel)) {
                phoneType = "P10Plus";
            } else if ("Le X620".equals(phoneModel)) {
                phoneType = "P10Plus";
            } else if ("T10 PLUS".equals(phoneModel)) {
                phoneType = "P10";
            } else if (phoneModel.equals("T10 PLUS")) {
                phoneType = "P10";
            } else if (phoneModel.equals("MHA-AL00")) {
                phoneType = "mate 9";
            } else if (phoneModel.equals("HTC D10w")) {
                phoneType = "P10";
            } else if (phoneModel.equals("GM2017M27A")) {
                phoneType = "GOME U2";
            } else if (phoneModel.equals("GOME 2017M27A")) {
                phoneType = "GOME U7";
            } else if (phoneModel.equals("ALP-AL00")) {
                phoneType = "Mate 10";
            } else if (phoneModel.equals("XT1925-10")) {
                phoneType = "XT";
            }else if ("MI 8".equals(phoneModel)) {
				phoneType = "MI 8";
			}else if ("Redmi Note 7".equals(phoneModel)) {
				phoneType = "Redmi Note 7";
			}else if ("OPPO R9s".equals(phoneModel)) {
				phoneType = "OPPO R9s";
			}else if ("MI 6X".equals(phoneModel)) {
				phoneType = "MI 6X";
			}else if ("Redmi Note 5".equals(phoneModel)) {
				phoneType = "Redmi Note 5";
			} else if ("ANE-AL00".equals(phoneModel)) {
				phoneType = "ANE-AL00";
			} else if ("BND-AL10".equals(phoneModel)) {
				phoneType = "BND-AL10";
			} else if ("XT1943-1".equals(phoneModel)) {
				phoneType = "XT1943-1";
			}else if ("ARE-AL00".equals(phoneModel)) {
				phoneType = "ARE-AL00";
			}else if (phoneModel.contains("JSN")) {
				phoneType = "HuaWei 8X";
			}else if ("LLD-AL30".equals(phoneModel)) {
				phoneType = "HuaWei9i";
			}else if ("PAR-AL00".equals(phoneModel)) {
				phoneType = "HuaWei Nova3i";
			}else if ("M18A-A500F".equals(phoneModel)) {
				phoneType = "Guomi M18A-A500F";
			}else if (phoneModel.equals("vivo Z1")) {
				phoneType = "vivo Z1";
			}else if (phoneModel.equals("MIX 2S")) {
				phoneType = "MIX 2S";
			}else if (phoneModel.equals("MI 6X")) {
				phoneType = "MI 6X";
			}else if (phoneModel.equals("PADM00")) {
				phoneType = "oppo A3";
			}else if (phoneModel.equals("PAR-TL00")) {
				phoneType = "HuaWei Nova3";
				return phoneType;
			}else if (phoneModel.equals("INE-TL00")) {
				phoneType = "HuaWei Nova3i";
				return phoneType;
			}else if (phoneModel.equals("PAR-AL00")) {
				phoneType = "HuaWei Nova3";
				return phoneType;
			}else if (phoneModel.equals("NX616J")) {
				phoneType = "NubiaX";
				return phoneType;
			}else if (phoneModel.equals("EZpad M4")) {
				phoneType = "zhongbai pad";
				return phoneType;
			}else if (phoneModel.equals("EML-AL00")) {
				phoneType = "huawei p20";
				return phoneType;
			}else if (phoneModel.equals("HUAWEI NXT-AL10")) {
				phoneType = "HUAWEI NXT-AL10";
				return phoneType;
			}
			else if (phoneModel.contains("HMA-")) {
				phoneType = "huawei mate20";
				return phoneType;
			}else if (phoneModel.equals("P8")) {
				phoneType = "p8 pad";
				return phoneType;
			}else if (phoneModel.equals("INE-LX2")) {
				phoneType = "gangban nova3i";
				return phoneType;
			}
            Log.i(TAG, "phoneModel put "+phoneType);
        }
        return phoneType;
    }

    /**
     * Builds jmCode first, then phoneType. For example, scanstr "X" with phone type "P10" yields
     * keys [jmCode, phoneType] and values [X, P10]. With no phone type, jmCode stays in the lists,
     * code 13 is reported, and isNotSupport stops the post.
     */
    private void initParam(String scanstr) {
        if (keyList != null || valueList != null) {
            keyList.clear();
            valueList.clear();
            keyList.add("jmCode");
            valueList.add(scanstr);
            Log.i(TAG, "initParam "+phoneType);

            if (!TextUtils.isEmpty(phoneType)) {
                keyList.add("phoneType");
                valueList.add(phoneType);
            }else{
                mActionCallback.onRequset(NOT_SUPPORT_PHOTO_TYPE);
                isNotSupport = true;
            }

        }
    }

    /**
     * Same as initParam but without jmCode, so the lists hold only phoneType or nothing.
     */
    private void initParam2() {
        if (keyList != null || valueList != null) {
            keyList.clear();
            valueList.clear();
            Log.i(TAG, "phoneType "+phoneType);

            Log.i(TAG, "initParam2 "+phoneType);
            if (!TextUtils.isEmpty(phoneType)) {
                keyList.add("phoneType");
                valueList.add(phoneType);
            }else{
                mActionCallback.onRequset(NOT_SUPPORT_PHOTO_TYPE);
                isNotSupport = true;
            }

        }
    }

    /**
     * Runs the activation off the Handler's thread. It reports back by message, so file writing
     * and the callback happen on the Handler's thread.
     */
    class ActivationRun implements Runnable {
        String result;
        public ActivationRun( String string) {
            result = string;
        }

        @Override
        public void run() {
            Log.i(TAG, "run ");
            decrypt = Decrypt.getDecrypt(mContext);
            byte[] mseed;
            Log.i(TAG, "result "+result);
            // Arguments are the result, its length, then height before width, taken from Constants
            // as set by the constructor.
            mseed = decrypt.activation(result,result.length(),Constants.screenHeight,Constants.screenWidth);
            Log.i(TAG, "result length "+result.length());

            Log.i(TAG, "mseed "+(mseed == null ? 0 : mseed.length));
            // Null from activation becomes 111114 (reported as DECODE_FAIL). Any array, even an
            // empty one, is treated as success.
            if (mseed == null) {
                Log.i(TAG, "activation error");
                Message msg =  new Message();
                msg.what = 111114;
                handler.sendMessage(msg);
            } else {
                Message msg =  new Message();
                msg.what = 111113;
                Bundle bundle = new Bundle();
                bundle.putByteArray("mseed", mseed);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

        }

    }
}
