/*
 * Android service that, on each start command, runs a short check on a worker thread and then
 * stops itself. checkUpdate starts CheckUpdateTask, which runs ConfigUpdateTask when the network
 * check passes and otherwise messages the handler directly. ConfigUpdateTask itself only messages
 * the handler, and UpdateHandler calls stopSelf on the main thread. downloadFile is a separate
 * blocking helper that saves an HTTP GET response to a file.
 */
package com.seltavio.periodtracker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.log.EventLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AutoCheckUpdateConfigService extends Service {
    private final int retryCount = 0;
    /**
     * Shared by both tasks; any message it receives stops the service, whatever its what value.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("checkUpdate", "start.....");
        checkUpdate(this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * synchronized only guards starting the thread. The check itself runs after this returns, so
     * overlapping start commands can each launch one.
     */
    public synchronized void checkUpdate(final Context context) {
        Thread t = new Thread(new CheckUpdateTask(this, context));
        t.start();
    }

    /**
     * Unlike checkUpdate, this skips the network check and goes straight to ConfigUpdateTask.
     */
    public void checkUpdateInBackground(final Context context) {
        Thread t = new Thread(new ConfigUpdateTask(this, context));
        t.start();
    }

    /**
     * Blocks on network I/O, so it has to run off the main thread. It creates the file if needed;
     * on any exception or error it closes the output, deletes the file and returns null.
     */
    final String downloadFile(String url, File f) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // Connect waits up to 10 seconds and each read up to 30 seconds; a timeout lands in
            // the Exception catch.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) { // 200 表示连接成功
                is = conn.getInputStream(); // 返回了输入流

                fos = new FileOutputStream(f);
                byte buf[] = new byte[8 * 1024];
                int len = 0;
                // Copies in 8 KB chunks until read returns -1, writing only the len bytes actually
                // read each time.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
            // any other response code still yields the (possibly empty) file path
            return f.getAbsolutePath();
        } catch (Error e) {
            EventLogger.sendException(this, "AutoCheckUpdateConfigService", 4, e, "");
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e1) {
                EventLogger.sendException(this, "AutoCheckUpdateConfigService", 5, e, "");
                e1.printStackTrace();
            }
            if (f.exists())
                f.delete();
            e.printStackTrace();
        } catch (Exception e) {
            EventLogger.sendException(this, "AutoCheckUpdateConfigService", 6, e, "");
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e1) {
                EventLogger.sendException(this, "AutoCheckUpdateConfigService", 7, e, "");
                e1.printStackTrace();
            }
            if (f.exists())
                f.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();

            } catch (IOException e) {
                EventLogger.sendException(this, "AutoCheckUpdateConfigService", 8, e, "");
                e.printStackTrace();
            }
        }
        return null;
    }

    // the service ends once its check is over
    static class UpdateHandler extends Handler {
        private final AutoCheckUpdateConfigService host;

        UpdateHandler(AutoCheckUpdateConfigService host) {
            // Bound to the main looper so stopSelf runs on the main thread even though the message
            // comes from a worker thread.
            super(android.os.Looper.getMainLooper());
            this.host = host;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            host.stopSelf();
        }
    }

    static class CheckUpdateTask implements Runnable {
        private final AutoCheckUpdateConfigService host;
        private final Context context;

        CheckUpdateTask(AutoCheckUpdateConfigService host, Context context) {
            this.host = host;
            this.context = context;
        }

        @Override
        public void run() {
            if (app.util2.ContentLoader.isNetworkAvailable(context)) {
                new ConfigUpdateTask(host, context).run();
            } else {
                host.handler.sendEmptyMessage(0);
            }
        }
    }

    // the update configuration comes with the remote config (app.ads.AdUtils), which has no address to fetch in this build
    static class ConfigUpdateTask implements Runnable {
        private final AutoCheckUpdateConfigService host;

        ConfigUpdateTask(AutoCheckUpdateConfigService host, Context context) {
            this.host = host;
        }

        @Override
        public void run() {
            host.handler.sendEmptyMessage(0);
        }
    }
}
