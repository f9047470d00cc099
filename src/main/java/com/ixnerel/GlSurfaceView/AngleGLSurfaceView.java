/*
 * An OpenGL ES 2.0 view whose inner renderer draws each frame in two passes. A bitmap texture
 * picked by texid is drawn into an offscreen framebuffer, and that framebuffer's color texture is
 * then drawn to the screen through Render3D. onSurfaceChanged sets the buffer size, initializes
 * Holography state, derives a texture id from the stored angle and grating width, and builds the
 * renderers and framebuffer. onDrawFrame depends on those objects, and GLSurfaceView calls
 * onSurfaceChanged before the first draw. A separate model lookup fills newAngle and newDw from
 * Base64 text.
 */
package com.ixnerel.GlSurfaceView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;

import com.ixnerel.Holography.FrameBufferOBJ;
import com.ixnerel.Holography.Holography;
import com.ixnerel.angle.GlobalVariable;
import com.ixnerel.angle.MediaUtils;
import com.ixnerel.angle.Render2D;
import com.ixnerel.angle.Render2D2;
import com.ixnerel.angle.Render3D;
import com.ixnerel.angle.Render3DVideo;
import com.ixnerel.angle.RenderCamera;
import com.ixnerel.angle.RenderVideo;
import com.ixnerel.angle.ShaderUtil;
import com.ixnerel.util.Constants;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.videosdk.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AngleGLSurfaceView extends GLSurfaceView {
    private static final String TAG="AngleGLSurfaceView";
    MyRenderer mRenderer;
    public RenderVideo mRenderVid;
    public Render3DVideo mRender3DVideo;
    public RenderCamera mRenderCam;
    public Render2D mRender2D;
    public FrameBufferOBJ mFBO=null;
    public Render3D mRender3D;
    public Render2D2 mRender2D2;
    /**
     * Both entries are loaded in onSurfaceCreated, and texid picks which one is drawn into the
     * framebuffer.
     */
    int[] textureList=new int[2];
    /**
     * Only 0 or 1 are valid, since onDrawFrame indexes textureList with it directly.
     */
    public int texid =1;
    /**
     * newAngle and newDw are written only by setOldPhoneAngelDw.
     */
    public float newAngle;
    public float newDw;
    private String phoneModel;
    private int textureId;
    public MediaUtils.FFPlayerListener mLister;

    private boolean isfirst;

    int frames =0;
    long lasttime = 0;
    // Counts drawn frames, resetting the count every second
    Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            frames ++;
            long ct = System.currentTimeMillis();
            // The count restarts once more than 1000 ms have passed since lasttime. For example,
            // with lasttime 5000, a message at 6001 resets it, but one at 6000 only increments.
            if(ct - 1000 > lasttime ){
                frames = 0;
                lasttime = ct;
            }

        }
    };

    public AngleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AngleGLSurfaceView(Context context) {
        this(context,null);
    }

    private void init() {
        // The stored model defaults to an empty string, and both onSurfaceChanged and
        // setOldPhoneAngelDw branch on it.
        phoneModel = SharedPrefsUtil.getValue(getContext(), Constants.MODEL, "");
        isfirst=SharedPrefsUtil.getValue(getContext(), "", true);SharedPrefsUtil.getValue(getContext(), "", 2);
        // The client version must be requested before setRenderer, which starts the GL thread.
        setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        setRenderer(mRenderer);
    }
    /**
     * The flag is forwarded to the renderer, which passes it to mRender3D.drawSelf on every frame.
     */
    public void setUpdate(boolean isup){
        if (mRenderer!=null){
            mRenderer.isUpdate(isup);
        }

    }

    /**
     * Set this before the GL surface is created, because onSurfaceCreated calls
     * mLister.onSurfaceCreated() with no null check.
     */
    public void setLister(MediaUtils.FFPlayerListener mLister) {
        this.mLister = mLister;
    }

    /**
     * onSurfaceChanged also triggers this update, on a background thread.
     */
    public void updateTextureId() {
        Holography.updateRaserTexture();
    }

    class MyRenderer implements Renderer,SurfaceTexture.OnFrameAvailableListener {
        /**
         * These hold the possibly overridden width and the real height, and they size the
         * viewport, Holography data and framebuffer.
         */
        public int mBufferHeight;
        public int mBufferWidth;
        // Set to true when the matching surface has a new frame
        private boolean updateSurfaceVid = false;
        private boolean updateSurfaceCam = false;
        /**
         * Written from the caller's thread through isUpdate and read on the GL thread in each
         * frame.
         */
        boolean update;
        // Color texture of the offscreen framebuffer
        private int mMidTexture;

        public MyRenderer() {}

        public void isUpdate(boolean isup){
            update=isup;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending, so translucent pixels mix with what is already drawn.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);//Set background color to global black
            mRenderCam=new RenderCamera(AngleGLSurfaceView.this,this);

            mRenderVid=new RenderVideo(AngleGLSurfaceView.this,this);
            synchronized (this) { // Reset the video frame flag on creation
                updateSurfaceVid = false;
            }
            // The order here fixes what texid 0 and 1 select.
            textureList[0]= ShaderUtil.initTexture(R.mipmap.p02_car,getResources());
            textureList[1]=ShaderUtil.initTexture(R.mipmap.p04_black_white,getResources());
            // The listener is notified on the GL thread, after both textures are loaded.
            mLister.onSurfaceCreated();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            Log.v(TAG,"onDrawFrame S");
            // One message per drawn frame, so the handler's count advances once per frame.
            hander.sendEmptyMessage(0);
            // The braces only group the draw made while the framebuffer is bound. used() must come
            // first and unused() after, so the 2D pass lands in mMidTexture rather than on screen.
            mFBO.used();{
                mRender2D2.drawSelf(textureList[texid]);
            }mFBO.unused();
            // The viewport is restored to the full buffer before the on-screen pass.
            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
            mRender3D.drawSelf(mMidTexture,update);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            Log.i(TAG, " onSurfaceChanged:"+ w+":"+h);

            Log.i(TAG, "phoneModel " + phoneModel);
            // When the stored model matches these checks, the reported width is replaced before
            // anything below is sized. The second check runs after the first, so when both match
            // the width ends as 2160.
            if ("".equals(phoneModel)) {
                w = 1920;
            }
            if ("".equals(phoneModel) || phoneModel.equals("GOME 2017M27A") || phoneModel.equals("")) {
                w = 2160;
            }
            mBufferWidth=w;
            mBufferHeight=h;

            // Holography is initialized with the buffer size before its raster data is set up for
            // the same size.
            Holography.HolographyInit(mBufferWidth, mBufferHeight);
            Holography.sendDelt(0);
            // This global is read just below by calRaserWidth.
            GlobalVariable.dw = GlobalVariable.getangleGWidth(getContext());

            Holography.initRaserData(mBufferWidth,mBufferHeight);
            // The texture update runs on its own thread, so the GL thread goes on building
            // renderers at the same time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Holography.updateRaserTexture();
                }
            }).start();
            Log.i(TAG, " mBufferWidth:"+mBufferWidth+": mBufferHeight "+mBufferHeight);
            GLES20.glViewport(0, 0, w, h);
            float ang = GlobalVariable.getAngle(getContext());
            Log.v("GlobalVariable Angle","" + ang);
            // The resulting id depends on both the stored angle and dw, and is handed to Render3D.
            textureId= Holography.calRaserWidth(ang, GlobalVariable.dw);
            Log.v("GlobalVariable dw", "" + GlobalVariable.dw);
            Log.i(TAG, "onSurfaceChanged: "+textureId);
            // Every renderer and the framebuffer are rebuilt on each surface change, replacing the
            // previous objects.
            mRender3D=new Render3D(AngleGLSurfaceView.this, w,h,textureId);
            mRender3DVideo =new Render3DVideo(AngleGLSurfaceView.this, w,h);
            mRender2D=new Render2D(AngleGLSurfaceView.this, w,h);
            mRender2D2=new Render2D2(AngleGLSurfaceView.this, w,h);
            mFBO = new FrameBufferOBJ(mBufferWidth, mBufferHeight);

            // This framebuffer texture is the input to the second pass in onDrawFrame.
            mMidTexture = mFBO.getTexture();

        }
        // Marks which surface delivered a new frame
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surface) {

            // Any surface other than the one from mRenderCam counts as video. This method
            // synchronizes on the same renderer monitor as the reset in onSurfaceCreated.
            if (surface == mRenderCam.getSurfaceTexture()) {
                updateSurfaceCam = true;
            } else {
                updateSurfaceVid = true;
            }
        }
    }

    public void needUpdate() {
        requestRender();
    }

    public static float decryptBASE64(String key) {//Decode a Base64 string into a float
        // The decoded bytes become a String in the platform default charset and are parsed as a
        // float. Text that is not a number makes Float.valueOf throw NumberFormatException.
        byte[] data = Base64.decode(key, Base64.DEFAULT);
        String s = new String(data);
        Log.e("Base64","Base64---->"+s);
        return Float.valueOf(s);
    }

    // Sets preset angle and grating width for known models; false if the model is unknown
    public  boolean setOldPhoneAngelDw() {
        // Checks run in order and the first match wins. The contains branches match any substring
        // of the model.
        if (phoneModel.equals("Redmi Note 5")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw =  decryptBASE64("");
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
        } else if (phoneModel.equals("")) {
            newAngle = decryptBASE64("");
            newDw = decryptBASE64("");
        } else if (phoneModel.contains("")) {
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
        } else {
            // For an unmatched model, newAngle and newDw keep their previous values.
            return false;
        }
        return true;
    }

}
