/*
 * Keeps one shared, lazily created object of app-wide flags, timestamps, strings and display
 * tables, whose public fields callers read and write directly. getInstance builds the object on
 * its first call and draws the random choice once at that moment. reset drops the shared
 * reference, so the next getInstance starts over with every field at its declared default and a
 * new random draw. The language and credit arrays are fixed data carried by each instance.
 */
package app.state;

import android.app.Activity;

import com.dropbox.client2.DropboxAPI;

import java.util.List;
import java.util.Random;

public class AppState {

	/**
	 * Null until the first getInstance call, and set back to null by reset; nothing else assigns
	 * it.
	 */
	private static AppState sInstance = null;
	
	public boolean initialized = false;
	
	public boolean loaded = false;
	
	public boolean showing = false;
	
	public boolean enabled = false;
	
	public boolean visible = false;
	
	public String currentText = "";

	public boolean pending = false;

	public boolean paused = false;

	public boolean rated = false;
	
	// Randomly set once when the instance is created
	public boolean randomChoice = false;
	
	public boolean notified = false;
	
	public boolean dirty = false;
	
	public long lastUpdateTime = 0;
	
	/**
	 * Sound and vibration start as true, unlike the other flags, which all start as false.
	 */
	public boolean soundEnabled = true;
	
	public long startTime = 0;
	public boolean started = false;
	
	public String message = "";
	
	public boolean finished = false;
	
	public boolean vibrateEnabled = true;
	
    /**
     * Starts at -1 while the other long fields start at 0, so 0 is a value callers can set and
     * still tell apart from the initial state.
     */
    public long lastId = -1;
	
	public boolean locked = false;
	
	/**
	 * Stays null until a caller assigns it; the shared instance keeps this reference until it is
	 * replaced or the instance is dropped by reset.
	 */
	public Activity activeActivity = null;
	
	public boolean resumed = false;
	public boolean destroyed = false;
	
	public boolean adLoaded = false;
	public boolean adRequested = false;
	public boolean adShown = false;
	public boolean adsEnabled = false;
	public boolean appOpened = false;
	public boolean backupPending = false;
	public boolean bugDialogShowing = false;
	public boolean crashReported = false;
	public boolean created = false;
	public boolean exitRequested = false;
	public boolean exiting = false;
	public boolean feedbackSent = false;
	public boolean isNewUser = false;
	public boolean lockDisabled = false;
	public boolean lockEnabled = false;
	public boolean noticeShown = false;
	public boolean pendingAdOnCreate = false;
	public boolean pendingAdOnResume = false;
	public boolean pendingAdRefresh = false;
	public boolean pendingAuth = false;
	public boolean pendingEnableCheck = false;
	public boolean pendingLock = false;
	public boolean pendingRecord = false;
	public boolean pinRequired = false;
	public boolean pinUnlocked = false;
	public boolean processing = false;
	public boolean rememberPassword = false;
	public boolean resumeSuppressed = false;
	public boolean skipAd = false;
	public boolean unlocked = false;
	public long lastAdTime = 0;
	public long lastCheckTime = 0;
	public long launchTime = 0;
	public long presentMillis = -1;
	public String activityName = "";
	public String editSource = "";
	public String eventTag = "";
	public String id = "";
	public Object pendingData = null;
	public Object alarmProvider = null;
	public List<DropboxAPI.Entry> dropboxEntries = null;

	// Language names, each in its own language
	public String[] languageNames = {
			"English", 
			"Français",
			"Italiano",
			"Deutsch",
			"Español",
			"한국어",
			"日本語",
			"ภาษาไทย",
			"繁体中文",
			"简体中文",
			"العربية",
			"Русский",
			"Indonesia",
			"Türkçe",
			"Português (Brasil)",
			"Português (Portugal)",
			"Ελληνικά",
			"Српски",
			"Български",
			"Український",
			"فارسی",
			"Nederlands",
			"Polski",
			"Slovenský",
			"Dansk",
			"Magyar",
			"Român",
			"Melayu",
			"Shqiptar",
			"Việt",
			"Македонски",
			"Hrvatski",
			"हिंदी",
			"עברית",
			"اردو",
			"Svenska",
			"Čeština",
			"Norsk",
			"Suomi"
	};
	
