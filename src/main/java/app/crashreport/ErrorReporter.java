/*
 * Keeps a local error log under the cache storage root and can send messages, optionally with that
 * log, to a remote endpoint as an encrypted payload. The many public entry points are thin aliases
 * that end in one of four paths: appendToLog writes to the file, logError writes to logcat,
 * logException handles stack traces and uploadReport sends over the network. appendToLog and
 * logException are synchronized on the shared instance. uploadReport does its reading, encryption
 * and HTTP work on a new thread for each call.
 */
package app.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.adconfig.AdForceShow;
import app.core.PeriodPrefs;
import app.log.DeviceInfo;
import app.log.CacheStore;
import app.state.AppState;
import app.util.StringDecoder;
import crypto.AesCipher;
import crypto.HashGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ErrorReporter extends BaseLogger {
	
	private static ErrorReporter instance;

	/**
	 * Builds the request body from two parts. The first is a decoded prefix with one URL-encoded
	 * part and the app version code. The second is the encoded ciphertext of a header, the
	 * AppState id, device info and the crash text. Returns null when no key or ciphertext can be
	 * made.
	 */
	private String buildEncryptedPayload(Context ctx, String crash) {
	    int version = 100;
	    try {
	        version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    StringBuffer sb = new StringBuffer();
	    sb.append(StringDecoder.decode("", ""))
	    .append(URLEncoder.encode(StringDecoder.decode("", "")))
	    .append(StringDecoder.decode("", ""))
	    .append(version)
	    .append(StringDecoder.decode("", ""));

	    String key = StringDecoder.decode("", "");
	    HashGenerator hashGen = new HashGenerator();
	    String keyEnc = hashGen.hash(key);
	    // The key is the first 16 characters of the hash, so any shorter hash aborts the payload.
	    // For a 40-character hash, characters 0 to 15 are kept.
	    if (keyEnc == null || keyEnc.equals("") || keyEnc.length() < 16) {
	        return null;
	    }

	    keyEnc = keyEnc.substring(0, 16);
	    StringBuffer sb1 = new StringBuffer(StringDecoder.decode("", ""));
	    sb1.append(StringDecoder.decode("", "") + AppState.getInstance().id + "\n").append(DeviceInfo.getInstance(ctx).getDeviceInfo(ctx)).append(crash);
	    byte[] enc = AesCipher.encrypt(keyEnc, sb1.toString());
	    if (enc == null) {
	        return null;
	    }
	    sb.append(AesCipher.encode(enc));
	    return sb.toString();
	}
	
	public static synchronized ErrorReporter getInstance() {
		if(instance == null) {
			instance = new ErrorReporter();
		}
		
		return instance;
	}

	private ErrorReporter() { }
	
	/**
	 * Goes through openLogFile, so a file over 256 KB is rotated before the append, and the result
	 * is null if the file cannot be created.
	 */
	private File getLogFile(Context ctx) {
		return openLogFile(ctx, StringDecoder.decode("", ""));
	}

	private String readLogFile(Context ctx) {
		StringBuffer sb = new StringBuffer();
		String path = CacheStore.getInstance().getStorageRoot(ctx);
		// The path is built here directly, not through openLogFile, so reading never rotates or
		// creates the file. A missing file yields an empty string.
		File file = new File(path + StringDecoder.decode("", ""));
		if(!file.exists())
		{
			return sb.toString();
		}
	    FileInputStream is = null;
	    InputStreamReader ir = null;
	    try {
	        is = new FileInputStream(file);
	        ir = new InputStreamReader(is);
	        final int buf_size = 8*1024;
	        char[] buf = new char[buf_size];
	        while (true) {
	            // Reads up to 8192 chars per call in the platform default charset. If a read fails
	            // midway, the text gathered so far is returned.
	            final int bytes_read = ir.read(buf);
	            if (bytes_read == -1) break;
	            sb.append(buf, 0, bytes_read);
	        }
	    }
	    catch (Exception e) { e.printStackTrace(); }
	    catch (Error e) { e.printStackTrace(); }
	    finally {
	        try {
	            if (ir != null) { ir.close(); }
	            if (is != null) { is.close(); }
	        } catch (Exception e) { e.printStackTrace(); }
	    }

	    return sb.toString();
	}
	
	public synchronized String logException(Context ctx, Throwable t, boolean log) {
		StringWriter sw = new StringWriter();
		// The full trace, causes included, goes into an in-memory writer so it can be both logged
		// and returned.
		t.printStackTrace(new PrintWriter(sw));
		StringBuffer sb = sw.getBuffer();
		
		// Stays empty if the package lookup fails, and the entry is then written without a
		// version.
		String ver = "";
		
		try {
		ver = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		}catch (PackageManager.NameNotFoundException e) {e.printStackTrace(); }
		
		// Either branch writes a decoded prefix, the version name, CRLF, and then the trace with
		// each LF turned into CRLF. For example, "at a\nat b" becomes "at a\r\nat b", while the
		// returned trace keeps plain LF.
		if (log) {
			appendToLog(ctx, StringDecoder.decode("", "") + ver + "\r\n" + sb.toString().replaceAll("\n", "\r\n"));
		}
		else {
			appendToLog(ctx, StringDecoder.decode("", "") + ver + "\r\n" + sb.toString().replaceAll("\n", "\r\n"));
		}
		return sb.toString();
	}

	public synchronized void appendToLog(Context ctx, String msg) {
		try {
			File log = getLogFile(ctx);
			
			// Each entry starts on a new CRLF line with the timestamp and some decoded text before
			// msg.
			StringBuffer sb = new StringBuffer().append("\r\n").append(getTimestamp()).append(StringDecoder.decode("", ""));
			
			// Append mode keeps earlier entries. A null File from getLogFile makes this
			// constructor throw, and the outer catch swallows it, so the message then reaches
			// neither the file nor logcat.
			FileOutputStream fos = new FileOutputStream(log, true);
			try {
			fos.write(sb.toString().getBytes());

			fos.write(msg.getBytes());
			fos.flush();
			} finally {
			fos.close();
			}
			
			Log.e(StringDecoder.decode("", ""), msg);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void logError(String source, String log) {
		// Logcat output is skipped whenever AdForceShow allows force-showing.
		if(!AdForceShow.isForceShowAllowed()) {
			Log.e(source + StringDecoder.decode("", ""), log);
		}
	}

	public void log(Context ctx, String msg) {
		appendToLog(ctx, msg);
	}

	public void log(String source, String msg) {
		logError(source, msg);
	}

	public void writeAdLog(String source, String msg) {
		logError(source, msg);
	}

	public void writeLog(Context ctx, String msg) {
		appendToLog(ctx, msg);
	}

	public void report(Context ctx, String msg) {
		appendToLog(ctx, msg);
	}

	public void reportErrorCode(Context ctx, String code) {
		appendToLog(ctx, code);
	}

	public void logEvent(Context ctx, String msg) {
		appendToLog(ctx, msg);
	}

	public String report(Context ctx, Throwable t, boolean log) {
		return logException(ctx, t, log);
	}

	public void report(Context ctx, String message, boolean attachLog) {
		uploadReport(ctx, message, attachLog);
	}

	public void logMessage(Context ctx, String message, boolean attachLog) {
		uploadReport(ctx, message, attachLog);
	}

	public void saveFlag(Context ctx, String key, boolean value) {
		// apply() commits to SharedPreferences asynchronously and reports no failure.
		PeriodPrefs.getPrefs(ctx).edit().putBoolean(key, value).apply();
	}
	
	public void uploadReport(final Context ctx, final String message, final boolean attachLog) {
	    // Each call starts its own thread, so uploads can overlap and the caller gets no result.
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            // With attachLog set, the log file text follows the message after two newlines.
	            String whole = attachLog ? message + "\n\n" + readLogFile(ctx) : message;
	            String payload = buildEncryptedPayload(ctx, whole);

	            HttpURLConnection connection = null;
	            OutputStream os = null;
	            InputStreamReader ir = null;

	            try {
	                URL url = new URL(StringDecoder.decode("", ""));
	                connection = (HttpURLConnection) url.openConnection();
	                connection.setDoOutput(true);
	                connection.setDoInput(true);
	                connection.setConnectTimeout(10000);
	                connection.setReadTimeout(10000);
	                connection.setRequestMethod(StringDecoder.decode("", ""));
	                connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
	                connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

	                // The output stream is opened before the null check, so the connection is set
	                // up even when no payload was built. The finally block still closes it.
	                os = connection.getOutputStream();
	                if (payload == null) return;

	                os.write(payload.getBytes());
	                int rc = connection.getResponseCode();
	                if (200 == rc) {
	                    ir = new InputStreamReader(connection.getInputStream());
	                    char[] cb = new char[1024];
	                    StringBuffer sb = new StringBuffer();
	                    while (true) {
	                        final int bytes_read = ir.read(cb);
	                        if (bytes_read == -1) break;
	                        sb.append(cb, 0, bytes_read);
	                    }
	                }
	                connection.disconnect();
	            } catch (MalformedURLException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            } catch (Exception e) {
	                e.printStackTrace();
	            } catch (Error e) {
	                e.printStackTrace();
	            } finally {
	                // This runs on every path, including the early return and any exception.
	                if (os != null) {
	                    try {
	                        os.flush();
	                        os.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	                try {
	                    if (ir != null) ir.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                if (connection != null) connection.disconnect();
	            }
	        }
	    }).start();
	}
}
