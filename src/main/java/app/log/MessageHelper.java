package app.log;

import android.content.Context;
import android.view.InflateException;
import android.widget.Toast;

import app.util.StringDecoder;

import java.lang.ref.WeakReference;

public class MessageHelper {
    protected static Toast toast = null;
    private static long currentTime;
    private static long previousTime;
    private static String lastMessage;

    public static void show(WeakReference<? extends Context> ctxRef, String text, String vib) {
        show2(new WeakReference<Context>(ctxRef.get()), text, vib);
    }

    public static void showMessage(WeakReference<? extends Context> ctxRef, String text, String vib) {
        show(ctxRef, text, vib);
    }

    public static void show2(WeakReference<Context> ctxRef, String text, String vib) {
        Context ctx = ctxRef.get();
        if (toast == null) {
            if(ctx != null){
                try {
                    toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                } catch (InflateException e) {
                    EventLogger.logError(ctx, StringDecoder.decode("", ""), 0, e, "");
                    e.printStackTrace();
                }
                previousTime = System.currentTimeMillis();
            }

        } else {
            currentTime = System.currentTimeMillis();
            if (text.equals(lastMessage)) {
                if (currentTime - previousTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = text;
                toast.setText(text);
                toast.show();
            }
        }
        previousTime = currentTime;
    }
}
