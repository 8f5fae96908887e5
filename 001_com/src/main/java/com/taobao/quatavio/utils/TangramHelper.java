/*
 * Drives a Tangram engine bound to one RecyclerView, so a screen can render a JSON page
 * description and handle cell clicks. initTangram must run before the other instance methods. It
 * registers three view classes under fixed ids, a click handler, a fusion-card view factory and
 * two delayed loaders, binds the engine to the list, and calls it on every scroll. loadTangram
 * passes a JSON array to the engine and remembers the mall and channel ids that ClickSupport sends
 * with the click event before it navigates. destory first clears every post still queued on the
 * main handler.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.Range;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.views.RedPacketView;
import com.taobao.quatavio.views.SimpleTxtView;
import com.tmall.wireless.tangram.Tangram;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.card.FusionCard;
import com.tmall.wireless.tangram.structure.view.SimpleImgView;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.TangramViewMetrics;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TangramHelper {

    private static final String TAG = TangramHelper.class.getSimpleName();
    private static final String DAILY_WITHOUT_HTTPS = "http://img.daily.example";
    private static final String DAILY = "https://img.daily.example";
    /**
     * Ids paired with view classes in initTangram; the generated cells below use type 1, the same
     * number as TANGRAM_SIMPLE_IMAGER.
     */
    private static final int TANGRAM_SIMPLE_IMAGER = 1;
    private static final int TANGRAM_SIMPLE_TEXT = 2;
    private static final int TANGRAM_OREO_CELL=3;

    private Context context;
    private RecyclerView recyclerView;
    private TangramEngine engine;
    private Tangram.Builder builder;
    private Handler mMainHandler;
    /**
     * Last JSON string accepted by loadTangram; an identical string is ignored on the next call.
     */
    private String jsonData;
    /**
     * Stored by loadTangram and read by ClickSupport on each click; 0 until the first successful
     * load.
     */
    private long mallId;
    private long channel;


    public TangramHelper(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void initTangram() {
        // Bound to the main looper, so the delayed loader callbacks run on the UI thread.
        mMainHandler = new Handler(context.getMainLooper());
        builder = Tangram.a(context);
        builder.a(TANGRAM_SIMPLE_IMAGER, SimpleImgView.class);
        builder.a(TANGRAM_SIMPLE_TEXT, SimpleTxtView.class);
        builder.a(TANGRAM_OREO_CELL, RedPacketView.class);

        engine = builder.b();
        engine.register(SimpleClickSupport.class, new ClickSupport());
        engine.register(FusionCard.ViewFactory.class, new FusionCard.ViewFactory() {
            @Override
            public View create() {
                View view = new View(context);
                view.setBackgroundColor(0XFA0F0AFF);
                return view;
            }

            @Override
            public int getDefaultHeight() {
                return TangramViewMetrics.b();
            }
        });
        // Neither loader builds its cell data from the card. Each answers after a fixed delay with
        // generated cells: ten after 200 ms from the first loader, nine after 400 ms from the page
        // loader.
        engine.a(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, final LoadedCallback callback) {
                android.util.Log.w("Load Card", card.H);
                //这里使用异步测试  
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jo = new JSONArray();
                        for (int i = 0; i < 10; i++) {
                            try {
                                JSONObject tangramCellJson = new JSONObject();
                                tangramCellJson.put("type", 1);
                                tangramCellJson.put("msg", "async loaded");
                                jo.put(tangramCellJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        List<BaseCell> cells = engine.d(jo);
                        callback.finish(cells);
                    }
                }, 200);
            }
        }, new AsyncPageLoader() {
            @Override
            public void loadData(final int pos, final Card card, final LoadedCallback callback) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jo = new JSONArray();
                        for (int i = 0; i < 9; i++) {
                            try {
                                JSONObject tangramCellJson = new JSONObject();
                                tangramCellJson.put("type", 1);
                                tangramCellJson.put("msg", "async page loaded, params: " + card.a().toString());
                                jo.put(tangramCellJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        List<BaseCell> cells = engine.d(jo);
                        // When card.G is 1, the card's contents are replaced and the adapter is
                        // notified directly; any other value takes the else branch.
                        if (card.G == 1) {
                            GroupBasicAdapter adapter = engine.c();
                            // 先刷新，否则会刷新到没有数据的cell 
                            card.a(cells);
                            adapter.b();
                            // One item is reported removed at the range's lower bound and
                            // cells.size() items inserted there. With a lower bound of 5 and nine
                            // cells, positions 5 through 13 are reported as inserted.
                            Range<Integer> range = adapter.a(card);
                            adapter.notifyItemRemoved(range.getLower());
                            adapter.notifyItemRangeInserted(range.getLower(), cells.size());
                        } else {
                            card.b(cells);
                        }
                        callback.finish(card.G == 6 ? false : true);

                        card.e();
                    }
                }, 400);
            }
        }));
        engine.a(false);
        engine.a(recyclerView);

        // 配置自动触发主动加载
        engine.b(true);
        // setOnScrollListener replaces any earlier listener set this way on the RecyclerView
        // instead of adding a second one.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.h();
            }
        });

        engine.d().setFixOffset(0, 40, 0, 0);

    }

    /**
     * Needs initTangram to have run, since the handler and engine are created there.
     */
    public void destory() {
        // A null token removes every pending callback, so loader posts queued before teardown
        // never run.
        mMainHandler.removeCallbacksAndMessages(null);
        engine.e();
        engine.f();
    }

    public void loadTangram(final String jsonData, long mallId, long channelId) {
        android.util.Log.d(TAG, "load json: " + jsonData);
        try {
            // Null, empty or unchanged JSON is skipped. The ids and cached string are updated only
            // when parsing succeeds, so after a JSONException the same string can be retried.
            if (!TextUtils.isEmpty(jsonData) && !jsonData.equals(this.jsonData)) {
                JSONArray jo = new JSONArray(jsonData);
                engine.a(jo);
                this.mallId=mallId;
                this.channel=channelId;
                this.jsonData=jsonData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the asset's bytes, or null when the asset cannot be opened or a read throws.
     */
    public static byte[] getAssetsFile(Context context, String fileName) {
        byte[] buffer = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            if (is == null) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            buffer = new byte[bis.available()];
            bis.read(buffer);
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the buffered stream also closes the asset stream it wraps.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    // close failure is ignored
                }
            }
        }
        return buffer;
    }

    /**
     * Inner class, so each click reads the helper's current mallId and channel rather than values
     * captured at creation.
     */
    class ClickSupport extends SimpleClickSupport {

        @Override
        public void onClick(View targetView, BaseCell cell, int eventType) {
            android.util.Log.d(TAG, "click support onClick");
            Properties properties = new Properties();
            properties.put("mallId", ""+mallId);
            properties.put("activityChannel", ""+channel);
            properties.put("url",cell.h);
            TBSUtil.ctrlClicked(context, "ActivityChannelEnter", properties);
            // The analytics event is sent before navigation and carries the same value as its url
            // property.
            NavUtil.startWithUrl(context, cell.h);

        }
    }
}
