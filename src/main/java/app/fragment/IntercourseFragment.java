package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.BBSItem;

import app.adapter.IntercourseAdapter;
import app.core.PeriodPrefs;
import app.log.BitmapHelper;
import app.log.EventLogger;
import app.model.ForumItem;
import app.util.StringDecoder;
import app.util2.ContentLoader;
import model.PregnancyChance;

import java.util.ArrayList;

import org.json.JSONObject;

import preload.PreloadHelper;
import setup.SetupHelper;

public class IntercourseFragment extends Fragment {
    private BaseActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private ArrayList<Integer> itemTypes;
    private ForumItem intercourseData = new ForumItem();
    public IntercourseAdapter adapter;

    private final int msgRecords = 1;
    private final int msgCycleInfo = 3;
    private final int msgStats = 4;
    private final int msgBbsItem = 5;
    private final int msgImages = 6;
    private String baseUrl = "";

    public final String pageTag = StringDecoder.decode("", "");
    private boolean destroyed = false;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRecords:
                    if (!destroyed)
                        adapter.notifyItemChanged(itemTypes.indexOf(6));
                    break;
                case msgCycleInfo:
                    if (!destroyed) {
                        intercourseData.total = msg.arg1;
                        intercourseData.count = msg.arg2;
                        adapter.notifyItemChanged(itemTypes.indexOf(3));
                    }
                    break;

