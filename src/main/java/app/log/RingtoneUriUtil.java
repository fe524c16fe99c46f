package app.log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.util.StringDecoder;

public class RingtoneUriUtil {
    public static String queryColumn(Context ctx, Uri uri) {
        Cursor cursor = null;
        String str = "";
        try {
            String[] strArr = new String[1];
            strArr[0] = StringDecoder.decode("", "");
            cursor = ctx.getContentResolver().query(uri, strArr, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    str = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", "")));
                }
            }
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();

        } catch(Error e) {
            e.printStackTrace();
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 1, e, "");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return str;
    }
}