	/**
	 * Parallel to languageNames: the same 39 entries in the same order, each with a parenthesised
	 * code appended, so one index picks matching entries in both arrays. Both Portuguese variants
	 * end in "(pt)", so the code alone cannot tell them apart; use the index or the full label.
	 */
	public String[] languageLabels = {
			"English(en)", 
			"Français(fr)",
			"Italiano(it)",
			"Deutsch(de)",
			"Español(es)",
			"한국어(ko)",
			"日本語(ja)",
			"ภาษาไทย(th)",
			"繁体中文(tw)",
			"简体中文(cn)",
			"العربية(ar)",
			"Русский(ru)",
			"Indonesia(in)",
			"Türkçe(tr)",
			"Português (Brasil)(pt)",
			"Português (Portugal)(pt)",
			"Ελληνικά(el)",
			"Српски(sr)",
			"Български(bg)",
			"Український(uk)",
			"فارسی(fa)",
			"Nederlands(nl)",
			"Polski(pl)",
			"Slovenský(sk)",
			"Dansk(da)",
			"Magyar(hu)",
			"Român(ro)",
			"Melayu(my)",
			"Shqiptar(sq)",
			"Việt(vi)",
			"Македонски(mk)",
			"Hrvatski(hr)",
			"हिंदी(hi)",
			"עברית(iw)",
			"اردو(ur)",
			"Svenska(sv)",
			"Čeština(cs)",
			"Norsk(nb)",
			"Suomi(fi)"
	};

