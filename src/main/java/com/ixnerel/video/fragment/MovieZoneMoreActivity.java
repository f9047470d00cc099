/*
 * Shows a three-column grid of movies loaded from a remote service in two chained requests.
 * initFilms posts a token request on a background thread through HttpPostUtil, whose reply reaches
 * handler with what set to HOT_MOVIE. If that reply has code 1, handler stores the access token
 * and posts the list request with what set to MOVIE_LIST. Gson parses the list reply into
 * OnlineVideo items that are appended to threeddFrees, the list the adapter displays, and the
 * banner shows the first cover. Pull-to-refresh clears the grid and restarts the chain, and a tap
 * opens the detail screen with the stored token.
 */
package com.ixnerel.video.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnerel.video.BaseActivity;
import com.ixnerel.video.R;
import com.ixnerel.video.activity.OnlineVideoNewHikaruInfoActivity;
import com.ixnerel.video.adapter.MovieAdapter;
import com.ixnerel.video.adapter.ThreeItemDecoration;
import com.ixnerel.video.bean.MovieZoneBean;
import com.ixnerel.video.bean.OnlineVideo;
import com.ixnerel.video.constants.HttpConstants;
import com.ixnerel.util.HttpPostUtil;
import com.ixnerel.util.SharedPrefsUtil;
import com.ixnerel.video.utils.imageLoad.GlideLogic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieZoneMoreActivity extends BaseActivity {

    /**
     * Message codes that handler switches on: HOT_MOVIE marks the token reply and MOVIE_LIST marks
     * the movie list reply.
     */
    static final int HOT_MOVIE = 1;
    static final int Topimg_Flag = 2;
    static final int MOVIE_LIST = 3;
    private TextView threeddfragYoutubeTv;//youtube
    private ImageView bannerTopiv;
    int imgwidth;
    int newimgHeight;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rela1;
    RecyclerView freerv;
    MovieAdapter rvFreeadapter;
    List<OnlineVideo> threeddFrees = new ArrayList<>();
    String topvideoid;
    int isFirst = 1;
    String topimg;
    int topivHeight;
    @Override
    protected int getContentView() {
        return R.layout.activity_movie_zone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFirst();
        setTitleName(getString(R.string.word_allfilm));
    }
    private void initFirst() {
        progressDid();
        // Banner height is 30% of the screen, for example 1920 * 3 / 10 = 576 px.
        topivHeight = screenHeight * 3 / 10;
        if (threeddFrees !=null){
            threeddFrees.clear();
        }
        initFilms();
    }

    private void initFilms() {
        // The three collections are cleared so that each refresh sends one set of parameters
        // instead of adding duplicates to the previous ones.
        key.clear();
        value.clear();
        tokenMap.clear();
        /**
         * 联网获取token
         */
        String tokenUrl = HttpConstants.ZMMOVIE_TOKEN;
        key.add("appId");
        value.add("YOUR_APP_ID");
        key.add("signature");
        // The signature is the MD5 hex of the string "appId=...&appSecret=...", built in that
        // order.
        value.add(md5("appId="+"YOUR_APP_ID"+"&appSecret="+"YOUR_APP_SECRET"));
        tokenMap.put("version","v1.0.0");
        HttpPostUtil httpPostUtil = new HttpPostUtil(handler, tokenUrl, key, value, HOT_MOVIE, tokenMap);
        // The request runs off the main thread, and its reply comes back only through handler with
        // what set to HOT_MOVIE.
        Thread thread = new Thread(httpPostUtil);
        thread.start();
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or ""
     * for null or empty input or when MD5 is unavailable.
     */
    @NonNull
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending. A single digit such
                // as "a" for 0x0a is padded to "0a", so every byte gives two characters and the
                // result is 32 characters long.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initDatas() {
        super.initDatas();

    }

    @Override
    public void initView() {
        super.initView();
        // The adapter gets this first width. Because an int is passed by value, the later change
        // to imgwidth in initParams does not reach the adapter.
        imgwidth = screenWidth/3;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.threeddfrag_swiperefresh);
        rela1 = (RelativeLayout) findViewById(R.id.threeddfrag_rela1);
        bannerTopiv = (ImageView) findViewById(R.id.banner_topiv);
        freerv = (RecyclerView) findViewById(R.id.threeddfrag_freerecyclerView);
        rvFreeadapter = new MovieAdapter(MovieZoneMoreActivity.this, threeddFrees, null,imgwidth,1);
        threeddfragYoutubeTv = (TextView) findViewById(R.id.threeddfrag_youtube_tv);
        /**
         * 底部导航栏高度
         */
        int tabsmrelaHeight = SharedPrefsUtil.getValue(MovieZoneMoreActivity.this, "bottomrelaHeight",0);
        // Bottom padding equal to the saved navigation bar height (0 if none is saved) keeps the
        // last row from sitting under that bar.
        rela1.setPadding(0, 0, 0, tabsmrelaHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            freerv.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Uses bannerTopiv and freerv, so it must run after initView has looked them up.
     */
    @Override
    public void initParams() {
        super.initParams();
        topivHeight = screenHeight * 3 / 10;
        // For example, with screenWidth 1080 and oneDp 3, the cell width is (1080 - 12) / 3 = 356
        // and the height at a 355:490 ratio is 356 * 490 / 355 = 491 (integer division).
        imgwidth = (screenWidth - oneDp * (2+1+1)) / 3;
        newimgHeight = imgwidth * 490 / 355;
        ViewGroup.LayoutParams params = bannerTopiv.getLayoutParams();
        params.width = screenWidth;
        params.height = topivHeight;
        bannerTopiv.setLayoutParams(params);
        ViewGroup.LayoutParams rvFreeparams = freerv.getLayoutParams();
        rvFreeparams.width = screenWidth;
        // Fixes the grid at three rows: each cell height plus 40 dp of padding, plus 15 dp. With
        // the numbers above this is (491 + 120) * 3 + 45 = 1878 px.
        rvFreeparams.height = (newimgHeight + 20 * oneDp * 2) * 3 + 5 * oneDp * 3;
        freerv.setLayoutParams(rvFreeparams);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        /**
         * 免费视频瀑布流
         */
        GridLayoutManager mfreeGridLayoutManager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL, false);
        mfreeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one of the three spans, so each row holds exactly three movies.
                return 1;
            }
        });
        freerv.setLayoutManager(mfreeGridLayoutManager);
        ThreeItemDecoration decoration = new ThreeItemDecoration(1 * oneDp);
        freerv.addItemDecoration(decoration);
        freerv.setAdapter(rvFreeadapter);
        freerv.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager staggeredGridLayoutManager1 = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL, false);
        mfreeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvFreeadapter.setOnItemClickListener(new MovieAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("info","点击第"+position+"个");
                Intent intent = new Intent();
                intent.setClass(MovieZoneMoreActivity.this, OnlineVideoNewHikaruInfoActivity.class);
                // The position indexes threeddFrees directly, so this list must stay the adapter's
                // data source. token is whatever the last successful token reply stored, and it is
                // null before the first one.
                intent.putExtra("videoId", threeddFrees.get(position).getId());
                intent.putExtra("authorId", threeddFrees.get(position).getUserId());
                intent.putExtra("starlight", true);
                intent.putExtra("token", token);
                startActivity(intent);
            }
        });
        /**
         * 刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // The list and adapter are cleared before the new requests start, so the grid is
                // empty until the list reply comes in and the new items do not add to the old
                // ones.
                threeddFrees.clear();
                rvFreeadapter.notifyDataSetChanged();
                topvideoid = "";
                initFilms();
            }
        });
/**
 * youtube
 */
        threeddfragYoutubeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and can update views that the
     * background requests cannot touch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOT_MOVIE:
                    String freevalue = msg.obj.toString();
                    Log.e("info", "freevalue=" + freevalue);
                    // The indicator stays up for the second request. Every path where no list
                    // request is sent dismisses it.
                    progressDid();
                    if (!TextUtils.isEmpty(freevalue)) {
                        try {
                            JSONObject tokenJo = new JSONObject(freevalue);
                            // Only code 1 counts as success; any other code shows a toast, stops the
                            // progress and refresh indicators, and the movie list is not requested.
                            if (tokenJo.getInt("code")==1){
                                JSONObject data = tokenJo.getJSONObject("data");
                                token = data.getString("access_token");
                                String listUrl = HttpConstants.ZMMOVIE_MOVIE_LIST;
                                // put overwrites the same two keys each time, so this header map
                                // does not grow across refreshes.
                                movieHeaderMap.put("version","v1.0.0");
                                movieHeaderMap.put("accessToken",token);
                                // Reuses the key and value lists filled in initFilms, so the list
                                // request carries the same appId and signature parameters as the
                                // token request.
                                HttpPostUtil httpPostUtil = new HttpPostUtil(handler, listUrl, key, value, MOVIE_LIST,movieHeaderMap);
                                Thread thread = new Thread(httpPostUtil);
                                thread.start();
                            } else {
                                Toast.makeText(MovieZoneMoreActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
                                progressDiddismiss();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (JSONException e1) {
                            Toast.makeText(MovieZoneMoreActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
                            progressDiddismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            e1.printStackTrace();

                        }
                    } else {
                        progressDiddismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    break;
                case MOVIE_LIST:
                    String movieListStr = msg.obj.toString();
                    Log.e("info", "movieListStr=" + movieListStr);
                    Gson gson = new Gson();
                    try {
                        MovieZoneBean movieZoneBean = gson.fromJson(movieListStr, MovieZoneBean.class);
                        if (movieZoneBean!=null){
                            // Each movie becomes an OnlineVideo built from its Chinese name, cover
                            // and id, with the cover passed in both the second and last arguments
                            // and empty strings in between. Items are added after any already in
                            // the list.
                            for (int i = 0; i < movieZoneBean.getData().getMovies().size(); i++) {
                                String name = movieZoneBean.getData().getMovies().get(i).getMovieNameCn();
                                String uploadimg = movieZoneBean.getData().getMovies().get(i).getMovieCover();
                                String movieId = movieZoneBean.getData().getMovies().get(i).getMovieId();
                                OnlineVideo onlineVideo = new OnlineVideo(name, uploadimg,movieId, "", "", uploadimg);
                                threeddFrees.add(onlineVideo);
                            }
                            rvFreeadapter.notifyDataSetChanged();
                        }
                        // banner shows the first movie's cover, if any
                        if (!threeddFrees.isEmpty()) {
                            GlideLogic.glideLoadPic324(MovieZoneMoreActivity.this, threeddFrees.get(0).getUploadimg(),
                                    bannerTopiv, screenWidth * 11 / 16, topivHeight * 11 / 16);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JsonSyntaxException e1) {
                        //解析异常
                        Toast.makeText(MovieZoneMoreActivity.this, "获取失败，请重试", Toast.LENGTH_LONG).show();
                        // On a parse error nothing is added, so the grid keeps whatever it held,
                        // which is empty after a refresh.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Runs after both the success path and the parse error path, so the progress
                    // indicator is closed either way.
                    progressDiddismiss();
                    break;
            }
        }
    };
    /**
     * Parallel lists: key.get(i) pairs with value.get(i). Both requests read them, and only
     * initFilms resets them.
     */
    List<String> key = new ArrayList<>();
    List<String> value = new ArrayList<>();
    private String token;
    /**
     * Header maps: tokenMap goes with the token request and movieHeaderMap with the list request,
     * which also adds the access token.
     */
    Map<String, String> tokenMap = new HashMap<>();
    Map<String, String> movieHeaderMap = new HashMap<>();

}
