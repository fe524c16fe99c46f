package app.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.model.NoteDetails;
import theme.ThemeColors;
import app.util.StringDecoder;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.subnote.NoteSymptomActivity;

import analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String logTag = StringDecoder.decode("", "");
    private NoteSymptomActivity activity;
    private NoteDetails data;
    private ArrayList<HashMap<String, Integer>> items;

    public static class ParentHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public ParentHolder(View itemView) {
            super(itemView);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return this.parentLayout;
        }
    }

    public SymptomNoteAdapter(NoteSymptomActivity act, ArrayList<HashMap<String, Integer>> arrayList, NoteDetails pData) {
        this.activity = act;
        this.items = arrayList;
        this.data = pData;
    }

    @Override
    public int getItemViewType(int p) {
        return this.items.get(p).get(StringDecoder.decode("", "")).intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, final int p) {
        LinearLayout parent = ((ParentHolder) pHolder).getParentLayout();
        if (parent != null) {
            View ic;
            parent.removeAllViews();
            switch (getItemViewType(p)) {
                case 1:
                    ic = createTitleView(this.items.get(p).get(StringDecoder.decode("", "")).intValue());
                    if (ic != null) {
                        parent.addView(ic);
                        return;
                    }
                    return;
                case 2:
                    View symptomContentView = createSymptomView(this.items.get(p).get(StringDecoder.decode("", "")).intValue());
                    if (symptomContentView != null) {
                        parent.addView(symptomContentView);
                        return;
                    }
                    return;
                case 3:
                    ic = createTipView();
                    if (ic != null) {
                        parent.addView(ic);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        return new ParentHolder(LayoutInflater.from(this.activity).inflate(R.layout.npc_base_cardview, null));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private View createTitleView(int pResId) {
        View view = null;
        try {
            view = LayoutInflater.from(this.activity).inflate(R.layout.npc_note_list_symp_title, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.activity.getResources().getDisplayMetrics().widthPixels, -2));
            ((TextView) view.findViewById(R.id.title)).setText(this.activity.getString(pResId));
        } catch (Exception e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createTipView() {
        View view = null;
        try {
            view = LayoutInflater.from(this.activity).inflate(R.layout.npc_note_list_symp_tip, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.activity.getResources().getDisplayMetrics().widthPixels, -2));
            TextView tip = (TextView) view.findViewById(R.id.tip);
            tip.setText(this.activity.getResources().getString(R.string.hold_to_rename).toUpperCase());
            tip.setTextColor(ThemeColors.getTextColor(this.activity));
        } catch (Exception e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createSymptomView(int pType) {
        View view = null;
        try {
            view = LayoutInflater.from(this.activity).inflate(R.layout.npc_note_list_symp_content, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.activity.getResources().getDisplayMetrics().widthPixels, -2));
            ImageView symptomImg = (ImageView) view.findViewById(R.id.symp_img);
            final TextView symptomText = (TextView) view.findViewById(R.id.symp_text);
            final ImageView starImg1 = (ImageView) view.findViewById(R.id.star);
            final ImageView starImg2 = (ImageView) view.findViewById(R.id.star_2);
            final ImageView starImg3 = (ImageView) view.findViewById(R.id.star_3);
            final ImageView starImg4 = (ImageView) view.findViewById(R.id.star_4);
            final HashMap<String, Integer> itemData = (HashMap) this.data.typeMap.get(pType);
            symptomImg.setImageResource(itemData.get(StringDecoder.decode("", "")).intValue());
            symptomText.setText(getSymptomLabel(pType, itemData));
            int i = 0;
            // Light up the stars according to the saved level
            if (this.data.noteValues.containsKey(pType)) {
                i = this.data.noteValues.get(pType).intValue();
                switch (i) {
                    case 1:
                        starImg1.setImageResource(R.drawable.cm_star_on);
                        starImg2.setImageResource(R.drawable.cm_star_off);
                        starImg3.setImageResource(R.drawable.cm_star_off);
                        starImg4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 2:
                        starImg1.setImageResource(R.drawable.cm_star_on);
                        starImg2.setImageResource(R.drawable.cm_star_on);
                        starImg3.setImageResource(R.drawable.cm_star_off);
                        starImg4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 3:
                        starImg1.setImageResource(R.drawable.cm_star_on);
                        starImg2.setImageResource(R.drawable.cm_star_on);
                        starImg3.setImageResource(R.drawable.cm_star_on);
                        starImg4.setImageResource(R.drawable.cm_star_off);
                        break;
                    case 4:
                        starImg1.setImageResource(R.drawable.cm_star_on);
                        starImg2.setImageResource(R.drawable.cm_star_on);
                        starImg3.setImageResource(R.drawable.cm_star_on);
                        starImg4.setImageResource(R.drawable.cm_star_on);
                        break;
                }
            } else {
                starImg1.setImageResource(R.drawable.cm_star_off);
                starImg2.setImageResource(R.drawable.cm_star_off);
                starImg3.setImageResource(R.drawable.cm_star_off);
                starImg4.setImageResource(R.drawable.cm_star_off);
            }
            final int currentLevel = i;
            final int firstStarType = pType;
            starImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(firstStarType), StringDecoder.decode("", ""), null);
                    if (currentLevel == 1) {
                        SymptomNoteAdapter.this.data.noteValues.remove(Integer.valueOf(firstStarType));
                    } else {
                        SymptomNoteAdapter.this.data.noteValues.put(firstStarType, Integer.valueOf(1));
                    }
                    SymptomNoteAdapter.this.moveToFront(firstStarType);
                }
            });
            final int secondStarType = pType;
            starImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(secondStarType), StringDecoder.decode("", ""), null);
                    if (currentLevel == 2) {
                        SymptomNoteAdapter.this.data.noteValues.remove(Integer.valueOf(secondStarType));
                    } else {
                        SymptomNoteAdapter.this.data.noteValues.put(secondStarType, Integer.valueOf(2));
                    }
                    SymptomNoteAdapter.this.moveToFront(secondStarType);
                }
            });
            final int thirdStarType = pType;
            starImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(thirdStarType), StringDecoder.decode("", ""), null);
                    if (currentLevel == 3) {
                        SymptomNoteAdapter.this.data.noteValues.remove(Integer.valueOf(thirdStarType));
                    } else {
                        SymptomNoteAdapter.this.data.noteValues.put(thirdStarType, Integer.valueOf(3));
                    }
                    SymptomNoteAdapter.this.moveToFront(thirdStarType);
                }
            });
            final int fourthStarType = pType;
            starImg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(fourthStarType), StringDecoder.decode("", ""), null);
                    if (currentLevel == 4) {
                        SymptomNoteAdapter.this.data.noteValues.remove(Integer.valueOf(fourthStarType));
                    } else {
                        SymptomNoteAdapter.this.data.noteValues.put(fourthStarType, Integer.valueOf(4));
                    }
                    SymptomNoteAdapter.this.moveToFront(fourthStarType);
                }
            });
            final int longClickType = pType;
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(longClickType), StringDecoder.decode("", ""), null);
                    EventTracker.getInstance().startSession(SymptomNoteAdapter.this.activity);
                    SymptomNoteAdapter.this.showRenameDialog(longClickType, itemData.get(StringDecoder.decode("", "")).intValue(), itemData, symptomText);
                    return true;
                }
            });
        } catch (Exception e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private String getSymptomLabel(int pType, HashMap<String, Integer> pItem) {
        String savedLabel = "";
        if (!this.data.shownSymptoms.equals("")) {
            try {
                JSONArray jsonArray = new JSONObject(this.data.shownSymptoms).getJSONArray(StringDecoder.decode("", ""));
                int i = 0;
                while (i < jsonArray.length()) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj.has(pType + "")) {
                        savedLabel = obj.getString(pType + "");
                        break;
                    }
                    i++;
                }
            } catch (JSONException e) {
                EventLogger.logError(this.activity, StringDecoder.decode("", ""), 4, e, "");
                e.printStackTrace();
            }
        }
        if (savedLabel.equals("")) {
            try {
                savedLabel = this.activity.getString(pItem.get(StringDecoder.decode("", "")).intValue());
            } catch (Exception e2) {
                EventLogger.logError(this.activity, StringDecoder.decode("", ""), 5, e2, "");
                e2.printStackTrace();
            }
        }
        return savedLabel;
    }

    private void showRenameDialog(final int pType, final int pMainTypeR, final HashMap<String, Integer> pItem, final TextView pButton) {
        try {
            DialogBuilder.AlertDialogBuilder dialog = new DialogBuilder.AlertDialogBuilder(this.activity);
            View view = LayoutInflater.from(this.activity).inflate(R.layout.npc_dialog_rename, null);
            final EditText name = (EditText) view.findViewById(R.id.name);
            final TextView partType = (TextView) view.findViewById(R.id.category);
            switch (pMainTypeR) {
                case 2:
                    partType.setText(this.activity.getString(R.string.symp_body_body));
                    break;
                case 3:
                    partType.setText(this.activity.getString(R.string.symp_body_cervix));
                    break;
                case 4:
                    partType.setText(this.activity.getString(R.string.symp_body_fluid));
                    break;
                case 5:
                    partType.setText(this.activity.getString(R.string.symp_body_abdomen));
                    break;
                case 6:
                    partType.setText(this.activity.getString(R.string.symp_body_mental));
                    break;
                default:
                    partType.setText(this.activity.getString(R.string.symp_body_head));
                    break;
            }
            partType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InputMethodManager) SymptomNoteAdapter.this.activity.getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(name.getWindowToken(), 0);
                    SymptomNoteAdapter.this.showBodyPartMenu(v, partType);
                }
            });
            String curName = pButton.getText().toString().trim();
            name.setText(curName);
            name.setSelection(0, curName.length());
            dialog.setView(view);
            dialog.setPositiveButton(this.activity.getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((InputMethodManager) SymptomNoteAdapter.this.activity.getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(name.getWindowToken(), 0);
                    dialog.dismiss();
                    String newName = name.getText().toString().trim();
                    if (newName.equals("")) {
                        SymptomNoteAdapter.this.showRenameDialog(pType, pMainTypeR, pItem, pButton);
                        return;
                    }
                    SymptomNoteAdapter.this.activity.adPending = false;
                    if (!newName.equals(SymptomNoteAdapter.this.activity.getString(pItem.get(StringDecoder.decode("", "")).intValue()))) {
                        SymptomNoteAdapter.this.saveSymptomText(pType, newName, pItem);
                        pButton.setText(newName);
                        SymptomNoteAdapter.this.notifyDataSetChanged();
                    } else {
                        SymptomNoteAdapter.this.removeSymptomText(pType);
                        pButton.setText(newName);
                        SymptomNoteAdapter.this.notifyDataSetChanged();
                    }
                    String oriMainType = "";
                    switch (pMainTypeR) {
                        case 2:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_body);
                            break;
                        case 3:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_cervix);
                            break;
                        case 4:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_fluid);
                            break;
                        case 5:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_abdomen);
                            break;
                        case 6:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_mental);
                            break;
                        default:
                            oriMainType = SymptomNoteAdapter.this.activity.getString(R.string.symp_body_head);
                            break;
                    }
                    String newMainType = partType.getText().toString();
                    if (!newMainType.equals(oriMainType)) {
                        if (newMainType.equals(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_body))) {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 2);
                        } else if (newMainType.equals(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_cervix))) {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 3);
                        } else if (newMainType.equals(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_fluid))) {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 4);
                        } else if (newMainType.equals(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_abdomen))) {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 5);
                        } else if (newMainType.equals(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_mental))) {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 6);
                        } else {
                            SymptomNoteAdapter.this.saveSymptomCategory(pType, 1);
                        }
                        SymptomNoteAdapter.this.activity.loadSymptoms();
                    }
                }
            });
            String btnReset = this.activity.getString(R.string.reset);
            if (this.activity.getResources().getConfiguration().locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                btnReset = StringDecoder.decode("", "");
            }
            dialog.setNegativeButton(btnReset, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.logEventWithPackage(SymptomNoteAdapter.this.activity, StringDecoder.decode("", ""), String.valueOf(pType), StringDecoder.decode("", ""), null);
                    ((InputMethodManager) SymptomNoteAdapter.this.activity.getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(name.getWindowToken(), 0);
                    SymptomNoteAdapter.this.activity.adPending = false;
                    dialog.dismiss();
                    SymptomNoteAdapter.this.removeSymptomText(pType);
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(pItem.get(StringDecoder.decode("", "")).intValue()));
                    SymptomNoteAdapter.this.notifyDataSetChanged();
                    if (SymptomNoteAdapter.this.deleteSymptomEntry(pType)) {
                        SymptomNoteAdapter.this.activity.loadSymptoms();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SymptomNoteAdapter.this.activity.adPending = false;
                }
            });
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) SymptomNoteAdapter.this.activity.getSystemService(StringDecoder.decode("", ""))).toggleSoftInput(2, 2);
                }
            }, 100);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
        }
    }

    private void showBodyPartMenu(View pBtn, final TextView pButton) {
        try {
            View contentView = LayoutInflater.from(this.activity).inflate(R.layout.npc_dialog_menu_symp, null);
            RelativeLayout head = (RelativeLayout) contentView.findViewById(R.id.head_layout);
            RelativeLayout body = (RelativeLayout) contentView.findViewById(R.id.body_layout);
            RelativeLayout cervix = (RelativeLayout) contentView.findViewById(R.id.cervix_layout);
            RelativeLayout fluid = (RelativeLayout) contentView.findViewById(R.id.fluid_layout);
            RelativeLayout abdomen = (RelativeLayout) contentView.findViewById(R.id.abdomen_layout);
            RelativeLayout mental = (RelativeLayout) contentView.findViewById(R.id.mental_layout);
            final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.popup_animation);
            if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_head))) {
                head.setVisibility(8);
            } else if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_body))) {
                body.setVisibility(8);
            } else if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_cervix))) {
                cervix.setVisibility(8);
            } else if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_fluid))) {
                fluid.setVisibility(8);
            } else if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_abdomen))) {
                abdomen.setVisibility(8);
            } else if (pButton.getText().toString().equals(this.activity.getString(R.string.symp_body_mental))) {
                mental.setVisibility(8);
            }
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_head));
                    popupWindow.dismiss();
                }
            });
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_body));
                    popupWindow.dismiss();
                }
            });
            cervix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_cervix));
                    popupWindow.dismiss();
                }
            });
            fluid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_fluid));
                    popupWindow.dismiss();
                }
            });
            abdomen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_abdomen));
                    popupWindow.dismiss();
                }
            });
            mental.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pButton.setText(SymptomNoteAdapter.this.activity.getString(R.string.symp_body_mental));
                    popupWindow.dismiss();
                }
            });
            popupWindow.showAsDropDown(pBtn, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void saveSymptomText(int pType, String pText, HashMap<String, Integer> pMap) {
        EventLogger.logEventWithPackage(this.activity, StringDecoder.decode("", ""), pType + StringDecoder.decode("", "") + pText, this.logTag, null);
        JSONArray jsonArray;
        try {
            JSONObject obj;
            if (this.data.shownSymptoms.equals("")) {
                obj = new JSONObject();
                jsonArray = new JSONArray();
            } else {
                obj = new JSONObject(this.data.shownSymptoms);
                jsonArray = obj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject savedObject = jsonArray.getJSONObject(i);
                    if (savedObject.has(pType + "")) {
                        savedObject.remove(pType + "");
                        break;
                    }
                }
            }
            JSONObject newObject = new JSONObject();
            newObject.put(pType + "", pText);
            jsonArray.put(newObject);
            obj.put(StringDecoder.decode("", ""), jsonArray);
            this.data.shownSymptoms = obj.toString().replace(StringDecoder.decode("", ""), "");
            PeriodPrefs.setEmail(this.activity, this.data.shownSymptoms);
        } catch (JSONException e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 7, e, "");
            e.printStackTrace();
        }
    }

    private void removeSymptomText(int pType) {
        if (!this.data.shownSymptoms.equals("")) {
            try {
                JSONObject obj = new JSONObject(this.data.shownSymptoms);
                JSONArray jsonArray = obj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject savedObject = jsonArray.getJSONObject(i);
                    if (savedObject.has(pType + "")) {
                        savedObject.remove(pType + "");
                        break;
                    }
                }
                this.data.shownSymptoms = obj.toString().replace(StringDecoder.decode("", ""), "");
                PeriodPrefs.setEmail(this.activity, this.data.shownSymptoms);
            } catch (JSONException e) {
                EventLogger.logError(this.activity, StringDecoder.decode("", ""), 9, e, "");
                e.printStackTrace();
            }
        }
    }

    // Returns whether a saved category entry for the symptom was removed
    private boolean deleteSymptomEntry(int pType) {
        String entries = PeriodPrefs.getFirebaseToken(this.activity);
        boolean exist = false;
        if (!entries.equals("")) {
            try {
                JSONObject obj = new JSONObject(entries);
                JSONArray jsonArray = obj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject savedObject = jsonArray.getJSONObject(i);
                    if (savedObject.has(pType + "")) {
                        savedObject.remove(pType + "");
                        exist = true;
                        break;
                    }
                }
                PeriodPrefs.setToken(this.activity, obj.toString().replace(StringDecoder.decode("", ""), ""));
            } catch (JSONException e) {
                EventLogger.logError(this.activity, StringDecoder.decode("", ""), 10, e, "");
                e.printStackTrace();
            }
        }
        return exist;
    }

    private void saveSymptomCategory(int pType, int pMainType) {
        EventLogger.logEventWithPackage(this.activity, StringDecoder.decode("", ""), pType + StringDecoder.decode("", "") + pMainType, this.logTag, null);
        JSONArray jsonArray;
        try {
            JSONObject obj;
            String entries = PeriodPrefs.getFirebaseToken(this.activity);
            if (entries.equals("")) {
                obj = new JSONObject();
                jsonArray = new JSONArray();
            } else {
                obj = new JSONObject(entries);
                jsonArray = obj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject savedObject = jsonArray.getJSONObject(i);
                    if (savedObject.has(String.valueOf(pType))) {
                        savedObject.remove(String.valueOf(pType));
                        break;
                    }
                }
            }
            JSONObject newObject = new JSONObject();
            newObject.put(String.valueOf(pType), pMainType);
            jsonArray.put(newObject);
            obj.put(StringDecoder.decode("", ""), jsonArray);
            PeriodPrefs.setToken(this.activity, obj.toString().replace(StringDecoder.decode("", ""), ""));
        } catch (JSONException e) {
            EventLogger.logError(this.activity, StringDecoder.decode("", ""), 8, e, "");
            e.printStackTrace();
        }
    }

    private void moveToFront(int pType) {
        if (this.data.allSymptoms.contains(pType)) {
            this.data.allSymptoms.remove(new Integer(pType));
            this.data.allSymptoms.add(0, Integer.valueOf(pType));
        } else {
            this.data.allSymptoms.add(0, Integer.valueOf(pType));
        }
        notifyDataSetChanged();
    }
}
