/*
 * Builds, from a Cell's stored symptom string and several preference strings, the data for a
 * note's symptoms. The constructor parses the cell's entries into noteValues, mapping id to value,
 * and fills ids 51 to 55 from dedicated fields when they are absent. It then picks up to eight
 * non-hidden ids from a preference list. Last, it sorts the unhidden keys of the symptom map into
 * six lists by an integer field in each entry. An id counts as hidden when hiddenSymptoms contains
 * it wrapped on both sides in a decoded delimiter.
 */
package app.model;

import android.content.Context;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class NoteDetails {
	public ArrayList<Integer> allSymptoms;
	public ArrayList<Integer> visibleSymptoms;
	public ArrayList<Integer> typeOne;
	public ArrayList<Integer> typeTwo;
	public ArrayList<Integer> typeThree;
	public ArrayList<Integer> typeFour;
	public ArrayList<Integer> typeFive;
	public ArrayList<Integer> typeSix;
	public LinkedHashMap<Integer, Integer> noteValues;
	public LinkedHashMap<Integer, HashMap<String, Integer>> typeMap;
	public String hiddenSymptoms; // 不显示的症状
	public Cell cell;
	public String shownSymptoms;

	public NoteDetails(Context context, Cell cell) {
		this.hiddenSymptoms = PeriodPrefs.getCountryCode(context);
		this.shownSymptoms = PeriodPrefs.getDeviceId(context);
		this.cell = cell;
		this.noteValues = new LinkedHashMap<>();
		String str = cell.getNote().getSymptoms();
		if (str == null) str = "";
		StringTokenizer stringTokenizer = new StringTokenizer(str, StringDecoder.decode("Iw==", "rQRIYsnU"));
		while (stringTokenizer.hasMoreElements()) {
			String str2 = "" + stringTokenizer.nextElement();
			// Each token is split at its last separator: the part before is the key and the part
			// after is the value. A token without the separator makes lastIndexOf return -1, and
			// substring then throws. A repeated key keeps its first position but takes the last
			// value.
			this.noteValues.put(Integer.valueOf(str2.substring(0, str2.lastIndexOf(StringDecoder.decode("Og==", "aR8tMKfj")))), Integer.valueOf(str2.substring(str2.lastIndexOf(StringDecoder.decode("Og==", "jcb98UUv")) + 1)));
		}
		// These dedicated fields only fill gaps. An id already parsed from the string keeps its
		// parsed value, and a field value of 0 counts as absent.
		if (!noteValues.containsKey(51) && cell.getNote().getSymptom51() != 0) {
			noteValues.put(51, cell.getNote().getSymptom51());
		}
		if (!noteValues.containsKey(52) && cell.getNote().getSymptom52() != 0) {
			noteValues.put(52, cell.getNote().getSymptom52());
		}
		if (!noteValues.containsKey(53) && cell.getNote().getSymptom53() != 0) {
			noteValues.put(53, cell.getNote().getSymptom53());
		}
		if (!noteValues.containsKey(54) && cell.getNote().getSymptom54() != 0) {
			noteValues.put(54, cell.getNote().getSymptom54());
		}

		if (!noteValues.containsKey(55) && cell.getNote().getSymptom55() != 0) {
			noteValues.put(55, cell.getNote().getSymptom55());
		}
		String messageStr = PeriodPrefs.getLastMessage(context);
		this.visibleSymptoms = new ArrayList<>();
		this.allSymptoms = new ArrayList<>();
		StringTokenizer stringTokenizer2 = new StringTokenizer(messageStr, StringDecoder.decode("LA==", "yjYqCIzY"));
		int shownCount = 0;
		for (; stringTokenizer2.hasMoreElements(); ) {
			Integer temp = Integer.valueOf(stringTokenizer2.nextElement().toString());
			this.allSymptoms.add(temp);
			// This uses the same limit of eight as the mood list. allSymptoms still receives every
			// id.
			if (shownCount < 8 && !hiddenSymptoms.contains(StringDecoder.decode("LA==", "orvJ9DBj") + temp + StringDecoder.decode("LA==", "xWEkHHCg"))) {
				shownCount++;
				visibleSymptoms.add(temp);
			}
		}
		SymptomMapProvider symptomMapProvider = new SymptomMapProvider(context);
		typeMap = symptomMapProvider.getSymptomMap();
		typeOne = new ArrayList<>();
		typeTwo = new ArrayList<>();
		typeThree = new ArrayList<>();
		typeFour = new ArrayList<>();
		typeFive = new ArrayList<>();
		typeSix = new ArrayList<>();
		for (Iterator<Integer> it = typeMap.keySet().iterator(); it.hasNext(); ) {
			int key = it.next();
			if (hiddenSymptoms.contains(StringDecoder.decode("LA==", "iY0RgiDK") + key + StringDecoder.decode("LA==", "HxaskriZ"))) continue;
			// An entry that lacks the decoded key makes intValue throw NullPointerException. A
			// value outside 1 to 6 matches no case, so that id goes into none of the lists.
			switch (typeMap.get(key).get(StringDecoder.decode("O3kBZQ==", "6VoyvVzM")).intValue()) {
				case 1:
					typeOne.add(key);
					break;
				case 2:
					typeTwo.add(key);
					break;
				case 3:
					typeThree.add(key);
					break;
				case 4:
					typeFour.add(key);
					break;
				case 5:
					typeFive.add(key);
					break;
				case 6:
					typeSix.add(key);
					break;
			}
		}
	}
}
