/*
 * An OpenGL ES 2.0 view that draws one of two background textures through Render3D each frame,
 * chosen by isShow. onSurfaceChanged does all the setup: it records the buffer size, starts
 * Holography initialization on a background thread, creates a framebuffer on first use and loads
 * both textures. When the stored play_3d and jiemi_seed flags are both true, it also loads a seed
 * file into Decrypt and opens the camera with face detection, which feeds a SurfaceTexture.
 * Otherwise it builds Render3D with a different integer argument. Frame-available callbacks flag
 * the matching surface and request a redraw.
 */
package com.ixnerel.GlSurfaceView;

import QuaviVia.CameraManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.ixnerel.Holography.FrameBufferOBJ;
import com.ixnerel.Holography.Holography;
import com.ixnerel.Holography.Render3D;
import com.ixnerel.Holography.RenderPic;
import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.angle.GlobalVariable;
import com.ixnerel.util.EyeTrackShaderUtil;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;
import com.ixnerel.video.FFPlayerListener;
import com.ixnerel.videosdk.R;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EyeTrackGLSurfaceView extends GLSurfaceView {
    private static final String TAG="EyeTrackGLSurfaceView";
    MyRenderer mRenderer;
    public RenderPic mRenderPic;
    private FrameBufferOBJ mFBO=null;
    int mMidTexture;
    /**
     * Both texture ids are set in onSurfaceChanged, which runs before the first onDrawFrame that
     * uses them.
     */
    int textureId = 0;
    /**
     * In the 3D branch this is created once and reused. The other branch replaces it on every
     * surface change.
     */
    public Render3D mRender3DSX=null;

    Handler delayHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    Context mContext ;

    public EyeTrackGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // mContext is assigned after init(), which does not read it. The GL callbacks that use it
        // run later.
        mContext = context;

    }

    public EyeTrackGLSurfaceView(Context context) {
        this(context,null);
        mContext = context;
    }

    private void init() {
        setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        setRenderer(mRenderer);
    }

    /**
     * The camera SurfaceTexture is created on the first 3D surface change and reused afterwards.
     */
    private SurfaceTexture mst;
    /**
     * Written from the caller's thread through setTextureId and read on the GL thread in each
     * frame.
     */
    boolean isShow = true ;
    private boolean isPlay3D;
    private boolean isJiemiSeed;
    private SurfaceTexture mSurface;

    /**
     * Despite its name, this only chooses which of the two loaded textures is drawn.
     */
    public void setTextureId(boolean isShow){
        this.isShow = isShow;
    }

    class MyRenderer implements Renderer,SurfaceTexture.OnFrameAvailableListener {
        public int mBufferHeight;
        public int mBufferWidth;
        // Set to true when the matching surface has a new frame
        public boolean updateSurfaceVid=false;
        public boolean updateSurfaceCam=false;

        public MyRenderer() {}

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.i(TAG, "EyeTrackGLSurfaceView onSurfaceCreated");

            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);//Set background color to global black
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Color and depth are cleared each frame before the full-buffer viewport is set.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT| GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
            if (isShow) {
                mRender3DSX.drawSelf(textureId);
            } else {
                mRender3DSX.drawSelf(textureNoId);
            }

        }


        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            Log.i(TAG, "onSurfaceChanged : " + mBufferWidth);
            mBufferWidth=w;
            mBufferHeight=h;

            // The runnable reads mBufferWidth and mBufferHeight when it runs, and by then the
            // values set just above are in place.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Holography.HolographyInit(mBufferWidth, mBufferHeight);
                    Holography.sendDelt(0);
                    Log.i(TAG, "EyeTrackGLSurfaceView dw : " + GlobalVariable.dw);
                    Holography.updateRaserTexture();
                }
            }).start();
            GLES20.glViewport(0, 0, w, h);
            // The framebuffer is created only on the first surface change, so later changes keep
            // it at its first size.
            if(mFBO==null)
            {
                mFBO = new FrameBufferOBJ(mBufferWidth, mBufferHeight);
                mMidTexture = mFBO.getTexture();
            }
            // Decrypt is fetched and onEGLCreate is called on the GL thread, on each surface
            // change.
            decrypt = Decrypt.getDecrypt(getContext());
            decrypt.onEGLCreate();

            // Both textures are reloaded on every surface change.
            textureId = EyeTrackShaderUtil.initTexture3(R.mipmap.eyetrackbackground, getResources());

            textureNoId = EyeTrackShaderUtil.initTexture3(R.mipmap.no_eyetrackbackground, getResources());
            // Both flags default to false, so the camera path runs only when each has been stored
            // as true.
            isPlay3D = SharedPrefsUtil.getValue(getContext(), "play_3d", false);
            Log.i(TAG, "isPlay3D : " + isPlay3D);
            isJiemiSeed = SharedPrefsUtil.getValue(mContext, "jiemi_seed", false);
            Log.i(TAG, "eye isJiemiSeed : " + isJiemiSeed);
            if(isPlay3D && isJiemiSeed ){
                // Load the locally stored seed and start camera-based face tracking
                byte[] mseed = Utils.getBytes(mContext.getFilesDir().getAbsolutePath()+ File.separator+"msd.txt");
                decrypt.loadFromLocal(mseed);
                if(mRender3DSX==null){
                    mRender3DSX=new Render3D(EyeTrackGLSurfaceView.this,0);
                }
                if(mst==null){
                    mst = new SurfaceTexture(1);
                }

                // This view's renderer becomes the listener, so camera frames reach
                // onFrameAvailable below.
                mst.setOnFrameAvailableListener(this);
                // The camera is opened and face detection started each time this branch runs.
                CameraManager.openCamera(mst,mContext);
                CameraManager.startFaceDetector(mContext);

            } else{
                mRender3DSX=new Render3D(EyeTrackGLSurfaceView.this,3);
            }

            mRenderPic = new RenderPic(EyeTrackGLSurfaceView.this,1.0f,1.0f);
            // The broadcast is sent from the GL thread once setup has finished.
            getContext().sendBroadcast(new Intent("com.ixnerel.video.baseview"));

        }
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surface) {
            // Surfaces are compared by identity. A surface matching neither one sets no flag and
            // requests no render.
            if (surface == mSurface) {
                updateSurfaceVid = true;
                needUpdate();
            } else if(surface == mst){

                    updateSurfaceCam = true;
                    needUpdate();

            }


        }
    }

    public void needUpdate() {
        requestRender();
    }

    Decrypt decrypt;

    private int textureNoId;
    public void setLister(FFPlayerListener lister) {
        this.mLister = lister;
    }
    public FFPlayerListener mLister;
}
