package com.ixnerel.video.utils.mjpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the frames of an MjpegInputStream, each scaled to fit the view and centred. Between
 * startPlay and stopPlay a thread of its own reads the frames and draws them while the surface
 * exists; stopPlay also closes the source.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "MjpegView";
    private SurfaceHolder mHolder;
    private MjpegInputStream mIn;
    private Thread mThread;
    private volatile boolean mRun = false;
    private int dispWidth;
    private int dispHeight;

    public MjpegView(Context context) {
        super(context);
        init();
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MjpegView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public void setSource(MjpegInputStream source) {
        mIn = source;
    }

    /**
     * Starts the drawing thread over the source set by setSource.
     */
    public void startPlay() {
        if (mIn == null || mRun) {
            return;
        }
        mRun = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playFrames();
            }
        });
        mThread.start();
    }

    /**
     * Closes the source first, so a read blocked on a stalled stream throws and the drawing thread
     * ends, then waits for that thread.
     */
    public void stopPlay() {
        mRun = false;
        if (mIn != null) {
            try {
                mIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean retry = true;
        while (retry) {
            try {
                if (mThread != null) {
                    mThread.join();
                }
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        mThread = null;
    }

    private void playFrames() {
        while (mRun) {
            Bitmap bitmap;
            try {
                bitmap = mIn.readMjpegFrame();
            } catch (IOException e) {
                Log.v(TAG, "stream ended: " + e);
                mRun = false;
                break;
            }
            // A frame BitmapFactory can't decode is skipped.
            if (bitmap == null) {
                continue;
            }
            Canvas canvas = null;
            try {
                // lockCanvas gives null while there is no surface; the frame is then dropped.
                canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    synchronized (mHolder) {
                        canvas.drawColor(Color.BLACK);
                        canvas.drawBitmap(bitmap, null, fitRect(bitmap.getWidth(), bitmap.getHeight()), null);
                    }
                }
            } finally {
                if (canvas != null) {
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
            bitmap.recycle();
        }
    }

    /**
     * The largest rectangle of the bitmap's aspect that fits the view, centred in it. Called
     * holding mHolder, which guards the view size.
     */
    private Rect fitRect(int bmw, int bmh) {
        int w = dispWidth;
        int h = dispWidth * bmh / bmw;
        if (h > dispHeight) {
            h = dispHeight;
            w = dispHeight * bmw / bmh;
        }
        int x = (dispWidth - w) / 2;
        int y = (dispHeight - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mHolder) {
            dispWidth = width;
            dispHeight = height;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
