/*
 * Fetches a bitmap or a text body over URL connections and checks for any connected network. Every
 * failure is printed and turned into a fallback value: null for the bitmap and an empty string for
 * text. These methods therefore report failure through their return values rather than by
 * throwing.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentLoader {

    public static Bitmap downloadBitmap(String urlString) {
        Bitmap result = null;
        InputStream stream = null;
        try {
            URL url = new URL(urlString);
            // Content that is not an InputStream throws ClassCastException, which the catch below
            // turns into a null result.
            Object content = url.getContent();
            stream = (InputStream) content;
            result = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String fetchText(Context context, String urlString) {
        // When offline, an empty string is returned without opening a connection.
        if (!isNetworkAvailable(context)) {
            return "";
        }

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        StringBuffer sBuffString = new StringBuffer();
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 10 seconds, and the resulting exception
            // also yields an empty string.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            int code = connection.getResponseCode();
            // Any status other than 200 skips reading, so the empty buffer comes back as an empty
            // string.
            if (HttpURLConnection.HTTP_OK == code) {
                inputReader = new InputStreamReader(connection.getInputStream());
                reader = new BufferedReader(inputReader, 1024 * 8);
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and none are added back, so a two-line body
                    // comes back joined into one line.
                    sBuffString.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Error e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The readers are closed before the connection is disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sBuffString.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Returns true as soon as any listed network reports connected; a missing service,
                // no entries or an exception all give false.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i] != null && info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
