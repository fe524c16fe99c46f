package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.util.StringDecoder;
import app.util2.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomAdapter extends BaseAdapter {

    private final int reserved;
    private Context context;
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptomsById;
    private ArrayList<Integer> symptomIds;
    private int mode;
    private boolean isRtl;
    private String savedJson;
    private String selectedIds;

    public SymptomAdapter(final Context context, final LinkedHashMap<Integer, HashMap<String, Integer>> symptomsById, final ArrayList<Integer> symptomIds, int mode) {
        reserved = 0;
        this.context = context;
        this.symptomsById = symptomsById;
        this.symptomIds = symptomIds;
        this.mode = mode;

        if (mode == 0) {
            savedJson = PeriodPrefs.getDeviceId(context);
            selectedIds = PeriodPrefs.getCountryCode(context);
        } else {
            savedJson = PeriodPrefs.getPreviousNote(context);
            selectedIds = PeriodPrefs.getSeparator(context);
        }

        isRtl = PeriodPrefs.isLocaleGroupThree(((BaseActivity) context).locale);
    }

    class ItemHolder {
        RelativeLayout selectedLayout;
        CheckBox checkBox;
        ImageView icon;
        TextView label;
    }

    private void saveCustomName(final int id, final String name) {
        try {
            JSONArray array;
            JSONObject root;
            if (!savedJson.equals("")) {
                root = new JSONObject(savedJson);

                if (mode == 0) {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                } else {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has(id + "")) {
                        jsonObject.remove(id + "");
                        break;
                    }
                }
            } else {
                root = new JSONObject();
                array = new JSONArray();
            }

            JSONObject obj = new JSONObject();
            obj.put(id + "", name);
            array.put(obj);

            if (mode == 0) {
                root.put(StringDecoder.decode("", ""), array);
                savedJson = root.toString().replace(StringDecoder.decode("", ""), "");
                PeriodPrefs.setEmail(context, savedJson);
            } else {
                root.put(StringDecoder.decode("", ""), array);
                savedJson = root.toString().replace(StringDecoder.decode("", ""), "");
                PeriodPrefs.setFeedback(context, savedJson);
            }
        } catch (JSONException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
    }

    private void resetName(final int id) {
        if (!savedJson.equals("")) {
            try {
                JSONObject root = new JSONObject(savedJson);
                JSONArray array;
                if (mode == 0) {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                } else {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has(id + "")) {
                        jsonObject.remove(id + "");
                        break;
                    }
                }

                savedJson = root.toString().replace(StringDecoder.decode("", ""), "");
                if (mode == 0) {
                    PeriodPrefs.setEmail(context, savedJson);
                } else {
                    PeriodPrefs.setFeedback(context, savedJson);
                }
            } catch (JSONException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 4, e, "");
                e.printStackTrace();
            }
        }
    }

    private String getSymptomName(int id, HashMap<String, Integer> symptoms) {
        String name = "";

        if (!savedJson.equals("")) {
            try {
                JSONObject root = new JSONObject(savedJson);
                JSONArray array;

                if (mode == 0) {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                } else {
                    array = root.getJSONArray(StringDecoder.decode("", ""));
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.has(id + "")) {
                        name = jsonObject.getString(id + "");
                        break;
                    }
                }
            } catch (JSONException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
            }
        }

        if (name.equals("")) {
            try {
                name = context.getString(symptoms.get(StringDecoder.decode("", "")));
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
            }
        }

        return name;
    }

    private void showRenameDialog(final int id, final HashMap<String, Integer> symptom, final TextView labelTxt) {
        try {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.setTitle(context.getString(R.string.rename));
            View contentView = LayoutInflater.from(context).inflate(R.layout.npc_rename_dialog, null);
            final EditText input = contentView.findViewById(R.id.name);
            String oldName = labelTxt.getText().toString().trim();
            input.setText(oldName);
            input.setSelection(0, oldName.length());

            builder.setView(contentView);
            builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(StringDecoder.decode("", ""));
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);

                    dialogInterface.dismiss();
                    String inputName = input.getText().toString().trim();

                    if (inputName.equals("")) {
                        showRenameDialog(id, symptom, labelTxt);
                    } else {
                        ((BaseActivity) context).adPending = false;
                        if (!inputName.equals(context.getString(symptom.get(StringDecoder.decode("", "")).intValue()))) {
                            saveCustomName(id, inputName);

                            labelTxt.setText(inputName);
                            notifyDataSetChanged();
                        } else {
                            resetName(id);

                            labelTxt.setText(inputName);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            builder.setNegativeButton(context.getString(R.string.reset), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(StringDecoder.decode("", ""));
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);

                    ((BaseActivity) context).adPending = false;
                    dialogInterface.dismiss();
                    resetName(id);

                    labelTxt.setText(context.getString(symptom.get(StringDecoder.decode("", "")).intValue()));
                    notifyDataSetChanged();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((BaseActivity) context).adPending = false;
                }
            });

            builder.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) context.getSystemService(StringDecoder.decode("", ""));
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        } catch (WindowManager.BadTokenException exp) {
            exp.printStackTrace();
            EventLogger.logError(context, StringDecoder.decode("", ""), 2, exp, "");
        }
    }

    @Override
    public int getCount() {
        return symptomIds != null ? symptomIds.size() : 0;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        final ItemHolder holder;

        if (view == null) {
            if (isRtl) {
                view = LayoutInflater.from(context).inflate(R.layout.npc_ldrtl_setting_appearance_symp_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.npc_setting_appearance_symp_item, null);
            }
            holder = new ItemHolder();
            holder.icon = view.findViewById(R.id.symp_img);
            holder.label = view.findViewById(R.id.symp_text);
            holder.selectedLayout = view.findViewById(R.id.is_selected_layout);
            holder.checkBox = view.findViewById(R.id.is_selected);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        if (position >= symptomIds.size()) {
            return view;
        }

        final int id = symptomIds.get(position);

        final HashMap<String, Integer> symptom = symptomsById.get(id);

        final String name = getSymptomName(id, symptom);

        final boolean[] isSelected = {!selectedIds.contains(StringDecoder.decode("", "") + id + StringDecoder.decode("", ""))};
        holder.checkBox.setChecked(isSelected[0]);
        holder.icon.setImageResource(symptom.get(StringDecoder.decode("", "")));
        holder.label.setText(name);

        holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelected[0]) {
                    holder.checkBox.setChecked(false);
                    if (!selectedIds.contains(StringDecoder.decode("", "") + id + StringDecoder.decode("", ""))) {
                        selectedIds += (id + StringDecoder.decode("", ""));

                        if (mode == 0) {
                            PeriodPrefs.setLanguageCode(context, selectedIds);
                        } else {
                            PeriodPrefs.setSeparatorText(context, selectedIds);
                        }
                    }
                } else {
                    holder.checkBox.setChecked(true);
                    if (selectedIds.contains(StringDecoder.decode("", "") + id + StringDecoder.decode("", ""))) {
                        selectedIds = selectedIds.replace(StringDecoder.decode("", "") + id + StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));

                        if (mode == 0) {
                            PeriodPrefs.setLanguageCode(context, selectedIds);
                        } else {
                            PeriodPrefs.setSeparatorText(context, selectedIds);
                        }
                    }
                }

                notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((BaseActivity) context).adPending) {
                    ((BaseActivity) context).adPending = true;

                    showRenameDialog(id, symptom, holder.label);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!((BaseActivity) context).adPending) {
                    ((BaseActivity) context).adPending = true;

                    EventTracker.getInstance().vibrate(context);
                    showRenameDialog(id, symptom, holder.label);
                }

                return false;
            }
        });

        return view;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
