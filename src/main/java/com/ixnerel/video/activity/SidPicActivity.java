/*
 * Opens an HTTP connection to a fixed camera address on a worker thread, wraps the response as an
 * MJPEG stream and passes it to the UI thread through a Handler, where the MjpegView is given the
 * source and started. The network work stays off the main thread, while view calls run on the
 * thread that owns the handler. onDestroy stops playback before the base teardown.
 */
package com.ixnerel.video.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.ixnerel.video.BaseActivity;
import com.ixnerel.video.R;
import com.ixnerel.video.constants.HttpConstants;
import com.ixnerel.video.utils.mjpeg.MjpegInputStream;
import com.ixnerel.video.utils.mjpeg.MjpegView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SidPicActivity extends BaseActivity {
	private int readSize = 4096;// 4096
	byte[] buffer = new byte[readSize];
	int bufSize = 512 * 1024;// 512kb
	byte[] jpg_buf = new byte[bufSize];
	private HttpURLConnection conn;
	private ImageView sidPicIv;
	private MjpegView mjpegView;
	private SurfaceHolder holder;
	private Thread mythread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("WrongViewCast")
	@Override
	public void initView() {
		super.initView();
		mjpegView = (MjpegView)findViewById(R.id.mjpeg_view);
		
	}

	@Override
	public void initDatas() {
		super.initDatas();
		// The connection and stream setup block on the network, so they run on this separate
		// thread rather than the UI thread.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getImageBitmap(HttpConstants.SID_CAMERA_PIC);
			}
		});
		t.start();
	}

	/**
	 * The stream is delivered to the UI thread as message 1, and the method itself always returns
	 * null.
	 */
	private Bitmap getImageBitmap(String url) {
		
		try {
			Log.v("bitmapfactory", "URL");
			URL imgUrl = new URL(url); 
			conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			Log.v("bitmapfactory", "connect");
			InputStream is = conn.getInputStream();
			Log.v("bitmapfactory", "getInputStream:");
			BufferedInputStream bis = new BufferedInputStream(is);
			DataInputStream dis = new DataInputStream(bis);
			// The stream is registered through initInstance and then fetched back with getInstance
			// before being sent to the handler.
			MjpegInputStream.initInstance(dis);
			
			MjpegInputStream mis =  MjpegInputStream.getInstance();
			Message msg = new Message();
			msg.what =1;
			msg.obj = mis;
			handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			Log.v("bitmapfactory:", "MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("bitmapfactory:", "IOException");
			// conn may still be null if opening the connection failed, hence the check before
			// disconnecting.
			if(null != conn){  
				 conn.disconnect();  
             }  
			e.printStackTrace();
		}
		
			
		return null;
	}

	/**
	 * Created as a field during activity construction, so it handles messages on the main thread
	 * where the view may be touched.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message code 1 carries the MjpegInputStream; any other code is ignored.
				mjpegView.setSource((MjpegInputStream) msg.obj);
				mjpegView.startPlay();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected int getContentView() {
		return R.layout.activity_sid_pic;
	}
	
	@Override
	protected void onDestroy() {
		// Playback is stopped before the base class tears down the activity.
		mjpegView.stopPlay();
		super.onDestroy();
	}

}
