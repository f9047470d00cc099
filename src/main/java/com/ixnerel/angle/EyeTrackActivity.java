/*
 * Runs a landscape, full-screen calibration step in which the user shifts the shared
 * GlobalVariable.baseview until the rendered image looks right, then confirms or retries. Seek-bar
 * changes turn progress deltas into baseview steps, wrap them into 1–32, hand the value to
 * Holography and ask the GL view to redraw; the plus and minus buttons move the seek bar by 0.5.
 * The Next button reveals a success or failure panel whose buttons either restart AngleActivity or
 * save through Holography.save and set the jiaozhun preference. A main-thread handler re-applies
 * baseview natively or speaks the prompt, and two broadcast receivers stay registered until
 * onDestroy.
 */
package com.ixnerel.angle;

import QuaviVia.CameraManager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerel.FaceDetector.FaceDetector;
import com.ixnerel.GlSurfaceView.EyeTrackGLSurfaceView;
import com.ixnerel.Holography.Holography;
import com.ixnerel.util.HomeWatcher;
import com.ixnerel.util.NumTipSeekBar;
import com.ixnerel.util.OnHomePressedListener;
import com.ixnerel.util.SettingUtils;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.video.FFPlayerListener;
import com.ixnerel.videosdk.R;

import java.util.List;

