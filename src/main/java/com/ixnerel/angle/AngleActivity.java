/*
 * Lets the user tune the 3D display's angle value for the current device, then saves it into the
 * Holography engine. On creation it reads the stored model name and screen-film generation (1 or
 * 2) from preferences and loads per-model default angle and width values. On a first run, or after
 * the generation has changed, it pushes those defaults to the engine through the handler's 500
 * message. The seek bar, the plus and minus buttons and the GL view's animation callbacks all move
 * the seek bar, and its change listener adds 0.04 per progress unit to GlobalVariable.angle. The
 * next button schedules UPDATE, which applies a per-model offset, saves the engine configuration
 * and moves on to EyeTrackActivity.
 */
package com.ixnerel.angle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerel.GlSurfaceView.AngleGLSurfaceView;
import com.ixnerel.Holography.Holography;
import com.ixnerel.util.Constants;
import com.ixnerel.util.HomeWatcher;
import com.ixnerel.util.HttpPostUtil;
import com.ixnerel.util.NumTipSeekBar;
import com.ixnerel.util.OnHomePressedListener;
import com.ixnerel.util.SendShell;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.UpdateListener;
import com.ixnerel.util.Utils;
import com.ixnerel.videosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右眼清晰度调节
 */
public class AngleActivity extends SpeakBaseActivity implements MediaUtils.FFPlayerListener, UpdateListener {
    private static final String TAG = "AngleActivity";
    /**
     * Per-model offsets that getAngle subtracts from the tuned angle before it is handed to the
     * engine; an offset of 0 leaves the angle as it is.
     */
    public static float nova3 = 0.14f;
    public static float mi6x = 0.4f;
    public static float xiaomiNote5 = 0.14f;
    public static float huaweip10 = 0.45f;
    public static float mix2s = 0.5f;
    public static float huawei9i = 0.18f;
    public static float huaweiP10Plus = 0.46f;
    public static float huaweiP20 = 0.14f;
    public static float huawei8X = 0.22f;
    public static float huaweiMate20 = 0.0f;
    public static float redminote7 = 0.14f;
    /**
     * Handler message code the next button sends 500 ms after a press; its case saves the tuned
     * values and leaves for eye tracking.
     */
    public static final int UPDATE = 3;
    /**
     * Message code handed, together with apHander, to the HttpPostUtil request built in onCreate.
     */
    public static final int GET_ANGLE = 4;
    public static String PATH_VERSION = "/sdcard/dw_angle.txt";


    private AngleGLSurfaceView mGLView;//3d 显示view
    private Boolean isaddClick = false;
    private Boolean isduceClick = false;
    Button btlast;
    Button btnAngleDec, btnAngleInc;
    Button btsplah;
    Button btnnext;
    Button help_know;
    RelativeLayout rl_chuanguang_fail, rl_chuanguang_success;
    Button succese_agin, success, fail_agin, fail;
    /**
     * Last seek bar position the change listener saw. It starts at 50, and every change adds (new
     * position minus this value) times 0.04 to GlobalVariable.angle.
     */
    private float oldProgress = 50;
    private boolean isbtnClick;
    private long lastjianClick;
    private long lastjiaClick;
    private String phoneModel;
    public int screenWidth;
    public int screenHeight;
    public int oneDp;
    private RelativeLayout rl_botany;
    ImageView ivbotany;
    ImageView ivbotanys;
    ImageView ivbotanyx;
    ImageView ivshell;
    SendShell mSendShell;
    private NumTipSeekBar seekBar;
    private TextView seekText;
    private EditText angleEdit, dwEdit;

    /**
     * Spinner shown while the UPDATE message is pending; it stays null until the next button is
     * pressed.
     */
    private ProgressDialog m_pDialog;
    /**
     * Read in onCreate with a default of true; case 500 checks it together with isConsistent.
     */
    private boolean isfirst;
    /**
     * Default width (dw) and angle for the current model and film generation, filled by the
     * setPhone and setOld methods; a width of 0 after loading triggers the unsupported-film toast.
     */
    public float newDw;
    public float newAngle;
    /**
     * True when the generation stored now equals the one saved as old_model at the last defaults
     * reset.
     */
    private boolean isConsistent;
    /**
     * Parallel lists of form keys and values for the HTTP request; onCreate appends one pair per
     * activity instance.
     */
    List<String> keyList = new ArrayList<String>();
    List<String> valueList = new ArrayList<String>();

