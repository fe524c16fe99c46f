/*
 * Extends User with an integer pwdType and converts users to JSON. The full constructor hands the
 * usual fields to User and reads pwdType from a small JSON string. pwdTypeToJson produces that
 * string in the same shape, so getExtra and setPwdTypeFromJson round-trip the value.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCompat extends User {
    private int pwdType;

    public UserCompat() {
    }

    public UserCompat(int uid, String answer, String email, String password, String question, String setting,
                      String username, String pwdTypeStr) {
        super(uid, answer, email, password, question, setting, username);
        setPwdTypeFromJson(pwdTypeStr);
    }

    /**
     * Builds a fresh object with eight keys, using "name" for the username; if a put throws
     * JSONException the trace is printed and the keys added so far are returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("answer", this.getAnswer());
            jsonObject.put("email", this.getEmail());
            jsonObject.put("password", this.getPassword());
            jsonObject.put("question", this.getQuestion());
            jsonObject.put("setting", this.getSetting());
            jsonObject.put("uid", this.getUid());
            jsonObject.put("name", this.getUsername());
            jsonObject.put("pwdType", this.getPwdType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    /**
     * Produces a one-key object string, for example {"pwdType":2} when pwdType is 2.
     */
    public String pwdTypeToJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pwdType", pwdType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void setPwdTypeFromJson(String jsonStr) {

        // Skips null, the empty string and the literal text null. For those inputs, and for text
        // that fails to parse or lacks a usable pwdType, the current value stays, which is 0 on a
        // new instance unless set.
        if (jsonStr != null && !jsonStr.equals("") && !jsonStr.equals("null")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                setPwdType(jsonObject.getInt("pwdType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJsonObject() {
        return toJson();
    }

    public int getPasswordType() {
        return getPwdType();
    }

    public int getLockType() {
        return getPwdType();
    }

    public void setUserType(int pwdType) {
        setPwdType(pwdType);
    }

    public String getExtra() {
        return pwdTypeToJson();
    }

    public void setNickname(String setting) {
        setSetting(setting);
    }

    public String getSecurityQuestion() {
        return getQuestion();
    }

    public String getSecurityAnswer() {
        return getAnswer();
    }
}
