/*
 * Drives an Android MediaPlayer whose frames go to the surface of a MoviePlayGLSurfaceView.
 * Startup runs through controlHanlder: ON_SURFACE_CREATED starts holography init on a worker
 * thread, that thread posts ON_HOLOGRAPHY_INIT, and the handler then calls playVideo, which
 * prepares asynchronously. When preparation finishes, isPlayerPrepared becomes true, playback
 * starts, and the registered MoviePlayerCallListener is told. The listener must be set before
 * preparation or any error, because every callback calls it without a null check. A static
 * instance is kept for the getInstance and getGLInstance factories.
 */
package com.ixnerel.video;

import QuaviVia.CameraManager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnerel.FaceDetector.FaceDetector;
import com.ixnerel.GlSurfaceView.MoviePlayGLSurfaceView;
import com.ixnerel.Holography.Holography;

import java.io.IOException;

  public   class MoviePlayer {

    /**
     * False from each playVideo call until onPrepared; isPlaying, getDuration, getCurrentPosition
     * and seekTo are gated on it.
     */
    public boolean isPlayerPrepared = false;
    private  static final String TAG = MoviePlayer.class.getSimpleName();
    boolean isShowLog;
    /**
     * Set by onPause; on the one phone model checked below it stops a pending holography init and
     * playback from starting after the pause.
     */
    public  boolean isHtcPlayExit;
    private int type;
    Context mContext;
    private Uri mUri;
    /**
     * Shared instance: getInstance always replaces it, while getGLInstance reuses it.
     */
    static MoviePlayer moviePlayer;
    public MoviePlayGLSurfaceView mgl;
    public MediaPlayer mMediaPlayer;
    public  enum  PlayMode {
        MODE_2D,
        MODE_3D,
    }
    /**手机自动刷新*/
    public static final int AUTO_REFRESHING_FREQUENCY = 500;
    /**
     * Message ids for controlHanlder; refresh messages repeat every AUTO_REFRESHING_FREQUENCY
     * milliseconds.
     */
    public static final int AUTO_REFRESHING = 10;
    public static final int ON_SURFACE_CREATED = 9;
    public static final int ON_HOLOGRAPHY_INIT = 14;
    public PlayMode mPlayMode = PlayMode.MODE_3D;

    public MoviePlayerCallListener moviePlayerCallListener;
    /**
     * The handler field is initialised before this body runs, so the tag placed on the view is the
     * live handler.
     */
    public MoviePlayer( Context mContext , MoviePlayGLSurfaceView mgl , Uri mUri) {
        this.mContext = mContext;
        this.mUri     = mUri;
        this.mgl      = mgl;
        mgl.requestFocus();
        mgl.setFocusableInTouchMode(true);
        mgl.setTag(controlHanlder);
        Log.i(TAG, "MoviePlayer  ");

    }
    public void setMoviePlayerCallLister(MoviePlayerCallListener mLister){
        moviePlayerCallListener = mLister;
    }
    public MediaPlayer getmMediaPlayer(){
        return mMediaPlayer;
    }
    public void setPlayMode(PlayMode playMode){
        mPlayMode = playMode;
    }
    public PlayMode getPlayMode(){
        return mPlayMode;
    }
    /**
     * 请求刷新控件
     */
    public Handler controlHanlder = new Handler() {
        // The handler is created without a Looper, so messages run on the looper of the thread
        // that built this MoviePlayer.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_REFRESHING:
                    if (mgl != null) {
                        mgl.requestRender();
                    }
                    // Redraws continue only while not playing, e.g. after a pause a frame is
                    // rendered every 500 ms; once playback resumes the loop ends at its next run.
                    if (!isPlaying()) {
                        sendEmptyMessageDelayed(AUTO_REFRESHING, AUTO_REFRESHING_FREQUENCY);
                    }
                    break;
                case ON_SURFACE_CREATED:
                    Log.i(TAG, "ON_SURFACE_CREATED ");
                    // Holography init runs off the handler thread using the view's buffer size;
                    // playback is requested afterwards by a message, so playVideo runs back on the
                    // handler thread.
                    new Thread(){
                        public void run() {
                            String phoneModel = Build.MODEL;
                            Log.i(TAG, "phoneModel " + phoneModel);
                            // On this model the init and playback are skipped if onPause has
                            // already run.
                            if ("HTC D10w".equals(phoneModel)) {
                                Log.i(TAG, "isHtcPlayExit " + isHtcPlayExit);
                                if(!isHtcPlayExit) {
                                    Holography.HolographyInit(MoviePlayGLSurfaceView.mBufferWidth , MoviePlayGLSurfaceView.mBufferHeight);
                                    controlHanlder.sendEmptyMessage(ON_HOLOGRAPHY_INIT);
                                }
                            } else {
                                Holography.HolographyInit(MoviePlayGLSurfaceView.mBufferWidth , MoviePlayGLSurfaceView.mBufferHeight);
                                Log.i(TAG, "angle " + Holography.getGWidth());
                                controlHanlder.sendEmptyMessage(ON_HOLOGRAPHY_INIT);
                            }
                        };
                    }.start();
                    break;
                case ON_HOLOGRAPHY_INIT:
                    Log.i(TAG, "playVideo ");
                    playVideo(mUri);
                    break;
                default:
                    break;
            }
        };
    };
    public static MoviePlayer getInstance(Context mContext, MoviePlayGLSurfaceView mgl, Uri mUri) {
        moviePlayer = new MoviePlayer(mContext,mgl,mUri);
        return moviePlayer;
    }
    /**
     * When an instance already exists, the arguments are ignored and the old context, view and URI
     * stay in use.
     */
    public static MoviePlayer getGLInstance(Context mContext, MoviePlayGLSurfaceView mgl, Uri mUri) {


        if (moviePlayer == null) {
            moviePlayer = new MoviePlayer(mContext,mgl,mUri);
        }
        return moviePlayer;
    }
    /**
     * Needs mMediaPlayer to exist. Video types 1 and 2 also start the camera, and the view is
     * resized to the video size before start.
     */
    public void mediaPlayerStart(){
            if(mgl.getVideoType() == 1 || mgl.getVideoType() == 2) {
                Log.i("MoviePlayer" ,  "mediaPlayerStart start ");
                CameraManager.start();
            }
            setFixedSizeByConvergence();
            mMediaPlayer.start();
    }
    /**
     * Passes the video's width and height, with 0 as the third argument, to the view; MediaPlayer
     * reports 0 for sizes it does not yet know.
     */
    public void setFixedSizeByConvergence() {
        int width  = mMediaPlayer.getVideoWidth();
        int height = mMediaPlayer.getVideoHeight();
        Log.v("mMediaPlayer width",""+width);
        Log.v("mMediaPlayer height",""+height);
            Log.i("MoviePlayer", "setFixedSizeByConvergence");
            mgl.setFixedSize(width, height, 0);

    }
    private void playPause() {
        Log.i("MoviePlayer", "playPause");
            if (isPlaying()) {
                mMediaPlayer.pause();
                // Pausing starts the refresh loop so the paused frame keeps being redrawn.
                controlHanlder.sendEmptyMessage(AUTO_REFRESHING);
            } else {
                mMediaPlayer.start();
            }
    }


    /**
     * Does nothing if no player was created. Holography deinit runs on its own thread while the
     * player is stopped and released on the caller's thread, and pending refreshes are dropped so
     * none touches the released player.
     */
    public void onDestroy() {
        Log.i("MoviePlayer" ,  " onDestroy");
        if(mMediaPlayer != null) {
            new Thread(){
            public void run() {
                Holography.deinitHolography();
            }
            }.start();
            controlHanlder.removeMessages(AUTO_REFRESHING);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
            FaceDetector.nativeRelease();
        }

    }
    /**
     * Unlike onDestroy, deinit runs on the caller's thread and the player is neither stopped nor
     * released.
     */
    public void stopControlHandler(){
        Holography.deinitHolography();
        controlHanlder.removeMessages(AUTO_REFRESHING);
    }
    public boolean isPlaying() {
        // Requires the prepared flag too, so it is false during asynchronous preparation even if
        // the player reports otherwise.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && isPlayerPrepared) {
            return true;
        }
        return false;
    }
    public void fastForward() {
        Log.i(TAG , "fastForward");
        // Jumps 5000 ms ahead only while playing, e.g. from 12000 ms it seeks to 17000 ms.
        if (isPlaying()) {
            int position = mMediaPlayer.getCurrentPosition();
            position += 5000;
            mMediaPlayer.seekTo(position);

        }
    }
    public void rewind() {
        Log.i(TAG , "rewind ");
        // Jumps 5000 ms back only while playing, e.g. from 12000 ms it seeks to 7000 ms.
        if (isPlaying()) {
            int position = mMediaPlayer.getCurrentPosition();
            position -= 5000;
            mMediaPlayer.seekTo(position);
        }
    }

    public void switchMode(int mode) {
        // 0 selects 2D and 1 selects 3D; other values keep the current mode, but playback is still
        // restarted.
        switch (mode) {
            case 0:
                setPlayMode(PlayMode.MODE_2D);
                break;
            case 1:
                setPlayMode(PlayMode.MODE_3D);
                break;
        }
        Log.i(TAG , "mode"+mode);
        mediaPlayerStart();
    }

    public void switchFormat(int position) {
        // 0, 1 and 2 replace the stored type; any other value re-sends the previous type.
        // Restarting may start the camera for types 1 and 2.
        switch (position) {
            case 0:
                Log.i( TAG ,"VIDEO_TYPE_2D : " );
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        mgl.setVideoType(type);
        mediaPlayerStart();
    }
    public  synchronized void playVideo(Uri uri) {
        isPlayerPrepared = false;
        // Reusing the player through reset keeps its listeners and surface; only the first call
        // builds a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        } else {
            initMediaPlayer();
        }
        try {
            if(isShowLog){
                Log.v("playVideoplayVideo",""+uri);
            }
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Reported as the player reports a source it can't read.
            errorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * 视频准备监听
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            Log.i(TAG , "MediaPlayer onPrepared "); 
            // The flag is set before starting so isPlaying and the position queries are valid when
            // the listener runs.
            isPlayerPrepared = true;
            mediaPlayerStart();
            moviePlayerCallListener.OnPrepared();
        };
    };

    /**
     * 视频结束监听
     */
    private MediaPlayer.OnCompletionListener mVideoCompleteListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mp) {
            Log.i( TAG , "onCompletion");
            moviePlayerCallListener.OnCompletion();
        }
    };
    /**
     * Listeners are attached before any data source is set, and the view's surface is read at this
     * moment, so it must already exist.
     */
    private void   initMediaPlayer() {
         mMediaPlayer = new MediaPlayer();
         mMediaPlayer.setOnPreparedListener(mPreparedListener);
         mMediaPlayer.setOnCompletionListener(mVideoCompleteListener);
         mMediaPlayer.setOnErrorListener(errorListener);
         mMediaPlayer.setSurface(mgl.surface);
         mgl.setIsFullScreen(true);
    }
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = what;
            msg.arg2 = extra;
            // Unknown errors go to OnErrorNotSupport and all others to OnError, both with the
            // original what and extra values.
            if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
                moviePlayerCallListener.OnErrorNotSupport(msg.arg1,msg.arg2);
            }else {
                moviePlayerCallListener.OnError(msg.arg1,msg.arg2);
                Log.i(TAG , "errorListener  ");
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };
    public void onPause(){
        Log.i("MoviePlayer", "onPause");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
         isHtcPlayExit = true;
        // The camera is stopped even when nothing was playing.
        CameraManager.stop();
    }
    public int getDuration(){
        int duration = 0;
        // Returns 0 before preparation and after onDestroy has cleared the player.
        if (mMediaPlayer != null && isPlayerPrepared == true) {
            duration = mMediaPlayer.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition(){
        int position = 0;
        if (mMediaPlayer != null && isPlayerPrepared == true) {
            position = mMediaPlayer.getCurrentPosition();
        }
        return position;
    }

    public void seekTo(int position){
        // Seeks are ignored until the player is prepared.
        if (isPlayerPrepared == true) {
            mMediaPlayer.seekTo(position);
        }
    }
}
