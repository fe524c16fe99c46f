/*
 * Writes any object to the error log with a tag naming the calling file, method and line. Logging
 * is skipped entirely while AdForceShow.isForceShowAllowed returns true.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.util.Log;

import app.adconfig.AdForceShow;

@SuppressLint("LongLogTag")
public class CallerLog {

    private static String callerTag() {
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // Index 2 skips callerTag and logObject, so the tag describes whoever called logObject; it
        // uses the file name, not the class name.
        String className = stackTrace[2].getFileName();
        String methodName = stackTrace[2].getMethodName();
        int lineNumber = stackTrace[2].getLineNumber();
        return "[" + className + "-> M:" + methodName + " -> L:" + lineNumber + "]";
    }

    public static <T> void logObject(T object) {
        if (!AdForceShow.isForceShowAllowed()) {
            if (object instanceof String) {
                String msg = (String) object;
                if (msg == null) {
                    Log.e(callerTag() + "_NPC", "传入对象为null");
                } else if (msg.isEmpty()) {
                    Log.e(callerTag() + "_NPC", "传入对象为空");
                } else {
                    Log.e(callerTag() + "_NPC", msg);
                }
            } else {
                // A null argument is never an instance of String, so every null reaches this
                // branch.
                if (object == null) {
                    Log.e(callerTag() + "_NPC", "传入对象为null");
                } else {
                    Log.e(callerTag() + "_NPC", object.toString());
                }
            }
        }
    }
}
