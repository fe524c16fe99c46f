package app.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.pill.PillVRing;

import app.core.PeriodCalculator;
import theme.ThemeColors;
import app.log.EventLogger;
import app.pill.NoteFormatter;
import app.pill.PillRecord2;
import app.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class PillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity activity;
    private ArrayList<HashMap<String, Object>> items;
    private long startTime;
    private OnTakeListener takeListener;
    private OnDeleteListener deleteListener;
    private OnSettingListener settingListener;

    public PillAdapter(BaseActivity activity, ArrayList<HashMap<String, Object>> items, long startTime) {
        this.activity = activity;
        this.items = items;
        this.startTime = startTime;
    }

    private void showPopupMenu(View parent, final PillRecord2 record) {
        try {
            View menuView = LayoutInflater.from(activity).inflate(R.layout.npc_dialog_menu_pill, null);
            RelativeLayout t = (RelativeLayout)menuView.findViewById(R.id.take_layout);
            final TextView t_text = (TextView)menuView.findViewById(R.id.take);
            t_text.setTag(1);
            RelativeLayout u = (RelativeLayout)menuView.findViewById(R.id.undo_layout);
            RelativeLayout d = (RelativeLayout)menuView.findViewById(R.id.delete_layout);
            RelativeLayout s = (RelativeLayout)menuView.findViewById(R.id.setting_layout);
            final PopupWindow popup = new PopupWindow(menuView, -2, -2);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setAnimationStyle(R.style.popup_animation);

            t.setVisibility(View.GONE);
            u.setVisibility(View.GONE);
            if (record.getPill().getClassify() == 1) {
                if (record.getPill().getStatus() == 1) {

                    switch (record.getPill().getPillType()) {
                        case 5:
                            // the ring state is kept as tag and handed to the take listener
                            int ringFlag = NoteFormatter.getRingState(activity, new PillVRing(activity, record.getPill()), record.getDate());
                            t_text.setTag(ringFlag);
                            if (ringFlag == 1) {
                                if (record.isTaken()) {
                                    u.setVisibility(View.VISIBLE);
                                } else {
                                    t.setVisibility(View.VISIBLE);
                                    t_text.setText(activity.getString(R.string.insert_ring));
                                }
                            } else if (ringFlag == -1) {
                                if (record.isTaken()) {
                                    u.setVisibility(View.VISIBLE);
                                } else {
                                    t.setVisibility(View.VISIBLE);
                                    t_text.setText(activity.getString(R.string.v_rings_remove_tip));
                                }
                            }
                            break;
                        case 7:
                            PillPatch pillPatch = new PillPatch(activity, record.getPill());
                            if (NoteFormatter.isPatchDue(pillPatch, record.getDate())) {
                                if (record.isTaken()) {
                                    u.setVisibility(View.VISIBLE);
                                } else {
                                    t.setVisibility(View.VISIBLE);
                                    t_text.setText(activity.getString(R.string.apply_patch));
                                }
                            }
                            break;
                        case 9:
                            PillInjection pillInjection = new PillInjection(activity, record.getPill());

                            if (NoteFormatter.isInjectionDue(pillInjection, record.getDate())) {
                                if (record.isTaken()) {
                                    u.setVisibility(View.VISIBLE);
                                } else {
                                    t.setVisibility(View.VISIBLE);
                                    t_text.setText(activity.getString(R.string.take_injeciton));
                                }
                            }
                            break;
                        default:
                            PillBirthControl pill = new PillBirthControl(activity, record.getPill());
                            if (NoteFormatter.isPillDue(pill, record.getDate())) {
                                if (record.isTaken()) {
                                    u.setVisibility(View.VISIBLE);
                                } else {
                                    t.setVisibility(View.VISIBLE);
                                    t_text.setText(activity.getString(R.string.take_pill));
                                }
                            } else {
                                u.setVisibility(View.GONE);
                                t.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

            } else {
                if (record.isTaken()) {
                    u.setVisibility(View.VISIBLE);
                } else {
                    t.setVisibility(View.VISIBLE);
                    t_text.setText(activity.getString(R.string.take_pill));
                }
            }

            if (record.getPill().getClassify() == 1) {
                s.setVisibility(View.VISIBLE);
            } else {
                s.setVisibility(View.GONE);
            }

            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (takeListener != null) {
                        takeListener.onTake(record, (int) t_text.getTag());
                    }
                    popup.dismiss();
                }
            });

            u.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (takeListener != null) {
                        takeListener.onTake(record, (int) t_text.getTag());
                    }
                    popup.dismiss();
                }
            });

            d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(record);
                    }
                    popup.dismiss();
                }
            });

            s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingListener != null) {
                        settingListener.onSetting(record);
                    }
                    popup.dismiss();
                }
            });
            popup.showAsDropDown(parent, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(activity, StringDecoder.decode("", ""), 4, e, "");
        }
    }

    private View createFooterView() {
        View layout = null;

        try {
            layout = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_buttom, null);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }

        return layout;
    }

    private View createContentView(final PillRecord2 record) {
        View layout = null;

        try {
            layout = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_content, null);

            final View itemView = layout;
            ImageView icon = (ImageView) layout.findViewById(R.id.item_icon);
            TextView title = (TextView) layout.findViewById(R.id.item_title);
            TextView detail = (TextView) layout.findViewById(R.id.item_detail);

            final TextView take = (TextView) layout.findViewById(R.id.btn_take);
            take.setTextColor(ThemeColors.getAccentColor(activity));
            TextView date = (TextView)layout.findViewById(R.id.date);
            if (record.getPill().getClassify() == 1) {
                date.setVisibility(View.VISIBLE);
                if (record.getPill().getStatus() == 0) {
                    date.setText(activity.getString(R.string.reminder_off));
                    date.setBackgroundResource(R.drawable.npc_bg_tag_off);
                } else {
                    date.setText(PeriodCalculator.formatTime(activity, record.getPill().getHour(), record.getPill().getMinute()));
                    date.setBackgroundResource(R.drawable.npc_bg_tag);
                }
            } else {
                date.setVisibility(View.GONE);
            }

            take.setTag(1);
            title.setText(record.getPill().getName());
            if (record.getPill().describeFor(activity, record.getDate()).equals("")) {
                detail.setVisibility(View.GONE);
            } else {
                detail.setVisibility(View.VISIBLE);
                detail.setText(record.getPill().describeFor(activity, record.getDate()));
            }

            if (record.getPill().getClassify() == 1) {
                switch (record.getPill().getPillType()) {
                    case 5:
                        int ringFlag = NoteFormatter.getRingState(activity, new PillVRing(activity, record.getPill()), record.getDate());
                        take.setTag(ringFlag);
                        if (ringFlag == 1) {
                            take.setVisibility(View.VISIBLE);
                            if (record.isTaken()) {
                                take.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                take.setText(activity.getString(R.string.insert_ring).toUpperCase());
                            }
                        } else if (ringFlag == -1) {
                            take.setVisibility(View.VISIBLE);
                            if (record.isTaken()) {
                                take.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                take.setText(activity.getString(R.string.v_rings_remove_tip).toUpperCase());
                            }
                        } else {
                            take.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        PillPatch pillPatch = new PillPatch(activity, record.getPill());
                        if (NoteFormatter.isPatchDue(pillPatch, record.getDate())) {
                            take.setVisibility(View.VISIBLE);
                            if (record.isTaken()) {
                                take.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                take.setText(activity.getString(R.string.apply_patch).toUpperCase());
                            }
                        } else {
                            take.setVisibility(View.GONE);
                        }
                        break;
                    case 9:
                        PillInjection pillInjection = new PillInjection(activity, record.getPill());

                        if (NoteFormatter.isInjectionDue(pillInjection, record.getDate())) {
                            take.setVisibility(View.VISIBLE);
                            if (record.isTaken()) {
                                take.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                take.setText(activity.getString(R.string.take_injeciton).toUpperCase());
                            }
                        } else {
                            take.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        PillBirthControl pill = new PillBirthControl(activity, record.getPill());
                        if (NoteFormatter.isPillDue(pill, record.getDate())) {
                            take.setVisibility(View.VISIBLE);
                            if (record.isTaken()) {
                                take.setText(activity.getString(R.string.undo).toUpperCase());
                            } else {
                                take.setText(activity.getString(R.string.take_pill).toUpperCase());
                            }
                        } else {
                            take.setVisibility(View.GONE);
                        }
                        break;
                }

            } else {
                take.setVisibility(View.VISIBLE);
                if (record.isTaken()) {
                    take.setText(activity.getString(R.string.undo).toUpperCase());
                } else {
                    take.setText(activity.getString(R.string.take_pill).toUpperCase());
                }
            }

            take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (takeListener != null) {
                        takeListener.onTake(record, (int)take.getTag());
                    }
                }
            });

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(itemView.findViewById(R.id.dialog_position), record);
                }
            });

        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            layout = null;
        }

        return layout;
    }

    private View createTitleView(int type) {
        View layout = null;

        try {
            layout = LayoutInflater.from(activity).inflate(R.layout.npc_entry_pill_title, null);
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText(activity.getString(type));
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            layout = null;
        }

        return layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ParentHolder holder = (ParentHolder)viewHolder;

        ViewGroup layout = holder.getParentLayout();
        if (layout != null) {
            layout.removeAllViews();

            switch (getItemViewType(position)) {
                case 2:
                    View titleView = createTitleView((int) items.get(position).get(StringDecoder.decode("", "")));
                    if (titleView != null) {
                        layout.addView(titleView);
                    }
                    break;
                case 3:
                    View contentView = createContentView((PillRecord2) items.get(position).get(StringDecoder.decode("", "")));
                    if (contentView != null) {
                        layout.addView(contentView);
                    }
                    break;
                case 4:
                    View footerView = createFooterView();
                    if (footerView != null) {
                        layout.addView(footerView);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        return new PillAdapter.ParentHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ParentHolder extends RecyclerView.ViewHolder {

        private final LinearLayout parentLayout;

        public ParentHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }

    }

    @Override
    public int getItemViewType (int position) {
        return (int) items.get(position).get(StringDecoder.decode("", ""));
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnSettingListener(OnSettingListener listener) {
        this.settingListener = listener;
    }

    public void setOnTakeListener(OnTakeListener listener) {
        this.takeListener = listener;
    }

    public interface OnTakeListener {
        void onTake(PillRecord2 record, int isVRing);
    }

    public interface OnDeleteListener {
        void onDelete(PillRecord2 record);
    }

    public interface OnSettingListener {
        void onSetting(PillRecord2 record);
    }
}
