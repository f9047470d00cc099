/*
 * Shows either a live MJPEG camera feed or a video and switches between the two when HTTP requests
 * to HttpConstants URLs are answered. In camera mode, a background thread reads frames from
 * HttpConstants.SID_CAMERA_PIC and passes each one through handler to mPictureView; stopSidCamera
 * ends that thread. In video mode, a fresh MoviePlayGLSurfaceView is placed at index 0 of
 * movieRoot and a MoviePlayer is built from the intent's urlOrPath extra. Its OnPrepared callback
 * runs preparedInit only while the onresume flag is 1. The switch and record buttons send GETs on
 * new threads, and the replies come back as handler messages that tear down one mode and start the
 * other; the format and 2D/3D popups send the chosen index to whichever renderer isCamera selects.
 */
package com.ixnerel.video.activity;

import QuaviVia.CameraManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerel.FaceDetector.FaceDetector;
import com.ixnerel.GlSurfaceView.MoviePlayGLSurfaceView;
import com.ixnerel.GlSurfaceView.PictureGLSurfaceView;
import com.ixnerel.Holography.Holography;
import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.util.SettingUtils;
import com.ixnerel.video.BaseActivity;
import com.ixnerel.video.MoviePlayer;
import com.ixnerel.video.MoviePlayerCallListener;
import com.ixnerel.video.R;
import com.ixnerel.video.adapter.PoplvAdapter;
import com.ixnerel.video.constants.HttpConstants;
import com.ixnerel.video.utils.HttpGetUtil;
import com.ixnerel.video.utils.facedetector.CameraView;
import com.ixnerel.video.utils.mjpeg.MjpegInputStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SidCameraActivity extends BaseActivity implements MoviePlayerCallListener {

    /**
     * Message codes for handler. SID_CAMERA_MODE_SWITCH, SID_CAMERA_MODE_VIDEO_SWITCH and
     * SID_CAMERA_MODE_PCI_TAKE are also given to HttpGetUtil along with a URL, so each reply can
     * be matched to the handler case with the same code.
     */
    private final int SID_BITMAP_FLAG = 1;
    private final static int SID_CAMERA_MODE_SWITCH = 2;
    public final static int TITLE_VIEW = 3;
    private final static int SID_CAMERA_MODE_VIDEO = 4;
    private final static int SID_CAMERA_MODE_VIDEO_SWITCH = 5;
    private final static int SID_CAMERA_MODE_PCI_TAKE = 6;
    private static final int SUBTITLE_UPDATE = 12;
    View formatview;
    View modelview;
    RelativeLayout titlerela;
    LinearLayout btnslinear;
    Button backbtn, downloadbtn, collectbtn, sharebtn;
    ImageView imgiv;
    TextView picnametv, formattv, modeltv;
    /**
     * 渲染器View调用类
     */
    private PictureGLSurfaceView mPictureView;
    /**
     * Written on the UI thread by stopSidCamera and read by the frame-reader thread's loop in
     * getImageBitmap, so it is volatile to make the false value visible to that loop.
     */
    volatile boolean isRunSidCamera = true;
    List<String> formatpoplist = new ArrayList<>(), modelpoplist = new ArrayList<>();
    private PopupWindow formatpop, modelpop;
    private MjpegInputStream mjpegInputStream;
    /**
     * The current frame-reader thread, kept so stopSidCamera can join it; initPicInfo replaces it
     * each time it starts a reader.
     */
    private Thread thread;
    NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Starts false, so initView and initDatas first set up video mode; switchCameraOrVideo is what
     * changes it.
     */
    boolean isCamera = false;//true:摄像头 false: 视频
    private FrameLayout view;
    private Button switchBn, videoRecordbBtn;
    private MoviePlayer moviePlayer;
    TextView currenttimetv;
    /**
     * 当前视频总时长
     */
    int filmDuration;
    RelativeLayout bottomrela;
    CameraView cameraView;
    /***
     * 屏幕亮度总值
     */
    int lightint;
    /**
     * 当前抬头显示屏亮度
     */
    int mCurrentLight;
    int newlight;
    /**
     * renderView 布局
     */
    private View movieInclude;
    /**
     * 设置全屏布局
     */
    private RelativeLayout movieRoot;
    /**
     * 渲染视图
     */
    private MoviePlayGLSurfaceView moviePlayGLSurfaceView;
    private RelativeLayout titlerelaVideo;
    private String playName;
    /**
     * movie_include seekbar
     */
    SeekBar seekBar;
    TextView movieNametv;
    ImageView playiv;
    ProgressBar pb;
    RelativeLayout voicerela;
    TextView voicenametv, voicevaluetv;
    ImageView voiceimg;
    /**
     * 片源Uri
     */
    private Uri mUri;
    /**
     * 播放器
     */
    private MediaPlayer mediaPlayer;
    private ImageView iv_eyes_tacking;

    private ImageView ivpic_eyes_tacking;

    TextView subtv;
    private String playType;
    /**
     * Set to 1 when the next OnPrepared should run preparedInit, and cleared to 0 once it has, on
     * pause, or when a player is torn down.
     */
    int onresume = 0;
    private boolean isPlay3D;
    int mCurrentAudio;
    int maxAudio;
    /**
     * Delay in milliseconds between reposts of updateThread.
     */
    int updateInterval=500;
    @Override
    protected int getContentView() {
        return R.layout.activity_sid_camera;
    }

    /**
     * Reads the brightness and sets window flags before calling super.onCreate, because Android
     * requires requestWindowFeature to be called before any content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        numberFormat.setMaximumFractionDigits(2);
        // Maps 0..255 brightness to a level: values up to 4 give 0, otherwise (value - 4) / 25
        // rounded half up. For example, 255 gives 251/25 = 10.04, so 10; 17 gives 13/25 = 0.52, so
        // 1; 16 gives 0.48, so 0.
        lightint = getScreenBrightness();
        if (lightint <= 4) {
            mCurrentLight = 0;
        } else {
            lightint = lightint - 4;
            float level = lightint / 25f;
            // Going through a BigDecimal built from the float's string form rounds the printed
            // value, so 0.52 rounds up to 1 instead of being truncated to 0.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(level));
            BigDecimal roundedLevel = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            mCurrentLight = Integer.valueOf(roundedLevel.toString());
        }

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and sets the starting layout. It reads movieInclude and iv_eyes_tacking,
     * which only initDatas assigns, so initDatas has to have run before this method.
     */
    @Override
    public void initView() {
        setTitleViewVisible(false);
        mPictureView = (PictureGLSurfaceView) findViewById(R.id.movie_view);
        formatpoplist.clear();
        // The order of these labels is the index scheme. Position 0, 1 or 2 from the popup goes
        // unchanged to switchPictureFormat or MoviePlayer.switchFormat, and switchCameraOrVideo
        // and preparedInit pick index 1 directly.
        formatpoplist.add("2D视频");
        formatpoplist.add("左右视频");
        formatpoplist.add("上下视频");
        // formatPop sizes its list from formatpoplist.size(), so the list must be filled before it
        // is called.
        formatPop();
        modelPop();

        view = (FrameLayout) findViewById(R.id.camera_fl);
        titlerela = (RelativeLayout) findViewById(R.id.onlinepicinfo_titlerela);
        btnslinear = (LinearLayout) findViewById(R.id.onlinepicinfo_btnslinear);
        imgiv = (ImageView) findViewById(R.id.onlinepicinfo_img);
        backbtn = (Button) findViewById(R.id.onlinepicinfo_backbtn);
        picnametv = (TextView) findViewById(R.id.onlinepicinfo_nametv);
        formattv = (TextView) findViewById(R.id.onlinepicinfo_formattv);
        modeltv = (TextView) findViewById(R.id.onlinepicinfo_modeltv);
        downloadbtn = (Button) findViewById(R.id.onlinepicinfo_downloadbtn);
        collectbtn = (Button) findViewById(R.id.onlinepicinfo_collectbtn);
        sharebtn = (Button) findViewById(R.id.onlinepicinfo_sharebtn);
        ivpic_eyes_tacking = (ImageView) findViewById(R.id.ivpic_eyes_tacking);

        titlerelaVideo = (RelativeLayout) movieInclude.findViewById(R.id.movie_titlerela);
        bottomrela = (RelativeLayout) movieInclude.findViewById(R.id.movie_bottomrela);
        seekBar = (SeekBar) movieInclude.findViewById(R.id.movie_seekbar);
        movieNametv = (TextView) movieInclude.findViewById(R.id.movie_nametv);
        currenttimetv = (TextView) movieInclude.findViewById(R.id.movie_currenttimetv);
        totaltimetv = (TextView) movieInclude.findViewById(R.id.movie_totaltimetv);
        playiv = (ImageView) movieInclude.findViewById(R.id.movie_playbtn);
        Button movie_backbtn = (Button) movieInclude.findViewById(R.id.movie_backbtn);
        TextView movie_formattv = (TextView) movieInclude.findViewById(R.id.movie_formattv);
        TextView movie_modeltv = (TextView) movieInclude.findViewById(R.id.movie_modeltv);
        pb = (ProgressBar) movieInclude.findViewById(R.id.movie_pb);
        subtv = (TextView) movieInclude.findViewById(R.id.movie_subtv);
        voicerela = (RelativeLayout) findViewById(R.id.voicedia_rela);
        voiceimg = (ImageView) movieInclude.findViewById(R.id.voicedia_imgiv);
        voicenametv = (TextView) movieInclude.findViewById(R.id.voicedia_nametv);
        voicevaluetv = (TextView) movieInclude.findViewById(R.id.voicedia_valuetv);
        switchBn = (Button) findViewById(R.id.switch_bn);
        videoRecordbBtn = (Button) findViewById(R.id.video_record_btn);
        if (SettingUtils.isShowTrackingStatus(this)) {
            iv_eyes_tacking.setImageResource(R.mipmap.eyes_tracking);
        } else {
            iv_eyes_tacking.setImageResource(R.mipmap.eyes_not_tracking);
        }
        // Both branches show titlerela and hide titlerelaVideo. They differ only in whether the
        // camera frame or the movie include is visible.
        if (isCamera) {
            view.setVisibility(View.VISIBLE);
            movieInclude.setVisibility(View.GONE);
            titlerelaVideo.setVisibility(View.GONE);
            titlerela.setVisibility(View.VISIBLE);
        } else {
            movieInclude.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            titlerelaVideo.setVisibility(View.GONE);
            titlerela.setVisibility(View.VISIBLE);
        }
        super.initView();
    }

    /**
     * Moves the screen into camera mode (true) or video mode (false), stopping the other mode's
     * work first. It is called from the mode-switch reply in handler and from OnErrorNotSupport.
     */
    public void switchCameraOrVideo(boolean toCamera) {
        this.isCamera = toCamera;
        if (isCamera) {
            // Camera mode always starts as format index 1 with show model 1, labelled "3D".
            formattv.setText(formatpoplist.get(1));
            mPictureView.switchPictureFormat(1);
            mPictureView.setShowModel(1);
            modeltv.setText("3D");
            videoRecordbBtn.setText("拍照");
            view.setVisibility(View.VISIBLE);
            movieInclude.setVisibility(View.GONE);
            titlerelaVideo.setVisibility(View.GONE);
            titlerela.setVisibility(View.VISIBLE);
            // A player left from an earlier video session is taken down in this order: render view
            // removed, pending progress and subtitle posts cancelled, player destroyed, then the
            // shared Decrypt's EGL state released. onresume is cleared so a late OnPrepared does
            // not run preparedInit.
            if (moviePlayer != null) {
                if (null != movieRoot && movieRoot.getChildCount() != 0) {
                    movieRoot.removeViewAt(0);
                }
                handler.removeCallbacks(updateThread);
                handler.removeMessages(SUBTITLE_UPDATE);
                moviePlayer.onDestroy();
                Decrypt decrypt = Decrypt.getDecrypt(this);
                decrypt.onEGLDestroy();
                onresume = 0;
            }
            // Starts a new frame-reader thread; isRunSidCamera is set back to true inside
            // initPicInfo.
            initPicInfo();

        } else {
            mPictureView.switchPictureFormat(0);
            mPictureView.setShowModel(0);
            videoRecordbBtn.setText("录制");
            movieInclude.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            titlerelaVideo.setVisibility(View.GONE);
            titlerela.setVisibility(View.VISIBLE);
            // Blocks the UI thread until the reader thread has finished, so no frame message is
            // produced once video setup begins.
            stopSidCamera();
            // Set before the player is created so the first OnPrepared from it runs preparedInit.
            onresume = 1;
            moviePlayGLSurfaceView = new MoviePlayGLSurfaceView(SidCameraActivity.this);
            moviePlayGLSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            moviePlayGLSurfaceView.setIsSidVideo(true);
            // Index 0 puts the render view first among movieRoot's children, so it is drawn
            // beneath the controls added after it.
            movieRoot.addView(moviePlayGLSurfaceView, 0);
            initMplay(getIntent());
            initMethod();
        }
    }

    /**
     * Finds the movie include and replaces the render view from the layout with a newly built
     * MoviePlayGLSurfaceView. It then starts camera mode or video mode according to isCamera, and
     * with the default false it builds the player from the intent.
     */
    @Override
    public void initDatas() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.action.update");
        movieInclude = (View) findViewById(R.id.movie_include);
        moviePlayGLSurfaceView = (MoviePlayGLSurfaceView) movieInclude.findViewById(R.id.movie_view);
        iv_eyes_tacking= (ImageView) movieInclude.findViewById(R.id.iv_eyes_tacking);

        movieRoot = (RelativeLayout) movieInclude.findViewById(R.id.root);
        //addView 渲染View
        moviePlayGLSurfaceView = new MoviePlayGLSurfaceView(SidCameraActivity.this);
        moviePlayGLSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Removes whatever child the layout placed at index 0 of root, then inserts the new view
        // in its place.
        movieRoot.removeViewAt(0);
        movieRoot.addView(moviePlayGLSurfaceView, 0);



        if (isCamera) {
            initPicInfo();
            // The face-tracking CameraView is only set up when a front camera exists, so
            // cameraView stays null on devices without one; the other methods check for null
            // before using it.
            if (hasFrontCamera()) {
                initcameraView();
            }
        } else {
            initMplay(getIntent());
            initMethod();

        }

        super.initDatas();
    }

    /**
     * Scans every camera index and stops at the first front-facing one. It returns false when the
     * device reports zero cameras.
     */
    public boolean hasFrontCamera() {
        boolean hasFrontCamera = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true;
                break;
            }
        }
        return hasFrontCamera;
    }

    /**
     * Builds the format popup 73 dp wide. The list height is 40 dp per item plus 2 px, so for
     * three items it is 120 * oneDp + 2.
     */
    private void formatPop() {
        formatview = getLayoutInflater().inflate(R.layout.switchbtnspop, null);
        formatpop = new PopupWindow(formatview, 73 * oneDp, ViewGroup.LayoutParams.WRAP_CONTENT);
        formatpop.setFocusable(true);
        formatpop.setOutsideTouchable(true);
        formatpop.setBackgroundDrawable(new BitmapDrawable());
        ListView formatlv = (ListView) formatview.findViewById(R.id.switchbtns_lv);
        ViewGroup.LayoutParams lvparams = formatlv.getLayoutParams();
        lvparams.height = 40 * formatpoplist.size() * oneDp + 2;
        formatlv.setLayoutParams(lvparams);
        PoplvAdapter poplvAdapter = new PoplvAdapter(getApplicationContext(), formatpoplist);
        formatlv.setAdapter(poplvAdapter);
        formatlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In camera mode the choice goes straight to the picture renderer. In video mode
                // setFormatPopVideo also keeps the player's paused state.
                if (isCamera) {
                    formattv.setText(formatpoplist.get(position));
                    mPictureView.switchPictureFormat(position);
                    formatpop.dismiss();
                } else {
                    setFormatPopVideo(position);

                }
            }
        });
    }

    /**
     * Records whether the player was playing before switchFormat. If it was paused, onPause is
     * called after the switch so the video is paused again. It dereferences moviePlayer first, so
     * it expects a player to exist.
     */
    public void setFormatPopVideo(int position) {
        int playingBoolean;
        if (moviePlayer.isPlaying()) {
            //播放状态
            playingBoolean = 1;
        } else {
            //非播放
            playingBoolean = 0;
        }
        formattv.setText(formatpoplist.get(position));
        moviePlayer.switchFormat(position);
        if (moviePlayer != null && playingBoolean == 0) {
            moviePlayer.onPause();
        }
        formatpop.dismiss();
    }

    /**
     * All listeners point to this activity's onClick. mPictureView's id is movie_view, which is
     * the case that toggles the title bar.
     */
    @Override
    public void initEvent() {
        backbtn.setOnClickListener(this);
        collectbtn.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        imgiv.setOnClickListener(this);
        formattv.setOnClickListener(this);
        modeltv.setOnClickListener(this);
        mPictureView.setOnClickListener(this);
        switchBn.setOnClickListener(this);
        videoRecordbBtn.setOnClickListener(this);
        super.initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.movie_view:
                // The visibility of btnslinear stands for the whole title bar: when it is hidden
                // the bar is shown, otherwise the bar is hidden.
                if (btnslinear.getVisibility() == View.GONE) {
                    titleView(true);
                } else {
                    titleView(false);
                }
                break;
            case R.id.onlinepicinfo_formattv:
                formatpop.showAsDropDown(formattv);
                break;
            case R.id.onlinepicinfo_modeltv:
                modelpop.showAsDropDown(modeltv);
                break;
            case R.id.onlinepicinfo_backbtn:
                finish();
                break;
            case R.id.switch_bn:
                //切换摄像头与视频  摄像头  0   视频  1
                if (isCamera) {
                    type = 1;
                } else {
                    type = 0;
                }
                // The field type records the requested mode so the handler knows which way to
                // switch when the reply arrives. For example, while in camera mode this sends base
                // + "1" (go to video), and when the reply is a String, handler calls
                // switchCameraOrVideo(false).
                String url = HttpConstants.SID_CAMERA_MODE_SWITCH + type;
                HttpGetUtil get = new HttpGetUtil(handler, url, SID_CAMERA_MODE_SWITCH);
                Thread thread = new Thread(get);
                thread.start();
                break;
            case R.id.video_record_btn:
                String videoStartUrl;
                // In camera mode the button takes a photo, and its reply is only logged. In video
                // mode it toggles recording through the label check below.
                if (isCamera) {
                    //拍照
                    videoStartUrl = HttpConstants.SID_CAMERA_MODE_PCI_TAKE;
                    HttpGetUtil videoStartUrlGet = new HttpGetUtil(handler, videoStartUrl, SID_CAMERA_MODE_PCI_TAKE);
                    Thread videoStartThread = new Thread(videoStartUrlGet);
                    videoStartThread.start();
                } else {
                    //录制
                    videoStartUrl = HttpConstants.SID_CAMERA_MODE_VIDEO_START;
                    // The button label is the recording state. Only the exact text "录制", which
                    // the layout and switchCameraOrVideo set, sends "1" (start); any other label
                    // sends "0".
                    if ((videoRecordbBtn.getText().equals("录制"))) {
                        videoRecordbBtn.setText("停止");
                        videoStartUrl = videoStartUrl + "1";
                    } else {
                        videoRecordbBtn.setText("录制");
                        videoStartUrl = videoStartUrl + "0";
                    }
                    HttpGetUtil videoStartUrlGet = new HttpGetUtil(handler, videoStartUrl, SID_CAMERA_MODE_VIDEO_SWITCH);
                    Thread videoStartThread = new Thread(videoStartUrlGet);
                    videoStartThread.start();
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Last requested mode: 0 for camera, 1 for video. It is set by the switch button and read by
     * the SID_CAMERA_MODE_SWITCH case.
     */
    int type;
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the UI thread's looper. Every view change that starts from a background thread goes through
     * here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SID_BITMAP_FLAG:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null frame from the reader is dropped; this early return also skips
                    // super.handleMessage.
                    if (bitmap == null) {
                        return;
                    }
                    mPictureView.setBitmap(bitmap, true);
                    break;
                case SID_CAMERA_MODE_SWITCH:
                    String msgStr = null;
                    // If the reply object is a Bitmap, the cast fails, the object is logged, and
                    // no switch happens. A String or a null object passes the cast, and the mode
                    // switch goes ahead.
                    try {
                        msgStr = (String) msg.obj;
                        Log.v("msgStr", "msgStr:" + msgStr);
                    } catch (ClassCastException e) {
                        Bitmap b = (Bitmap) msg.obj;
                        Log.v("msgStr", "msgStr:" + b);
                        return;
                    }
                    if (type == 0) {
                        switchCameraOrVideo(true);
                    } else {
                        switchCameraOrVideo(false);
                    }
                    break;
                case SID_CAMERA_MODE_VIDEO_SWITCH:
                    // Whether or not the cast succeeds, the case goes on to rebuild the video
                    // player.
                    try {
                        msgStr = (String) msg.obj;
                        Log.v("msgStr", "msgStr:" + msgStr);
                    } catch (ClassCastException e) {
                    }
                    // After a record start or stop reply, any existing player is taken down in the
                    // same order as in switchCameraOrVideo. A new render view and player are then
                    // built from the same intent's urlOrPath.
                    if (moviePlayer != null) {
                        movieRoot.removeViewAt(0);
                        handler.removeCallbacks(updateThread);
                        handler.removeMessages(SUBTITLE_UPDATE);
                        moviePlayer.onDestroy();
                        Decrypt decrypt = Decrypt.getDecrypt(SidCameraActivity.this);
                        decrypt.onEGLDestroy();
                        onresume = 0;
                    }
                    // Marks the coming OnPrepared as one that should run preparedInit.
                    onresume = 1;
                    moviePlayGLSurfaceView = new MoviePlayGLSurfaceView(SidCameraActivity.this);
                    moviePlayGLSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    moviePlayGLSurfaceView.setIsSidVideo(true);
                    movieRoot.addView(moviePlayGLSurfaceView, 0);
                    initMplay(getIntent());
                    initMethod();

                    break;
                case SID_CAMERA_MODE_PCI_TAKE:
                    Log.v("sid_camera",msg.obj+"");
                    break;
                // Posted by titleView after the auto-hide delay.
                case TITLE_VIEW:
                    titleView(false);
                    break;
                // This case only shows the video layout.
                case SID_CAMERA_MODE_VIDEO:
                    movieInclude.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    titlerelaVideo.setVisibility(View.GONE);
                    titlerela.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Must be called on the UI thread before any stopSidCamera that is meant to stop this reader,
     * because it sets the run flag and stores the thread that stopSidCamera joins.
     */
    void initPicInfo() {
        isRunSidCamera = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getImageBitmap(HttpConstants.SID_CAMERA_PIC);
            }
        });
        thread.start();
    }

    /**
     * Runs on the reader thread. It opens the HTTP stream, installs it as the shared
     * MjpegInputStream instance, and then posts every decoded frame to handler as SID_BITMAP_FLAG
     * until isRunSidCamera turns false or reading throws. Frames reach the UI only through those
     * messages.
     */
    private Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            Log.v("bitmapfactory", "URL");
            imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5 * 1000);
            conn.connect();
            Log.v("bitmapfactory", "connect");
            InputStream is = conn.getInputStream();
            Log.v("bitmapfactory", "getInputStream:");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);
            // The shared instance is what stopSidCamera closes through
            // MjpegInputStream.closeInstance, so it can end a read that is blocked here.
            MjpegInputStream.initInstance(dataInputStream);
            mjpegInputStream = MjpegInputStream.getInstance();
            // The flag is checked only between frames. A read that is waiting on the network is
            // ended by the stream being closed, not by the flag.
            while (isRunSidCamera) {
                Bitmap bmp = mjpegInputStream.readMjpegFrame();
                Message msg = new Message();
                msg.what = SID_BITMAP_FLAG;
                msg.obj = bmp;
                handler.sendMessage(msg);
            }
        } catch (MalformedURLException e) {
            Log.v("bitmapfactory:", "MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.v("bitmapfactory:", "IOException");
            if (conn != null) {
                conn.disconnect();
            }
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * true shows the title and button bars and schedules a single hide after oneMinute * 8. false
     * hides both bars and closes any open popup.
     */
    private void titleView(boolean isvisible) {
        if (isvisible) {
            titlerela.setVisibility(View.VISIBLE);
            btnslinear.setVisibility(View.VISIBLE);
            // Clearing the pending hide first means that only the latest show sets the timer, so
            // repeated taps push the hide back instead of stacking several.
            handler.removeMessages(TITLE_VIEW);
            handler.sendEmptyMessageDelayed(TITLE_VIEW, oneMinute * 8);
        } else {
            titlerela.setVisibility(View.GONE);
            btnslinear.setVisibility(View.GONE);
            if (formatpop != null) {
                formatpop.dismiss();
            }
            if (modelpop != null) {
                modelpop.dismiss();
            }
        }
    }

    /**
     * Builds the 2D/3D popup 43 dp wide. The list height is 40 dp per item plus (size - 1) px, so
     * 80 * oneDp + 1 for the two entries. Index 0 is "2D" and index 1 is "3D", matching the values
     * passed to setShowModel and switchMode.
     */
    private void modelPop() {
        modelview = getLayoutInflater().inflate(R.layout.switchbtnspop, null);
        modelpop = new PopupWindow(modelview, 43 * oneDp, ViewGroup.LayoutParams.WRAP_CONTENT);
        modelpop.setFocusable(true);
        modelpop.setOutsideTouchable(true);
        modelpop.setBackgroundDrawable(new BitmapDrawable());
        modelpoplist.clear();
        modelpoplist.add("2D");
        modelpoplist.add("3D");
        ListView modellv = (ListView) modelview.findViewById(R.id.switchbtns_lv);
        ViewGroup.LayoutParams lvparams = modellv.getLayoutParams();
        lvparams.height = 40 * modelpoplist.size() * oneDp + modelpoplist.size() - 1;
        modellv.setLayoutParams(lvparams);
        PoplvAdapter poplvAdapter = new PoplvAdapter(getApplicationContext(), modelpoplist);
        modellv.setAdapter(poplvAdapter);
        modellv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCamera) {
                    setCameraClick(position);
                } else {
                    setVideoItemClick(position);

                }
            }
        });
    }

    /**
     * Applies the 2D/3D choice to the picture renderer. In 2D the tracking icon is hidden and face
     * detection stopped; in 3D the icon is shown and detection restarted. Both steps are skipped
     * when cameraView is null.
     */
    public void setCameraClick(int position) {
        modeltv.setText(modelpoplist.get(position));

        mPictureView.setShowModel(position);
        modelpop.dismiss();
        if ("2D".equals(modelpoplist.get(position))) {
            ivpic_eyes_tacking.setVisibility(View.GONE);
            if (cameraView != null) {
                cameraView.destroy();
            }
        } else if ("3D".equals(modelpoplist.get(position))) {
            ivpic_eyes_tacking.setVisibility(View.VISIBLE);
            if (cameraView != null) {
                cameraView.reset();
            }
        }
    }

    /**
     * Video-mode version of setCameraClick. It uses switchMode on the player, calls onPause again
     * if the player was paused before the switch, and uses the video layout's tracking icon.
     */
    public void setVideoItemClick(int position) {
        int playingBoolean;
        if (moviePlayer.isPlaying()) {
            //播放状态
            playingBoolean = 1;
        } else {
            //非播放
            playingBoolean = 0;
        }

        modeltv.setText(modelpoplist.get(position));
        moviePlayer.switchMode(position);
        if (moviePlayer != null && playingBoolean == 0) {
            moviePlayer.onPause();
        }

        modelpop.dismiss();
        if ("2D".equals(modelpoplist.get(position))) {
            iv_eyes_tacking.setVisibility(View.GONE);
            if (cameraView != null) {
                cameraView.destroy();
            }
        } else if ("3D".equals(modelpoplist.get(position))) {
            iv_eyes_tacking.setVisibility(View.VISIBLE);
            if (cameraView != null) {
                cameraView.reset();
            }
        }
    }


    /**
     * Binds the camera-mode CameraView. Its face callback sets ivpic_eyes_tacking to the tracking
     * icon when at least one face is reported, and to the not-tracking icon for a null or empty
     * array.
     */
    private void initcameraView() {
        cameraView = (CameraView) findViewById(R.id.onlinepicinfo_cameraview);
        cameraView.setOnFaceDetectedListener(new CameraView.OnFaceDetectedListener() {
            @Override
            public void onFaceDetected(Camera.Face[] faces, Camera camera) {
                if (faces != null && faces.length != 0) {
                    Log.e("info1", "onFaceDetection : At least one face has been found.");
                    ivpic_eyes_tacking.setImageResource(R.mipmap.eyes_tracking);
                } else {
                    Log.e("info1", "There is no face.");
                    ivpic_eyes_tacking.setImageResource(R.mipmap.eyes_not_tracking);
                }
            }
        });
    }


    /**
     * The face detector and holography are released one after the other on a new thread, so
     * onDestroy does not wait for them. The frame reader is stopped only in camera mode.
     */
    @Override
    protected void onDestroy() {

        new Thread() {
            @Override
            public void run() {
                FaceDetector.nativeRelease();
                Holography.deinitHolography();
            }
        }.start();

        if (isCamera) {
            stopSidCamera();
        }
        super.onDestroy();
    }


    /**
     * In camera mode, the camera and face detection stop while paused. In video mode, clearing
     * onresume makes an OnPrepared that arrives while paused pause the player instead of setting
     * it up.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isCamera) {
            CameraManager.stop();
            if (cameraView != null) {
                cameraView.destroy();
            }
        } else {
            onresume = 0;
        }
    }

    /**
     * Re-arms preparedInit for video mode and restarts face detection when a CameraView exists, in
     * either mode.
     */
    @Override
    protected void onResume() {
        if (!isCamera) {
            onresume = 1;
        }
        if (cameraView != null) {
            cameraView.reset();
        }
        super.onResume();
    }

    /**
     * Called on the UI thread. The shared stream is closed first, so a readMjpegFrame blocked on a
     * stalled stream throws and the reader loop in getImageBitmap ends; join() then waits for it.
     * An interrupt is ignored and the join is retried.
     */
    public void stopSidCamera() {
        isRunSidCamera = false;
        MjpegInputStream.closeInstance();
        boolean retry = true;
        while (retry) {
            try {
                if (thread != null) {
                    thread.join();
                }
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        // MjpegInputStream.closeInstance runs a second time here, and then the activity's own
        // reference to the stream is closed.
        if (this.mjpegInputStream != null) {
            MjpegInputStream.closeInstance();
            try {
                this.mjpegInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to 255 when the system setting cannot be read, which onCreate maps to level 10.
     */
    private int getScreenBrightness() {
        int value = 255;
        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return value;
    }

    private String urlOrPath;

    /**
     * A missing "urlOrPath" extra leaves the field null, and initMethod then passes it to
     * Uri.parse.
     */
    private void initMplay(Intent intent) {
        urlOrPath = intent.getStringExtra("urlOrPath");
    }

    /**
     * Gives the same Uri to the render view and to MoviePlayer.getInstance, then registers this
     * activity so the On* callbacks below receive the player's events.
     */
    private void initMethod() {
        // Parse the input Uri
        mUri = Uri.parse(urlOrPath);
        moviePlayGLSurfaceView.setUri(mUri);
        // Obtain the MoviePlayer instance.
        moviePlayer = MoviePlayer.getInstance(SidCameraActivity.this, moviePlayGLSurfaceView, mUri);
        moviePlayer.setMoviePlayerCallLister(this);
    }

    /**
     * An unknown media error with a negative extra makes the screen fall back to camera mode;
     * every call is logged.
     */
    @Override
    public void OnErrorNotSupport(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra < 0) {
            switchCameraOrVideo(true);
        }
        Log.e("info", "OnErrorNotSupport ......" + what + "::::" + extra);
    }

    @Override
    public void OnError(int what, int extra) {
        Log.e("info", "OnError ......" + what + "::::" + extra);
    }

    /**
     * preparedInit runs only when the screen is on and onresume is 1. onresume is then cleared so
     * a later prepare does not set up again. In every other case the underlying MediaPlayer is
     * paused.
     */
    @Override
    public void OnPrepared() {
        Log.e("info", "OnPrepared ......");
        mediaPlayer = moviePlayer.getmMediaPlayer();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            Log.e("info", "light ....");
            Log.e("info", "onresume ....==" + onresume);
            if (onresume == 1) {
                preparedInit();
                onresume = 0;
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        } else {
            Log.e("info", "dark ....");
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void OnCompletion() {

    }

    TextView totaltimetv;

    /**
     * One-time setup after the player is prepared. It binds face detection, hides the loading bar,
     * reads the duration, starts the progress loop, forces format index 1 and mode 3D, and listens
     * for buffering events.
     */
    private void preparedInit() {
        Log.e("info", "preparedInit......");
        if (hasFrontCamera()) {
            initcameraView();
        }
        pb.setVisibility(View.GONE);
        mediaPlayer = moviePlayer.getmMediaPlayer();
        // The width and height are only logged. This call runs before the null check below, so it
        // expects getmMediaPlayer to return a player.
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        Log.v("mediaPlayer width:", width + "-height:" + height);
        if (mediaPlayer != null) {
            filmDuration = mediaPlayer.getDuration();
        }

        // updateThread reposts itself every updateInterval ms (500) while both players report
        // playing. It stops as soon as either one does not. Buffering start cancels it and
        // buffering end restarts it.
        handler.post(updateThread);
        // Video mode starts as format 1 and show mode 1, with the labels set to match. The
        // tracking icon is hidden and face detection stopped even though the mode is 3D.
        moviePlayer.switchFormat(1);
        moviePlayGLSurfaceView.setIsSidVideo(true);
        formattv.setText(formatpoplist.get(1));
        modeltv.setText("3D");
        moviePlayer.switchMode(1);
        iv_eyes_tacking.setVisibility(View.GONE);
        if (cameraView != null) {
            cameraView.destroy();
        }

        // Buffering start cancels updateThread and shows the progress bar; buffering end posts it
        // again and hides the bar. Returning true marks every info event as handled.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 开始缓存，暂停播放
                        Log.e("info", "开始缓存，暂停播放");
                        handler.removeCallbacks(updateThread);
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // 缓存完成，继续播放
                        Log.e("info", "缓存完成，继续播放");
                        handler.post(updateThread);
                        pb.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(SUBTITLE_UPDATE, 500);
    }

    /**
     * Because the checks are joined with &&, moviePlayer.isPlaying is only called once mediaPlayer
     * is non-null and playing. The runnable does nothing other than decide whether to post itself
     * again.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && moviePlayer.isPlaying()) {
                handler.postDelayed(updateThread, updateInterval);
            }
        }
    };
}
