/*
 * Keeps one home-screen widget type current: each update asks the shared WidgetUpdater to redraw
 * all widgets, then merges the incoming widget ids into a JSON array kept through EventTracker,
 * adding an entry only for ids not yet stored. Deletion and disable events run the platform
 * handling and then append a decoded line to the ErrorReporter log.
 */
package com.seltavio.periodtracker.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.crashreport.ErrorReporter;
import app.log.EventLogger;
import app.pill.autocheck.EventTracker;
import app.util.StringDecoder;
import app.widget.WidgetUpdater;

import org.json.JSONArray;
import org.json.JSONObject;

public class PCWidgetProviderAll extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        try {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            WidgetUpdater.getInstance().refreshWidgets(context);

            // The stored text becomes a JSON array only when it starts with the decoded prefix;
            // any other value starts a fresh empty array.
            String oldIds = EventTracker.getInstance().getWidgetId(context);
            JSONArray jsonArray;
            if (oldIds.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(oldIds);
            } else {
                jsonArray = new JSONArray();
            }
            // Each incoming id is checked against the array by a linear search, and new entries go
            // into that same array, so a repeated id in one call is stored once: stored 5 and
            // incoming 5, 7, 7 leaves entries for 5 and 7.
            for (int i = 0; i < appWidgetIds.length; i++) {
                boolean isExist = false;
                int id = appWidgetIds[i];
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(index);
                    int oldId = jsonObject.getInt(StringDecoder.decode("", ""));
                    if (oldId == id) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), id);
                    jsonObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    jsonArray.put(jsonObject);
                }
            }
            // Reached only if parsing and every cast succeeded, so a malformed stored value throws
            // first and leaves the store unchanged.
            EventTracker.getInstance().setWidgetId(context, jsonArray.toString());
            EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), null);

        } catch (Exception e1) {
            // Exceptions log with code 0 and Errors with code 1; neither is rethrown, so the
            // broadcast returns normally.
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, e1, "");
            e1.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        }
	}

}
