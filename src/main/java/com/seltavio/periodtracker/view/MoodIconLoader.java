package com.seltavio.periodtracker.view;

import android.content.Context;

import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodIconLoader {
    private Context context;

    class MoodSortEntry {
        int modeId;
        int priority;
    }

    public MoodIconLoader(Context context) {
        this.context = context;
    }

    public LinkedHashMap<Integer, HashMap<String, Integer>> getDefaultModes() {
        LinkedHashMap<Integer, HashMap<String, Integer>> moodTypes = new LinkedHashMap();
        HashMap<String, Integer> typeAngelic = new HashMap();
        typeAngelic.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_angelic));
        typeAngelic.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_angelic));
        moodTypes.put(Integer.valueOf(1), typeAngelic);
        HashMap<String, Integer> typeAngry = new HashMap();
        typeAngry.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_angry));
        typeAngry.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_angry));
        moodTypes.put(Integer.valueOf(2), typeAngry);
        HashMap<String, Integer> typeShame = new HashMap();
        typeShame.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_shame));
        typeShame.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_shame));
        moodTypes.put(Integer.valueOf(54), typeShame);
        HashMap<String, Integer> typeAnxious = new HashMap();
        typeAnxious.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_anxious));
        typeAnxious.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_anxious));
        moodTypes.put(Integer.valueOf(3), typeAnxious);
        HashMap<String, Integer> typeAssertive = new HashMap();
        typeAssertive.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_assertive));
        typeAssertive.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_assertive));
        moodTypes.put(Integer.valueOf(4), typeAssertive);
        HashMap<String, Integer> typeBashful = new HashMap();
        typeBashful.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_bashful));
        typeBashful.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_bashful));
        moodTypes.put(Integer.valueOf(5), typeBashful);
        HashMap<String, Integer> typeBlues = new HashMap();
        typeBlues.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_blues));
        typeBlues.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_blues));
        moodTypes.put(Integer.valueOf(6), typeBlues);
        HashMap<String, Integer> typeBored = new HashMap();
        typeBored.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_bored));
        typeBored.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_bored));
        moodTypes.put(Integer.valueOf(7), typeBored);
        HashMap<String, Integer> typeConfident = new HashMap();
        typeConfident.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_confident));
        typeConfident.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_confident));
        moodTypes.put(Integer.valueOf(8), typeConfident);
        HashMap<String, Integer> typeCranky = new HashMap();
        typeCranky.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_cranky));
        typeCranky.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_cranky));
        moodTypes.put(Integer.valueOf(9), typeCranky);
        HashMap<String, Integer> typeDepressed = new HashMap();
        typeDepressed.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_depressed));
        typeDepressed.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_depressed));
        moodTypes.put(Integer.valueOf(10), typeDepressed);
        HashMap<String, Integer> typeDisappointed = new HashMap();
        typeDisappointed.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_disappointed));
        typeDisappointed.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_disappointed));
        moodTypes.put(Integer.valueOf(11), typeDisappointed);
        HashMap<String, Integer> typeDistrustful = new HashMap();
        typeDistrustful.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_distrustful));
        typeDistrustful.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_distrustful));
        moodTypes.put(Integer.valueOf(12), typeDistrustful);
        HashMap<String, Integer> typeDynamic = new HashMap();
        typeDynamic.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_dynamic));
        typeDynamic.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_dynamic));
        moodTypes.put(Integer.valueOf(13), typeDynamic);
        HashMap<String, Integer> typeEmbarrassed = new HashMap();
        typeEmbarrassed.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_embarrassed));
        typeEmbarrassed.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_embarrassed));
        moodTypes.put(Integer.valueOf(14), typeEmbarrassed);
        HashMap<String, Integer> typeEmotional = new HashMap();
        typeEmotional.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_emotional));
        typeEmotional.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_emotional));
        moodTypes.put(Integer.valueOf(15), typeEmotional);
        HashMap<String, Integer> typeEvil = new HashMap();
        typeEvil.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_evil));
        typeEvil.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_evil));
        moodTypes.put(Integer.valueOf(16), typeEvil);
        HashMap<String, Integer> typeExcited = new HashMap();
        typeExcited.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_excited));
        typeExcited.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_excited));
        moodTypes.put(Integer.valueOf(17), typeExcited);
        HashMap<String, Integer> typeExhausted = new HashMap();
        typeExhausted.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_exhausted));
        typeExhausted.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_exhausted));
        moodTypes.put(Integer.valueOf(18), typeExhausted);
        HashMap<String, Integer> typeFlirtatious = new HashMap();
        typeFlirtatious.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_flirtatious));
        typeFlirtatious.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_flirtatious));
        moodTypes.put(Integer.valueOf(19), typeFlirtatious);
        HashMap<String, Integer> typeForgetful = new HashMap();
        typeForgetful.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_forgetful));
        typeForgetful.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_forgetful));
        moodTypes.put(Integer.valueOf(20), typeForgetful);
        HashMap<String, Integer> typeFrisky = new HashMap();
        typeFrisky.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_frisky));
        typeFrisky.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_frisky));
        moodTypes.put(Integer.valueOf(21), typeFrisky);
        HashMap<String, Integer> typeFrustrated = new HashMap();
        typeFrustrated.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_frustrated));
        typeFrustrated.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_frustrated));
        moodTypes.put(Integer.valueOf(22), typeFrustrated);
        HashMap<String, Integer> typeFurious = new HashMap();
        typeFurious.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_furious));
        typeFurious.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_furious));
        moodTypes.put(Integer.valueOf(23), typeFurious);
        HashMap<String, Integer> typePleased = new HashMap();
        typePleased.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_pleased));
        typePleased.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_pleased));
        moodTypes.put(Integer.valueOf(48), typePleased);
        HashMap<String, Integer> typeGrumpy = new HashMap();
        typeGrumpy.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_grumpy));
        typeGrumpy.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_grumpy));
        moodTypes.put(Integer.valueOf(25), typeGrumpy);
        HashMap<String, Integer> typeJoy = new HashMap();
        typeJoy.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_joy));
        typeJoy.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_joy));
        moodTypes.put(Integer.valueOf(35), typeJoy);
        HashMap<String, Integer> typeHarsh = new HashMap();
        typeHarsh.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_harsh));
        typeHarsh.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_harsh));
        moodTypes.put(Integer.valueOf(26), typeHarsh);
        HashMap<String, Integer> typeHomy = new HashMap();
        typeHomy.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_homy));
        typeHomy.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_homy));
        moodTypes.put(Integer.valueOf(27), typeHomy);
        HashMap<String, Integer> typeHopeful = new HashMap();
        typeHopeful.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_hopeful));
        typeHopeful.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_hopeful));
        moodTypes.put(Integer.valueOf(28), typeHopeful);
        HashMap<String, Integer> typeHorny = new HashMap();
        typeHorny.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_horny));
        typeHorny.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_horny));
        moodTypes.put(Integer.valueOf(65), typeHorny);
        HashMap<String, Integer> typeIll = new HashMap();
        typeIll.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_ill));
        typeIll.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_ill));
        moodTypes.put(Integer.valueOf(29), typeIll);
        HashMap<String, Integer> typeNotPatient = new HashMap();
        typeNotPatient.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_not_patient));
        typeNotPatient.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_not_patient));
        moodTypes.put(Integer.valueOf(44), typeNotPatient);
        HashMap<String, Integer> typeInLove = new HashMap();
        typeInLove.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_in_love));
        typeInLove.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_in_love));
        moodTypes.put(Integer.valueOf(30), typeInLove);
        HashMap<String, Integer> typeIndifferent = new HashMap();
        typeIndifferent.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_indifferent));
        typeIndifferent.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_indifferent));
        moodTypes.put(Integer.valueOf(31), typeIndifferent);
        HashMap<String, Integer> typeIndustrious = new HashMap();
        typeIndustrious.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_industrious));
        typeIndustrious.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_industrious));
        moodTypes.put(Integer.valueOf(32), typeIndustrious);
        HashMap<String, Integer> typeInspired = new HashMap();
        typeInspired.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_inspired));
        typeInspired.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_inspired));
        moodTypes.put(Integer.valueOf(33), typeInspired);
        HashMap<String, Integer> typeJealous = new HashMap();
        typeJealous.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_jealous));
        typeJealous.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_jealous));
        moodTypes.put(Integer.valueOf(34), typeJealous);
        HashMap<String, Integer> typeJubilation = new HashMap();
        typeJubilation.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_jubilation));
        typeJubilation.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_jubilation));
        moodTypes.put(Integer.valueOf(36), typeJubilation);
        HashMap<String, Integer> typeLonely = new HashMap();
        typeLonely.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_lonely));
        typeLonely.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_lonely));
        moodTypes.put(Integer.valueOf(37), typeLonely);
        HashMap<String, Integer> typeMischievious = new HashMap();
        typeMischievious.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_mischievious));
        typeMischievious.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_mischievious));
        moodTypes.put(Integer.valueOf(38), typeMischievious);
        HashMap<String, Integer> typeMisery = new HashMap();
        typeMisery.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_misery));
        typeMisery.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_misery));
        moodTypes.put(Integer.valueOf(39), typeMisery);
        HashMap<String, Integer> typeMorose = new HashMap();
        typeMorose.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_morose));
        typeMorose.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_morose));
        moodTypes.put(Integer.valueOf(40), typeMorose);
        HashMap<String, Integer> typeNesting = new HashMap();
        typeNesting.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_nesting));
        typeNesting.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_nesting));
        moodTypes.put(Integer.valueOf(41), typeNesting);
        HashMap<String, Integer> typeNeutral = new HashMap();
        typeNeutral.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_neutral));
        typeNeutral.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_neutral));
        moodTypes.put(Integer.valueOf(42), typeNeutral);
        HashMap<String, Integer> typeNormal = new HashMap();
        typeNormal.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_normal));
        typeNormal.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_normal));
        moodTypes.put(Integer.valueOf(43), typeNormal);
        HashMap<String, Integer> typePanic = new HashMap();
        typePanic.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_panic));
        typePanic.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_panic));
        moodTypes.put(Integer.valueOf(45), typePanic);
        HashMap<String, Integer> typePeace = new HashMap();
        typePeace.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_peace));
        typePeace.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_peace));
        moodTypes.put(Integer.valueOf(46), typePeace);
        HashMap<String, Integer> typePlayful = new HashMap();
        typePlayful.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_playful));
        typePlayful.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_playful));
        moodTypes.put(Integer.valueOf(47), typePlayful);
        HashMap<String, Integer> typeProud = new HashMap();
        typeProud.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_proud));
        typeProud.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_proud));
        moodTypes.put(Integer.valueOf(49), typeProud);
        HashMap<String, Integer> typePure = new HashMap();
        typePure.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_pure));
        typePure.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_pure));
        moodTypes.put(Integer.valueOf(50), typePure);
        HashMap<String, Integer> typeRelaxed = new HashMap();
        typeRelaxed.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_relaxed));
        typeRelaxed.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_relaxed));
        moodTypes.put(Integer.valueOf(67), typeRelaxed);
        HashMap<String, Integer> typeGrieved = new HashMap();
        typeGrieved.put(StringDecoder.decode("", ""), Integer.valueOf(R.string.mode_grieved));
        typeGrieved.put(StringDecoder.decode("", ""), Integer.valueOf(R.drawable.icon_mood_grieved));
        moodTypes.put(Integer.valueOf(24), typeGrieved);
        HashMap<String, Integer> typeSatisfied = new HashMap();
        typeSatisfied.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_satisfied));
        typeSatisfied.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_satisfied));
        moodTypes.put(Integer.valueOf(51), typeSatisfied);
        HashMap<String, Integer> typeSecretive = new HashMap();
        typeSecretive.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_secretive));
        typeSecretive.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_secretive));
        moodTypes.put(Integer.valueOf(52), typeSecretive);
        HashMap<String, Integer> typeSexy = new HashMap();
        typeSexy.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_sexy));
        typeSexy.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_sexy));
        moodTypes.put(Integer.valueOf(53), typeSexy);
        HashMap<String, Integer> typeSilly = new HashMap();
        typeSilly.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_silly));
        typeSilly.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_silly));
        moodTypes.put(Integer.valueOf(55), typeSilly);
        HashMap<String, Integer> typeSleepy = new HashMap();
        typeSleepy.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_sleepy));
        typeSleepy.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_sleepy));
        moodTypes.put(Integer.valueOf(66), typeSleepy);
        HashMap<String, Integer> typeSmug = new HashMap();
        typeSmug.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_smug));
        typeSmug.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_smug));
        moodTypes.put(Integer.valueOf(56), typeSmug);
        HashMap<String, Integer> typeStressed = new HashMap();
        typeStressed.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_stressed));
        typeStressed.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_stressed));
        moodTypes.put(Integer.valueOf(57), typeStressed);
        HashMap<String, Integer> typeStunned = new HashMap();
        typeStunned.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_stunned));
        typeStunned.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_stunned));
        moodTypes.put(Integer.valueOf(58), typeStunned);
        HashMap<String, Integer> typeSurprised = new HashMap();
        typeSurprised.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_surprised));
        typeSurprised.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_surprised));
        moodTypes.put(Integer.valueOf(59), typeSurprised);
        HashMap<String, Integer> typeTense = new HashMap();
        typeTense.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_tense));
        typeTense.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_tense));
        moodTypes.put(Integer.valueOf(60), typeTense);
        HashMap<String, Integer> typeTorment = new HashMap();
        typeTorment.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_torment));
        typeTorment.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_torment));
        moodTypes.put(Integer.valueOf(61), typeTorment);
        HashMap<String, Integer> typeUnsafe = new HashMap();
        typeUnsafe.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_unsafe));
        typeUnsafe.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_unsafe));
        moodTypes.put(Integer.valueOf(62), typeUnsafe);
        HashMap<String, Integer> typeWeird = new HashMap();
        typeWeird.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_weird));
        typeWeird.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_weird));
        moodTypes.put(Integer.valueOf(63), typeWeird);
        HashMap<String, Integer> typeWorry = new HashMap();
        typeWorry.put(StringDecoder.decode("",""), Integer.valueOf(R.string.mode_worry));
        typeWorry.put(StringDecoder.decode("",""), Integer.valueOf(R.drawable.icon_mood_worry));
        moodTypes.put(Integer.valueOf(64), typeWorry);
        return moodTypes;
    }

    public LinkedHashMap<Integer, HashMap<String, Integer>> loadModes() {
        LinkedHashMap<Integer, HashMap<String, Integer>> sortedtypes = new LinkedHashMap();
        LinkedHashMap<Integer, HashMap<String, Integer>> moodtypes = getDefaultModes();
        String s = String.valueOf(PeriodPrefs.getDefaultText(this.context));
        ArrayList<Integer> modeIds = new ArrayList();
        JSONObject obj;
        MoodSortEntry entry;
        // Saved order comes first, sorted by priority descending
        if (s.startsWith(StringDecoder.decode("",""))) {
            ArrayList<MoodSortEntry> sortlist = new ArrayList();
            try {
                JSONArray jsonarr = new JSONArray(s);
                for (int i = 0; i < jsonarr.length(); i++) {
                    obj = jsonarr.getJSONObject(i);
                    entry = new MoodSortEntry();
                    entry.modeId = obj.getInt(StringDecoder.decode("",""));
                    entry.priority = obj.getInt(StringDecoder.decode("",""));
                    sortlist.add(entry);
                }
                Collections.sort(sortlist, new Comparator<MoodSortEntry>() {
                    public int compare(MoodSortEntry left, MoodSortEntry right) {
                        if (left.priority > right.priority) {
                            return -1;
                        } else if (left.priority == right.priority) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            } catch (Exception e) {
                EventLogger.logError(this.context, StringDecoder.decode("",""), 0, e, "");
                e.printStackTrace();
            }
            for (int i2 = 0; i2 < sortlist.size(); i2++) {
                modeIds.add(Integer.valueOf(sortlist.get(i2).modeId));
            }
        }
        for (int m = 0; m < modeIds.size(); m++) {
            int type = modeIds.get(m).intValue();
            sortedtypes.put(Integer.valueOf(type), moodtypes.get(Integer.valueOf(type)));
        }
        // The remaining moods follow in the order of the locale's asset list
        InputStream inputStream = null;
        InputStreamReader reader = null;
        JSONArray jsonlist = null;
        try {
            inputStream = this.context.getAssets().open(StringDecoder.decode("","") + this.context.getResources().getConfiguration().locale.getLanguage().toLowerCase(this.context.getResources().getConfiguration().locale) + StringDecoder.decode("",""));
            reader = new InputStreamReader(inputStream);
            char[] bb = new char[1024];
            StringBuffer sb = new StringBuffer();
            while (true) {
                int buflen = reader.read(bb);
                if (buflen == -1) {
                    break;
                }
                sb.append(bb, 0, buflen);
            }
            jsonlist = new JSONObject(sb.toString()).getJSONArray(StringDecoder.decode("",""));
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                reader.close();
            } catch (IOException e2) {
                EventLogger.logError(this.context, StringDecoder.decode("",""), 2, e2, "");
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e2) {
                EventLogger.logError(this.context, StringDecoder.decode("",""), 2, e2, "");
                e2.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e2) {
                EventLogger.logError(this.context, StringDecoder.decode("",""), 2, e2, "");
                e2.printStackTrace();
            }
            throw th;
        }
        if (jsonlist == null || jsonlist.length() <= 0) {
            for (Integer typeid : moodtypes.keySet()) {
                if (!modeIds.contains(typeid)) {
                    sortedtypes.put(typeid, moodtypes.get(typeid));
                }
            }
        } else {
            try {
                for (int t = 0; t < jsonlist.length(); t++) {
                    int type2 = jsonlist.getInt(t);
                    if (!modeIds.contains(Integer.valueOf(type2))) {
                        sortedtypes.put(Integer.valueOf(type2), moodtypes.get(Integer.valueOf(type2)));
                    }
                }
            } catch (JSONException e4) {
                EventLogger.logError(this.context, StringDecoder.decode("",""), 3, e4, "");
                e4.printStackTrace();
            }
        }
        return sortedtypes;
    }
}
