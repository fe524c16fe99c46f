package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.setting.ReminderActivity;

import app.core.PeriodPrefs;
import app.model.PillSchedule;
import app.log.EventLogger;
import app.model.ReminderItem;
import app.util.StringDecoder;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final String REMINDER_TAG = StringDecoder.decode("", "");
    private ReminderActivity activity;
    private ArrayList<Integer> itemTypes;
    private PillSchedule reminderData;

    public ReminderAdapter(ReminderActivity activity, ArrayList<Integer> itemTypes, PillSchedule reminderData) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.reminderData = reminderData;
    }

    private View createItemView(final ReminderItem reminderItem) {
        View view;
        // mirrored layout for right-to-left locales
        if (PeriodPrefs.isLocaleGroupThree(this.activity.locale)) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.npc_ldrtl_reminder_list_item, null);
        }else {
            view = LayoutInflater.from(this.activity).inflate(R.layout.npc_reminder_list_item, null);
        }

        TextView titleView = view.findViewById(R.id.item);
        ImageView imageView = view.findViewById(R.id.icon);
        TextView detailView = view.findViewById(R.id.item_detail_key);
        CheckBox checkBox = view.findViewById(R.id.item_checkbox);
        ImageButton imageButton = view.findViewById(R.id.item_button);

        titleView.setText(reminderItem.getTitle());
        String str = reminderItem.getDetail();
        if (!str.equals("")) {
            detailView.setText(str);
        } else {
            detailView.setVisibility(View.GONE);
        }

        if (reminderItem.getIconRes() != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(reminderItem.getIconRes());
        }

        int type = reminderItem.getType();
        if (type == 1) {
            checkBox.setVisibility(View.VISIBLE);
            if (reminderItem.getCheckAction() != null) {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminderItem.getCheckAction().onCheckChanged(!reminderItem.isChecked(), reminderItem);
                        reminderItem.setChecked(!reminderItem.isChecked());
                    }
                });
            }
            checkBox.setClickable(reminderItem.isClickable());
            checkBox.setChecked(reminderItem.isChecked());
        }
        else if (type == 4) {
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setImageResource(reminderItem.getButtonRes());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reminderItem.getButtonAction() != null) {
                        reminderItem.getButtonAction().onClick();
                    }
                }
            });
            imageButton.setClickable(reminderItem.isClickable());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemId = reminderItem.getId();
                if (itemId == R.string.period_alert) {
                    if (!PeriodPrefs.isBackupEnabled(activity)) {
                        activity.showEnableDialog(0);
                    } else {
                        activity.openSetDays(1);
                    }
                } else if (itemId == R.string.fertility_alert) {
                    if (!PeriodPrefs.isBackupEnabled(activity)) {
                        activity.showEnableDialog(0);
                    } else if (!PeriodPrefs.isNotifyAllowed(activity)) {
                        activity.showEnableDialog(1);
                    } else {
                        activity.openSetDays(2);
                    }
                } else if (itemId == R.string.ovulation_alert) {
                    if (!PeriodPrefs.isBackupEnabled(activity)) {
                        activity.showEnableDialog(0);
                    } else if (!PeriodPrefs.isNotifyAllowed(activity)) {
                        activity.showEnableDialog(1);
                    } else {
                        activity.openSetDays(4);
                    }
                } else if (itemId == R.string.period_input_reminder_title) {
                    if (!PeriodPrefs.isBackupEnabled(activity)) {
                        activity.showEnableDialog(0);
                    } else {
                        activity.openSetDays(64);
                    }
                } else if (itemId == R.string.add_pill_title) {
                    activity.showAddPillDialog();
                } else if (itemId >= 0 && itemId < reminderData.getPills().size()) {
                    // remaining ids are indexes into the pill list
                    Pill pill = reminderData.getPills().get(itemId);
                    activity.openPillSettings(pill, 0, false);
                }
            }
        });

        return view;
    }

    private View createActiveCard() {
        try {
            View view;
            if (PeriodPrefs.isLocaleGroupThree(this.activity.locale)) {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            }else {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_reminder_card, null);
            }
            TextView title = view.findViewById(R.id.list_title);
            title.setText(activity.getString(R.string.active));
            LinearLayout layout = view.findViewById(R.id.list_layout);
            layout.removeAllViews();
            int i;
            for(i=0; i<reminderData.getSkippedItems().size(); i++) {
                View itemView = createItemView(reminderData.getSkippedItems().get(i));
                layout.addView(itemView);
            }
            for(i=0; i<reminderData.getPendingItems().size(); i++) {
                View itemView = createItemView(reminderData.getPendingItems().get(i));
                layout.addView(itemView);
            }
            return view;
        }catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createCycleCard() {
        try {
            View view;
            if (PeriodPrefs.isLocaleGroupThree(this.activity.locale)) {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            }else {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_reminder_card, null);
            }

            TextView listTitle = view.findViewById(R.id.list_title);
            listTitle.setText(this.activity.getString(R.string.cycle_reminder_title));
            LinearLayout listLayout = view.findViewById(R.id.list_layout);
            listLayout.removeAllViews();

            for(int i=0; i<reminderData.getTakenItems().size(); i++) {
                View listItemView = createItemView(reminderData.getTakenItems().get(i));
                listLayout.addView(listItemView);
            }
            return view;
        }catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createPillCard() {
        try {
            View view;
            if (PeriodPrefs.isLocaleGroupThree(this.activity.locale)) {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_ldrtl_reminder_card, null);
            }else {
                view = LayoutInflater.from(this.activity).inflate(R.layout.npc_reminder_card, null);
            }

            TextView listTitle = view.findViewById(R.id.list_title);
            listTitle.setText(this.activity.getString(R.string.pill_birth_control_reminder_title));
            LinearLayout listLayout = view.findViewById(R.id.list_layout);
            listLayout.removeAllViews();

            for(int i=0; i<reminderData.getMissedItems().size(); i++) {
                View listItemView = createItemView(reminderData.getMissedItems().get(i));
                listLayout.addView(listItemView);
            }
            return view;
        }catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        LinearLayout layout = cardViewHolder.getParentLayout();

        if(layout != null) {
            layout.removeAllViews();
            View cardView;
            switch (getItemViewType(position)) {
                case 1:
                    if(reminderData.getPendingItems().size() > 0 || reminderData.getSkippedItems().size()>0) {
                        cardView = createActiveCard();
                        if(cardView != null) {
                            layout.addView(cardView);
                        }
                    }
                    break;
                case 2:
                    if(PeriodPrefs.isAlarmEnabled(activity)) {
                        cardView = createPillCard();
                        if(cardView != null) {
                            layout.addView(cardView);
                        }
                    }
                    break;
                case 3:
                    if(reminderData.getTakenItems().size()>0) {
                        cardView = createCycleCard();
                        if(cardView != null) {
                            layout.addView(cardView);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        return new CardViewHolder(v);
    }


    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }
}
