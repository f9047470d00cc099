package com.ixnerel.video.utils.facedetector;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview of the front camera with the camera's own face detection; every detection result goes
 * to the OnFaceDetectedListener. The camera opens when the surface is created and on reset, and is
 * released on destroy and when the surface goes away.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
        Camera.FaceDetectionListener {

    private static final String TAG = "CameraView";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean isSurfaceCreated = false;
    private OnFaceDetectedListener mListener;

    public interface OnFaceDetectedListener {
        void onFaceDetected(Camera.Face[] faces, Camera camera);
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public void setOnFaceDetectedListener(OnFaceDetectedListener listener) {
        mListener = listener;
    }

    /**
     * Stops face detection and the preview and releases the camera.
     */
    public void destroy() {
        if (mCamera != null) {
            mCamera.setFaceDetectionListener(null);
            mCamera.stopFaceDetection();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Releases the camera and, while the surface exists, opens it again with face detection.
     */
    public void reset() {
        destroy();
        if (isSurfaceCreated) {
            openCamera();
        }
    }

    private void openCamera() {
        int frontId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = i;
                break;
            }
        }
        if (frontId < 0) {
            return;
        }
        try {
            mCamera = Camera.open(frontId);
        } catch (RuntimeException e) {
            // The camera is in use elsewhere or disabled.
            Log.e(TAG, "open: " + e);
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay: " + e);
            mCamera.release();
            mCamera = null;
            return;
        }
        mCamera.setFaceDetectionListener(this);
        mCamera.startPreview();
        // Face detection may only start once the preview runs, and only where the camera has it.
        if (mCamera.getParameters().getMaxNumDetectedFaces() > 0) {
            mCamera.startFaceDetection();
        }
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (mListener != null) {
            mListener.onFaceDetected(faces, camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        if (mCamera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
        destroy();
    }
}
