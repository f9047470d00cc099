package com.ixnerel.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the app's screens. onCreate sets the layout from getContentView, measures the screen,
 * then calls init, initDatas, initView, initParams and initEvent in that order; a subclass
 * overrides the steps it needs and calls super. Also the screen's click listener.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** Screen size in pixels. */
    protected int screenWidth;
    protected int screenHeight;
    /** Pixels per dp, rounded. */
    protected int oneDp;
    /** One minute in milliseconds. */
    protected int oneMinute = 60 * 1000;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        oneDp = (int) (dm.density + 0.5f);
        init(getIntent());
        initDatas();
        initView();
        initParams();
        initEvent();
    }

    /** The layout resource of the screen. */
    protected abstract int getContentView();

    /** Reads the starting intent. */
    public void init(Intent intent) {
    }

    /** Loads the screen's data; runs before initView. */
    public void initDatas() {
    }

    /** Finds the views. */
    public void initView() {
    }

    /** Sizes the views from the screen size. */
    public void initParams() {
    }

    /** Sets the listeners. */
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Shows or hides the title (the action bar). */
    public void setTitleViewVisible(boolean visible) {
        if (visible) {
            getActionBar().show();
        } else {
            getActionBar().hide();
        }
    }

    public void setTitleName(String name) {
        getActionBar().setTitle(name);
    }

    /** Shows the screen's one progress dialog. */
    public void progressDid() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    public void progressDiddismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
