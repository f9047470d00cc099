/*
 * Shows one bitmap on a GLES 2.0 surface, either fitted flat (SHOW_2D) or as a left/right stereo
 * pair (SHOW_3D). Callers set the bitmap, its layout and the show model through setters that only
 * store fields and raise the mbmChanged and mchangeView flags. On the GL thread, onDrawFrame
 * consumes those flags: it uploads the bitmap into textureId, recomputes the viewport with
 * changeView, then calls draw. In SHOW_3D, draw renders both eye views into the offscreen
 * FrameBufferOBJ and then draws that texture full screen through mRender3DSX. onSurfaceChanged
 * sets the buffer size that changeView and draw depend on, and creates the FBO.
 */
package com.ixnerel.GlSurfaceView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixnerel.Holography.FrameBufferOBJ;
import com.ixnerel.Holography.Holography;
import com.ixnerel.Holography.Render2DTo3D;
import com.ixnerel.Holography.Render3D;
import com.ixnerel.Holography.RenderPic;
import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.util.EyeTrackShaderUtil;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.util.Utils;

import java.io.File;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PictureGLSurfaceView extends GLSurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * SHOW_* values go into mshowModel and pick the screen layout; BITMAP_* values go into mbmMode
	 * and tell how the source bitmap itself is arranged.
	 */
	public static final int SHOW_2D = 0;
	public static final int SHOW_3D = 1;
	public static final int BITMAP_2D = 0;
	public static final int BITMAP_3D_LR = 1;
	public static final int BITMAP_3D_TB = 2;
	private static final String TAG = "PictureGLSurfaceView";
	InputStream is;
	int textureId = 0;
	protected Render2DTo3D mRender2DTo3DPic;
	public RenderPic mRenderPic;
	public Render3D mRender3DSX = null;
	MyRenderer mRenderer;
	Decrypt decrypt;
	private SurfaceTexture mst;
	Context mContext;
	private FrameBufferOBJ mFBO = null;
	int mMidTexture;
	/**
	 * Set by the public setters on the caller's thread and cleared by onDrawFrame on the GL
	 * thread.
	 */
	boolean mchangeView = false;
	boolean mbmChanged = false;
	int mbmWidth;
	int mbmHeight;
	/**
	 * These defaults apply until the first onSurfaceChanged replaces them with the surface size.
	 */
	public int mBufferWidth = 1920;
	public int mBufferHeight = 1080;
	/**
	 * Viewport rectangle from changeView; in SHOW_3D it covers the left half, and draw shifts X by
	 * mBufferWidth / 2 for the right half.
	 */
	int mviewX;
	int mviewY;
	int mviewW;
	int mviewH;
	Bitmap mbitmap;
	int mbmMode = BITMAP_2D;
	int mshowModel = SHOW_2D;
	public float bili;
	private boolean isPlay3D;
	private boolean isJiemiSeed;
	private boolean isUpdate;

	public PictureGLSurfaceView(Context context) {
		super(context);
		init();
		mContext = context;
	}

	public PictureGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		mContext = context;
	}

	/**
	 * Sets the bitmap layout; unknown values fall back to BITMAP_2D.
	 *
	 * @param mode
	 *            BITMAP_2D, BITMAP_3D_LR or BITMAP_3D_TB
	 */
	public void switchPictureFormat(int mode) {
		int type = BITMAP_2D;
		switch (mode) {
		case BITMAP_2D:
			type = BITMAP_2D;
			// Setting SHOW_3D again leaves the model as it is; the only effect is to raise
			// mchangeView.
			if (mshowModel == SHOW_3D) {
				setShowModel(SHOW_3D);
			}
			break;
		case BITMAP_3D_LR:
			type = BITMAP_3D_LR;
			if (mshowModel == SHOW_3D) {
				setShowModel(SHOW_3D);
			}
			break;
		case BITMAP_3D_TB:
			if (mshowModel == SHOW_3D) {
				setShowModel(SHOW_3D);
			}

			type = BITMAP_3D_TB;
			break;
		default:
			break;
		}
		setMode(type);
	}

	private void init() {
		// The client version has to be set before setRenderer. No render mode is set, so frames
		// are drawn continuously.
		this.setEGLContextClientVersion(2);
		mRenderer = new MyRenderer();
		this.setRenderer(mRenderer);
	}

	class MyRenderer implements GLSurfaceView.Renderer {
		public boolean updateSurfaceVid = false;
		public boolean updateSurfaceCam = false;

		public MyRenderer() {
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Log.i(TAG, "Picture onSurfaceCreated : ");
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			// RenderPic and Render2DTo3D both draw from this one texture name; onDrawFrame
			// replaces its contents whenever a new bitmap arrives.
			textureId = EyeTrackShaderUtil.initTexture();
			decrypt = Decrypt.getDecrypt(getContext());
			decrypt.onEGLCreate();
			isPlay3D = SharedPrefsUtil.getValue(getContext(),"play_3d", false);
			Log.i(TAG, "isPlay3D : " + isPlay3D);
			isJiemiSeed = SharedPrefsUtil.getValue(mContext,"jiemi_seed", false);
			Log.i(TAG, "pic isJiemiSeed : " + isJiemiSeed);
			if(isPlay3D && isJiemiSeed){
				// The seed file in the app's files directory is loaded into decrypt before the 3D
				// renderers are built.
				String msdFilePath=mContext.getFilesDir().getAbsolutePath()+ File.separator+"msd.txt";
				byte[] mseed=Utils.getBytes(msdFilePath);
				Log.i(TAG, "onSurfaceCreated mseed "+mseed.length);
				decrypt.loadFromLocal(mseed);
				// mRender3DSX and mRender2DTo3DPic are only created when both preferences are
				// true. SHOW_3D drawing and BITMAP_2D in 3D use them.
				if(mRender3DSX==null){
					mRender3DSX=new Render3D(PictureGLSurfaceView.this, 0);
				}
				mRender2DTo3DPic = new Render2DTo3D(PictureGLSurfaceView.this);
				mRender2DTo3DPic.mTextureID = textureId;
			}
			mRenderPic=new RenderPic(PictureGLSurfaceView.this, 1.0f, 1.0f);
			try {
				if (mst == null) {
					mst = new SurfaceTexture(1);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// The upload happens here because GL calls are only valid on the renderer thread. It
			// runs once for each setBitmap.
			if (mbmChanged) {
				mbmChanged = false;
				Log.i(TAG, "onDrawFrame: " + mbitmap);
				if (isSidPic){
					EyeTrackShaderUtil.getSidBitmapTextureId(textureId, mbitmap);
				}
				else {
					EyeTrackShaderUtil.getBitmapTextureId(textureId, mbitmap);
				}
				Log.i(TAG, "onDrawFrame: is " + is);
				Log.i(TAG, "onDrawFrame ---: " + mbitmap);
			}

			if (mchangeView) {
				mchangeView = false;
				changeView();
			}
			draw();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			Log.i(TAG, " onSurfaceChanged:" + width + ":" + height);
			mBufferWidth = width;
			mBufferHeight = height;
			String phoneModel = Build.MODEL;
			// Device-specific buffer width overrides
			if ("MHA-AL00".equals(phoneModel)){
				mBufferWidth = 1920;
			}
			if("GM2017M27A".equals(phoneModel)||phoneModel.equals("GOME 2017M27A")||phoneModel.equals("XT1925-10")){
				mBufferWidth = 2160;
			}
			mviewX = 0;
			mviewY = 0;
			mviewW = mBufferWidth;
			mviewH = mBufferHeight;
			// When the width is not 1920, the viewport from changeView is not applied here, and
			// isUpdate is reset.
			if(width==1920){
				if(isUpdate){
					GLES20.glViewport(0, 0, width, height);
				}else{
					changeView();
					draw();
				}
			}else{
				isUpdate=false;
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			}
			// The FBO is built only once, at the first surface size. Later size changes keep the
			// old buffer.
			if (mFBO == null) {
				mFBO = new FrameBufferOBJ(mBufferWidth, mBufferHeight);
				mMidTexture = mFBO.getTexture();
			}
			// Every onSurfaceChanged starts a new thread that initialises Holography with the
			// current buffer size.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Holography.HolographyInit(mBufferWidth,mBufferHeight);
					Holography.sendDelt(0);
				}
			}).start();
			getContext().sendBroadcast(new Intent("com.ixnerel.video.baseview"));
		}
	}
	/**
	 * bili compares the bitmap's aspect ratio with the buffer's. Example: a 3840x1080 bitmap on a
	 * 1920x1080 buffer gives bili 2.0, so the width is halved to 1920. A 1000x1000 bitmap gives
	 * per = min(1.92, 1.08) = 1.08: SHOW_2D yields a 1080x1080 view at x=420, and SHOW_3D yields
	 * 540x1080 at x=(960-540)/2=210. With no bitmap set, both sizes are 0 and the float math
	 * produces NaN, so the view ends up 0x0 instead of throwing.
	 */
	protected void changeView() {
		bili = (float) mbmWidth / mbmHeight
				/ ((float) mBufferWidth / mBufferHeight);
		// mbmWidth is changed in place. A repeated call halves it again only if the ratio is still
		// above 1.5, and only setBitmap restores the real width.
		if (bili > 1.5)
			mbmWidth /= 2;
		float scalex = (float) mBufferWidth / mbmWidth;
		float scaley = (float) mBufferHeight / mbmHeight;
		float per;
		per = scalex < scaley ? scalex : scaley;
		if (mshowModel == SHOW_2D) {
			mviewW = (int) (mbmWidth * per);
			mviewH = (int) (mbmHeight * per);
			mviewX = (mBufferWidth - mviewW) / 2;
			mviewY = (mBufferHeight - mviewH) / 2;
		} else if (mshowModel == SHOW_3D) {
			mviewW = (int) (mbmWidth * per / 2.0f);
			mviewH = (int) (mbmHeight * per);
			mviewX = (mBufferWidth / 2 - mviewW) / 2;
			mviewY = (mBufferHeight - mviewH) / 2;
		} else {
			throw new RuntimeException("error Show Mode");
		}
	}

	private void draw() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		if (mshowModel == SHOW_2D) {
			Log.v("picDraw:", "mviewX:"+mviewX+"-mviewY:"+mviewY+"-mviewW:"+mviewW+"-mviewH:"+mviewH);
			GLES20.glViewport(mviewX, mviewY, mviewW, mviewH);
			if (mbmMode == BITMAP_2D)
				mRenderPic.drawSelf(textureId);
			else if (mbmMode == BITMAP_3D_LR){
				if(isSidPic){
					GLES20.glViewport(mviewX, mviewY, mviewW, mviewW);
				}
				mRenderPic.drawSelfLeft(textureId);
			}
			else if (mbmMode == BITMAP_3D_TB)
				mRenderPic.drawSelfBottom(textureId);
		} else if (mshowModel == SHOW_3D) {
			// Before the first onSurfaceChanged there is no FBO, so SHOW_3D frames draw nothing.
			if (mFBO == null)
				return;
			mFBO.used();
			// 清屏
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			Log.v("picDraw3D:", "mviewX:"+mviewX+"-mviewY:"+mviewY+"-mviewW:"+mviewW+"-mviewH:"+mviewH+"-mBufferWidth:"+mBufferWidth+"-mBufferHeight"+mBufferHeight+"-mbmMode"+mbmMode);
			// Right-eye pass. BITMAP_2D asks Render2DTo3D for the 2.0f view, and the 3D layouts
			// take the right or top half of the texture.
			GLES20.glViewport(mviewX + mBufferWidth / 2, mviewY, mviewW,
					mviewH);
			if (mbmMode == BITMAP_2D)
				mRender2DTo3DPic.drawSelf(2.0f);
			else if (mbmMode == BITMAP_3D_LR){
				if(isSidPic){
					GLES20.glViewport(mviewX + mBufferWidth / 2, mviewY, mviewW,
							mviewH * 2);
				}else{
					GLES20.glViewport(mviewX + mBufferWidth / 2, mviewY, mviewW,
							mviewH);
				}
				mRenderPic.drawSelfRight(textureId);
			}
			else if (mbmMode == BITMAP_3D_TB)
				mRenderPic.drawSelfTop(textureId);
			// Left-eye pass into the left half of the FBO, using the 0.0f view or the left or
			// bottom half.
			GLES20.glViewport(mviewX, mviewY, mviewW, mviewH);
			if (mbmMode == BITMAP_2D)
				mRender2DTo3DPic.drawSelf(0.0f);
			else if (mbmMode == BITMAP_3D_LR){

				if(isSidPic){
					GLES20.glViewport(mviewX, mviewY, mviewW, mviewH * 2);
				}else{
					GLES20.glViewport(mviewX, mviewY, mviewW, mviewH);
				}
				mRenderPic.drawSelfLeft(textureId);
			}
			else if (mbmMode == BITMAP_3D_TB)
				mRenderPic.drawSelfBottom(textureId);
			mFBO.unused();

			// The FBO is unbound first, so this full-screen pass draws the combined texture to the
			// surface.
			GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
			mRender3DSX.drawSelf(mMidTexture);
		}
	}
	/**
	 * The mode is stored and both flags are raised, so the next frame uploads the bitmap and
	 * refits the view. A null bitmap throws at getWidth after the flags are already set.
	 */
	public void setBitmap(Bitmap bitmap, int mode) {
		mbitmap = bitmap;
		setMode(mode);
		mbmChanged = true;
		mchangeView = true;
		mbmWidth = mbitmap.getWidth();
		mbmHeight = mbitmap.getHeight();
		isSidPic = false;
		requestRender();
	}

	boolean isSidPic = false;

	/**
	 * Unlike the other overload, this one keeps mbmMode and does not raise mchangeView, so the
	 * view is refit only when something else sets that flag.
	 */
	public void setBitmap(Bitmap bitmap, boolean isSidPic) {
		mbitmap = bitmap;
		mbmChanged = true;
		mbmWidth = mbitmap.getWidth();
		mbmHeight = mbitmap.getHeight();
		this.isSidPic = isSidPic;
		requestRender();
	}

	public void setMode(int mode) {
		mbmMode = mode;
		mchangeView = true;
	}

	/**
	 * Any value other than SHOW_2D or SHOW_3D makes changeView throw a RuntimeException on the GL
	 * thread at the next frame.
	 */
	public void setShowModel(int model) {
		mshowModel = model;
		mchangeView = true;
	}
}
