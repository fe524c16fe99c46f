/*
 * Extends Note with extra daily-record fields (test results, cervical readings, six fluid levels,
 * pill JSON, intercourse count and more) and converts them to and from JSON in two shapes.
 * toJsonString and loadFromJson handle a compact side string that leaves out zero values and
 * carries a date_str; the eleven-argument constructor applies this string on top of the base Note
 * values. toJsonObject and the JSONObject constructor handle a full export that also includes the
 * base fields. Symptoms, mood and pills are strings parsed on demand: symptoms as key:value
 * entries ended by '#', mood with a leading '#' for condom use, and pills as either a comma list
 * or a JSON array. The one-line accessors after the JSON code reach these same fields under other
 * names.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.model.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PeriodPrefs;

public class NoteCompat extends Note {
    private double height;
    private int ovulationTest;
    private int pregnancyTest;
    private int fertilityTest;
    /**
     * Text form of the six fluid levels, such as "1,0,2,0,0,0,". getCervicalFluid rebuilds it from
     * fluidValue0 to fluidValue5 on every call, so those int fields decide what is returned and
     * serialized.
     */
    private String cervicalFluid = "0,0,0,0,0,0,";
    /**
     * Fluid levels 0 to 5, filled by setCervicalFluid from a comma string. They start at 0, which
     * matches the default string.
     */
    private int fluidValue0;
    private int fluidValue1;
    private int fluidValue2;
    private int fluidValue3;
    private int fluidValue4;
    private int fluidValue5;
    private int cervicalPosition;
    private int cervicalTexture;
    private int cervix;
    /**
     * The three last*Input strings default to "0:0", and their getters also turn an empty value
     * into "0:0".
     */
    private String lastTestInput = "0:0";
    private String lastCMInput = "0:0";
    private String lastCMSympInput = "0:0";
    private boolean flagged = false;
    /**
     * Day type. loadFromJson reads it and toJsonString writes it, but the JSONObject constructor
     * does not read it.
     */
    private int type;
    private String pillNew = "";
    /**
     * Defaults to 1, and both JSON readers also fall back to 1 when "sextimes" is absent.
     */
    private int sexTimes = 1;
    /**
     * Follows the date on every setDate call and in the constructors that take a date.
     * setTimestamp and setOriginalDate can set it apart from the date.
     */
    private long timestamp = 0;
    /**
     * Set to true only when loadFromJson finds a non-empty date_str. Nothing here sets it back to
     * false.
     */
    private boolean dateParsed = false;
    private int orgasm = 0;
    // 所属的 Period的id
    private long periodId = -1;

    public NoteCompat() {
        super();
    }

    /**
     * Reads the full export written by toJsonObject. A date_str takes precedence over the numeric
     * date; without one, the numeric date is moved to hour 12 through dateUtils.atHour. Missing
     * keys fall back to the opt defaults, giving empty strings, zero numbers, "0:0" inputs and one
     * sex time. The condom flag is folded back into mood as a leading '#', so
     * {"mood":"2","condom":true} gives the mood "#2".
     */
    public NoteCompat(JSONObject jsonObject) {
        super();
        String dateStr = jsonObject.optString("date_str", "");
        if (!dateStr.equals("")) {
            setDate(PeriodPrefs.dateUtils.parseDate(dateStr));
        } else {
            // older data has no date_str, fall back to date
            setDate(PeriodPrefs.dateUtils.atHour(jsonObject.optLong("date"), 12));
        }
        setIntimate(jsonObject.optBoolean("intimate"));
        // a leading '#' in mood marks condom use
        boolean condom_used = jsonObject.optBoolean("condom");
        String mood = jsonObject.optString("mood");
        if (condom_used)
            mood = "#" + mood;
        setMood(mood);
        setNote(jsonObject.optString("note"));
        setPill(jsonObject.optString("pill"));
        setSymptom(jsonObject.optString("symptom"));
        setTemperature(jsonObject.optDouble("temperature", 0));
        setUid(jsonObject.optInt("uid"));
        setWeight(jsonObject.optDouble("weight", 0));
        setHeight(jsonObject.optDouble("height", 0));
        setOvulationTest(jsonObject.optInt("ovulation_test"));
        setFertilityTest(jsonObject.optInt("fertilityTest"));
        setPregnancyTest(jsonObject.optInt("pregnancyTest"));
        // Goes through the setter rather than the field so that the string is also split into the
        // six fluid levels.
        setCervicalFluid(jsonObject.optString("cervicalFluid", "0,0,0,0,0,0,"));
        setLastCMInput(jsonObject.optString("lastCMInput", "0:0"));
        setLastCMSympInput(jsonObject.optString("lastCMSympInput", "0:0"));
        setLastTestInput(jsonObject.optString("lastTestInput", "0:0"));
        setCervicalPosition(jsonObject.optInt("cervicalPosition"));
        setCervicalTexture(jsonObject.optInt("cervicalTexture"));
        setCervix(jsonObject.optInt("cervix"));
        setPillNew(jsonObject.optString("pill_new", ""));
        setSexTimes(jsonObject.optInt("sextimes", 1));
        // The "organsm" key matches the one written by toJsonString and toJsonObject, so renaming
        // it means changing all three.
        setOrgasm(jsonObject.optInt("organsm"));
    }

    /**
     * Builds the note from base Note values only. The extra fields keep their defaults, and
     * timestamp takes the given date.
     */
    public NoteCompat(int type, long date, boolean intimate, String mood, String note,
                      double temperature, double weight, String pill, String symptom) {
        super(type, date, intimate, mood, note, temperature, weight, pill, symptom);
        timestamp = date;
    }

    /**
     * Builds from base values and then overlays the compact JSON in jsonString. A date_str in that
     * JSON makes loadFromJson replace the date and timestamp set just before it.
     */
    public NoteCompat(long periodId, int type, long date, boolean intimate, String mood, String note,
                      double temperature, double weight, String pill, String symptom, String jsonString) {
        super(type, date, intimate, mood, note, temperature, weight, pill, symptom);
        this.periodId = periodId;
        this.timestamp = date;
        loadFromJson(jsonString);
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    /**
     * Reports whether the note holds any user entry: a mood other than the bare condom marker "#",
     * a symptom, a non-zero temperature or weight, note text, or an ovulation test. Intimacy
     * counts only while PeriodPrefs.isRemindNextDay(context) is true. Pregnancy and fertility
     * tests, cervical values, fluid levels and pills are not checked, so a note holding only those
     * returns false.
     */
    public boolean hasRecord(Context context) {
        if (!getMood().equals("") && !getMood().equals("#")) return true;
        if (!getSymptom().equals("")) return true;
        if (getTemperature() != 0) return true;
        if (getWeight() != 0) return true;
        if (!getNote().equals("")) return true;
        if (getOvulationTest() != 0) return true;
        if (PeriodPrefs.isRemindNextDay(context)){
            if (isIntimate()) return true;
        }
        return false;
    }

    public int getPregnancyTest() {
        return pregnancyTest;
    }

    public void setPregnancyTest(int pregnancyTest) {
        this.pregnancyTest = pregnancyTest;
    }

    public int getFertilityTest() {
        return fertilityTest;
    }

    public void setFertilityTest(int fertilityTest) {
        this.fertilityTest = fertilityTest;
    }

    public int getCervicalPosition() {
        return cervicalPosition;
    }

    public void setCervicalPosition(int cervicalPosition) {
        this.cervicalPosition = cervicalPosition;
    }

    public int getCervicalTexture() {
        return cervicalTexture;
    }

    public void setCervicalTexture(int cervicalTexture) {
        this.cervicalTexture = cervicalTexture;
    }

    public int getCervix() {
        return cervix;
    }

    public void setCervix(int cervix) {
        this.cervix = cervix;
    }

    public int getOvulationTest() {
        return ovulationTest;
    }

    public void setOvulationTest(int ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getCervicalFluid() {
        // With levels 1,0,2,0,0,0 this yields "1,0,2,0,0,0,", trailing comma included, which is
        // the shape setCervicalFluid reads.
        cervicalFluid = fluidValue0 + "," + fluidValue1 + "," + fluidValue2 + "," + fluidValue3 + "," + fluidValue4 + "," + fluidValue5 + ",";
        return cervicalFluid;
    }

    /**
     * Splits the string on commas. String.split drops the trailing empty piece, so "1,0,2,0,0,0,"
     * gives six parts. A shorter or non-numeric string throws inside the try: levels parsed before
     * the bad part keep their new values, the rest keep their old ones, and the exception is only
     * printed. For "3,1", levels 0 and 1 become 3 and 1, and levels 2 to 5 are unchanged.
     */
    public void setCervicalFluid(String cervicalFluid) {
        this.cervicalFluid = cervicalFluid;
        try {
            setFluidValue0(Integer.parseInt(cervicalFluid.split(",")[0]));
            setFluidValue1(Integer.parseInt(cervicalFluid.split(",")[1]));
            setFluidValue2(Integer.parseInt(cervicalFluid.split(",")[2]));
            setFluidValue3(Integer.parseInt(cervicalFluid.split(",")[3]));
            setFluidValue4(Integer.parseInt(cervicalFluid.split(",")[4]));
            setFluidValue5(Integer.parseInt(cervicalFluid.split(",")[5]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFluidValue0(int fluidValue0) {
        this.fluidValue0 = fluidValue0;
    }

    public int getFluidValue1() {
        return fluidValue1;
    }

    public void setFluidValue1(int fluidValue1) {
        this.fluidValue1 = fluidValue1;
    }

    public int getFluidValue2() {
        return fluidValue2;
    }

    public void setFluidValue2(int fluidValue2) {
        this.fluidValue2 = fluidValue2;
    }

    public int getFluidValue3() {
        return fluidValue3;
    }

    public void setFluidValue3(int fluidValue3) {
        this.fluidValue3 = fluidValue3;
    }

    public int getFluidValue4() {
        return fluidValue4;
    }

    public void setFluidValue4(int fluidValue4) {
        this.fluidValue4 = fluidValue4;
    }

    public int getFluidValue5() {
        return fluidValue5;
    }

    public void setFluidValue5(int fluidValue5) {
        this.fluidValue5 = fluidValue5;
    }

    /**
     * An empty value is normalised to "0:0" and stored back. toJsonString reads the field
     * directly, so it sees "0:0" only after a getter has run.
     */
    public String getLastTestInput() {
        if (lastTestInput.equals("")) {
            lastTestInput = "0:0";
        }
        return lastTestInput;
    }

    public void setLastTestInput(String lastTestInput) {
        this.lastTestInput = lastTestInput;
    }

    /**
     * Same empty-to-"0:0" rule as getLastTestInput.
     */
    public String getLastCMInput() {
        if (lastCMInput.equals("")) {
            lastCMInput = "0:0";
        }
        return lastCMInput;
    }

    public void setLastCMInput(String lastCMInput) {
        this.lastCMInput = lastCMInput;
    }

    public String getLastCMSympInput() {
        if (lastCMSympInput.equals("")) {
            lastCMSympInput = "0:0";
        }
        return lastCMSympInput;
    }

    public void setLastCMSympInput(String lastCMSympInput) {
        this.lastCMSympInput = lastCMSympInput;
    }

    /**
     * Scans the symptom string entry by entry and returns the value under key 24, or 0 when the
     * string is null or has no such key. Each entry is split at its last ':', so "3:1#24:2#" gives
     * 2. An entry without ':', or with a non-numeric part, throws, because nothing here catches
     * the parse.
     */
    public int getSymptom24Value() {
        String symptom = getSymptom();
        int value = 0;
        if (symptom != null) {
            StringTokenizer st = new StringTokenizer(symptom, "#");
            while (st.hasMoreElements()) {
                String key_value = st.nextElement().toString();
                int key = Integer.valueOf(key_value.substring(0, key_value.lastIndexOf(":")));
                if (key == 24) {
                    // each entry is key:value
                    value = Integer.valueOf(key_value.substring(key_value.lastIndexOf(":") + 1));
                    break;
                }
            }
        }
        return value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getPillNew() {
        return pillNew;
    }

    public void setPillNew(String pillNew) {
        this.pillNew = pillNew;
    }

    /**
     * Returns the day's pills from one of two encodings. When pillNew is null, empty or "[]", the
     * legacy comma list from getPill() is split into pills with trimmed names and id 0, so "A, B"
     * gives two pills. Otherwise pillNew must be a JSON array of objects; text that does not start
     * with '[' and end with ']' yields an empty list.
     */
    public ArrayList<Pill> getPills() {
        ArrayList<Pill> pillArrayList = new ArrayList<>();
        if (getPillNew() == null || getPillNew().equals("") || getPillNew().equals("[]")) {
            StringTokenizer st = new StringTokenizer(getPill(), ",");
            while (st.hasMoreElements()) {
                Pill pill = new Pill();
                pill.setName(String.valueOf(st.nextElement().toString().trim()));
                pill.setId(0);
                pillArrayList.add(pill);
            }
            return pillArrayList;
        }
        if (!getPillNew().startsWith("[") || !getPillNew().endsWith("]")) return pillArrayList;
        try {
            JSONArray jsonArray = new JSONArray(getPillNew());
            Pill pill;
            JSONObject jsonObject;
            for (int j = 0; j < jsonArray.length(); j++) {
                pill = new Pill();
                jsonObject = jsonArray.getJSONObject(j);
                // Missing keys give an empty name, id -1 and empty extra data, and input_time is
                // kept as the pill's extra data.
                pill.setName(jsonObject.optString("pill_name", "").trim());
                pill.setId(jsonObject.optLong("id", -1));
                pill.setExtraData(jsonObject.optString("input_time", ""));
                pillArrayList.add(pill);
            }
        } catch (Exception e1) {
            // On a JSON failure the legacy list is appended, and any pills already read from the
            // array before the failure stay in front of it.
            e1.printStackTrace();
            StringTokenizer st = new StringTokenizer(getPill(), ",");
            while (st.hasMoreElements()) {
                Pill pill = new Pill();
                pill.setName(String.valueOf(st.nextElement().toString().trim()));
                pill.setId(0);
                pillArrayList.add(pill);
            }
        }
        return pillArrayList;
    }

    /**
     * Joins the names from getPills with a comma after each, for example "A,B,". No pills gives an
     * empty string.
     */
    public String getPillNameList() {
        StringBuilder s = new StringBuilder();
        ArrayList<Pill> pillArrayList = getPills();
        for (int j = 0; j < pillArrayList.size(); j++) {
            s.append(pillArrayList.get(j).getName());
            s.append(",");
        }
        return s.toString();
    }

    public int getSexTimes() {
        return sexTimes;
    }

    public void setSexTimes(int sexTimes) {
        this.sexTimes = sexTimes;
    }

    public int getOrgasm() {
        return orgasm;
    }

    public void setOrgasm(int orgasm) {
        this.orgasm = orgasm;
    }

    /**
     * Sets or clears the value under key 24 and keeps the other entries. Existing entries go
     * through a HashMap, so a repeated key keeps its last value and the rebuilt string follows
     * HashMap iteration order rather than the original order. A value of 0 removes key 24, so
     * "24:3#" becomes "". With no symptoms, a non-zero value gives "24:value#" and 0 leaves the
     * symptom untouched.
     */
    public void setSymptom24(int value) {
        String symptom = getSymptom();
        if (symptom != null && !symptom.equals("")) {
            HashMap<Integer, Integer> symptoms = new HashMap<>();
            StringTokenizer st = new StringTokenizer(symptom, "#");
            while (st.hasMoreElements()) {
                String key_value = st.nextElement().toString();
                int key = Integer.valueOf(key_value.substring(0, key_value.lastIndexOf(":")));
                int v = Integer.valueOf(key_value.substring(key_value.lastIndexOf(":") + 1));
                symptoms.put(key, v);
            }
            if (value == 0) {
                symptoms.remove(24);
            } else {
                symptoms.put(24, value);
            }

            String s = "";
            for (int k : symptoms.keySet()) {
                s += k + ":" + symptoms.get(k) + "#";
            }
            setSymptom(s);
        } else {
            if (value != 0)
                setSymptom("24:" + value + "#");
        }
    }

    /**
     * Keeps timestamp equal to the date on every date change, including the date_str branches of
     * both JSON readers.
     */
    @Override
    public void setDate(long date) {
        super.setDate(date);
        this.timestamp = date;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDateParsed() {
        return dateParsed;
    }

    /**
     * Overlays the compact form written by toJsonString. Null, empty or the text "null" leaves
     * every field as it is, and invalid JSON throws before any field changes, so the exception is
     * only printed. Keys missing from a valid object reset their fields to defaults (0, "0:0", ""
     * or one sex time) instead of keeping earlier values, which matches toJsonString leaving zero
     * values out.
     */
    public void loadFromJson(String data) {
        if (data == null || data.equals("") || data.equals("null")) return;
        try {
            JSONObject dataJson = new JSONObject(data);
            height = dataJson.optDouble("height", 0);
            ovulationTest = dataJson.optInt("ovulation_test", 0);
            fertilityTest = dataJson.optInt("fertilityTest", 0);
            pregnancyTest = dataJson.optInt("pregnancyTest", 0);
            setCervicalFluid(dataJson.optString("cervicalFluid", "0,0,0,0,0,0,"));
            setLastCMInput(dataJson.optString("lastCMInput", "0:0"));
            setLastCMSympInput(dataJson.optString("lastCMSympInput", "0:0"));
            setLastTestInput(dataJson.optString("lastTestInput", "0:0"));
            cervicalPosition = dataJson.optInt("cervicalPosition", 0);
            cervicalTexture = dataJson.optInt("cervicalTexture", 0);
            cervix = dataJson.optInt("cervix", 0);
            type = dataJson.optInt("type", 0);
            pillNew = dataJson.optString("pill_new", "");
            sexTimes = dataJson.optInt("sextimes", 1);
            orgasm = dataJson.optInt("organsm", 0);
            // A date_str overrides the date passed to the constructor and sets dateParsed.
            String dateStr = dataJson.optString("date_str", "");
            if (!dateStr.equals("")) {
                dateParsed = true;
                setDate(PeriodPrefs.dateUtils.parseDate(dateStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the compact form that loadFromJson reads: the current date as date_str, the other
     * fields always present, and height, the three tests and the three cervical values left out
     * when they are zero (height also when NaN). The last*Input fields are written as stored,
     * without the getters' empty-to-"0:0" step.
     */
    public String toJsonString() {
        JSONObject dataJson = new JSONObject();
        try {
            // put current date string to JSON
            dataJson.put("date_str", PeriodPrefs.dateUtils.formatDate(getDate()));
            if (!Double.isNaN(height) && height != 0) {
                dataJson.put("height", height);
            }
            if (ovulationTest != 0) {
                dataJson.put("ovulation_test", ovulationTest);
            }
            if (fertilityTest != 0) {
                dataJson.put("fertilityTest", fertilityTest);
            }
            if (pregnancyTest != 0) {
                dataJson.put("pregnancyTest", pregnancyTest);
            }
            dataJson.put("cervicalFluid", getCervicalFluid());
            dataJson.put("lastTestInput", lastTestInput);
            dataJson.put("lastCMInput", lastCMInput);
            dataJson.put("lastCMSympInput", lastCMSympInput);
            if (cervicalPosition != 0) {
                dataJson.put("cervicalPosition", cervicalPosition);
            }
            if (cervicalTexture != 0) {
                dataJson.put("cervicalTexture", cervicalTexture);
            }
            if (cervix != 0) {
                dataJson.put("cervix", cervix);
            }
            dataJson.put("type", type);
            dataJson.put("pill_new", pillNew);
            dataJson.put("sextimes", sexTimes);
            dataJson.put("organsm", orgasm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson.toString();
    }

    /**
     * Writes the full export read by the JSONObject constructor, with every value present, zeros
     * included. Mood is split into a condom flag and the text after a leading '#': "#2" writes
     * condom true and mood "2", and a bare "#" writes mood "". Both date and date_str are written,
     * and the reader prefers date_str. type and periodId are not included.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", getDate());
            jsonObject.put("height", getHeight());
            jsonObject.put("temperature", getTemperature());
            jsonObject.put("uid", getUid());
            jsonObject.put("weight", getWeight());
            String mood = getMood();
            if (mood.startsWith("#")) {
                jsonObject.put("condom", true);
                if (mood.length() > 1) {
                    mood = mood.substring(1);
                } else {
                    mood = "";
                }
            } else {
                jsonObject.put("condom", false);
            }
            jsonObject.put("mood", mood);
            jsonObject.put("note", getNote());
            jsonObject.put("pill", getPill());
            jsonObject.put("symptom", getSymptom());
            jsonObject.put("intimate", isIntimate());
            jsonObject.put("ovulation_test", ovulationTest);
            jsonObject.put("fertilityTest", fertilityTest);
            jsonObject.put("pregnancyTest", pregnancyTest);
            jsonObject.put("cervicalFluid", getCervicalFluid());
            jsonObject.put("lastCMInput", lastCMInput);
            jsonObject.put("lastCMSympInput", lastCMSympInput);
            jsonObject.put("lastTestInput", lastTestInput);
            jsonObject.put("cervicalPosition", cervicalPosition);
            jsonObject.put("cervicalTexture", cervicalTexture);
            jsonObject.put("cervix", cervix);
            jsonObject.put("pill_new", pillNew);
            jsonObject.put("sextimes", sexTimes);
            jsonObject.put("organsm", orgasm);
            jsonObject.put("date_str", PeriodPrefs.dateUtils.formatDate(getDate()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The accessors from here on only pass through to Note or to the fields above under other
     * names. Several names share one field, so a setter under one name changes what the getters
     * under other names return.
     */
    public String getMood() {
        return getMoods();
    }

    public void setMood(String value) {
        setMoods(value);
    }

    public String getSymptom() {
        return getSymptoms();
    }

    public void setSymptom(String value) {
        setSymptoms(value);
    }

    public String getNoteText() {
        return getNote();
    }

    public void setNoteText(String value) {
        setNote(value);
    }

    public String getContent() {
        return getNote();
    }

    public String getItemData() {
        return getNote();
    }

    public String getText() {
        return getMoods();
    }

    public void setText(String value) {
        setMoods(value);
    }

    public void setCause(String value) {
        setMoods(value);
    }

    /**
     * getText, getIntercourseType and getProtection all return the mood string, including any
     * leading '#'.
     */
    public String getIntercourseType() {
        return getMoods();
    }

    public String getProtection() {
        return getMoods();
    }

    public long getTime() {
        return getDate();
    }

    public void setUserId(int value) {
        setUid(value);
    }

    public boolean hasIntercourse() {
        return isIntimate();
    }

    public void setIntercourse(boolean value) {
        setIntimate(value);
    }

    public int getIntercourseCount() {
        return getSexTimes();
    }

    public void setIntercourseCount(int value) {
        setSexTimes(value);
    }

    /**
     * getId, getNoteId and getUpdateTime all return periodId, and setId and setModifiedTime both
     * overwrite it.
     */
    public long getId() {
        return getPeriodId();
    }

    public void setId(long value) {
        setPeriodId(value);
    }

    public long getNoteId() {
        return getPeriodId();
    }

    public long getUpdateTime() {
        return getPeriodId();
    }

    public void setModifiedTime(long value) {
        setPeriodId(value);
    }

    /**
     * Changes only timestamp, not the date.
     */
    public void setOriginalDate(long value) {
        setTimestamp(value);
    }

    /**
     * getTemp1 and getExtra return the compact JSON, and setTemp1 overlays it using loadFromJson's
     * rules.
     */
    public String getTemp1() {
        return toJsonString();
    }

    public String getExtra() {
        return toJsonString();
    }

    public void setTemp1(String value) {
        loadFromJson(value);
    }

    public int getDayType() {
        return getType();
    }

    public void setDayType(int value) {
        setType(value);
    }

    /**
     * isIgnored and setPeriodEntry both act on the flagged field.
     */
    public boolean isIgnored() {
        return isFlagged();
    }

    public void setPeriodEntry(boolean value) {
        setFlagged(value);
    }

    /**
     * Flow is the symptom entry with key 24, read and written through getSymptom24Value and
     * setSymptom24.
     */
    public int getFlow() {
        return getSymptom24Value();
    }

    public void setFlow(int value) {
        setSymptom24(value);
    }

    public String getTestResult() {
        return getLastTestInput();
    }

    public String getTestNote() {
        return getLastTestInput();
    }

    public void setTestNote(String value) {
        setLastTestInput(value);
    }

    /**
     * Writes lastTestInput, the same field that getTestResult and getTestNote return.
     */
    public void setFlowNote(String value) {
        setLastTestInput(value);
    }

    public int getOvulationResult() {
        return getOvulationTest();
    }

    public int getCount() {
        return getOvulationTest();
    }

    public int getOvulationState() {
        return getOvulationTest();
    }

    public void setOvulationState(int value) {
        setOvulationTest(value);
    }

    /**
     * setFlowLevel writes the ovulation test value. In the same way, setFlowColor writes the
     * fertility test and setFlowType writes the pregnancy test.
     */
    public void setFlowLevel(int value) {
        setOvulationTest(value);
    }

    public int getFertileState() {
        return getFertilityTest();
    }

    public void setFertileState(int value) {
        setFertilityTest(value);
    }

    public void setFlowColor(int value) {
        setFertilityTest(value);
    }

    public int getPregnancyState() {
        return getPregnancyTest();
    }

    public void setPregnancyState(int value) {
        setPregnancyTest(value);
    }

    public void setFlowType(int value) {
        setPregnancyTest(value);
    }

    /**
     * The cervical mucus, mucus, symptom tag and extra text getters all return lastCMInput, and
     * setSexNote also writes it.
     */
    public String getCervicalMucus() {
        return getLastCMInput();
    }

    public String getMucus() {
        return getLastCMInput();
    }

    public String getSymptomTag() {
        return getLastCMInput();
    }

    public void setSymptomTag(String value) {
        setLastCMInput(value);
    }

    public void setSexNote(String value) {
        setLastCMInput(value);
    }

    /**
     * setSymptomTip and setSexProtection both write lastCMSympInput, which getStatusValue returns.
     */
    public void setSymptomTip(String value) {
        setLastCMSympInput(value);
    }

    public void setSexProtection(String value) {
        setLastCMSympInput(value);
    }

    public String getExtraText() {
        return getLastCMInput();
    }

    public String getStatusValue() {
        return getLastCMSympInput();
    }

    /**
     * These symptom-string accessors read and write Note's symptoms directly, as getSymptom and
     * setSymptom do.
     */
    public String getCmRecord() {
        return getSymptoms();
    }

    public void setCmRecord(String value) {
        setSymptoms(value);
    }

    public void setSymptomData(String value) {
        setSymptoms(value);
    }

    public void setMedicine(String value) {
        setSymptoms(value);
    }

    public String getRecordKey() {
        return getSymptoms();
    }

    public String getExtraValue() {
        return getSymptoms();
    }

    public String getTakenJson() {
        return getPillNew();
    }

    public void setTakenJson(String value) {
        setPillNew(value);
    }

    public void setMemo(String value) {
        setPillNew(value);
    }

    /**
     * setTempJson and setTitle write the legacy pill list that getPills falls back to.
     */
    public void setTempJson(String value) {
        setPill(value);
    }

    public void setTitle(String value) {
        setPill(value);
    }

    /**
     * setWeightDelta stores into height, which getDetails and getHeight return.
     */
    public void setWeightDelta(double value) {
        setHeight(value);
    }

    public double getDetails() {
        return getHeight();
    }

    /**
     * Each group below returns one fluid level under several names. fluidValue0 to fluidValue4
     * each have a setter from setSymptom51Level to setSymptom55Level, and fluidValue5 is read by
     * getMucusSmell and getFluidValue5.
     */
    public int getFluidValue0() {
        return fluidValue0;
    }

    public int getFirstSymptomLevel() {
        return fluidValue0;
    }

    public int getSymptom51() {
        return fluidValue0;
    }

    public int getDry() {
        return fluidValue0;
    }

    public int getMucusType() {
        return fluidValue0;
    }

    public void setSymptom51Level(int value) {
        setFluidValue0(value);
    }

    public int getSecondSymptomLevel() {
        return fluidValue1;
    }

    public int getSymptom52() {
        return fluidValue1;
    }

    public int getSticky() {
        return fluidValue1;
    }

    public int getMucusColor() {
        return fluidValue1;
    }

    public void setSymptom52Level(int value) {
        setFluidValue1(value);
    }

    public int getThirdSymptomLevel() {
        return fluidValue2;
    }

    public int getSymptom53() {
        return fluidValue2;
    }

    public int getCreamy() {
        return fluidValue2;
    }

    public int getMucusAmount() {
        return fluidValue2;
    }

    public void setSymptom53Level(int value) {
        setFluidValue2(value);
    }

    public int getFourthSymptomLevel() {
        return fluidValue3;
    }

    public int getSymptom54() {
        return fluidValue3;
    }

    public int getWatery() {
        return fluidValue3;
    }

    public int getMucusStretch() {
        return fluidValue3;
    }

    public void setSymptom54Level(int value) {
        setFluidValue3(value);
    }

    public int getFifthSymptomLevel() {
        return fluidValue4;
    }

    public int getSymptom55() {
        return fluidValue4;
    }

    public int getEggWhite() {
        return fluidValue4;
    }

    public int getMucusMoisture() {
        return fluidValue4;
    }

    public void setSymptom55Level(int value) {
        setFluidValue4(value);
    }

    public int getMucusSmell() {
        return fluidValue5;
    }

    /**
     * The sixth, seventh and eighth symptom levels come from cervical position, cervix and
     * cervical texture, not from the fluid levels. setCervicalMucus writes cervix.
     */
    public int getSixthSymptomLevel() {
        return getCervicalPosition();
    }

    public int getCervixPosition() {
        return getCervicalPosition();
    }

    public int getCervixHeight() {
        return getCervicalPosition();
    }

    public int getSeventhSymptomLevel() {
        return getCervix();
    }

    public int getCervixOpening() {
        return getCervix();
    }

    public int getCervixWetness() {
        return getCervix();
    }

    public void setCervicalMucus(int value) {
        setCervix(value);
    }

    public int getEighthSymptomLevel() {
        return getCervicalTexture();
    }

    public int getCervixTexture() {
        return getCervicalTexture();
    }

    public int getCervixFirmness() {
        return getCervicalTexture();
    }

    /**
     * hasContent and hasReminder give the same answer as hasRecord.
     */
    public boolean hasContent(Context context) {
        return hasRecord(context);
    }

    public boolean hasReminder(Context context) {
        return hasRecord(context);
    }
}
