package com.seltavio.periodtracker.time;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import alarm.ProviderFactory;
import app.crashreport.ErrorReporter;
import app.util.StringDecoder;
import db.TimeCache;
import app.log.EventLogger;
import app.core.PeriodPrefs;
import app.state.AppState;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CheckTimeService extends Service {

    private int retryCount=0;
    boolean checkDone=false;


    private void startTimeCheck(final Context context, final Locale locale){
        Thread checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retryCount++;
                    TimeCache timeCache = TimeCache.load(context);
                    if (timeCache.isValid()) {
                        long time = timeCache.getTime();
                        //未获取到标准时间时time为0
                        if(time != 0) {
                            Log.e(StringDecoder.decode("", ""),PeriodPrefs.dateUtils.formatDate(time));
                            String currentTimeStr = PeriodPrefs.dateUtils.formatTime(context, System.currentTimeMillis(), locale);

                            long offset = System.currentTimeMillis() - time;
                            String correctTimeStr = PeriodPrefs.dateUtils.formatTime(context, time, locale);

                            //比标准时间慢或快50个小时及以上
                            if (Math.abs(offset) >= 2 * 60 * 60 * 1000 * 25) {
                                EventLogger.logEventWithPackage(CheckTimeService.this,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis())
                                                + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(time), null);

                                AppState.getInstance().lastCheckTime = time;
                            }
                            if (!currentTimeStr.equals(correctTimeStr)) { //比标准时间慢或快
                                //当前时间 设备时间和标准时间都不同
                                EventLogger.logEventWithPackage(context,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis())
                                                + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(time)
                                                + StringDecoder.decode("", "") + TimeZone.getDefault().getID()
                                                + StringDecoder.decode("", "") + Calendar.getInstance().get(Calendar.HOUR_OF_DAY), null);

                                ErrorReporter.getInstance().report(context, StringDecoder.decode("", "") + currentTimeStr + StringDecoder.decode("", "") + correctTimeStr + StringDecoder.decode("", "") + offset);
                            }
                            checkDone=true;
                        }else{
                            //time为0，最多连续尝试三次
                            if(retryCount<3){
                                startTimeCheck(context, locale);
                            }else{
                                checkDone=true;
                            }
                            Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                        }
                    }else{
                        //最多连续尝试三次
                        if(retryCount<3){
                            startTimeCheck(context, locale);
                        }else{
                                checkDone=true;
                        }
                        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    }
                }catch (Exception e) {
                    checkDone=true;
                    e.printStackTrace();
                }catch(Error e1){
                    checkDone=true;
                    e1.printStackTrace();
                } finally{
                   if(checkDone)finishService();
                }
            }
        });
        checkThread.start();
    }

    private void finishService(){
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        AppState.getInstance().alarmProvider = ProviderFactory.getProvider().createAlarm(this);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        Context context=this;
        // 获取locale
        Locale locale =getResources().getConfiguration().locale;
        retryCount=0;
        startTimeCheck(context,locale);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

}
