/*
 * Builds, from a Cell's stored mood string and several preference strings, the integer lists that
 * describe a day's note. The constructor does all the work in one pass. It parses the cell's ids
 * into noteDays, then parses a preference list into allDays, putting at most eight non-hidden ids
 * into visibleDays. Last, it loads a type map and keeps its unhidden keys in extraDays. An id
 * counts as hidden when hiddenDays contains it wrapped on both sides in a decoded delimiter.
 */
package app.model;

import android.content.Context;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.MoodIconLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class CellNoteData {
	public ArrayList<Integer> noteDays;
	public ArrayList<Integer> allDays;
	public ArrayList<Integer> visibleDays;
	public ArrayList<Integer> extraDays;
	public LinkedHashMap<Integer, HashMap<String, Integer>> dayTypes;
	public String hiddenDays;
	public String shownDays;
	public boolean fromMarked;
	public Cell cell;

	public CellNoteData(Context context, Cell cell) {
		this.cell = cell;
		this.hiddenDays = PeriodPrefs.getSeparator(context);
		this.shownDays = PeriodPrefs.getPreviousNote(context);
		this.noteDays = new ArrayList<>();
		String d = cell.getNote().getMoods();
		if (d == null) d = "";
		// When the stored string starts with the decoded marker, the marker is removed and
		// fromMarked records that it was there. A string made only of the marker leaves nothing to
		// parse.
		if (d.startsWith(StringDecoder.decode("Iw==", "AhnJt9Gm"))) {
			d = d.length() > 1 ? d.substring(1) : "";
			fromMarked = true;
		}
		StringTokenizer stringTokenizer = new StringTokenizer(d, StringDecoder.decode("LA==", "6J2Q2XqQ"));
		while (stringTokenizer.hasMoreElements()) {
			// Every token must be an integer. Otherwise Integer.valueOf throws
			// NumberFormatException and construction fails.
			this.noteDays.add(Integer.valueOf(stringTokenizer.nextElement().toString()));
		}
		String str = PeriodPrefs.getAccountName(context);
		this.allDays = new ArrayList<>();
		this.visibleDays = new ArrayList<>();
		StringTokenizer str2 = new StringTokenizer(str, StringDecoder.decode("LA==", "XxUl2nUI"));
		int shown = 0;
		for (; str2.hasMoreElements(); ) {
			Integer i = Integer.valueOf(str2.nextElement().toString());
			this.allDays.add(i);
			// Wrapping the id on both sides stops id 1 from matching inside a hidden entry for 12,
			// so each hidden entry must carry delimiters at both ends. The limit of 8 counts only
			// visible ids; allDays still receives every id.
			if (shown < 8 && !hiddenDays.contains(StringDecoder.decode("LA==", "hTSfi49W") + i + StringDecoder.decode("LA==", "tNmVDcwN"))) {
				shown++;
				this.visibleDays.add(i);
			}
		}
		MoodIconLoader moodIconLoader = new MoodIconLoader(context);
		dayTypes = moodIconLoader.loadModes();
		this.extraDays = new ArrayList<>();
		// Iteration follows the LinkedHashMap's insertion order, so extraDays keeps the order
		// loadModes returned.
		for (Iterator<Integer> it = dayTypes.keySet().iterator(); it.hasNext(); ) {
			int key = it.next();
			if (hiddenDays.contains(StringDecoder.decode("LA==", "YJnYrmWE") + key + StringDecoder.decode("LA==", "0kotmXKy"))) continue;
			this.extraDays.add(key);
		}
	}
}
