/*
 * Forwards caught exceptions to Firebase Crashlytics, gated by two configuration values that are
 * read once from ConfigUtil and then cached in the singleton's fields.
 */
package app.crashreport;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.ConfigUtil;

public class CrashReporter {
	
	public static CrashReporter instance;
	/**
	 * -2 means the status has not been read yet. After the first getStatus call the value stays
	 * fixed for this instance.
	 */
	private int statusCache = -2;
	private int enabledCache = -1;
	private int reportCache = -1;
	
	public static CrashReporter getInstance() {
		if(instance == null)
		{
			instance = new CrashReporter();
		}
		return instance;
	}
	
	public int getStatus(Context ctx)
	{
		if(statusCache == -2) {
			statusCache = ConfigUtil.getStatusLevel(ctx);
		}
		return statusCache;
	}
	
	public boolean isEnabled(Context ctx)
	{
		
		if(enabledCache == -1)
		{
			enabledCache = (ConfigUtil.isReportingEnabled(ctx) ? 1 : 0);
		}
		return (enabledCache == 1 ? true : false);
		
	}
	
	public void reportException(Context ctx, Throwable t)
	{		
		try {
			if(t != null)
				t.printStackTrace();
			// The trace is printed before this check, so it reaches the console even when the
			// context is null or reporting is off.
			if (ctx == null || t == null) return;
			if(!isEnabled(ctx)) return;
			
			if(isStatusOk(ctx)) {
				try {
					FirebaseCrashlytics.getInstance().recordException(t);	
				} catch (Throwable t1) {t1.printStackTrace(); }
			}
		} catch (Exception e) {e.printStackTrace(); }
	}
	
	public boolean isStatusOk(Context ctx)
	{
		return getStatus(ctx) >= 0;
	}
	
}
