package com.seltavio.periodtracker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.seltavio.periodtracker.time.CheckTimeService;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.log.PrefsHelper;
import app.log.CrashHandler;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.NotificationGuideDialog;
import log.StartupTasks;

import app.util.StringDecoder;

import app.dialog.LowMemoryDialog;
import app.dialog.NoticeDialog;

import app.state.AppState;

import app.crashreport.ErrorReporter;

import app.reminder.DailyAlarmScheduler;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;

import app.core.PeriodPrefs;

import remote.AppConfig;

import ids.AdIds;

import tracking.AdTracker;

import startup.StartupHelper;

import symptom.SymptomAdsHelper;

import theme.ThemeColors;

import alarm.ProviderFactory;

import app.rating.DecodeHelper;

import consent.ConsentManager;

import app.util2.SystemInfo;

import org.json.JSONObject;

public class AdActivity extends Activity {

    public static AdActivity instance;
    public boolean destroyed;

    private boolean navigated = false;
    private TextView progressText;
    private int progress = 0;
    private boolean windowFocused = false;
    private boolean active = true;
    private FocusCountDownTimer focusTimer = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    updateProgress(msg.arg1);
                    break;
                case 1:
                    updateProgress(15);
                    if (!destroyed && !navigated && windowFocused && active) {
                        navigated = true;
                        launchNext(getIntent());
                    }
                    break;

                case 2:
                    if (!navigated) {
                        navigated = true;
                        new LowMemoryDialog().showLowMemory(AdActivity.this, msg.arg1 + "", app.util2.AppConfig.getInstance().tag);
                    }
                    break;
                case 3:
                    if (!navigated) {
                        navigated = true;
                        new NoticeDialog(AdActivity.this).showErrorDialog(
                                StringDecoder.decode("", ""));
                    }
                    break;
                case 4:
                    if (!destroyed && !navigated && windowFocused && active) {
                        navigated = true;
                        AppState.getInstance().adShown = true;
                        EventLogger.logEventWithPackage(AdActivity.this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                progress + "", null);

                        updateProgress(33);
                        launchNext(getIntent());

                    } else {
                        updateProgress(34);
                    }

