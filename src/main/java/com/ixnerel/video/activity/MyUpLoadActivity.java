/*
 * Hosts two local-media tabs, a video list fragment and a picture list fragment, in a ViewPager
 * and keeps a pair of header labels with underline bars in step with the page shown. init builds
 * the fragment list that the adapter later hands out, so it must have run before initEvent
 * attaches the adapter. Tapping a header label moves the pager through changeCurrentItem, while a
 * swipe reaches changeView through the page-change listener, so both paths end in the same
 * highlight logic. The back button finishes the activity.
 */
package com.ixnerel.video.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerel.video.BaseActivity;
import com.ixnerel.video.BaseFragment;
import com.ixnerel.video.R;
import com.ixnerel.video.fragment.PicLocalFragment;
import com.ixnerel.video.fragment.VideoLocalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地
 * 
 */
public class MyUpLoadActivity extends BaseActivity {
	RelativeLayout titlerela;
	TextView videotv, videoflagtv, imagetv, imageflagtv;
	Button backbtn;
	ViewPager viewPager;
	private int currenttab;
	MyFrageStatePagerAdapter pagerAdapter;
	/**
	 * Index 0 is the video fragment and index 1 the picture fragment; the click handler and
	 * changeView rely on this order.
	 */
	private List<Fragment> fragmentList;
	private BaseFragment localfilmfrag, localimagefrag;

	@Override
	protected int getContentView() {
		return R.layout.activity_local;
	}

	@Override
	public void init(Intent intent) {
		super.init(intent);
		setTitleViewVisible(false);
		fragmentList = new ArrayList<Fragment>();
		localfilmfrag = new VideoLocalFragment();
		localimagefrag = new PicLocalFragment();
		fragmentList.add(localfilmfrag);
		fragmentList.add(localimagefrag);
	}

	@Override
	public void initView() {
		super.initView();
		titlerela = (RelativeLayout) findViewById(R.id.local_titlerela);
		videotv = (TextView) findViewById(R.id.local_videotv);
		videoflagtv = (TextView) findViewById(R.id.local_videotagtv);
		imagetv = (TextView) findViewById(R.id.local_imagetv);
		imageflagtv = (TextView) findViewById(R.id.local_imagetagtv);
		backbtn = (Button) findViewById(R.id.local_backbtn);
		viewPager = (ViewPager) findViewById(R.id.local_viewpager);
	}

	@Override
	public void initParams() {
		super.initParams();
		ViewGroup.LayoutParams params = titlerela.getLayoutParams();
		// Multiplying before dividing keeps integer math from collapsing 9 / 121 to zero; with
		// screenHeight 1210 the title bar becomes 90 px tall.
		params.height = screenHeight * 9 / 121;
		titlerela.setLayoutParams(params);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		pagerAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count (2), so neither fragment is torn down when the other
		// page is shown.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		backbtn.setOnClickListener(this);
		videotv.setOnClickListener(this);
		imagetv.setOnClickListener(this);
	}

	private void changeCurrentItem(int desTab) {
		// changeView is also called directly because no selection event fires when the target page
		// is already current, and the header must still be refreshed then.
		viewPager.setCurrentItem(desTab, true);
		changeView(desTab);
	}

	/**
	 * Both labels are reset to gray with white bars first, then only the chosen tab is painted
	 * blue; any position other than 0 or 1 leaves both tabs unhighlighted.
	 */
	private void changeView(int desTab) {
		videotv.setTextColor(getResources().getColor(R.color.word_six_four));
		imagetv.setTextColor(getResources().getColor(R.color.word_six_four));
		videoflagtv.setBackgroundResource(R.color.white);
		imageflagtv.setBackgroundResource(R.color.white);
		if (desTab == 0) {
			videotv.setTextColor(getResources().getColor(R.color.titleblue));
			videoflagtv.setBackgroundResource(R.color.titleblue);
		} else if (desTab == 1) {
			imagetv.setTextColor(getResources().getColor(R.color.titleblue));
			imageflagtv.setBackgroundResource(R.color.titleblue);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the header highlight in step when the user swipes instead of tapping a label.
			changeView(position);
		}
	}

	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in init rather than creating new fragments, so each page
			// keeps the same fragment object.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return fragmentList.get(position);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			int current = viewPager.getCurrentItem();
			if (current == currenttab) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are dispatched by view id after the base handler runs; ids not listed fall
		// through with no action.
		switch (v.getId()) {
		case R.id.local_backbtn:
			finish();
			break;
		case R.id.local_videotv:
			changeCurrentItem(0);
			break;
		case R.id.local_imagetv:
			changeCurrentItem(1);
			break;
		}
	}
}