                case msgStats:
                    if (!destroyed) {
                        intercourseData.position = msg.arg1;
                        intercourseData.width = msg.arg2;
                        adapter.notifyItemChanged(itemTypes.indexOf(8));
                    }
                    break;
                case msgBbsItem:
                    if (!destroyed) {
                        BBSItem item = (BBSItem) msg.obj;
                        if (item != null) {
                            if (item.getId() != null) {
                                if (!item.getId().equals(StringDecoder.decode("", ""))) {
                                    intercourseData.post = item;
                                    adapter.notifyItemChanged(itemTypes.indexOf(7));
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadImages();
                                        }
                                    }).start();
                                }
                            }
                        }
                    }
                    break;
                case msgImages:
                    if (!destroyed)
                        adapter.notifyItemChanged(itemTypes.indexOf(7));
                    break;
            }
        }
    };

    private void initBaseUrl() {
        if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getCountry().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getCountry().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else if (activity.locale.getLanguage().toLowerCase()
                .equals(StringDecoder.decode("", ""))) {
            baseUrl = StringDecoder.decode("", "");
        } else {
            baseUrl = StringDecoder.decode("", "");
        }
    }

    private void initRecyclerView() {
        // 1 初始化RecyclerView
        recyclerView = rootView.findViewById(R.id.recycle_view_layout);
        // 2 设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    private void loadBbsItemAsync(final String path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String content = ContentLoader.fetchText(activity, baseUrl + path);
                PeriodPrefs.setAccessToken(activity, content);
                BBSItem item = parseBbsItem(content);
                Message msg = Message.obtain();
                msg.what = msgBbsItem;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void loadImages() {
        try {
            BBSItem post = intercourseData.post;
            if (post != null) {
                String url = post.getImageUrl();
                Bitmap bitmap = ContentLoader.downloadBitmap(url);
                if (bitmap != null && !bitmap.isRecycled()) {
                    intercourseData.image = BitmapHelper
                            .convert(bitmap);
                    bitmap.recycle();
                }
                String thumbUrl = intercourseData.post.getThumbnailUrl();
                Bitmap thumb = ContentLoader.downloadBitmap(thumbUrl);
                if (thumb != null && !thumb.isRecycled()) {
                    intercourseData.thumbnail = BitmapHelper
                            .convert(thumb);
                    thumb.recycle();
                }
                handler.sendEmptyMessage(msgImages);
            }
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
        }
    }

    private BBSItem parseBbsItem(String content) {
        BBSItem item = null;
        if (content != null && !content.equals("")) {
            try {
                item = new BBSItem();
                JSONObject infoObject = new JSONObject(content);
                JSONObject day1 = (JSONObject) infoObject.opt(StringDecoder.decode("", ""));
                JSONObject day2 = (JSONObject) infoObject.opt(StringDecoder.decode("", ""));
                String excerpt = infoObject.optString(StringDecoder.decode("", ""), "");
                item.setExcerpt(excerpt);
                String quote = infoObject.optString(StringDecoder.decode("", ""), "");
                item.setQuote(quote);

                String tmp = day1.optString(StringDecoder.decode("", ""), "");
                item.setFirstTitle(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), "");
                item.setFirstSubtitle(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), "");
                item.setFirstImage(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), "");
                item.setFirstText(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                item.setFirstViewCount(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                item.setFirstReplyCount(tmp);
                tmp = day1.optString(StringDecoder.decode("", ""), "");
                item.setFirstLink(tmp);

                tmp = day2.optString(StringDecoder.decode("", ""), "");
                item.setSecondTitle(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), "");
                item.setSecondSubtitle(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), "");
                item.setSecondImage(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), "");
                item.setSecondText(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                item.setSecondViewCount(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                item.setSecondReplyCount(tmp);
                tmp = day2.optString(StringDecoder.decode("", ""), "");
                item.setSecondLink(tmp);
            } catch (Exception e) {
                item = null;
                EventLogger.logError(activity, StringDecoder.decode("", ""), 5, e, "");
                e.printStackTrace();
            }
        }
        return item;
    }

    private void initAdapter() {
        // the base url must be known before a download is started
        initBaseUrl();
        BBSItem item = parseBbsItem(PeriodPrefs.getNote(activity));

        if (item == null) {
            loadBbsItemAsync(StringDecoder.decode("", ""));
        } else {
            intercourseData.post = item;
        }
        initItemTypes();
        adapter = new IntercourseAdapter(activity, itemTypes, intercourseData,
                2);
        recyclerView.setAdapter(adapter);
    }

    private void initItemTypes() {
        itemTypes = new ArrayList<>();
        itemTypes.add(6);
        itemTypes.add(3);
        itemTypes.add(7);
        itemTypes.add(8);
        itemTypes.add(9);
    }

    private void loadDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCycleInfo();
                loadCycleRange();
                loadRecords();
                loadImages();
            }
        }).start();
    }

    private void loadCycleRange() {
        try {
            Message msg = Message.obtain();
            msg.what = msgStats;
            if (destroyed) {
                return;
            }
            ArrayList<Integer> result = PeriodPrefs.periodStore.getCycleRange(activity);
            if (result.size() == 2) {
                msg.arg1 = result.get(0);
                msg.arg2 = result.get(1);
            } else {
                msg.arg1 = -1;
                msg.arg2 = -1;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
    }

    private void loadCycleInfo() {
        try {
            Message msg = Message.obtain();
            msg.what = msgCycleInfo;
            if (destroyed) {
                return;
            }
            ArrayList<Integer> result = PeriodPrefs.periodStore.getCycleInfo(activity);
            if (result.size() == 2) {
                msg.arg1 = result.get(0);
                msg.arg2 = result.get(1);
            } else {
                msg.arg1 = 0;
                msg.arg2 = 0;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        }
    }

    private void loadRecords() {
        try {
            long time = System.currentTimeMillis();
            if (destroyed) {
                return;
            }
            final ArrayList<PregnancyChance> result = PeriodPrefs.dateUtils.getPregnancyChanceList(
                    activity, time,
                    6
            );
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intercourseData.subItems = new ArrayList<>();
                    for (int i = result.size() - 1; i >= 0; i--) {
                        intercourseData.subItems.add(result.get(i));
                    }
                }
            });
            handler.sendEmptyMessage(msgRecords);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_intercourse, null);
        initRecyclerView();
        initAdapter();
        loadDataAsync();
        Context context = requireContext();
        PreloadHelper.init(context);
        SetupHelper.init(context);
        return rootView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
