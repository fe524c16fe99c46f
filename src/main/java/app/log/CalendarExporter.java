package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.util.StringDecoder;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarExporter {
	private boolean writeFailed;
	private HashMap<String, Cell> buildCellMap(Context context, PeriodCalculator calculator, DatabaseUtils databaseUtils, long start, long end) {
		ArrayList<PeriodCompat> periodList = databaseUtils.queryPeriods(context, StringDecoder.decode("", "") + PeriodPrefs.getUserId(context) + StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + end, "", true);
		ArrayList<NoteCompat> noteList = databaseUtils.queryNotes(context, StringDecoder.decode("", "") + PeriodPrefs.getUserId(context) + StringDecoder.decode("", "") + start + StringDecoder.decode("", "") + end);
		HashMap<String, Cell> cellMap = new HashMap<>();

		Iterator<PeriodCompat> periodIterator = periodList.iterator();
		while (periodIterator.hasNext()) {
			PeriodCompat period = periodIterator.next();
			Cell cell = new Cell();
			if (period.isPregnancy()) {
				cell.setPrenancy(true);
				String date = calculator.formatDate(period.getStartDate());
				cellMap.put(date, cell);
				date = calculator.getDateAfterDays(period.getStartDate(), Math.abs(period.getDuration()));
				if (cellMap.containsKey(date)) {
					cellMap.get(date).setPrediction(true);
				} else {
					cell = new Cell();
					cell.setPrediction(true);
					cellMap.put(date, cell);
				}
			} else {
				cell.setMensesStart(true);
				String date = calculator.formatDate(period.getStartDate());
				cellMap.put(date, cell);
				date = calculator.getDateAfterDays(period.getStartDate(), Math.abs(period.getPeriod(true)));
				long today = calculator.parseDate(calculator.formatDate(System.currentTimeMillis()));
				if (period.getPeriod(true) < 0 && calculator.parseDate(date) >= today) {
					continue;
				}
				if (cellMap.containsKey(date)) {
					cellMap.get(date).setMensesEnd(true);
				} else {
					cell = new Cell();
					cell.setMensesEnd(true);
					cellMap.put(date, cell);
				}
			}
		}
		periodList.clear();

		Iterator<NoteCompat> noteIterator = noteList.iterator();
		while (noteIterator.hasNext()) {
			NoteCompat note = noteIterator.next();
			String key = calculator.formatDate(note.getTime());
			if (cellMap.containsKey(key)) {
				cellMap.get(key).setNote(note);
			} else {
				Cell cell = new Cell();
				cell.setNote(note);
				cellMap.put(key, cell);
			}
		}
		noteList.clear();

		return cellMap;
	}

	private void sendProgress(Handler handler, int progress) {
		Message msg = Message.obtain();
		msg.arg1 = progress;
		msg.what = 4;
		handler.sendMessage(msg);
	}

	private void writeCells(Context context, PeriodCalculator calculator, FileOutputStream fos, HashMap<String, Cell> cellMap, Locale locale) {
		Object[] dates = cellMap.keySet().toArray();

		Arrays.sort(dates, new Comparator<Object>(){
			@Override
			public int compare(Object lhs, Object rhs) {
				long lhsTime = calculator.parseDate(lhs.toString());
				long rhsTime = calculator.parseDate(rhs.toString());
				if (lhsTime > rhsTime) {
					return 1;
				} else if (lhsTime == rhsTime) {
					return 0;
				} else {
					return -1;
				}
			}

		});

		StringBuffer sb = new StringBuffer();

		for (Object time : dates) {
			Cell cell = cellMap.get(time);
			String title = calculator.formatMonthYear(context, calculator.parseDate(time.toString()), locale);
			if (cell.isMensesStart()) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getString(R.string.main_period_start));
				sb.append("\r\n");
			}
			if (cell.isMensesEnd()) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getString(R.string.main_period_end));
				sb.append("\r\n");
			}
			if (cell.isPrenancy()) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getString(R.string.i_now_pregnancy));
				sb.append("\r\n");
			}
			if (cell.isPrediction()) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getString(R.string.pregnancy_over));
				sb.append("\r\n");
			}
			if (cell.getNote().getNote() != null) {
				if (cell.getNote().getOvulationTest() < 0) {
					sb.append(title);
					sb.append("\t");
					sb.append(context.getResources().getString(R.string.notelist_ovulation_test));
					sb.append(StringDecoder.decode("", ""));
					sb.append(context.getResources().getString(R.string.result_negative));
					sb.append("\r\n");
				} else if (cell.getNote().getOvulationTest() > 0) {
					sb.append(title);
					sb.append("\t");
					sb.append(context.getResources().getString(R.string.notelist_ovulation_test));
					sb.append(StringDecoder.decode("", ""));
					sb.append(context.getResources().getString(R.string.result_position));
					sb.append("\r\n");
				}
			}
			if ((cell.getNote().getNote() != null) && (!cell.getNote().getNote().equals(""))) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getResources().getString(R.string.notelist_note));
				sb.append(StringDecoder.decode("", ""));
				sb.append(cell.getNote().getNote());
				sb.append("\r\n");
			}
			if ((cell.getNote().getPillNameList() != null) && (!cell.getNote().getPillNameList().equals(""))) {
				sb.append(title);
				sb.append("\t");
				sb.append(context.getResources().getString(R.string.notelist_pill));
				sb.append(StringDecoder.decode("", ""));
				sb.append(cell.getNote().getPillNameList());
				sb.append("\r\n");
			}
			if ((cell.getNote().getSymptoms() != null) && (!cell.getNote().getSymptoms().equals(""))) {

				SymptomMapProvider symptomMapProvider = new SymptomMapProvider(context);
				LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap = symptomMapProvider.getSymptomMap();

				String symptoms = cell.getNote().getSymptoms();
				StringTokenizer st = new StringTokenizer(symptoms, StringDecoder.decode("", ""));
				StringBuffer physical = new StringBuffer();
				StringBuffer mood = new StringBuffer();
				StringBuffer sex = new StringBuffer();
				StringBuffer menses = new StringBuffer();
				String json = PeriodPrefs.getDeviceId(context);
				if (json.equals("")) {
					while (st.hasMoreElements()) {
						String s = st.nextElement() + "";
						int category = Integer.valueOf(s.substring(0, s.lastIndexOf(StringDecoder.decode("", ""))));
						int type = Integer.valueOf(s.substring(s.lastIndexOf(StringDecoder.decode("", "")) + 1));
						switch (type) {
							case 1:
								physical.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
								physical.append(StringDecoder.decode("", ""));
								break;
							case 2:
								mood.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
								mood.append(StringDecoder.decode("", ""));
								break;
							case 3:
								sex.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
								sex.append(StringDecoder.decode("", ""));
								break;
							case 4:
								menses.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
								menses.append(StringDecoder.decode("", ""));
								break;
						}
					}
				} else {
					try {
						JSONObject jObject = new JSONObject(json);
						JSONArray jArray = jObject.getJSONArray(StringDecoder.decode("", ""));
						boolean found = false;
						while (st.hasMoreElements()) {
							String s = st.nextElement() + "";
							int category = Integer.valueOf(s.substring(0, s.lastIndexOf(StringDecoder.decode("", ""))));
							int type = Integer.valueOf(s.substring(s.lastIndexOf(StringDecoder.decode("", "")) + 1));
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject item = jArray.getJSONObject(i);
								if (item.has(category + "")) {
									switch (type) {
										case 1:
											physical.append(item.get(category + "").toString());
											physical.append(StringDecoder.decode("", ""));
											break;
										case 2:
											mood.append(item.get(category + "").toString());
											mood.append(StringDecoder.decode("", ""));
											break;
										case 3:
											sex.append(item.get(category + "").toString());
											sex.append(StringDecoder.decode("", ""));
											break;
										case 4:
											menses.append(item.get(category + "").toString());
											menses.append(StringDecoder.decode("", ""));
											break;
									}
									found = true;
									break;
								}
							}
							if (!found) {
								switch (type) {
									case 1:
										physical.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
										physical.append(StringDecoder.decode("", ""));
										break;
									case 2:
										mood.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
										mood.append(StringDecoder.decode("", ""));
										break;
									case 3:
										sex.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
										sex.append(StringDecoder.decode("", ""));
										break;
									case 4:
										menses.append(context.getResources().getString(symptomMap.get(category).get(StringDecoder.decode("", ""))));
										menses.append(StringDecoder.decode("", ""));
										break;
								}
							} else {
								found = false;
							}
						}
					} catch (JSONException e) {
						EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
						e.printStackTrace();
					}
				}
				sb.append(title + "\t" + context.getResources().getString(R.string.notelist_symptom) + StringDecoder.decode("", ""));
				if (menses.length() > 0) {
					sb.append(StringDecoder.decode("", ""));
					sb.append(menses.substring(0, menses.length() - 1));
					sb.append(StringDecoder.decode("", ""));
				}
				if (sex.length() > 0) {
					sb.append(StringDecoder.decode("", ""));
					sb.append(sex.substring(0, sex.length() - 1));
					sb.append(StringDecoder.decode("", ""));
				}
				if (mood.length() > 0) {
					sb.append(StringDecoder.decode("", ""));
					sb.append(mood.substring(0, mood.length() - 1));
					sb.append(StringDecoder.decode("", ""));
				}
				if (physical.length() > 0) {
					sb.append(StringDecoder.decode("", ""));
					sb.append(physical.substring(0, physical.length() - 1));
					sb.append(StringDecoder.decode("", ""));
				}
				sb.append("\r\n");
			}
			if (cell.getNote().getWeight() != 0) {
				if (PeriodPrefs.getCycleStartDay(context) == 0) {
					BigDecimal bigDecimalWeight = new BigDecimal(cell.getNote().getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP);
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_weight));
					sb.append(StringDecoder.decode("", ""));
					sb.append(bigDecimalWeight.doubleValue());
					sb.append(context.getString(R.string.lb));
					sb.append("\r\n");
				} else {
					BigDecimal weight = new BigDecimal(cell.getNote().getWeight());
					BigDecimal kg = weight.multiply(new BigDecimal(0.45359237)).setScale(2, BigDecimal.ROUND_HALF_UP);
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_weight));
					sb.append(StringDecoder.decode("", ""));
					sb.append(kg.doubleValue());
					sb.append(context.getString(R.string.kg));
					sb.append("\r\n");
				}
			}
			if (cell.getNote().getTemperature() != 0) {
				BigDecimal bigDecimalTemperature = new BigDecimal(cell.getNote().getTemperature());
				if (PeriodPrefs.getSelectedMonth(context) == 0) {
					bigDecimalTemperature = bigDecimalTemperature.setScale(2, BigDecimal.ROUND_HALF_UP);
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_temp));
					sb.append(StringDecoder.decode("", ""));
					sb.append(bigDecimalTemperature.doubleValue());
					sb.append(StringDecoder.decode("", ""));
					sb.append("\r\n");
				} else {
					BigDecimal fh = bigDecimalTemperature.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32));
					fh = fh.setScale(2, BigDecimal.ROUND_HALF_UP);
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_temp));
					sb.append(StringDecoder.decode("", ""));
					sb.append(fh.doubleValue());
					sb.append(StringDecoder.decode("", ""));
					sb.append("\r\n");
				}
			}
			if (cell.getNote().hasIntercourse()) {
				if (cell.getNote().getProtection().startsWith(StringDecoder.decode("", ""))) {
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_intercourse));
					sb.append(StringDecoder.decode("", ""));
					sb.append(context.getString(R.string.notelist_with_condom));
					sb.append(StringDecoder.decode("", ""));
					sb.append("\r\n");
				} else {
					sb.append(title);
					sb.append("\t");
					sb.append(context.getString(R.string.notelist_intercourse));
					sb.append(StringDecoder.decode("", ""));
					sb.append(context.getString(R.string.notelist_no_condom));
					sb.append(StringDecoder.decode("", ""));
					sb.append("\r\n");
				}
			}
		}

		try {
			fos.write(sb.toString().getBytes());
		} catch (IOException e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 5, e, "");
			e.printStackTrace();
			writeFailed = true;
		}
	}

	public String exportToFile(Context context, PeriodCalculator calculator, DatabaseUtils databaseUtils, Locale locale, Handler handler) {
		// number of days exported per chunk
		int distance = 300;
		long dayTimesMilliSeconds = 60 * 60 * 24 * 1000;
		long interval = dayTimesMilliSeconds * distance;
		FileOutputStream fos = null;
		writeFailed = false;
		String path = CacheStore.getInstance().getStorageRoot(context) + File.separator + context.getString(R.string.pc_name) + StringDecoder.decode("", "") + calculator.formatDate(System.currentTimeMillis()) + StringDecoder.decode("", "");
		try {
			File tempFile = new File(path);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			fos = new FileOutputStream(tempFile);
			long[] dateRange = databaseUtils.getDateRange(context);
			long monthStart = dateRange[0];
			long monthEnd = 0;
			float step = 100.0f / (3.0f * (((dateRange[1] - dateRange[0]) / interval) + 1));
			float progress = 0.0f;
			do {
				progress += step;
				sendProgress(handler, (int) progress);
				monthEnd = calculator.addDays(monthStart, distance);
				progress += step;
				sendProgress(handler, (int) progress);
				HashMap<String, Cell> cellMap = buildCellMap(context, calculator, databaseUtils, monthStart, monthEnd);
				monthStart = monthEnd;
				writeCells(context, calculator, fos, cellMap, locale);
				progress += step;
				sendProgress(handler, (int) progress);
				cellMap.clear();
			} while (monthEnd <= dateRange[1] && !writeFailed);
			if (writeFailed) {
				return null;
			}
		} catch (FileNotFoundException e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
					e.printStackTrace();
				}
			}
		}
		return path;
	}
}
