/*
 * Supplies logger subclasses with local-time strings and a log file opener that rotates oversized
 * files. getTimestamp and getTimeString build each field by hand from android.text.format.Time.
 * getDateString delegates to the shared date formatter. openLogFile resolves a name under the
 * cache storage root and makes sure a file exists there.
 */
package app.crashreport;

import android.content.Context;
import android.text.format.Time;

import app.core.PeriodPrefs;
import app.log.CacheStore;
import app.util.StringDecoder;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Provides the base methods for loggers:
 * time strings and opening log files with a file length check
 *
 */
public class BaseLogger {
	
	/**
	 * Gets the date and time string of the current time
	 * @return timestamp of current time
	 */
	protected String getTimestamp() {
		Time now = new Time();
		now.setToNow();
		
		int year = now.year;
		// Time.month runs 0 to 11, so adding 1 gives the calendar month: March is stored as 2 and
		// written as 3.
		int month = now.month + 1;
		int day = now.monthDay;
		
		int hour = now.hour;
		int min = now.minute;
		int sec = now.second;
		
		StringBuffer ts = new StringBuffer();
		
		ts.append(year + StringDecoder.decode("", ""));
		// Any field below 10 gets an extra decoded prefix ahead of the number, and the same rule
		// is repeated for day, hour, minute and second.
		if (month < 10) {
			ts.append(StringDecoder.decode("", "") + month + StringDecoder.decode("", ""));
		} else {
			ts.append(month + StringDecoder.decode("", ""));
		}
		if (day < 10) {
			ts.append(StringDecoder.decode("", "") + day + " ");
		} else {
			ts.append(day + " ");
		}
		
		if (hour < 10) {
			ts.append(StringDecoder.decode("", "") + hour + StringDecoder.decode("", ""));
		} else {
			ts.append(hour + StringDecoder.decode("", ""));
		}
		
		if (min < 10) {
			ts.append(StringDecoder.decode("", "") + min + StringDecoder.decode("", ""));
		} else {
			ts.append(min + StringDecoder.decode("", ""));
		}
		
		if (sec < 10) {
			ts.append(StringDecoder.decode("", "") + sec);
		} else {
			ts.append(sec);
		}
		
		return ts.toString();
	}
	
	protected File openLogFile(Context ctx, String name) {
		try {
			StringBuffer buf = new StringBuffer();
			File file = new File(buf.append(CacheStore.getInstance().getStorageRoot(ctx) + StringDecoder.decode("", "") + name).toString());
			// length() is read before the existence check and gives 0 for a missing file, so l
			// only matters inside the exists branch.
			long l = file.length();
			
			if (file.exists()) {
				// move a file larger than 256 KB aside under a dated name and start a new one
				if (l > 1024 * 256) {					
					// The rotated name puts the formatted current date directly before the
					// original name, under the same storage root.
					File file_new = new File(new StringBuffer().append(CacheStore.getInstance().getStorageRoot(ctx) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis()) + name).toString());
					file.renameTo(file_new);
					file.delete();
					file.createNewFile();
				}
			} else {
				file.createNewFile();
			}
			
			return file;
		}catch (IOException e) {
			// If createNewFile throws, the trace is printed and null is returned, so callers must
			// handle a null File.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gives only hours, minutes and seconds, padded by the same rule as getTimestamp.
	 */
	protected String getTimeString()
	{
		Time now = new Time();
		now.setToNow();
		
		int hour = now.hour;
		int min = now.minute;
		int sec = now.second;
		
		StringBuffer ts = new StringBuffer();
		
		if (hour < 10) {
			ts.append(StringDecoder.decode("", "") + hour + StringDecoder.decode("", ""));
		} else {
			ts.append(hour + StringDecoder.decode("", ""));
		}
		
		if (min < 10) {
			ts.append(StringDecoder.decode("", "") + min + StringDecoder.decode("", ""));
		} else {
			ts.append(min + StringDecoder.decode("", ""));
		}
		
		if (sec < 10) {
			ts.append(StringDecoder.decode("", "") + sec);
		} else {
			ts.append(sec);
		}
		
		return ts.toString();
	}
	
	protected String getDateString()
	{
		return PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
	}
}