                    break;
                case 55:
                    if (windowFocused && !navigated) {
                        navigated = true;
                        launchNext(getIntent());
                    }
                    break;
            }

        }
    };

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(4, 2000);
                sendProgress(2);
                initAppState();

                sendProgress(3);
                String result = PrefsHelper.getEntries(AdActivity.this);
                try {
                    if (!result.contains(StringDecoder.decode("", ""))) {
                        sendProgress(5);
                        PrefsHelper.setCounter(AdActivity.this, 1001);
                        SystemInfo systemInfo = new SystemInfo();
                        float level = systemInfo.getDataFreeSpace();
                        if (level < 10) {
                            handler.removeMessages(4);
                            PrefsHelper.setCounter(AdActivity.this, 1005);
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.arg1 = (int) (level);
                            handler.sendMessage(msg);
                            EventLogger.logEventWithPackage(AdActivity.this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    level + "", null);
                            return;
                        }
                    }
                } catch (VerifyError ex) {
                    EventLogger.logError(AdActivity.instance, StringDecoder.decode("", ""), 4,
                            ex, "");
                    ex.printStackTrace();
                }

                sendProgress(10);
                PrefsHelper.setCounter(AdActivity.this, 1002);
                try {
                    if (!PeriodPrefs.periodStore.checkDatabase(AdActivity.this)) {
                        PrefsHelper.setCounter(AdActivity.this, 1005);
                        handler.removeMessages(4);
                        handler.sendEmptyMessage(3);
                        EventLogger.logEventWithPackage(AdActivity.this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        return;
                    }

                } catch (Exception e) {
                    EventLogger.logError(AdActivity.instance, StringDecoder.decode("", ""), 5, e, "");
                }

                PrefsHelper.setCounter(AdActivity.this, 1005);
                sendProgress(12);
                handler.removeMessages(4);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private Intent createNextIntent(Intent intent) {
        Intent next = null;
        String deviceId = PeriodPrefs.getDeviceName(this);
        if (deviceId.equals("")) {
            UserCompat user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
            if (user != null && user.getPassword() != null) {
                if (!user.getPassword().equals("")) {
                    if (user.getPasswordType() == 0) {
                        next = new Intent(this, SecurityActivity.class);
                    } else if (!AppState.getInstance().pinUnlocked) {
                        next = new Intent(this, PinActivity.class);
                        AppState.getInstance().pinRequired = true;
                    }
                } else {
                    PeriodPrefs.setDeviceName(this, "52ad07b08b2e3356b7000004");
                    PeriodPrefs.setTheme(this, 0);
                }
            }
        } else if (!deviceId.equals("52ad07b08b2e3356b7000004")) {
            if (PeriodPrefs.getFontSize(this) == 0) {
                next = new Intent(this, SecurityActivity.class);
            } else if (!AppState.getInstance().pinUnlocked) {
                next = new Intent(this, PinActivity.class);
            }

        }
        if (next == null) {
            next = new Intent(this, MainActivity.class);
            next.putExtra("showRate", true);
            next.putExtra("open_app", true);
        }

        if (intent.getBooleanExtra("notification", false)) {
            next.putExtra("notification", true);
            int type = intent.getIntExtra("notification_type", 0);
            next.putExtra("notification_type", type);
            switch (type) {
                case 1:
                    EventLogger.logEventWithPackage(this, "通知", "点击", "经期开始", null);
                    break;
                case 2:
                    EventLogger.logEventWithPackage(this, "通知", "点击", "受孕期", null);
                    break;
                case 4:
                    EventLogger.logEventWithPackage(this, "通知", "点击", "排卵日", null);
                    break;
                case 64:
                    EventLogger.logEventWithPackage(this, "通知", "点击", "经期未输入", null);
                    long last = intent.getLongExtra("notification_date", System.currentTimeMillis());
                    next.putExtra("notification_date", last);
                    break;
                case 20000000:
                    EventLogger.logEventWithPackage(this, "通知", "点击", "药物提醒", null);
                    next.putExtra("notification_pill_model", intent.getIntExtra("notification_pill_model", 0));
                    break;

            }
        }

        return next;
    }

    private void launchNext(Intent intent) {
        updateProgress(25);
        PeriodPrefs.loadSettings(AdActivity.this);
        updateProgress(26);
        PeriodSummary.getInstance();
        ReminderAlarms.getInstance();
        PeriodSummary.getInstance().refreshSummary(this, false);
        ReminderAlarms.getInstance().recordToday(this, false);
        DailyAlarmScheduler.getInstance().reschedule(this);


        updateProgress(30);
        Intent next = createNextIntent(intent);
        try {
            startActivity(next);
        } catch (NullPointerException ex) {
            EventLogger.logError(instance, "AdActivity",
                    3, ex, "");
            next = new Intent(this, MainActivity.class);
            next.putExtra("open_app", true);
            startActivity(next);
            ex.printStackTrace();
        }
        updateProgress(32);
    }

    private void checkAnr() {
        PeriodPrefs.recordLaunch(this);
        int code = PrefsHelper.getCounter(this);
        switch (code) {
            case 1001:
            case 1002:
                String tmp = code + "";
                PrefsHelper.addEntry(AdActivity.this, tmp);
                EventLogger.logEventWithPackage(this, "ANR", "CHECK_ANR", tmp, null);
                PrefsHelper.setCounter(AdActivity.this, 1005);
                ErrorReporter.getInstance().report(this, tmp);
                break;
        }

    }

    private class FocusCountDownTimer extends CountDownTimer {

        public FocusCountDownTimer(long millisInFuture,
                                   long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(55);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private void requestAd() {
        AppConfig.Request request = new AppConfig.Request();
        try {
            JSONObject extra = new JSONObject();
            extra.put("reminder_video_type", NotificationGuideDialog.getInstance().resolveSettingsVariant(this));
            request.extras = extra.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.signature = AdIds.get(this);
        request.url = "https://ads.example/config";
        request.cacheable = false;
        request.type = 34;

        AppConfig.send(this, request);
    }

    private void initAppState() {
        int k = PeriodPrefs.getLaunchCounter(this);
        if (k > 0 && k < 6) {
            k++;
            PeriodPrefs.setLaunchCounter(this, k);
        }
        if (!PeriodPrefs.getPrefs(this).contains("is_new_user")) {
            AppState.getInstance().isNewUser = true;
        } else {
            AppState.getInstance().isNewUser = false;
        }

        StartupTasks startupTasks = new StartupTasks();
        startupTasks.run(this);
    }

    public void sendProgress(int i) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = i;
        handler.sendMessage(msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DeviceUtils.applyNavigationBarColor(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DecodeHelper.promptIfNeeded(this, "https://play.google.com/store/apps/details?id=" + getPackageName())) {
            return;
        }

        if (ConsentManager.instance.isRequired(this)) {
            ConsentManager.instance.show(this);
        }

        boolean status = isAffectedDevice();

        if (!status) {
            windowFocused = true;
        }

        active = true;

        requestAd();

        instance = this;
        AppState.getInstance().launchTime = System.currentTimeMillis();
        AppState.getInstance().appOpened = true;
        AppState.getInstance().adsEnabled = true;
        AppState.getInstance().lastAdTime = -1;
        AppState.getInstance().activityName = getClass().getName();

        AppState.getInstance().pinUnlocked = PeriodPrefs.isBannerShown(this) ? true : false;
        AppState.getInstance().lockDisabled = false;

        try {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            AsyncTask<Integer, Integer, String> installTask = new AsyncTask<Integer, Integer, String>() {
                @Override
                protected String doInBackground(Integer... params) {
                    return null;
                }
            };

        } catch (Exception e) {
            EventLogger.logError(AdActivity.instance, "AdActivity", 0, e, "");
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(AdActivity.instance, "AdActivity", 1, e, "");
            e.printStackTrace();
        }

        try {
            ErrorReporter.getInstance().report(this, "open app");
            AppState.getInstance().adLoaded = true;
            AppState.getInstance().adRequested = true;
            checkAnr();
            setContentView(R.layout.npc_splash);
            ((TextView) findViewById(R.id.pc_name)).setTextColor(ThemeColors.getTextColor(this));
            ((TextView) findViewById(R.id.procent)).setTextColor(ThemeColors.getTextColor(this));
            LocaleHelper.applyLocale(this, PeriodPrefs.getLastPeriodId(this));
            startLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
            new NoticeDialog(AdActivity.this).showErrorDialog("splash layout加载");
            EventLogger.logError(AdActivity.instance, "AdActivity", 2, ex, "");
        }

        if (System.currentTimeMillis() - PeriodPrefs.getNoteTitleTime(this) > (1000 * 60 * 60 * 24)) {
            Intent intent = new Intent(this, CheckTimeService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ProviderFactory.getInstance().schedule(this, 1, intent);
            PeriodPrefs.updateNoteTitleTime(this);
        }
        AdTracker.getInstance().start(this);

        StartupHelper.initialize(this);

        SymptomAdsHelper.initialize(this);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAffectedDevice()) {
            windowFocused = false;
            active = false;
            handler.removeMessages(1);
            handler.removeMessages(4);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtils.applyNavigationBarColor(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isAffectedDevice()) {
            handler.removeMessages(55);
            super.onWindowFocusChanged(hasFocus);

            windowFocused = hasFocus;
            if (hasFocus) {
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    focusTimer = new FocusCountDownTimer(2500, 100);
                } else {
                    focusTimer = new FocusCountDownTimer(1500, 100);
                }

                focusTimer.start();
            } else if (focusTimer != null) {
                focusTimer.cancel();
            }
        } else {
            windowFocused = true;
        }

    }

    public void updateProgress(int progress) {
        this.progress = progress;
        if (!isFinishing()) {
            if (progressText == null) {
                progressText = (TextView) findViewById(R.id.procent);
            }
            if (progressText != null) {
                progressText.setText(progress + "%");
            }
        }

    }

    // Android 11 to 12L devices from these makers: the splash waits for window focus before moving on.
    private static boolean isAffectedDevice() {
        boolean status = false;
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT <= 32) {
            if (Build.MANUFACTURER.equalsIgnoreCase("oppo") ||
                    Build.MANUFACTURER.equalsIgnoreCase("vivo") ||
                    Build.MANUFACTURER.equalsIgnoreCase("realme") ||
                    Build.MANUFACTURER.equalsIgnoreCase("oneplus") ||
                    Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                status = true;
            }
        }
        return status;
    }
}