public class EyeTrackActivity extends SpeakBaseActivity implements FFPlayerListener {
    private static final String TAG = EyeTrackActivity.class.getSimpleName();
    private EyeTrackGLSurfaceView mGLView;
    ImageView iv_eyes_tacking;
    Context mContext;
    Button fail_agin;
    Button fail;
    Button succese_agin;
    Button success;
    private TextView tvhit;
    Button btLast;
    Button btNext;
    Button btninc;
    Button btndec;
    TextView tevinfo;
    private boolean isUpdate;
    RelativeLayout rl_chuanguang_fail;
    RelativeLayout rl_chuanguang_success;
    ImageView iv;
    private boolean isNextClick;
    /**
     * Only the seek-bar listener sets isduceClick; together the two flags decide whether Next
     * shows the success or the failure panel.
     */
    private Boolean isaddClick = false;
    private Boolean isduceClick = false;
    private NumTipSeekBar seekBar;
    public HomeWatcher mHomeWatcher;
    Handler delayHander = new Handler() {
        public void handleMessage(Message myMsg) {
        }
    };
    private ImageView yeye_hit;
    private ImageView zeye_hit;
    /**
     * Last progress the listener applied; each change adds twice the difference from it to
     * baseview, and the plus and minus buttons step relative to it. Starts at 50.
     */
    float oldProgress = 50f;
    /**
     * Shows or hides the tracking indicator according to the tracking-status setting whenever the
     * update broadcast arrives; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.action.update")) {
                if (SettingUtils.isShowTrackingStatus(EyeTrackActivity.this.mContext)) {
                    iv_eyes_tacking.setVisibility(View.VISIBLE);
                } else {
                    iv_eyes_tacking.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Copies the native base view into GlobalVariable.baseview when the baseview broadcast
     * arrives, so later seek-bar deltas start from the native value; registered in init.
     */
    private BroadcastReceiver baseviewInitReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.i("Test", "onReceive init: getBaseView " + Holography.getBaseView());
            GlobalVariable.baseview = Holography.getBaseView();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mContext = this;
        setContentView(com.ixnerel.videosdk.R.layout.activity_angle_basevieweye);
        mGLView = (EyeTrackGLSurfaceView) findViewById(com.ixnerel.videosdk.R.id.mSurfaceView1);
        // Registers this activity for the view's surface callbacks, which post state messages to
        // txinfoHander.
        mGLView.setLister(this);
        // init looks up views and registers baseviewInitReceiver, so it must run after
        // setContentView has inflated the layout.
        this.init();
        initHomeWatcher();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.action.update");
        registerReceiver(updateReceiver, filter);
        isUpdate = SharedPrefsUtil.getValue(this, "needupdate", false);
        setScreenBrightness(254);
    }

    /**
     * Pressing Home runs stop just as Back does, and a long press is ignored; startWatch begins
     * listening and onDestroy calls stopWatch.
     */
    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            public void onHomePressed() {
                EyeTrackActivity.this.stop();
                Log.i(EyeTrackActivity.TAG, "onHomePressed: stop");
            }

            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // stop runs before the default handling closes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Schedules message 2 after 1.2 s on each resume, so the spoken instruction plays on every
     * return to the screen, not only the first.
     */
    protected void onResume() {
        super.onResume();
        Message mMsg = new Message();
        mMsg.what = 2;
        Log.i(TAG, "onResume: what " + mMsg.what);
        txinfoHander.sendMessageDelayed(mMsg, 1200);
    }

    @SuppressLint("ResourceType")
    public void init() {
        iv_eyes_tacking = findViewById(com.ixnerel.videosdk.R.id.iv_eyes_tacking);
        yeye_hit = findViewById(com.ixnerel.videosdk.R.id.y_eye_hit);
        zeye_hit = findViewById(com.ixnerel.videosdk.R.id.z_eye_hit);
        rl_chuanguang_fail = findViewById(com.ixnerel.videosdk.R.id.rl_chuanguang_fail);
        rl_chuanguang_success = findViewById(com.ixnerel.videosdk.R.id.rl_chuanguang_success);
        succese_agin = findViewById(com.ixnerel.videosdk.R.id.success_agin);
        success = findViewById(com.ixnerel.videosdk.R.id.success_ok);
        fail_agin = findViewById(com.ixnerel.videosdk.R.id.fail_agin);
        fail = findViewById(com.ixnerel.videosdk.R.id.fail_ok);
        iv = findViewById(com.ixnerel.videosdk.R.id.iv_tip_success);
        iv.setImageResource(com.ixnerel.videosdk.R.mipmap.successimage);
        seekBar = findViewById(R.id.seek_bar);
        // Retries from AngleActivity; this activity finishes only when getRunningTasks (up to 20
        // entries) does not report exactly one task, otherwise it stays beneath the new one.
        succese_agin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EyeTrackActivity.this.stop();
                Intent mIntentTrack = new Intent();
                mIntentTrack.setClass(EyeTrackActivity.this, AngleActivity.class);
                EyeTrackActivity.this.startActivity(mIntentTrack);
                List<ActivityManager.RunningTaskInfo> info = ((ActivityManager) EyeTrackActivity.this.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(20);
                if (info.size() != 1) {
                    EyeTrackActivity.this.finish();
                }

            }
        });

        // Stores the current baseview under new_baseview before stop and the native save, then
        // sets jiaozhun and closes.
        success.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPrefsUtil.putValue(EyeTrackActivity.this, "new_baseview", GlobalVariable.baseview);
                EyeTrackActivity.this.stop();
                Holography.save();
                SharedPrefsUtil.putValue(EyeTrackActivity.this, "jiaozhun", true);
                EyeTrackActivity.this.finish();

            }
        });

        // Unlike the success retry, this always finishes after starting AngleActivity.
        fail_agin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stop();
                Intent mIntentTrack = new Intent();
                mIntentTrack.setClass(EyeTrackActivity.this, AngleActivity.class);
                EyeTrackActivity.this.startActivity(mIntentTrack);
                EyeTrackActivity.this.finish();
            }
        });

        // Even after a failed check the native state is saved and jiaozhun is set; no new activity
        // starts, and closing follows the same task-count rule as the success retry.
        fail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stop();
                Holography.save();
                SharedPrefsUtil.putValue(EyeTrackActivity.this, "jiaozhun", true);

                List<ActivityManager.RunningTaskInfo> info = ((ActivityManager) EyeTrackActivity.this.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(20);
                if (info.size() != 1) {
                    EyeTrackActivity.this.finish();
                }
            }
        });
        tvhit = findViewById(com.ixnerel.videosdk.R.id.tv_hit);
        btLast = findViewById(R.id.btlast);
        // Behaves like the failure retry: back to AngleActivity and always finish.
        btLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EyeTrackActivity.this.stop();
                Intent mIntentTrack = new Intent();
                mIntentTrack.setClass(EyeTrackActivity.this, AngleActivity.class);
                EyeTrackActivity.this.startActivity(mIntentTrack);
                EyeTrackActivity.this.finish();
            }
        });
        btNext = findViewById(R.id.btnext);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the tracking indicator, then the success panel if the seek-bar listener
                // has fired at least once since creation, otherwise the failure panel.
                iv_eyes_tacking.setVisibility(View.VISIBLE);
                if (isduceClick | isaddClick) {
                    rl_chuanguang_success.setVisibility(View.VISIBLE);
                } else {
                    rl_chuanguang_fail.setVisibility(View.VISIBLE);
                }
            }
        });

        btninc = findViewById(R.id.btninc);
        btninc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests 0.5 above the last applied progress; if the listener then fires,
                // baseview moves by exactly 1 (0.5 × 2). Repeated taps before the listener fires
                // keep targeting the same value, because only the listener updates oldProgress.
                float progress = (float) (oldProgress + 0.5);
                seekBar.setSelectProgress(progress);
            }
        });

        btndec = findViewById(R.id.btndec);
        btndec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the plus button: targets 0.5 below the last applied progress, a
                // baseview step of -1.
                float progress = (float) (oldProgress - 0.5);
                seekBar.setSelectProgress(progress);
            }
        });


        seekBar.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {

            @Override
            public void onChange(float progress, int id) {

                isduceClick = true;
                // The float delta is doubled and the compound assignment truncates the sum back to
                // int: from baseview 10, progress 50 → 50.3 gives (int)(10 + 0.6) = 10, while 50 →
                // 51.5 gives 13.
                GlobalVariable.baseview += (progress - oldProgress) * 2;

                // A single wrap of 32 keeps baseview in 1–32 as long as one change moves it by at
                // most 32: 31 plus 3 becomes 34 and then 2, and 1 minus 1 becomes 0 and then 32.
                if (GlobalVariable.baseview > 32) {
                    GlobalVariable.baseview -= 32;
                }
                if (GlobalVariable.baseview < 1) {
                    GlobalVariable.baseview += 32;
                }
                Log.v("tuningGlobalVariable:", "" + GlobalVariable.baseview);
                // Native code gets the wrapped value before the view redraws, and oldProgress
                // updates last so the next delta is measured from this progress.
                Holography.setBaseView(GlobalVariable.baseview);
                mGLView.needUpdate();
                oldProgress = progress;

            }
        });

        // Posts a message whose what comes from the current tuning state; the handler acts only on
        // 1 (re-apply baseview) and 2 (speak), and ignores other values.
        Message mMsg = new Message();
        // 设置消息的what值
        mMsg.what = com.ixnerel.FaceDetector.tuning.AREA.getstate();
        // 向消息队列发送消息
        txinfoHander.sendMessage(mMsg);


        tevinfo = (TextView) findViewById(com.ixnerel.videosdk.R.id.tevinfo);
        // The font tags are rendered by Html.fromHtml below, colouring the key phrases red.
        String text = "操作目标：<font color='#FF0000'>闭上右眼</font>，调整+-按钮，直到看到中心区域为右上角示例图！";
        String hitStr = "ps:整个过程中<font color='#FF0000'>请勿挡住前置摄像头</font>，让太阳出现在界面上";
        tevinfo.setText(Html.fromHtml(text));
        tvhit.setText(Html.fromHtml(hitStr));
        registerReceiver(baseviewInitReceiver, new IntentFilter("com.ixnerel.video.baseview"));
        Log.i("Test", "init: baseview " + GlobalVariable.baseview);
        Log.i("Test", "init: getBaseView " + Holography.getBaseView());
    }

    /**
     * Created as a field while the activity is built on the main thread, so messages posted from
     * any thread, surface callbacks included, are handled on the UI thread.
     */
    Handler txinfoHander = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    Log.i("Test", "baseview " + GlobalVariable.baseview);
                    // Re-applies the shared baseview natively without changing it.
                    Holography.setBaseView(GlobalVariable.baseview);

                    break;
                case 2:
                    Log.i(TAG, "onCreate: init speak");
                    // Speaks the same instruction that tevinfo shows, without the markup.
                    speak("闭上右眼,调整加减按钮，直到看到中心区域为右上角示例图！");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void onSurfaceCreated() {

    }

    /**
     * Each surface size change posts the current tuning state again, so the handler re-applies
     * baseview whenever that state is 1.
     */
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "dai onSurfaceChanged: ");
        Message mMsg = new Message();
        // 设置消息的what值
        mMsg.what = com.ixnerel.FaceDetector.tuning.AREA.getstate();
        // 向消息队列发送消息
        txinfoHander.sendMessage(mMsg);
    }

    protected void onPause() {
        super.onPause();

        // Pausing stops only the camera; the receivers and the home watcher stay active until
        // onDestroy.
        CameraManager.stop();

    }

    protected void onDestroy() {
        // stop runs before the watcher and receivers are removed; nativeRelease runs on a new
        // thread so onDestroy returns without waiting for it.
        this.stop();
        mHomeWatcher.stopWatch();
        unregisterReceiver(this.updateReceiver);
        unregisterReceiver(this.baseviewInitReceiver);
        (new Thread() {
            public void run() {
                FaceDetector.nativeRelease();
            }
        }).start();
        super.onDestroy();
    }

    private void setScreenBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window brightness is a 0–1 fraction, so the 254 passed from onCreate becomes about
        // 0.996.
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
    }
}
