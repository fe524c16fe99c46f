/*
 * Shows an intercourse report. onCreateView sets up a vertical RecyclerView, builds an
 * IntercourseAdapter over the shared IntercourseData and five item types, and starts
 * IntercourseLoader on a new thread. sendCycleRange, sendOvulationRange, loadRecentDates and
 * loadBbsImages fill data or build Messages and hand them to IntercourseHandler with what codes 3,
 * 4, 1 and 6. Forum content comes from a cached JSON string parsed by parseBbsItem; when that
 * yields nothing, BbsFetcher runs on its own thread. onDestroy sets destroyed, which makes the
 * three period and date methods return before reading the stores.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.IntercourseAdapter;
import com.seltavio.periodtracker.core.AppConfig;
import com.seltavio.periodtracker.model_compat.BBSItem;
import com.seltavio.periodtracker.model_compat.IntercourseData;
import com.seltavio.periodtracker.util.BitmapEncoder;
import com.seltavio.periodtracker.util.BitmapLoader;
import com.seltavio.periodtracker.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONObject;

public class IntercourseFragment extends Fragment {

    public final String pageName = "report 做爱页";
    /**
     * What codes sent here: typeOne after dates load, typeThree with last-period info, typeFour
     * with next-period info, typeSix after forum images.
     */
    private final int typeOne = 1;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;

    public IntercourseAdapter adapter;
    BaseActivity activity;

    private RecyclerView recyclerView;
    private View rootView;
    private ArrayList<Integer> dayList;
    IntercourseData data = new IntercourseData();
    /**
     * Empty until initBaseUrl picks a locale-specific value during initAdapter.
     */
    String baseUrl = "";
    boolean destroyed = false;

    Handler handler = new IntercourseHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        activity = (BaseActivity) this.getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_intercourse, null);
        initRecyclerView();
        initAdapter();
        startBackgroundLoad();
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = null;
        recyclerView.setItemAnimator(animator);
    }

    private void initAdapter() {
        // A cache that is null, empty or unparseable starts a background fetch. The adapter is
        // still built at once, with data lacking bbsItem.
        String jsonStr = AppConfig.getBbsCache(activity);
        BBSItem bbsItem = parseBbsItem(jsonStr);

        if (bbsItem == null) {
            String path = "/api.php?m=ap";
            fetchBbsData(path);
        } else {
            data.bbsItem = bbsItem;
        }
        initBaseUrl();
        initDayList();
        // The adapter shares the data object, so fields written later by background work are what
        // it shows on the next refresh.
        adapter = new IntercourseAdapter(activity, dayList, data, 2);
        recyclerView.setAdapter(adapter);
    }

    private void initDayList() {
        dayList = new ArrayList<>();
        // Five item types, in display order: 6, 3, 7, 8, 9.
        dayList.add(6);
        dayList.add(3);
        dayList.add(7);
        dayList.add(8);
        dayList.add(9);
    }

    private void startBackgroundLoad() {
        new Thread(new IntercourseLoader(this)).start();
    }

    /**
     * The Message is taken from the pool before the destroyed check. arg1 and arg2 carry the two
     * values from getLastPeriodInfo only when exactly two come back, else 0 and 0. Any exception
     * is logged with code 1 and not rethrown.
     */
    final void sendCycleRange() {
        try {
            Message message = Message.obtain();
            message.what = typeThree;
            if (destroyed) {
                return;
            }
            ArrayList<Integer> ps = AppConfig.noteStore.getLastPeriodInfo(activity);
            if (ps.size() == 2) {
                message.arg1 = ps.get(0);
                message.arg2 = ps.get(1);
            } else {
                message.arg1 = 0;
                message.arg2 = 0;
            }
            handler.sendMessage(message);
        } catch (Exception e) {
            EventTracker.getInstance().logEvent(activity, "Intercourse", 1, e, "");
            e.printStackTrace();
        }
    }

    final void sendOvulationRange() {
        try {
            Message message = Message.obtain();
            message.what = typeFour;
            if (destroyed) {
                return;
            }
            ArrayList<Integer> ps = AppConfig.noteStore.getNextPeriodInfo(activity);
            if (ps.size() == 2) {
                message.arg1 = ps.get(0);
                message.arg2 = ps.get(1);
            } else {
                // Here the fallback is -1 and -1 rather than 0, which keeps a missing next period
                // apart from zero values.
                message.arg1 = -1;
                message.arg2 = -1;
            }
            handler.sendMessage(message);
        } catch (Exception e) {
            EventTracker.getInstance().logEvent(activity, "Intercourse", 2, e, "");
            e.printStackTrace();
        }
    }

    final void loadRecentDates() {
        try {
            long date = System.currentTimeMillis();
            if (destroyed) {
                return;
            }
            // Asks for 6 recent dates from now and copies them into a new list in reverse order,
            // so the last returned date comes first.
            ArrayList<Long> dates = AppConfig.PermissionChecker.getRecentDates(activity, date, 6);
            data.dates = new ArrayList<>();
            for (int i = dates.size() - 1; i >= 0; i--) {
                data.dates.add(dates.get(i));
            }
            handler.sendEmptyMessage(typeOne);
        } catch (Exception e) {
            EventTracker.getInstance().logEvent(activity, "Intercourse", 3, e, "");
            e.printStackTrace();
        }
    }

    private void fetchBbsData(String path) {
        new Thread(new BbsFetcher(this, path)).start();
    }

    /**
     * Loads both images synchronously. Each bitmap is stored only in encoded form and then
     * recycled to free its pixels. typeSix is sent even if neither image loaded, but not when
     * bbsItem is null.
     */
    final void loadBbsImages() {
        try {
            if (data.bbsItem != null) {
                Bitmap hotImage = BitmapLoader.load(data.bbsItem.getHotImageUrl());
                if (hotImage != null && !hotImage.isRecycled()) {
                    data.hotImage = BitmapEncoder.encode(hotImage);
                    hotImage.recycle();
                }
                Bitmap newsImage = BitmapLoader.load(data.bbsItem.getNewsImageUrl());
                if (newsImage != null && !newsImage.isRecycled()) {
                    data.newsImage = BitmapEncoder.encode(newsImage);
                    newsImage.recycle();
                }
                handler.sendEmptyMessage(typeSix);
            }
        } catch (Exception e) {
            EventTracker.getInstance().logEvent(activity, "Intercourse", 4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input returns null. A missing or non-object hot or news node makes the reads
     * below throw, which is logged with code 5 and also returns null.
     */
    final BBSItem parseBbsItem(String data) {
        if (data == null || data.equals("")) {
            return null;
        }
        try {
            BBSItem item;
            item = new BBSItem();
            JSONObject json = new JSONObject(data);
            JSONObject hotNode = (JSONObject) json.opt("hot");
            JSONObject newsNode = (JSONObject) json.opt("news");
            // Values are copied from fixed JSON keys into these setters as written; absent keys
            // give an empty string, or "0" for the view and reply counts.
            item.setPostId(json.optString("forum_name", ""));
            item.setSubject(json.optString("forum_url", ""));
            item.setTitle(hotNode.optString("user_avatar", ""));
            item.setAuthor(hotNode.optString("username", ""));
            item.setAuthorId(hotNode.optString("topic_title", ""));
            item.setCreateTime(hotNode.optString("post_text", ""));
            item.setReplyCount(hotNode.optString("topic_views", "0"));
            item.setViewCount(hotNode.optString("topic_replies", "0"));
            item.setAvatar(hotNode.optString("url", ""));
            item.setContent(newsNode.optString("user_avatar", ""));
            item.setLastReply(newsNode.optString("username", ""));
            item.setLastReplyTime(newsNode.optString("topic_title", ""));
            item.setTag(newsNode.optString("post_text", ""));
            item.setLikeCount(newsNode.optString("topic_views", "0"));
            item.setFavoriteCount(newsNode.optString("topic_replies", "0"));
            item.setStatus(newsNode.optString("url", ""));
            return item;
        } catch (Exception e) {
            EventTracker.getInstance().logEvent(activity, "Intercourse", 5, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Language is checked first for ja, ru, de, fr and it, then the country for CN and TW, then
     * language for es, ko and pt, with en as the default. Order matters: a zh_CN locale matches no
     * language and picks the CN variant, and an es_TW locale picks the TW variant before es is
     * tested.
     */
    private void initBaseUrl() {
        if (activity.locale.getLanguage().toLowerCase().equals("ja")) {
            baseUrl = "http://tracker-home.example/jp";
        } else if (activity.locale.getLanguage().toLowerCase().equals("ru")) {
            baseUrl = "http://tracker-home.example/ru";
        } else if (activity.locale.getLanguage().toLowerCase().equals("de")) {
            baseUrl = "http://tracker-home.example/de";
        } else if (activity.locale.getLanguage().toLowerCase().equals("fr")) {
            baseUrl = "http://tracker-home.example/fr";
        } else if (activity.locale.getLanguage().toLowerCase().equals("it")) {
            baseUrl = "http://tracker-home.example/it";
        } else if (activity.locale.getCountry().toLowerCase().equals("cn")) {
            baseUrl = "http://tracker-home.example/zh-CN";
        } else if (activity.locale.getCountry().toLowerCase().equals("tw")) {
            baseUrl = "http://tracker-home.example/zh-TW";
        } else if (activity.locale.getLanguage().toLowerCase().equals("es")) {
            baseUrl = "http://tracker-home.example/es";
        } else if (activity.locale.getLanguage().toLowerCase().equals("ko")) {
            baseUrl = "http://tracker-home.example/kr";
        } else if (activity.locale.getLanguage().toLowerCase().equals("pt")) {
            baseUrl = "http://tracker-home.example/pt";
        } else {
            baseUrl = "http://tracker-home.example/en";
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before data is released, so loaders that check it afterwards return
        // without writing to released data.
        destroyed = true;
        if (data != null) {
            data.release();
        }
        super.onDestroy();
    }
}
