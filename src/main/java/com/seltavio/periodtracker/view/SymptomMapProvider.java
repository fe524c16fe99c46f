package com.seltavio.periodtracker.view;

import android.content.Context;

import com.seltavio.periodtracker.R;

import app.log.EventLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class SymptomMapProvider {

	private Context context;

	public SymptomMapProvider(Context context) {
		this.context = context;
	}

	public LinkedHashMap<Integer, HashMap<String, Integer>> buildSymptomMap() {
		LinkedHashMap<Integer, HashMap<String, Integer>> symptomList = new LinkedHashMap<Integer, HashMap<String, Integer>>();

		HashMap<String, Integer> symptom0 = new HashMap<String, Integer>();
		symptom0.put(StringDecoder.decode("", ""), R.string.symp_headaches);
		symptom0.put(StringDecoder.decode("", ""), R.drawable.icon_symp_headaches);
		symptom0.put(StringDecoder.decode("", ""), 1);
		symptomList.put(26, symptom0);
		
		HashMap<String, Integer> symptom1 = new HashMap<String, Integer>();
		symptom1.put(StringDecoder.decode("", ""), R.string.symp_migraine);
		symptom1.put(StringDecoder.decode("", ""), R.drawable.icon_symp_migraine);
		symptom1.put(StringDecoder.decode("", ""), 1);
		symptomList.put(33, symptom1);
		
		HashMap<String, Integer> symptom2 = new HashMap<String, Integer>();
		symptom2.put(StringDecoder.decode("", ""), R.string.symp_dizziness);
		symptom2.put(StringDecoder.decode("", ""), R.drawable.icon_symp_dizziness);
		symptom2.put(StringDecoder.decode("", ""), 1);
		symptomList.put(21, symptom2);
		
		HashMap<String, Integer> symptom3 = new HashMap<String, Integer>();
		symptom3.put(StringDecoder.decode("", ""), R.string.symp_acne);
		symptom3.put(StringDecoder.decode("", ""), R.drawable.icon_symp_acne);
		symptom3.put(StringDecoder.decode("", ""), 1);
		symptomList.put(2, symptom3);
		
		HashMap<String, Integer> symptom4 = new HashMap<String, Integer>();
		symptom4.put(StringDecoder.decode("", ""), R.string.symp_hectic_fever);
		symptom4.put(StringDecoder.decode("", ""), R.drawable.icon_symp_hectic_fever);
		symptom4.put(StringDecoder.decode("", ""), 1);
		symptomList.put(27, symptom4);
		
		HashMap<String, Integer> symptom5 = new HashMap<String, Integer>();
		symptom5.put(StringDecoder.decode("", ""), R.string.symp_neckaches);
		symptom5.put(StringDecoder.decode("", ""), R.drawable.icon_symp_neckaches);
		symptom5.put(StringDecoder.decode("", ""), 2);
		symptomList.put(36, symptom5);
		
		HashMap<String, Integer> symptom6 = new HashMap<String, Integer>();
		symptom6.put(StringDecoder.decode("", ""), R.string.symp_shoulder_ache);
		symptom6.put(StringDecoder.decode("", ""), R.drawable.icon_symp_shoulder_ache);
		symptom6.put(StringDecoder.decode("", ""), 2);
		symptomList.put(41, symptom6);
		
		HashMap<String, Integer> symptom7 = new HashMap<String, Integer>();
		symptom7.put(StringDecoder.decode("", ""), R.string.symp_breast_tenderness);
		symptom7.put(StringDecoder.decode("", ""), R.drawable.icon_symp_breast_tenderness);
		symptom7.put(StringDecoder.decode("", ""), 2);
		symptomList.put(10, symptom7);
		
		HashMap<String, Integer> symptom8 = new HashMap<String, Integer>();
		symptom8.put(StringDecoder.decode("", ""), R.string.symp_breast_sensitivity);
		symptom8.put(StringDecoder.decode("", ""), R.drawable.icon_symp_breast_sensitivity);
		symptom8.put(StringDecoder.decode("", ""), 2);
		symptomList.put(9, symptom8);
		
		HashMap<String, Integer> symptom9 = new HashMap<String, Integer>();
		symptom9.put(StringDecoder.decode("", ""), R.string.symp_backaches);
		symptom9.put(StringDecoder.decode("", ""), R.drawable.icon_symp_backaches);
		symptom9.put(StringDecoder.decode("", ""), 2);
		symptomList.put(6, symptom9);

		HashMap<String, Integer> symptom10 = new HashMap<String, Integer>();
		symptom10.put(StringDecoder.decode("", ""), R.string.low_back_pain);
		symptom10.put(StringDecoder.decode("", ""), R.drawable.icon_symp_low_back_aches);
		symptom10.put(StringDecoder.decode("", ""), 2);
		symptomList.put(61, symptom10);
		
		HashMap<String, Integer> symptom11 = new HashMap<String, Integer>();
		symptom11.put(StringDecoder.decode("", ""), R.string.symp_body_aches);
		symptom11.put(StringDecoder.decode("", ""), R.drawable.icon_symp_body_aches);
		symptom11.put(StringDecoder.decode("", ""), 2);
		symptomList.put(8, symptom11);
		
		HashMap<String, Integer> symptom12 = new HashMap<String, Integer>();
		symptom12.put(StringDecoder.decode("", ""), R.string.symp_muscle_pain);
		symptom12.put(StringDecoder.decode("", ""), R.drawable.icon_symp_muscle_pain);
		symptom12.put(StringDecoder.decode("", ""), 2);
		symptomList.put(35, symptom12);

		HashMap<String, Integer> symptom13 = new HashMap<String, Integer>();
		symptom13.put(StringDecoder.decode("", ""), R.string.symp_influenza);
		symptom13.put(StringDecoder.decode("", ""), R.drawable.icon_symp_influenza);
		symptom13.put(StringDecoder.decode("", ""), 2);
		symptomList.put(47, symptom13);
		
		HashMap<String, Integer> symptom14 = new HashMap<String, Integer>();
		symptom14.put(StringDecoder.decode("", ""), R.string.symp_illness);
		symptom14.put(StringDecoder.decode("", ""), R.drawable.icon_symp_illness);
		symptom14.put(StringDecoder.decode("", ""), 2);
		symptomList.put(48, symptom14);

		HashMap<String, Integer> symptom15 = new HashMap<String, Integer>();
		symptom15.put(StringDecoder.decode("", ""), R.string.symp_cramps);
		symptom15.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cramps);
		symptom15.put(StringDecoder.decode("", ""), 2);
		symptomList.put(16, symptom15);

		HashMap<String, Integer> symptom16 = new HashMap<String, Integer>();
		symptom16.put(StringDecoder.decode("", ""), R.string.symp_chills);
		symptom16.put(StringDecoder.decode("", ""), R.drawable.icon_symp_chills);
		symptom16.put(StringDecoder.decode("", ""), 2);
		symptomList.put(14, symptom16);
		
		HashMap<String, Integer> symptom17 = new HashMap<String, Integer>();
		symptom17.put(StringDecoder.decode("", ""), R.string.symp_itch);
		symptom17.put(StringDecoder.decode("", ""), R.drawable.icon_symp_itch);
		symptom17.put(StringDecoder.decode("", ""), 2);
		symptomList.put(32, symptom17);
		
		HashMap<String, Integer> symptom18 = new HashMap<String, Integer>();
		symptom18.put(StringDecoder.decode("", ""), R.string.symp_rash);
		symptom18.put(StringDecoder.decode("", ""), R.drawable.icon_symp_rash);
		symptom18.put(StringDecoder.decode("", ""), 2);
		symptomList.put(40, symptom18);

		HashMap<String, Integer> symptom19 = new HashMap<String, Integer>();
		symptom19.put(StringDecoder.decode("", ""), R.string.symp_night_sweat);
		symptom19.put(StringDecoder.decode("", ""), R.drawable.icon_symp_night_sweat);
		symptom19.put(StringDecoder.decode("", ""), 2);
		symptomList.put(37, symptom19);
		
		HashMap<String, Integer> symptom20 = new HashMap<String, Integer>();
		symptom20.put(StringDecoder.decode("", ""), R.string.symp_hot_flashes);
		symptom20.put(StringDecoder.decode("", ""), R.drawable.icon_symp_hot_flashes);
		symptom20.put(StringDecoder.decode("", ""), 2);
		symptomList.put(28, symptom20);
		
		HashMap<String, Integer> symptom21 = new HashMap<String, Integer>();
		symptom21.put(StringDecoder.decode("", ""), R.string.symp_weight_gain);
		symptom21.put(StringDecoder.decode("", ""), R.drawable.icon_symp_weight_gain);
		symptom21.put(StringDecoder.decode("", ""), 2);
		symptomList.put(46, symptom21);
		
		HashMap<String, Integer> symptom22 = new HashMap<String, Integer>();
		symptom22.put(StringDecoder.decode("", ""), R.string.symp_pms);
		symptom22.put(StringDecoder.decode("", ""), R.drawable.icon_symp_pms);
		symptom22.put(StringDecoder.decode("", ""), 2);
		symptomList.put(38, symptom22);
		
		HashMap<String, Integer> symptom23 = new HashMap<String, Integer>();
		symptom23.put(StringDecoder.decode("", ""), R.string.symp_pelvic_pain);
		symptom23.put(StringDecoder.decode("", ""), R.drawable.icon_symp_pelvic_pain);
		symptom23.put(StringDecoder.decode("", ""), 3);
		symptomList.put(49, symptom23);

		HashMap<String, Integer> symptom24 = new HashMap<String, Integer>();
		symptom24.put(StringDecoder.decode("", ""), R.string.symp_cervical_firmness);
		symptom24.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cervical_firmness);
		symptom24.put(StringDecoder.decode("", ""), 3);
		symptomList.put(11, symptom24);

		HashMap<String, Integer> symptom25 = new HashMap<String, Integer>();
		symptom25.put(StringDecoder.decode("", ""), R.string.symp_cervical_opening);
		symptom25.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cervical_opening);
		symptom25.put(StringDecoder.decode("", ""), 3);
		symptomList.put(13, symptom25);

		HashMap<String, Integer> symptom26 = new HashMap<String, Integer>();
		symptom26.put(StringDecoder.decode("", ""), R.string.symp_cervical_mucus);
		symptom26.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cervical_mucus);
		symptom26.put(StringDecoder.decode("", ""), 3);
		symptomList.put(12, symptom26);

		HashMap<String, Integer> symptom27 = new HashMap<String, Integer>();
		symptom27.put(StringDecoder.decode("", ""), R.string.symp_flow);
		symptom27.put(StringDecoder.decode("", ""), R.drawable.icon_symp_flow);
		symptom27.put(StringDecoder.decode("", ""), 3);
		symptomList.put(24, symptom27);
		
		HashMap<String, Integer> symptom28 = new HashMap<String, Integer>();
		symptom28.put(StringDecoder.decode("", ""), R.string.symp_spotting);
		symptom28.put(StringDecoder.decode("", ""), R.drawable.icon_symp_spotting_bleeding);
		symptom28.put(StringDecoder.decode("", ""), 3);
		symptomList.put(42, symptom28);

		HashMap<String, Integer> symptom29 = new HashMap<String, Integer>();
		symptom29.put(StringDecoder.decode("", ""), R.string.symp_irritation);
		symptom29.put(StringDecoder.decode("", ""), R.drawable.icon_symp_irritation);
		symptom29.put(StringDecoder.decode("", ""), 3);
		symptomList.put(50, symptom29);
		
		HashMap<String, Integer> symptom30 = new HashMap<String, Integer>();
		symptom30.put(StringDecoder.decode("", ""), R.string.symp_dry);
		symptom30.put(StringDecoder.decode("", ""), R.drawable.icon_symp_dry);
		symptom30.put(StringDecoder.decode("", ""), 4);
		symptomList.put(51, symptom30);
		
		HashMap<String, Integer> symptom31 = new HashMap<String, Integer>();
		symptom31.put(StringDecoder.decode("", ""), R.string.symp_sticky);
		symptom31.put(StringDecoder.decode("", ""), R.drawable.icon_symp_sticky);
		symptom31.put(StringDecoder.decode("", ""), 4);
		symptomList.put(52, symptom31);
		
		HashMap<String, Integer> symptom32 = new HashMap<String, Integer>();
		symptom32.put(StringDecoder.decode("", ""), R.string.symp_creamy);
		symptom32.put(StringDecoder.decode("", ""), R.drawable.icon_symp_creamy);
		symptom32.put(StringDecoder.decode("", ""), 4);
		symptomList.put(53, symptom32);
		
		HashMap<String, Integer> symptom33 = new HashMap<String, Integer>();
		symptom33.put(StringDecoder.decode("", ""), R.string.symp_watery);
		symptom33.put(StringDecoder.decode("", ""), R.drawable.icon_symp_watery);
		symptom33.put(StringDecoder.decode("", ""), 4);
		symptomList.put(54, symptom33);

		HashMap<String, Integer> symptom34 = new HashMap<String, Integer>();
		symptom34.put(StringDecoder.decode("", ""), R.string.symp_egg_white);
		symptom34.put(StringDecoder.decode("", ""), R.drawable.icon_symp_egg_white);
		symptom34.put(StringDecoder.decode("", ""), 4);
		symptomList.put(55, symptom34);
		
		HashMap<String, Integer> symptom35 = new HashMap<String, Integer>();
		symptom35.put(StringDecoder.decode("", ""), R.string.symp_cottage_cheese);
		symptom35.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cottage_cheese);
		symptom35.put(StringDecoder.decode("", ""), 4);
		symptomList.put(56, symptom35);
		
		HashMap<String, Integer> symptom36 = new HashMap<String, Integer>();
		symptom36.put(StringDecoder.decode("", ""), R.string.symp_green);
		symptom36.put(StringDecoder.decode("", ""), R.drawable.icon_symp_green);
		symptom36.put(StringDecoder.decode("", ""), 4);
		symptomList.put(57, symptom36);

		HashMap<String, Integer> symptom37 = new HashMap<String, Integer>();
		symptom37.put(StringDecoder.decode("", ""), R.string.symp_with_blood);
		symptom37.put(StringDecoder.decode("", ""), R.drawable.icon_symp_with_blood);
		symptom37.put(StringDecoder.decode("", ""), 4);
		symptomList.put(58, symptom37);
		
		HashMap<String, Integer> symptom38 = new HashMap<String, Integer>();
		symptom38.put(StringDecoder.decode("", ""), R.string.symp_foul_smelling);
		symptom38.put(StringDecoder.decode("", ""), R.drawable.icon_symp_foul_smelling);
		symptom38.put(StringDecoder.decode("", ""), 4);
		symptomList.put(59, symptom38);
		
		HashMap<String, Integer> symptom39 = new HashMap<String, Integer>();
		symptom39.put(StringDecoder.decode("", ""), R.string.symp_bloating);
		symptom39.put(StringDecoder.decode("", ""), R.drawable.icon_symp_bloating);
		symptom39.put(StringDecoder.decode("", ""), 5);
		symptomList.put(7, symptom39);
		
		HashMap<String, Integer> symptom40 = new HashMap<String, Integer>();
		symptom40.put(StringDecoder.decode("", ""), R.string.symp_astriction);
		symptom40.put(StringDecoder.decode("", ""), R.drawable.icon_symp_astriction);
		symptom40.put(StringDecoder.decode("", ""), 5);
		symptomList.put(5, symptom40);
		
		HashMap<String, Integer> symptom41 = new HashMap<String, Integer>();
		symptom41.put(StringDecoder.decode("", ""), R.string.symp_diarrhea);
		symptom41.put(StringDecoder.decode("", ""), R.drawable.icon_symp_diarrhea);
		symptom41.put(StringDecoder.decode("", ""), 5);
		symptomList.put(20, symptom41);
		
		HashMap<String, Integer> symptom42 = new HashMap<String, Integer>();
		symptom42.put(StringDecoder.decode("", ""), R.string.symp_queasiness);
		symptom42.put(StringDecoder.decode("", ""), R.drawable.icon_symp_queasiness);
		symptom42.put(StringDecoder.decode("", ""), 5);
		symptomList.put(39, symptom42);

		HashMap<String, Integer> symptom43 = new HashMap<String, Integer>();
		symptom43.put(StringDecoder.decode("", ""), R.string.symp_abdominal_cramps);
		symptom43.put(StringDecoder.decode("", ""), R.drawable.icon_symp_abdominal_cramps);
		symptom43.put(StringDecoder.decode("", ""), 5);
		symptomList.put(1, symptom43);

		HashMap<String, Integer> symptom44 = new HashMap<String, Integer>();
		symptom44.put(StringDecoder.decode("", ""), R.string.symp_dyspepsia);
		symptom44.put(StringDecoder.decode("", ""), R.drawable.icon_symp_dyspepsia);
		symptom44.put(StringDecoder.decode("", ""), 5);
		symptomList.put(22, symptom44);

		HashMap<String, Integer> symptom45 = new HashMap<String, Integer>();
		symptom45.put(StringDecoder.decode("", ""), R.string.symp_gassy);
		symptom45.put(StringDecoder.decode("", ""), R.drawable.icon_symp_gassy);
		symptom45.put(StringDecoder.decode("", ""), 5);
		symptomList.put(25, symptom45);
		
		HashMap<String, Integer> symptom46 = new HashMap<String, Integer>();
		symptom46.put(StringDecoder.decode("", ""), R.string.symp_hungry);
		symptom46.put(StringDecoder.decode("", ""), R.drawable.icon_symp_hungry);
		symptom46.put(StringDecoder.decode("", ""), 5);
		symptomList.put(29, symptom46);

		HashMap<String, Integer> symptom47 = new HashMap<String, Integer>();
		symptom47.put(StringDecoder.decode("", ""), R.string.symp_cravings);
		symptom47.put(StringDecoder.decode("", ""), R.drawable.icon_symp_cravings);
		symptom47.put(StringDecoder.decode("", ""), 5);
		symptomList.put(17, symptom47);

		HashMap<String, Integer> symptom48 = new HashMap<String, Integer>();
		symptom48.put(StringDecoder.decode("", ""), R.string.symp_ovulation_pain);
		symptom48.put(StringDecoder.decode("", ""), R.drawable.icon_symp_ovulation_pain);
		symptom48.put(StringDecoder.decode("", ""), 5);
		symptomList.put(60, symptom48);

		HashMap<String, Integer> symptom49 = new HashMap<String, Integer>();
		symptom49.put(StringDecoder.decode("", ""), R.string.symp_anxiety);
		symptom49.put(StringDecoder.decode("", ""), R.drawable.icon_symp_anxiety);
		symptom49.put(StringDecoder.decode("", ""), 6);
		symptomList.put(3, symptom49);
		
		HashMap<String, Integer> symptom50 = new HashMap<String, Integer>();
		symptom50.put(StringDecoder.decode("", ""), R.string.symp_insomnia);
		symptom50.put(StringDecoder.decode("", ""), R.drawable.icon_symp_insomnia);
		symptom50.put(StringDecoder.decode("", ""), 6);
		symptomList.put(30, symptom50);

		HashMap<String, Integer> symptom51 = new HashMap<String, Integer>();
		symptom51.put(StringDecoder.decode("", ""), R.string.symp_stress);
		symptom51.put(StringDecoder.decode("", ""), R.drawable.icon_symp_stress);
		symptom51.put(StringDecoder.decode("", ""), 6);
		symptomList.put(43, symptom51);

		HashMap<String, Integer> symptom52 = new HashMap<String, Integer>();
		symptom52.put(StringDecoder.decode("", ""), R.string.symp_moody);
		symptom52.put(StringDecoder.decode("", ""), R.drawable.icon_symp_moody);
		symptom52.put(StringDecoder.decode("", ""), 6);
		symptomList.put(34, symptom52);
		
		HashMap<String, Integer> symptom53 = new HashMap<String, Integer>();
		symptom53.put(StringDecoder.decode("", ""), R.string.symp_tension);
		symptom53.put(StringDecoder.decode("", ""), R.drawable.icon_symp_tension);
		symptom53.put(StringDecoder.decode("", ""), 6);
		symptomList.put(44, symptom53);

		HashMap<String, Integer> symptom54 = new HashMap<String, Integer>();
		symptom54.put(StringDecoder.decode("", ""), R.string.symp_irritability);
		symptom54.put(StringDecoder.decode("", ""), R.drawable.icon_symp_irritability);
		symptom54.put(StringDecoder.decode("", ""), 6);
		symptomList.put(31, symptom54);
		
		HashMap<String, Integer> symptom55 = new HashMap<String, Integer>();
		symptom55.put(StringDecoder.decode("", ""), R.string.symp_trouble_concentrating);
		symptom55.put(StringDecoder.decode("", ""), R.drawable.icon_symp_trouble_concentrating);
		symptom55.put(StringDecoder.decode("", ""), 6);
		symptomList.put(45, symptom55);
		
		HashMap<String, Integer> symptom56 = new HashMap<String, Integer>();
		symptom56.put(StringDecoder.decode("", ""), R.string.symp_fatigue);
		symptom56.put(StringDecoder.decode("", ""), R.drawable.icon_symp_fatigue);
		symptom56.put(StringDecoder.decode("", ""), 6);
		symptomList.put(23, symptom56);

		HashMap<String, Integer> symptom57 = new HashMap<String, Integer>();
		symptom57.put(StringDecoder.decode("", ""), R.string.symp_confused);
		symptom57.put(StringDecoder.decode("", ""), R.drawable.icon_symp_confused);
		symptom57.put(StringDecoder.decode("", ""), 6);
		symptomList.put(15, symptom57);

		// Override entries with the per-symptom values stored as JSON
		String symptomResult = PeriodPrefs.getFirebaseToken(context);
		try {
			if (!symptomResult.equals("")) {
				JSONObject jsonResult = new JSONObject(symptomResult);
				JSONArray jsonArray = jsonResult.getJSONArray(StringDecoder.decode("", ""));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Iterator<?> it = obj.keys();
					while (it.hasNext()) {
						String k = (String) it.next();
						int v = (Integer) obj.get(k);
						symptomList.get(Integer.parseInt(k)).put(StringDecoder.decode("", ""), v);
					}
				}
			}
		} catch (JSONException e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
			e.printStackTrace();
		}

		return symptomList;
	}

	public LinkedHashMap<Integer, HashMap<String, Integer>> getSymptomMap() {
		return buildSymptomMap();
	}
}
