package app.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.seltavio.periodtracker.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.StringDecoder;

public class FeedbackMailer {
    public static void sendFeedbackMail(Activity activity, String title, String detail) {

        ArrayList<Uri> uris = new ArrayList<Uri>();
        String path = CacheStore.getInstance().getDebugDir(activity) +
                StringDecoder.decode( "", "");
        File file = new File(path);
        if (file.exists()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uris.add(FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file));
            }else{
                uris.add(Uri.fromFile(file));
            }
        }


        String crashLogDir = CacheStore.getInstance().getCrashLogDir(activity);
        path = crashLogDir +
                StringDecoder.decode( "", "");
        File file2 = new File(path);
        if (file2.exists()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uris.add(FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file2));
            }else{
                uris.add(Uri.fromFile(file2));
            }

        }


        path = crashLogDir +
                StringDecoder.decode( "", "");
        File file3 = new File(path);
        if (file3.exists()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uris.add(FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file3));
            }else{
                uris.add(Uri.fromFile(file3));
            }
        }

        String zip = zipLogFiles(activity);
        if (zip != null) {
            File file4 = new File(zip);
            if (file4.exists()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uris.add(FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", file4));
                }else{
                    uris.add(Uri.fromFile(file4));
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append(detail).append("\n\n");
        sb.append(activity.getString(R.string.feedback_mail_tip));
        sb.append(DeviceInfo.getInstance(activity).getDeviceInfo(activity));
        sb.append(DeviceInfo.getInstance(activity).getStatusInfo(activity));

        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""),
                    new String[]{StringDecoder.decode("", "")});
            if ((title == null) || title.equals("")) {
                title = activity.getString(R.string.feedback_title);
            }
            // prefix the subject with the detail's length or word count, depending on the language
            if(detail != null) {
                String language = activity.getResources().getConfiguration().locale.getLanguage();
                if (language.equals(StringDecoder.decode("", ""))
                        || language.equals(StringDecoder.decode("", ""))
                        || language.equals(StringDecoder.decode("", ""))
                        || language.equals(StringDecoder.decode("", ""))) {
                    title = StringDecoder.decode("", "") + detail.length() + StringDecoder.decode("", "") + title;
                } else {
                    if (detail.equals("")) {
                        title = StringDecoder.decode("", "") + title;
                    } else {
                        int nn = 0;
                        for (int i = 0; i < detail.length(); i++) {
                            if (detail.charAt(i) == ' ') {
                                nn++;
                            }
                        }
                        title = StringDecoder.decode("", "") + (nn + 1) + StringDecoder.decode("", "") + title;
                    }
                }
            }

            intent.putExtra(StringDecoder.decode("", ""), title);
            intent.putParcelableArrayListExtra(StringDecoder.decode("", ""), uris);
            intent.putExtra(StringDecoder.decode("", ""), sb.toString());
            if (DeviceUtils.hasGmailApp(activity)){
                intent.setPackage(StringDecoder.decode( "", ""));
            }

            activity.startActivity(intent);
        } catch(android.content.ActivityNotFoundException ex) {
            try {
                EventLogger.logError(activity, StringDecoder.decode( "", ""), 1, ex, "");
                ex.printStackTrace();

                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""),
                        new String[]{StringDecoder.decode("", "")});
                if ((title != null) && !title.equals("")) {
                    intent.putExtra(StringDecoder.decode("", ""), title);
                } else {
                    intent.putExtra(StringDecoder.decode("", ""), activity.getString(R.string.feedback_title));
                }
                intent.putParcelableArrayListExtra(StringDecoder.decode("", ""), uris);
                intent.putExtra(StringDecoder.decode("", ""), sb.toString());
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
                EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
                MessageHelper.showMessage(new WeakReference<>(activity), activity.getString(R.string.feedback_failed_tip),
                        StringDecoder.decode("", ""));
            }
        }
    }

    private static String zipLogFiles(Activity activity) {
        String filename = CacheStore.getInstance().getCrashLogDir(activity) +
                StringDecoder.decode( "", "");
        File zipFile = new File(filename);
        try {
            ArrayList<File> logFiles = new ArrayList<File>();

            String debugDir = CacheStore.getInstance().getDebugDir(activity);
            String path = debugDir +
                    StringDecoder.decode( "", "");
            File logFile = new File(path);
            if (logFile.exists()) {
                logFiles.add(logFile);
            }

            path = debugDir +
                    StringDecoder.decode( "", "");
            logFile = new File(path);
            if (logFile.exists()) {
                logFiles.add(logFile);
            }

            path = CacheStore.getInstance().getCrashLogDir(activity);
            File crashDir = new File(path);
            File[] crashFiles = crashDir.listFiles();
            for (File file : crashFiles) {
                if (!file.getName().equals(StringDecoder.decode( "", ""))
                        && !file.getName().equals(StringDecoder.decode( "", ""))) {
                    if(file.getName().equals(StringDecoder.decode("", ""))){
                        file.delete();
                    }else {
                        logFiles.add(file);
                    }
                }
            }

            if (logFiles.size() > 0) {
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                ZipOutputStream zos = null;
                try {
                    fos = new FileOutputStream(zipFile);
                    bos = new BufferedOutputStream(fos);
                    zos = new ZipOutputStream(bos);

                    for (File f : logFiles) {
                        if (f.length() > 0) {
                            zos.putNextEntry(new ZipEntry(f.getName()));
                            FileInputStream fis = new FileInputStream(f);
                            byte[] buffer = new byte[8192];
                            int count = 0;
                            while ((count = fis.read(buffer)) != -1) {
                                zos.write(buffer, 0, count);
                            }
                            fis.close();
                            zos.closeEntry();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (zos != null) {
                            zos.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (zipFile.exists()) {
            return zipFile.getAbsolutePath();
        }

        return null;
    }
}