	// Translators credits
	public String[] primaryLocalizationItems = {
			"České \t -\t Translator 1",
			"Việt \t -\t Translator 2",
			"Greece \t -\t Translator 3",
			"Czech \t -\t Translator 1",
			"Malaysia \t -\t Translator 4",
			"Persian \t -\t Translator 5",
			"Persian \t -\tTranslator 6",
			"Romanian \t -\t Translator 7",
			"Indonesian \t -\t Translator 8",
			"Hungarian \t -\t Translator 9",
			"Spanish \t -\t Translator 10",
			"Turkish \t -\t Translator 11",
			"Malaysia \t -\t Translator 4",
			"Romanian \t -\t Translator 12",
			"Romanian \t -\t Translator 7",
			"Romanian \t -\t Translator 13",
			"Czech \t -\t Translator 14",
			"Russian \t -\t Translator 15",
			"Arabic \t -\t Translator 16",
			"Spanish \t -\t Translator 17",
			"German \t -\t Translator 18",
			"Russian \t -\t Translator 19",
			"German \t -\t Translator 20",
			"Czech \t -\t Translator 21",
			"Czech \t -\t Translator 22",
			"Swedish \t -\t Translator 23",
			"Italiano \t -\t Translator 24",
			"Polish \t -\t Translator 25",
			"English \t -\t Translator 26",
			"Italiano \t -\t Translator 27",
			"Russian \t -\t Translator 28",
			"Russian \t -\t Translator 29",
			"Indonesian \t -\t Translator 30",
			"Serbia \t -\t Translator 31",
			"Romanian \t -\t Translator 32",
			"Korean \t -\t Translator 33",
			"Dutch \t -\t Translator 34",
			"Bulgaria \t -\t Translator 35",
			"Bulgaria \t -\t Translator 36",
			"Russian \t -\t Translator 37",
			"German \t -\t Translator 38",
			"Russian \t -\t Translator 39",
			"Greece \t -\t Translator 40",
			"Chinese \t -\t Translator 41",
			"Chinese \t -\t Translator 42",
			"Russian \t -\t Translator 43",
			"Spanish \t -\t Translator 44",
			"Japanese \t -\t Translator 45",
			"Italiano \t -\t Translator 24",
			"Spanish \t -\t Translator 46",
			"Turkish \t -\t Translator 11",
			"Hungarian \t -\t Translator 47",
			"Japanese \t -\t Translator 48",
			"Spanish \t -\t Translator 49",
			"Italiano \t -\t Translator 50",
			"Turkish \t -\t Translator 51",
			"Hungarian \t -\t Translator 52",
			"Ukraine \t -\t Translator 53",
			"Russian \t -\t Translator 54",
			"Russian \t -\t Translator 55",
			"Russian \t -\t Translator 56",
			"Japanese \t -\t Translator 57",
			"Arabic \t -\t Translator 16",
			"Slovakian \t -\t Translator 58",
			"Spanish \t -\t Translator 59",
			"Russian \t -\t Translator 60",
			"Macedonian \t -\t Translator 61",
			"Serbia \t -\t Translator 62",
			"Portuguese \t -\t Translator 63",
			"Croatian \t -\t Translator 64",
			"Croatian \t -\t Translator 65",
			"Macedonian \t -\t Translator 66",
			"Albanian \t -\t Translator 67",
			"Vietnamese \t -\t Translator 68",
			"Malaysia \t -\t Translator 69",
			"Serbia \t -\t Translator 62",
			"Dutch \t -\t Translator 70",
			"Indonesian \t -\t Translator 71",
			"Russian \t -\t Translator 72",
			"Russian \t -\t Translator 73",
			"Serbia \t -\t Translator 74",
			"Arabic \t -\t Translator 75",
			"Romanian \t -\t Translator 76",
			"Denmark \t -\t Translator 77",
			"Slovakian \t -\t Translator 78",
			"Korean \t -\t Translator 79",
			"Dutch \t -\t Translator 80",
			"Persian \t -\t Translator 81",
			"Persian \t -\t Translator 82",
			"Persian \t -\t Translator 83",
			"Polish \t -\t Translator 84",
			"Dutch \t -\t Translator 85",
			"Greece \t -\t Translator 86",
			"Persian \t -\t Translator 87",
			"Ukraine \t -\t Translator 88",
			"Bulgaria \t -\t Translator 89",
			"Greece \t -\t Translator 90 ",
			"Serbia \t -\t Translator 91",
			"Italiano \t -\t Translator 92",
			"German \t -\t Translator 93",
			"German \t -\t Translator 94",
			"Turkish \t -\t Translator 95",
			"Portuguese \t -\t Translator 96",
			"Indonesian \t -\t Translator 97",
			"Arabic \t -\t Translator 98",
			"Spanish \t -\t Translator 99",
			"Russian \t -\t Translator 100",
			"Italiano \t -\t Translator 101",
			"Italiano \t -\t Translator 102",
			"Italiano \t -\t Translator 103"
	};
	
	/**
	 * Uses the same tab-separated "language, dash, name" layout as translatorCredits, but without
	 * the space before the first tab, so trim the fields if the text is split on tabs.
	 */
	public String[] secondaryLocalizationItems = {
			"Russian\t -\t Translator 15",
			"English\t -\t Translator 104",
			"Croatian\t -\t Translator 105"
	};
	
	/**
	 * Synchronized, so two threads making the first call at once still get a single instance. The
	 * random draw runs inside the same lock, right after construction, so each instance gets
	 * exactly one draw: nextInt(2) returns 0 or 1, and only 1 sets randomChoice to true, about
	 * half the time.
	 */
	public static synchronized AppState getInstance() {
       if (sInstance == null) {
    	   sInstance = new AppState();
    	   sInstance.randomChoice = new Random().nextInt(2) == 1 ? true : false;
       }

       return sInstance;
   }
	
	/**
	 * Clears only the shared reference, not the fields: code still holding the old instance keeps
	 * its values, while the next getInstance call builds a fresh one.
	 */
	public static void reset() {
		sInstance = null;
	}
}
