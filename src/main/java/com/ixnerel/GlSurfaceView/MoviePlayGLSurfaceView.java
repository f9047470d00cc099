/*
 * Draws decoded video frames with OpenGL ES 2.0 in either a 2D or a 3D play mode, as reported by
 * MoviePlayer. The nested renderer makes two external OES textures, each with its own
 * SurfaceTexture: one for video frames, one handed to CameraManager. It redraws when either
 * texture signals a new frame. setFixedSize turns a video size into a centred viewport rectangle,
 * using the static buffer size that onSurfaceChanged stores. In 3D mode both views are drawn
 * between mFBO.used() and mFBO.unused(), and when both preference flags are set Render3D draws the
 * FBO texture to the screen; 2D mode draws straight to the screen.
 */
package com.ixnerel.GlSurfaceView;

import QuaviVia.CameraManager;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.ixnerel.Holography.FrameBufferOBJ;
import com.ixnerel.Holography.Holography;
import com.ixnerel.Holography.Render2DTo3D;
import com.ixnerel.Holography.Render3D;
import com.ixnerel.Holography.RenderVideo;
import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;
import com.ixnerel.video.MoviePlayer;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MoviePlayGLSurfaceView extends GLSurfaceView {
    /**
     * Class Name
     */
    private static final String TAG = "MovieGLSurfaceView";
    private static final String TAG1 = "wypMovieGLSurfaceView";

    public Context mContext;//本地Context对象

    private RenderVideo mRenderVid = null; //原始视频渲染主类
    private Render2DTo3D mrender2DTo3D = null; //2D转3D渲染类
    private Render3D mRender3D = null; //渲染主类
    /**
     * Built in onSurfaceCreated next to mRender3D, with constructor argument 1 instead of 0, and
     * only when both 3D preference flags are set.
     */
    public Render3D mRender3DSX = null; //渲染主类

    /**
     * Created once, on the first onSurfaceChanged, at the buffer size of that moment. A later
     * change of surface size keeps the first size.
     */
    private FrameBufferOBJ mFBO = null;
    /**
     * mSurface receives video frames on mTextureID and mst receives camera frames on mTextureCam.
     * onSurfaceCreated creates each one once.
     */
    private SurfaceTexture mst, mSurface; //视频渲染的所有纹理
    private MoviePlayer mPlayer; //播放器
    /**
     * Zero means not yet generated. onSurfaceCreated calls initTexture only while mTextureID is
     * still 0.
     */
    private int mTextureID = 0, mTextureCam=0; //视频和摄像头的纹理

    private Uri mUri;
    /**
     * Wraps mSurface and is created once, in the first onSurfaceChanged. Until then it is null.
     */
    public Surface surface;

    /**
     * Matters only in full screen. In 3D type 1 it selects the two-viewport layout; in 2D it
     * selects the square, vertically centred viewport.
     */
    private boolean isSidVideo=false;

    private Handler cameraHandler;//事件队列
    /**
     * Started once in init. Starting it a second time would throw IllegalThreadStateException, so
     * init must not run twice.
     */
    private HandlerThread cameraHandlerThread = new HandlerThread("cameraOperator");//外置的消息队列

    /**
     * Any other value is treated like 0: setFixedSize applies no doubling, and onDrawFrame uses
     * the 2D-to-3D renderer in 3D mode or drawSelf in 2D mode.
     */
    private int mVideoType = 0;//视频类型 0 2d 1 上下 2 左右

    /**
     * width and height of the video last passed to setFixedSize
     */
    private int mVideoWidth;
    /**
     * setFixedSize recomputes the original and VR rectangles only when this size changes.
     */
    private int mVideoHeight;

    /**
     * transfered width and height of the video
     */
    private int mRealWidth;
    /**
     * Recomputed on every setFixedSize call and centred in the buffer. onDrawFrame reads these for
     * nearly all of its viewports.
     */
    private int mStartX;
    private int mRealHeight;
    private int mStartY;

    /**
     * origin video size
     */
    private int mRealOriginalWidth;
    /**
     * Largest rectangle with the video's aspect that fits the buffer, centred.
     */
    private int mStartOriginalX;

    private int mRealOriginalHeight;
    private int mStartOriginalY;

    /**
     * vr video size
     */
    private int mRealVrWidth;
    /**
     * Like the original rectangle, but fitted for a frame of half the video height. The halving
     * uses integer division, so an odd height rounds down.
     */
    private int mStartVrX;

    private int mRealVrHeight;
    private int mStartVrY;

    /**
     * video size percent in normal size
     */
    private float mwper = 1.0f;// 视频显示的宽度比率
    /**
     * Copied into RenderVideo and Render2DTo3D when onSurfaceCreated builds them, so setPercent
     * must come before the surface is created to affect them.
     */
    private float mhper = 1.0f;// 视频显示的高度比率

    /**
     * 0 makes setFixedSize double one dimension for video types 1 and 2 before the final fit.
     */
    private int mConvergence = 1;// 是否设置收敛

    public MoviePlayGLSurfaceView(Context context) {
        this(context, null);
    }

    public final int GL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    public Surface getSurface() {        return surface;    }

    /**
     * init calls setRenderer, so it has to run here, before the view is attached to a window.
     */
    public MoviePlayGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
        Log.i(TAG, "MoviePlayGLSurfaceView: ");

    }

    /**
     * Read only in onSurfaceCreated, where it is passed to MoviePlayer.getGLInstance. Set it
     * before the GL surface is created.
     */
    public void setUri(Uri uri) {
        this.mUri = uri;
    }

    /**
     * GLSurfaceView requires the client version to be set before setRenderer, and setRenderer may
     * be called only once per view.
     */
    public void init() {

        /**
         * Use OpenGL ES 2.0.
         */
        setEGLContextClientVersion(2);


        /**
         * Init the video renderer.
         */
        mRenderer = new MyRenderer();
        setRenderer(mRenderer);


        /**
         * Start the camera handler thread.
         */
        cameraHandlerThread.start();
        // The callback returns false for every message, so messages fall through to the plain
        // Handler, which does nothing with them.
        cameraHandler = new Handler(cameraHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });


    }

    public int getVideoType() {
        return mVideoType;
    }

    /**
     * Read by setFixedSize and on every frame. Set it before setFixedSize so the computed
     * rectangle matches the layout that gets drawn.
     */
    public void setVideoType(int type) {
        mVideoType = type;
    }

    /***
     * 设置3D效果参数
     */
    public int setPerOffset(float deta) {
        if (mRender3D != null) {
            return mRender3D.setPerOffset(deta);
        }
        return -2;
    }

    /**
     * Only stores the ratios. Renderers that already exist keep the values they were built with.
     */
    public void setPercent(float wper, float hper) {
        if (mwper != wper || mhper != hper) {
            mwper = wper;
            mhper = hper;
        }

    }

    /**
     * Get if set convergence(收敛);
     */
    public int getConvergence() {
        return mConvergence;
    }

    /**
     * Example: buffer 1920x1080, video 1920x1080, type 1, convergence 0. The original rect becomes
     * 1920x1080 at (0,0), and the VR rect becomes 1920x540 at (0,270). Doubling the height gives
     * 1920x2160, so ratio = min(1, 0.5) = 0.5 and the real rect is 960x1080 at (480,0). If
     * mBufferWidth and mBufferHeight are still 0, every rect has zero size.
     */
    public void setFixedSize(int videoWidth, int videoHeight,int convergence) {

        mConvergence = convergence;


        // Only the size-dependent rectangles are cached. mConvergence and the real rectangle below
        // are updated on every call.
        if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            float wratio = (float) mBufferWidth / (float) videoWidth;

            float hratio = (float) mBufferHeight / (float) videoHeight;
            float ratio = (wratio < hratio) ? wratio : hratio;
            mRealOriginalWidth = (int) ((float) videoWidth * ratio);
            mRealOriginalHeight = (int) ((float) videoHeight * ratio);

            mStartOriginalX = (mBufferWidth - mRealOriginalWidth) / 2;
            mStartOriginalY = (mBufferHeight - mRealOriginalHeight) / 2;

            wratio = (float) mBufferWidth / (float) videoWidth;

            hratio = (float) mBufferHeight / (float) (videoHeight / 2);
            ratio = (wratio < hratio) ? wratio : hratio;
            mRealVrWidth = (int) ((float) videoWidth * ratio);
            mRealVrHeight = (int) ((float) (videoHeight / 2) * ratio);

            mStartVrX = (mBufferWidth - mRealVrWidth) / 2;
            mStartVrY = (mBufferHeight - mRealVrHeight) / 2;
        }

        // Without convergence, type 1 doubles the height and type 2 doubles the width before
        // fitting. This changes only the local copies, not mVideoWidth or mVideoHeight.
        switch (convergence) {
            case 0:// no convergence
                switch (mVideoType) {
                    case 1://upLow
                        videoHeight *= 2;
                        break;
                    case 2://LeftRight
                        videoWidth *= 2;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // The smaller ratio makes the video fit in both dimensions. The leftover space is split
        // evenly on each side to centre it.
        float wratio = (float) mBufferWidth / (float) videoWidth;
        float hratio = (float) mBufferHeight / (float) videoHeight;
        float ratio = (wratio < hratio) ? wratio : hratio;

        mRealWidth = (int) ((float) videoWidth * ratio);
        mRealHeight = (int) ((float) videoHeight * ratio);
        mStartX = (mBufferWidth - mRealWidth) / 2;
        mStartY = (mBufferHeight - mRealHeight) / 2;
    }



    public void setIsSidVideo(boolean bisSid) {
        isSidVideo = bisSid;
    }

    private boolean mIsFullScreen = false;
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    private MyRenderer mRenderer;
    /**
     * A Boolean set in onSurfaceCreated from the "jiemi_seed" preference and read in onDrawFrame
     * after isPlay3D.
     */
    private Boolean isJiemiSeed;

    /**
     * Render the video.
     */
    private class MyRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

        private float angle;

        /**
         * Re-read from the "play_3d" preference on each surface creation. Together with
         * isJiemiSeed it gates the 3D renderers, the camera and the final Render3D draw.
         */
        private boolean isPlay3D;

        /**
         * Set by onFrameAvailable and consumed by onDrawFrame, both while holding this renderer's
         * monitor, so no frame signal is lost between the check and the reset.
         */
        private boolean updateSurfaceVid = false;
        private boolean updateSurfaceCam = false;

        public boolean toSaveBitmap = false;
        public File dir_image;

        /**
         * Texture taken from mFBO. Render3D draws it to the screen after the two views are drawn.
         */
        private int mMidTexture;

        /**
         * Identity matrices that getTransformMatrix overwrites. The first is for video, the second
         * for the camera.
         */
        float[] mSTMatrix = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
        float[] mSTMatrix2 = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

        @Override
        public void onDrawFrame(GL10 glUnused) {

            synchronized (this) {
                if (updateSurfaceVid) {
                    // updateTexImage must run on the GL thread, with the context current, to latch
                    // the newest frame into the texture. This is why it happens here and not in
                    // onFrameAvailable.
                    mSurface.updateTexImage();
                    mSurface.getTransformMatrix(mSTMatrix);

                    mRenderVid.setTransformMatrix(mSTMatrix);
                    // mrender2DTo3D exists only when both flags are set, hence the same guard
                    // here.
                    if (isPlay3D&&isJiemiSeed) {
                        mrender2DTo3D.setTransformMatrix(mSTMatrix);
                        Log.i(TAG, "onDrawFrame: mrender2DTo3D ");
                    }

                    Log.i(TAG, "onDrawFrame: " + MoviePlayer.PlayMode.MODE_3D);
                    //判断当前播发的模式是2d还是3d
                    if (MoviePlayer.PlayMode.MODE_3D.equals(mPlayer.getPlayMode())) {
                        mRenderVid.setIs2D(false);
                    } else if (MoviePlayer.PlayMode.MODE_2D.equals(mPlayer.getPlayMode())) {
                        mRenderVid.setIs2D(true);
                    }

                    // Cleared so that a redraw with no new video frame reuses the texture already
                    // latched.
                    updateSurfaceVid = false;
                }
                if (updateSurfaceCam) {
                    mst.updateTexImage();
                    mst.getTransformMatrix(mSTMatrix2);
                }
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Both views are drawn between mFBO.used() and mFBO.unused(). Afterwards the
            // full-buffer viewport is restored and mMidTexture is drawn.
            if (MoviePlayer.PlayMode.MODE_3D.equals(mPlayer.getPlayMode())) {
                Log.d(TAG1, "onDrawFrame: 111111111111111111");
                mFBO.used();

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                if (1 == mVideoType) {
                    Log.d(TAG1, "onDrawFrame: 222222222222222222222");
                    Log.v("mRealWidth ", "mRealWidth:" +
                            mRealWidth + "-mBufferWidth:" + mBufferWidth +
                            "-mIsFullScreen:" + mIsFullScreen +
                            "-mStartX:" + mStartX + "-mStartY:" + mStartY +
                            "-mRealWidth" + mRealWidth + "-mRealHeight:" + mRealHeight +
                            "-isPlay3D" + isPlay3D + "-isJiemiSeed" + isJiemiSeed + "-isSidVideo:" + isSidVideo);
                    if (mIsFullScreen) {
                        Log.d(TAG1, "onDrawFrame: 33333333333333333333333");
                        if (isSidVideo) {
                            Log.d(TAG1, "onDrawFrame: 4444444444444444444444444");
                            // Example with real rect 960x1080: the left view is at x=60 and the
                            // right view at 960+60=1020, each 960 wide.
                            GLES20.glViewport((mRealHeight - mRealWidth) / 2, mStartY, mRealWidth, mRealHeight);
                            mRenderVid.drawSelfLeft();
                            GLES20.glViewport(mBufferWidth / 2 + (mRealHeight - mRealWidth) / 2, mStartY, mRealWidth, mRealHeight);
                            mRenderVid.drawSelfRight();
                        } else {
                            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
                            mRenderVid.drawSelf();
                        }
                    } else {
                        if (mRealWidth == mBufferWidth) {
                            Log.d(TAG1, "onDrawFrame: 555555555555555555555");
                            GLES20.glViewport(0, 0, mRealWidth, mRealHeight);
                            mRenderVid.drawSelf();
                        } else {
                            // Example with real rect 960x1080 at (480,0) in a 1920-wide buffer:
                            // the left view is 480 wide at x=240, and the right view is 480 wide
                            // at x=1200.
                            GLES20.glViewport(mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                            mRenderVid.drawSelfLeft();
                            GLES20.glViewport(mBufferWidth / 2 + mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                            mRenderVid.drawSelfRight();
                        }
                    }
                } else if (2 == mVideoType) {
                    if (mIsFullScreen) {
                        Log.d(TAG1, "onDrawFrame: 666666666666666666");
                        GLES20.glViewport(0, 0, mBufferWidth / 2, mBufferHeight);
                        mRenderVid.drawSelfBottom();
                        GLES20.glViewport(mBufferWidth / 2, 0, mBufferWidth / 2, mBufferHeight);


                        mRenderVid.drawSelfTop();
                    } else {
                        GLES20.glViewport(mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                        mRenderVid.drawSelfBottom();
                        GLES20.glViewport(mBufferWidth / 2 + mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                        mRenderVid.drawSelfTop();
                    }
                } else {
                    // The 2D-to-3D renderer draws with 2f into the right half first, then with 0f
                    // into the left half.
                    if (mIsFullScreen) {
                        GLES20.glViewport(mBufferWidth / 2, 0, mBufferWidth / 2, mBufferHeight);
                        mrender2DTo3D.drawSelf(2f);
                        GLES20.glViewport(0, 0, mBufferWidth / 2, mBufferHeight);
                        mrender2DTo3D.drawSelf(0f);
                    } else {
                        GLES20.glViewport(mBufferWidth / 2 + mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                        mrender2DTo3D.drawSelf(2f);
                        GLES20.glViewport(mStartX / 2, mStartY, mRealWidth / 2, mRealHeight);
                        mrender2DTo3D.drawSelf(0f);
                    }
                }
                mFBO.unused();
                GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // If either flag is off, the screen stays cleared in this mode. onSurfaceCreated
                // forces 2D mode in that case.
                if (isPlay3D && isJiemiSeed) {
                    mRender3D.drawSelf(mMidTexture);
                }

            } else if (MoviePlayer.PlayMode.MODE_2D.equals(mPlayer.getPlayMode())) {
                Log.d(TAG1, "onDrawFrame: 777777777777777777777");
                Log.v("mRealWidth 2D", "mRealWidth:" + mRealWidth +
                        "-mRealHeight:" + mRealHeight +
                        "-mStartX:" + mStartX + "-mStartY:" + mStartY +
                        "-mIsFullScreen:" + mIsFullScreen);

                if (mIsFullScreen) {
                    Log.d(TAG1, "onDrawFrame: 8888888888888888888888");

                    if (isSidVideo) {
                        Log.d(TAG1, "onDrawFrame: 9999999999999999999999999999");
                        // Example with a 1920x1080 buffer: start_y is -420, so the 1920x1920
                        // viewport spans -420 to 1500. It is centred on row 540, and its top and
                        // bottom are cropped.
                        int start_y= -(mBufferWidth-mBufferHeight)/2;
                        Log.v("mIsFullScreen y",start_y+"");
                        GLES20.glViewport(0,start_y, mBufferWidth,mBufferWidth);
                    } else {
                        GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
                    }

                } else {
                    GLES20.glViewport(mStartX, mStartY, mRealWidth, mRealHeight);
                }

                Log.i(TAG,"MODE_2D mVideoType : " + mVideoType);
                // Type 1 draws only the left part and type 2 only the top part, giving a single
                // view of stacked frames. Any other play mode draws nothing after the clear.
                if (mVideoType == 1) {
                    mRenderVid.drawSelfLeft();
                }else if (mVideoType == 2) {
                    mRenderVid.drawSelfTop();
                }
                else {
                    mRenderVid.drawSelf();
                }

            }

        }


        /**
         * Runs on the GL thread on every context creation. It also reloads both preference flags
         * and the player instance.
         */
        @Override
        public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
            Log.i("Test", "movie onSurfaceCreated : ");
            // Alpha blending with straight alpha, and opaque black as the clear colour.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            decrypt = Decrypt.getDecrypt(mContext);
            decrypt.onEGLCreate();


            isPlay3D = SharedPrefsUtil.getValue(mContext, "play_3d", false);
            Log.i(TAG, "isPlay3D : " + isPlay3D);

            isJiemiSeed = SharedPrefsUtil.getValue(mContext, "jiemi_seed", false);
            Log.i(TAG, "mov isJiemiSeed : " + String.valueOf(isJiemiSeed));

            // Uses mUri, so setUri has to be called before the surface is created.
            mPlayer = MoviePlayer.getGLInstance(mContext, MoviePlayGLSurfaceView.this, mUri);
            if (mTextureID == 0)
                initTexture();         // Init video texture.
            // Each SurfaceTexture is created once, on the texture made above, before the camera
            // or the renderers below take it.
            if (mSurface == null) {
                mSurface = new SurfaceTexture(mTextureID);
            }
            if (mst == null) {
                mst = new SurfaceTexture(mTextureCam);
            }
            //!!!目前这里写的是有解码的种子才有 3D效果
            if(isPlay3D&&isJiemiSeed) {
                byte[] mseed;
                // Reads the bytes of msd.txt from the app's files directory and hands them to
                // decrypt.loadFromLocal.
                mseed = Utils.getBytes(mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "msd.txt");
                Log.i(TAG, "mseed "+mseed.length);

                Log.i(TAG, "onSurfaceCreated filedir : " + mContext.getApplicationContext().getFilesDir().getAbsolutePath());

                Log.i(TAG, "loadFromLocal ");
                decrypt.loadFromLocal(mseed);
                Log.i(TAG, "loadFromLocal=== ");

                // Each renderer is built only once. The 2D-to-3D renderer shares the video
                // SurfaceTexture and texture ID.
                if (mRender3D == null)
                    mRender3D = new Render3D(MoviePlayGLSurfaceView.this, 0);
                if (mrender2DTo3D == null) {
                    mrender2DTo3D = new Render2DTo3D(MoviePlayGLSurfaceView.this, this, mwper, mhper);
                    mrender2DTo3D.mSurface = mSurface;
                    mrender2DTo3D.mTextureID = mTextureID;
                }
                if (mRender3DSX == null)
                    mRender3DSX = new Render3D(MoviePlayGLSurfaceView.this, 1);

                // The camera is opened on mst only if the player is already in 3D mode when the
                // surface is created.
                if (MoviePlayer.PlayMode.MODE_3D.equals(mPlayer.getPlayMode())) {
                    Log.i(TAG, "onSurfaceCreated: guanbi renyan");
                    CameraManager.openCamera(mst, mContext);

                }
            }else {
                //!!!这里写的是没有解码，也就是3D效果的解码
                mPlayer.setPlayMode(MoviePlayer.PlayMode.MODE_2D);
            }


            // Built whatever the flags are, because both play modes draw through it. It shares
            // mSurface and mTextureID.
            if (mRenderVid == null) {
                mRenderVid = new RenderVideo(MoviePlayGLSurfaceView.this, this, mwper, mhper);
                mRenderVid.mSurface = mSurface;
                mRenderVid.mTextureID = mTextureID;

            }

        }

        /**
         * Sets up the surfaces and notifies the control handler.
         */
        @Override
        public void onSurfaceChanged(GL10 glUnused, int width, int height) {
            Log.i(TAG, "onSurfaceChanged: ");

            // Swaps the sizes so width is never smaller than height. For example, 1080x1920 is
            // stored and used as 1920x1080.
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }

            // Static, so every instance shares them. setFixedSize reads them, so call it after
            // this point to get a non-zero rectangle.
            mBufferWidth = width;
            mBufferHeight = height;

            // The SurfaceTextures come from onSurfaceCreated; each surface change re-registers the
            // frame listener.
            mSurface.setOnFrameAvailableListener(this);
            mst.setOnFrameAvailableListener(this);


            if (surface == null) {
                surface = new Surface(mSurface);
            }
            GLES20.glViewport(0, 0, width, height);
            /////FBO
            if (mFBO == null) {
                mFBO = new FrameBufferOBJ(mBufferWidth, mBufferHeight);
                mMidTexture = mFBO.getTexture();
            }


            // Runs only with both flags set, because mrender2DTo3D is built only then. The camera
            // is started whatever the play mode is.
            if (isPlay3D && isJiemiSeed) {
                mrender2DTo3D.setSize(width, height);//视点

                Holography.sendDelt(0);

                // Start the Camera in 3D mode.
                CameraManager.start();
            }

            // The control Handler must be attached with setTag beforehand. ON_SURFACE_CREATED is
            // sent on every surface change, not only the first.
            Handler controlHandler = (Handler) MoviePlayGLSurfaceView.this.getTag();
            if (controlHandler != null) {
                Log.i(TAG, "onSurfaceChanged isHtcPlayExit : " + mPlayer.isHtcPlayExit);
                // Notify the control handler that the GL surface is ready.
                controlHandler.sendEmptyMessage(MoviePlayer.ON_SURFACE_CREATED);
            }
        }

        /**
         * Holds the same monitor as onDrawFrame's synchronized block. Identity comparison decides
         * which flag to set. Frames from any other SurfaceTexture are ignored.
         */
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture st) {
            if (st == mSurface) {
                updateSurfaceVid = true;
                requestRender();
            } else if (st == mst) {
                updateSurfaceCam = true;
                requestRender();
            }

        }
    }

    /**
     * Needs a current GL context, so it is called only from onSurfaceCreated. The video texture
     * uses linear filtering and the camera texture nearest filtering; both clamp at the edges. One
     * array is reused for both generate calls.
     */
    private void initTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);

        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenTextures(1, textures, 0);
        mTextureCam = textures[0];
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureCam);

        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }


    /**
     * Obtained in onSurfaceCreated. onEGLCreate is called on it each time the context is created.
     */
    Decrypt decrypt;
    /**
     * Zero until the first onSurfaceChanged.
     */
    public static int mBufferWidth, mBufferHeight;

}