    /**
     * Started in initHomeWatcher and stopped in onDestroy.
     */
    public HomeWatcher mHomeWatcher;
    private RelativeLayout rl_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //action bar overlaying the content
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // Both feature requests must stay ahead of setContentView below, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Keeps the screen on while tuning, lets the layout extend under the system bars and hides
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//screen not lock
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//layout beyond screen decorations
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//FULLSCREN
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_angle_adjust);
        mGLView = (AngleGLSurfaceView) findViewById(R.id.angleGLSurfaceView);
        RelativeLayout angle_fullrela = (RelativeLayout) findViewById(R.id.angle_fullrela);
        // The saved model name selects the background image here and the row in every per-model
        // table below; it is read with an empty default.
        phoneModel = SharedPrefsUtil.getValue(this, Constants.MODEL, "");
        if (phoneModel.contains("")) {
            angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_huawei_8x);
        } else if (phoneModel.equals("")) {
            angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_huawei_8x);
        } else if (!phoneModel.equals("")) {
            if (phoneModel.equals("")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_nova3);
            } else if (phoneModel.equals("vivo Z1")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimagevivo);
            } else if (phoneModel.equals("MIX 2S")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimagevivo);
            } else if (phoneModel.equals("")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_mi6x);
            } else if (phoneModel.equals("PADM00")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_oppo_a3);
            } else if (phoneModel.equals("ARE-AL00")) {
                angle_fullrela.setBackgroundResource(R.mipmap.botanybackimage_huawei_8x);
            }
        }
        Log.v("updateNewData start1", "");
        // Registers this activity for the GL view's callbacks, which are the surface change and
        // the above and below animation ends handled further down.
        mGLView.setLister(this);
        // init must run before setListener, because setListener dereferences every view that init
        // looks up.
        init();
        setListener();
        initdata();
        initScreen();
        initHomeWatcher();

        update();

        Log.v("updateNewData start", "");
        //判断是第一次进入还是在眼追后重新进入
        isfirst = SharedPrefsUtil.getValue(AngleActivity.this, "", true);//获取目前值
        boolean isNew = false;
        //获取上一次保存时是否为新屏
        int isNewLcd = SharedPrefsUtil.getValue(AngleActivity.this, "", 2);
        // old_model falls back to the current generation, so with nothing stored the two match and
        // isConsistent starts out true.
        int oldModel = SharedPrefsUtil.getValue(AngleActivity.this, "old_model", isNewLcd);
        Log.v("updateNewData start", isNewLcd + ":" + oldModel);
        // For generation 2 the model name is also posted on a background thread, with replies
        // tagged GET_ANGLE, while setPhonelDw fills newDw from the local table at once.
        if (isNewLcd == 2) {//查看是否支持二代膜片
            keyList.add("phoneType");
            valueList.add(phoneModel);
            HttpPostUtil post = new HttpPostUtil(apHander, Constants.GET_ANGLE_DW, keyList, valueList, GET_ANGLE);
            Thread thread = new Thread(post);
            thread.start();
            setPhonelDw();
            // The toast says this model does not support generation-2 film and asks the user to
            // fit generation-1 film.
            if (newDw == 0) {
                Toast.makeText(this, "当前手机型号不支持2代膜片，请更换1代膜片使用", Toast.LENGTH_LONG).show();
            }
        } else if (isNewLcd == 1) {
            setOldDw();
            if (newDw == 0) {
                Toast.makeText(this, "当前手机型号不支持1代膜片，请更换2代膜片使用", Toast.LENGTH_LONG).show();
            }
        }
        //判断是否为切换膜模式
        isConsistent = isNewLcd == oldModel;
        // Defaults are reset on a first run or when the generation differs from the last saved
        // one. old_model is then updated so the next launch counts as consistent, and
        // updateNewData schedules the engine push.
        if (isfirst || isConsistent == false) {
            if (isNewLcd == 2) {
                setPhoneAngelDw();
            } else {
                setOldPhoneAngelDw();
            }
            GlobalVariable.setIsFirst(true);
            SharedPrefsUtil.putValue(this, "old_model", isNewLcd);
            GlobalVariable.setAngle(newAngle);
            GlobalVariable.setDw(newDw);
            updateNewData();
        } else {
            // Otherwise the previously saved tuning stays in the engine, and only the first-run
            // flag is cleared.
            GlobalVariable.setIsFirst(false);
        }
        Log.v("updateNewData end", isNew + "::isfirst:" + isfirst + "" + isNewLcd + "::isConsistent:" + isConsistent);

    }

    /**
     * Enables GL updates and schedules message 500 on apHander, which pushes width and angle to
     * the engine; one model string uses a 200 ms delay and every other model uses 500 ms.
     */
    private void updateNewData() {
        mGLView.setUpdate(true);
        if (phoneModel.equals("MIX 2S")) {
            apHander.sendEmptyMessageDelayed(500, 200);
        } else
            apHander.sendEmptyMessageDelayed(500, 500);
    }

    /**
     * Logs the current global angle and has the GL view rebuild its angle texture; onCreate calls
     * it once, after the views and screen metrics are set up.
     */
    private void update() {
        Log.v("GlobalVariable angle", GlobalVariable.angle + "");
        mGLView.updateTextureId();//update angle texture
    }

    /**
     * A home key press calls stop() so the activity does not keep running in the background; a
     * long press does nothing.
     */
    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                stop();
                Log.i(TAG, "onHomePressed: stop");
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Screen width, height and pixels per dp are cached in preferences. If any cached value is 0,
     * all three are measured again from the default display and stored; otherwise the stored
     * values are reused without measuring.
     */
    private void initScreen() {
        //获取当前屏幕尺寸
        screenWidth = SharedPrefsUtil.getValue(this, "screenWidthangle", 0);
        screenHeight = SharedPrefsUtil.getValue(this, "screenHeightangle", 0);
        oneDp = SharedPrefsUtil.getValue(this, "oneScreenDp", 0);
        if (screenWidth == 0 || screenHeight == 0 || oneDp == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            oneDp = Utils.dip2px(1.0f);
            Log.i(TAG, "initScreen: " + oneDp);
            SharedPrefsUtil.putValue(AngleActivity.this, "screenWidthangle", screenWidth);
            SharedPrefsUtil.putValue(AngleActivity.this, "screenHeightangle", screenHeight);
            SharedPrefsUtil.putValue(AngleActivity.this, "oneScreenDp", oneDp);
        }
    }

    /**
     * Only logs the activeSuccess extra from the starting intent, which defaults to false when
     * absent.
     */
    private void initdata() {
        Boolean activeSuccess = getIntent().getBooleanExtra("activeSuccess", false);
        Log.i(TAG, "initdata " + activeSuccess);
        if (activeSuccess) {
            Log.i(TAG, "success");
        }
    }

    /**
     * Non-cancellable, so the back key cannot dismiss it while UPDATE is pending;
     * cancleProgressDialog closes it from that case and from onDestroy.
     */
    private void showProgressDialog() {
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("Saving");
        m_pDialog.setCancelable(false); // 设置进度条是否可以按退回键取消
        m_pDialog.setProgress(0);
        m_pDialog.incrementProgressBy(1);
        m_pDialog.incrementProgressBy(-1);
        m_pDialog.setIndeterminate(true);
        m_pDialog.show();
    }

    /**
     * The null check covers the case where the next button was never pressed.
     */
    private void cancleProgressDialog() {
        if (m_pDialog != null) {
            m_pDialog.dismiss();
        }
    }

    /**
     * 设置控件的监听器
     */
    public void setListener() {

        // Plus button: moves the seek bar half a unit up. The angle itself changes only in the
        // seek bar's change listener below, where half a unit is worth 0.02.
        btnAngleInc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isaddClick = true;
                isbtnClick = true;
                SharedPrefsUtil.putValue(AngleActivity.this, "needupdate", isbtnClick);
                float progress = (float) (oldProgress + 0.5);
                seekBar.setSelectProgress(progress);
                Log.v("GlobalVariable angle", GlobalVariable.angle + "");
            }
        });
        // Minus button: moves the seek bar half a unit down, worth -0.02 in the change listener.
        btnAngleDec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isduceClick = true;
                isbtnClick = true;
                SharedPrefsUtil.putValue(AngleActivity.this, "needupdate", isbtnClick);
                float progress = (float) (oldProgress - 0.5);
                seekBar.setSelectProgress(progress);
            }
        });
        // Back button: calls stop() first, then closes the activity.
        btlast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stop();
                finish();
            }
        });
        // Next button: GL updates are paused and UPDATE is scheduled 500 ms later, with the
        // spinner covering the wait.
        btnnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mGLView.setUpdate(false);
                apHander.sendEmptyMessageDelayed(UPDATE, 500);
                showProgressDialog();
                SharedPrefsUtil.putValue(AngleActivity.this, "needupdate", true);
                Log.i(TAG, "onClick: " + GlobalVariable.angle);
                stop();
            }
        });
        // Message 0 has no case in apHander and falls through to default.
        apHander.sendEmptyMessage(00);
        // Hides the help overlay and speaks the instructions: mount the case, view from 40 cm or
        // more, then press plus or minus until the stripes are parallel to the right-hand board.
        help_know.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                speak("首先请正面安装手机壳,然后正视手机屏幕,调整手机与视线距离达到40CM以上,看到光栅内的条纹后,按加减按钮,控制植物攻击条纹,直至条纹与右侧木板平行", "1");
                rl_help.setVisibility(View.GONE);
            }
        });

        // Retry after success: starts a fresh AngleActivity and finishes this one, so onCreate
        // runs again and re-checks the first-run and generation state.
        succese_agin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stop();//停止屏显
                Intent mIntentTrack = new Intent();
                mIntentTrack.setClass(AngleActivity.this, AngleActivity.class); // 从当前Activity跳转到新的Activity中
                startActivity(mIntentTrack); // 开启Activity
                finish();
            }
        });
        // Sets a stored flag and moves on to eye tracking.
        success.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPrefsUtil.putValue(AngleActivity.this, "", true);
                startEyeTrack();
                finish();
            }
        });
        // Retry after failure, with the same restart as the success retry.
        fail_agin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stop();//停止屏显
                Intent mIntentTrack = new Intent();
                mIntentTrack.setClass(AngleActivity.this, AngleActivity.class); // 从当前Activity跳转到新的Activity中
                startActivity(mIntentTrack); // 开启Activity
                finish();
            }
        });
        // Sets the same stored flag and closes without starting eye tracking.
        fail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPrefsUtil.putValue(AngleActivity.this, "", true);
                finish();
            }
        });

        seekBar.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onChange(float progress, int id) {
                // GL updates are switched on only when neither the previous nor the new position
                // is 50. For example, a first move from 50 to 50.5 does not enable them, but the
                // next move from 50.5 to 51 does.
                if (oldProgress != 50 && progress != 50) {
                    mGLView.setUpdate(true);
                }
                isaddClick = true;
                isbtnClick = true;
                SharedPrefsUtil.putValue(AngleActivity.this, "needupdate", isbtnClick);
                lastjiaClick = System.currentTimeMillis();
                // The angle step is 0.04 per progress unit: moving from 50 to 51 adds 0.04, and
                // moving from 50 to 49.5 subtracts 0.02.
                GlobalVariable.angle += (progress - oldProgress) * 0.04;
                Log.v("GlobalVariable:", "GlobalVariable:" + GlobalVariable.angle + "--progress:" + progress);
                Log.v("GlobalVariable angle", GlobalVariable.angle + "");
                // Saved so the next change is measured from this position rather than from 50.
                oldProgress = progress;

            }
        });
    }

    /**
     * Looks up every view the listeners and handler touch; it must run before setListener, and the
     * two edit fields start hidden.
     */
    public void init() {
        ivbotany = (ImageView) findViewById(R.id.btbotany);
        ivbotanys = (ImageView) findViewById(R.id.btbotanys);
        ivbotanyx = (ImageView) findViewById(R.id.btbotanyx);
        btnAngleInc = (Button) findViewById(R.id.btninc);
        btnAngleDec = (Button) findViewById(R.id.btndec);
        btnnext = (Button) findViewById(R.id.btnext);
        btsplah = (Button) findViewById(R.id.btsplah);
        btlast = (Button) findViewById(R.id.btlast);

        rl_botany = (RelativeLayout) findViewById(R.id.rl_botany);
        initshell();

        rl_chuanguang_fail = (RelativeLayout) findViewById(R.id.rl_chuanguang_fail);
        rl_chuanguang_success = (RelativeLayout) findViewById(R.id.rl_chuanguang_success);
        succese_agin = (Button) findViewById(R.id.success_agin);
        success = (Button) findViewById(R.id.success_ok);
        fail_agin = (Button) findViewById(R.id.fail_agin);
        fail = (Button) findViewById(R.id.fail_ok);
        seekBar = (NumTipSeekBar) findViewById(R.id.seek_bar);
        seekText = (TextView) findViewById(R.id.seek_text);
        angleEdit = (EditText) findViewById(R.id.angle_edit);
        dwEdit = (EditText) findViewById(R.id.dw_edit);
        angleEdit.setVisibility(View.GONE);
        dwEdit.setVisibility(View.GONE);
    }

    /**
     * Starts EyeTrackActivity in a new task, sets a stored flag and finishes this activity.
     * Because finish only takes effect after the current message returns, the UPDATE case still
     * runs its remaining steps after calling this.
     */
    private void startEyeTrack() {
        Intent mIntentTrack = new Intent();
        mIntentTrack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntentTrack.setClass(AngleActivity.this, EyeTrackActivity.class); // 从当前Activity跳转到新的Activity中
        startActivity(mIntentTrack); // 开启Activity
        SharedPrefsUtil.putValue(AngleActivity.this, "", true);
        finish();
    }

    /**
     * Built as a field on the UI thread, so it runs on the main looper. Message 2 and UPDATE lead
     * to eye tracking, and 500 pushes the mode's width and angle to the engine.
     */
    Handler apHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    msg.obj.toString();
                    break;
                case 2:
                    startEyeTrack();
                    break;
                case UPDATE:
                    startEyeTrack();
                    SharedPrefsUtil.putValue(AngleActivity.this, "", false);

                    // The global width is reset to the mode default, but the engine receives
                    // movie_dw from preferences, falling back to newDw when nothing was stored.
                    GlobalVariable.dw = newDw;//赋值当前模式的默认值
                    float movie_dw = SharedPrefsUtil.getValue(AngleActivity.this, "movie_dw", newDw);
                    Holography.setGWidth(movie_dw);
                    // Engine angle and saving run off the main thread. getAngle subtracts the
                    // model offset; the raw tuned angle is kept as movie_angle and the offset one
                    // as movie_angle_new; then Utils.removeFile runs before Holography.save.
                    new Thread(new Runnable() {
                        public void run() {
                            float angel = getAngle(GlobalVariable.angle);
                            Log.v("GlobalVariable::::", angel + "");
                            Holography.setAngle(angel);
                            SharedPrefsUtil.putValue(AngleActivity.this, "movie_angle", GlobalVariable.angle);
                            SharedPrefsUtil.putValue(AngleActivity.this, "movie_angle_new", angel);
                            Utils.removeFile();//删除配置文件
                            Holography.save();//保存引擎配置
                        }
                    }).start();

                    Log.i(TAG, "set dw : " + movie_dw);

                    // These steps run at once on the main thread, without waiting for the
                    // background save.
                    mGLView.needUpdate();
                    SharedPrefsUtil.putValue(AngleActivity.this, "", true);
                    cancleProgressDialog();
                    finish();
                    break;
                case 500:

                    if (isfirst == false && isConsistent == true) {
                        //获取调节后布长
                        GlobalVariable.dw = GlobalVariable.geteyeGWidth();
                    } else {
                        GlobalVariable.dw = GlobalVariable.geteyeGWidth();
                    }
                    // The current global angle goes to the engine on one thread and the width on
                    // this thread. The global angle is then replaced by the mode default newAngle,
                    // which a second thread pushes and saves.
                    new Thread(new Runnable() {
                        public void run() {
                            Holography.setAngle(GlobalVariable.angle);
                        }
                    }).start();
                    //设置切割线宽度
                    Holography.setGWidth(GlobalVariable.dw);
                    //设置 显示角度

                    GlobalVariable.angle = newAngle;
                    Log.i(TAG, "set dw : " + GlobalVariable.dw);
                    new Thread(new Runnable() {
                        public void run() {
                            Holography.setAngle(newAngle);
                            Utils.removeFile();//删除配置文件
                            Log.i(TAG, "set removeFile : " + GlobalVariable.angle);
                            Holography.save();//保存引擎配置
                            Log.i(TAG, "set save : " + GlobalVariable.angle);
                        }
                    }).start();
                    Log.i(TAG, "set angle : " + GlobalVariable.angle);
                    // The GL view is told to refresh, and updates are re-enabled once the defaults
                    // are in place.
                    mGLView.needUpdate();
                    Log.i(TAG, "set needUpdate : " + GlobalVariable.angle);
                    mGLView.setUpdate(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the help button and overlay; it is called from init and again in onResume.
     */
    private void initshell() {
        help_know = (Button) findViewById(R.id.help_know);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help_hit);
    }

    /**
     * Each resume re-finds the help views and pauses GL updates until updateNewData or the seek
     * bar enables them again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initshell();
        mGLView.setUpdate(false);
    }

    @Override
    public void onSurfaceCreated() {

    }

    /**
     * Each surface size change posts message 0, which apHander handles as default.
     */
    @Override
    public void onSurfaceChanged(int w, int h) {
        Log.i(TAG, "dai onSurfaceChanged: ");
        apHander.sendEmptyMessage(0);
    }

    /**
     * The back key calls stop() but still returns the default handling, so the activity closes as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//点击了返回键
            stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the home watch and dismisses any open spinner, since a dialog still showing at destroy
     * time would leak its window.
     */
    @Override
    protected void onDestroy() {
        mHomeWatcher.stopWatch();
        cancleProgressDialog();
        super.onDestroy();
    }

    /**
     * GL view callback: moves the seek bar down one unit, worth -0.04 on the angle in the change
     * listener.
     */
    @Override
    public void onBlewAnimationEnd() {
        float progress = oldProgress - 1;
        seekBar.setSelectProgress(progress);
    }

    /**
     * GL view callback: moves the seek bar up one unit, worth +0.04 on the angle in the change
     * listener.
     */
    @Override
    public void onAboveAnimationEnd() {
        float progress = oldProgress + 1;
        seekBar.setSelectProgress(progress);
    }

    //2代的各个机型默认值
    public void setPhoneAngelDw() {
        // Generation-2 table of angle and width. A matching branch decodes both values with
        // decryptBASE64; if no branch matches, the angle comes from the engine's current value and
        // newDw keeps what setPhonelDw set earlier.
        if (phoneModel.equals("Redmi Note 5")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("MIX 2S")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("Redmi Note 7")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("EZpad M4")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("PADM00")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("OPPO R9s")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("GOME 2017M27A")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("ARE-AL00")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else {
            newAngle = Holography.getAngle();
        }
        // Stored so the UPDATE case hands the same width to the engine.
        SharedPrefsUtil.putValue(this, "movie_dw", newDw);
    }

    //2代膜片各个机型的默认布长
    public void setPhonelDw() {
        // Same generation-2 model chain, but for the width only: models that match no branch take
        // the engine's current width.
        if (phoneModel.equals("Redmi Note 5")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("MIX 2S")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("Redmi Note 7")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("EZpad M4")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("PADM00")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("OPPO R9s")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("GOME 2017M27A")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("ARE-AL00")) {
            newDw = decryptBASE64("");
        } else {
            newDw = Holography.getGWidth();
        }
        // The global width is set here so it is in place before the reset decision in onCreate.
        GlobalVariable.setDw(newDw);
    }

    //l旧模式的各个机型默认值
    public void setOldDw() {
        // Width table for generation-1 film. A few branches also set newAngle and the rest leave
        // it unchanged; models that match no branch fall back to the engine's current width.
        if (phoneModel.equals("Redmi Note 5")) {
            decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("MIX 2S")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("EZpad M4")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("OPPO R9s")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else {
            newDw = Holography.getGWidth();
        }
        // Like setPhonelDw, publishes the width to GlobalVariable at once.
        GlobalVariable.setDw(newDw);
    }

    //l旧模式的各个机型默认值
    public void setOldPhoneAngelDw() {
        // Angle and width table for generation-1 film, used on a reset. Unlike setPhoneAngelDw it
        // does not store movie_dw, so UPDATE later reads the last saved movie_dw, or newDw if none
        // was ever saved.
        if (phoneModel.equals("Redmi Note 5")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("MIX 2S")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("EZpad M4")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
            newAngle = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("OPPO R9s")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else {
            newAngle = Holography.getAngle();
        }

    }

    /**
     * 解码Base64->String
     *
     * @param src Base64 编码的数值字符串
     */

    public static float decryptBASE64(String src) {
        // Decodes the Base64 text with default flags, turns the bytes into a string with the
        // platform's default charset and parses it as a float. Text that is not a number makes
        // Float.valueOf throw NumberFormatException, which is not caught here.
        String des = new String(Base64.decode(src, Base64.DEFAULT));
        Log.e("Base64", "Base64---->" + des);
        return Float.valueOf(des);

    }

    public float getAngle(float angle) {
        // Subtracts the current model's offset from the tuned angle before UPDATE passes it to the
        // engine. For example, with an offset of 0.14 a tuned angle of 1.0 becomes 0.86.
        if (phoneModel.equals("Redmi Note 5")) {
            angle = angle - xiaomiNote5;
        } else if (phoneModel.equals("")) {
            angle = angle - nova3;
        } else if (phoneModel.equals("")) {
            angle = angle - nova3;
        } else if (phoneModel.equals("")) {
            angle = angle - nova3;
        } else if (phoneModel.equals("MIX 2S")) {
            angle = angle - mix2s;
        } else if (phoneModel.equals("")) {
            angle = angle - mi6x;
        } else if (phoneModel.equals("")) {
            angle = angle - huawei9i;
        } else if (phoneModel.equals("")) {
            angle = angle;
        } else if (phoneModel.contains("")) {
            angle = angle - huawei8X;
        } else if (phoneModel.equals("")) {
            angle = angle;
        } else if (phoneModel.equals("")) {
            angle = angle;
        } else if (phoneModel.equals("Redmi Note 7")) {
            angle = angle - redminote7;
        } else if (phoneModel.equals("EZpad M4")) {
            angle = angle;
        } else if (phoneModel.equals("GOME 2017M27A")) {
            angle = angle;
        } else if (phoneModel.equals("")) {
            angle = angle - huaweiP10Plus;
        } else if (phoneModel.equals("")) {
            angle = angle - huaweiP20;
        } else if (phoneModel.contains("")) {
            angle = angle - huaweiMate20;
        } else if (phoneModel.equals("")) {
            angle = angle - huaweip10;
        } else if (phoneModel.equals("PADM00")) {
            angle = angle;
        } else if (phoneModel.equals("")) {
            angle = angle;
        } else if (phoneModel.equals("")) {
            angle = angle - nova3;
        } else if (phoneModel.equals("")) {
            angle = angle - nova3;
        }
        // A model that matches no branch gets the angle back unchanged.
        return angle;
    }

}
