package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;
import com.seltavio.periodtracker.view.OrgansmChart;
import com.seltavio.periodtracker.model_compat.BBSItem;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.model.ForumItem;
import theme.ThemeColors;
import app.util.StringDecoder;

public class IntercourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String tag = StringDecoder.decode("", "");
    private int gender;
    private ForumItem noteState;
    private Context context;
    private ArrayList<Integer> itemTypes;
    private long lastClickTime = 0;

    public IntercourseAdapter(Context context, ArrayList<Integer> itemTypes, ForumItem noteState, int gender) {
        this.context = context;
        this.itemTypes = itemTypes;
        this.noteState = noteState;
        this.gender = gender;
    }

    public static class ParentHolder extends RecyclerView.ViewHolder {

        private final LinearLayout parent;

        public ParentHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParent() {
            return parent;
        }
    }

    private void showPopupMenu(final Context context, View dialogPosition, View rootView, final boolean sUp, final String prefId, int tipType) {
        try {
            View potUpView = LayoutInflater.from(this.context).inflate(
                    R.layout.npc_dialog_menu_intercourse, null);
            RelativeLayout showLayout = (RelativeLayout) potUpView
                    .findViewById(R.id.hide_layout);
            RelativeLayout hideLayout = (RelativeLayout) potUpView
                    .findViewById(R.id.show_layout);
            final PopupWindow popupWindow = new PopupWindow(potUpView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);

            // 设置响应区透明，否则在响应区外触碰无法收回
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupWindow.setAnimationStyle(R.style.popup_animation);

            if (sUp) {
                hideLayout.setVisibility(View.GONE);
            } else {
                showLayout.setVisibility(View.GONE);
            }

            showLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), prefId, null);
                    if (prefId.equals(StringDecoder.decode("", ""))) {
                        PeriodPrefs.setStatusCode(context, 2);
                    } else {
                        PeriodPrefs.getDefaultPrefs(context).edit().putBoolean(prefId, false).apply();
                    }
                    if (!noteState.expanded) {
                        notifyDataSetChanged();
                    }
                    popupWindow.dismiss();
                }
            });

            hideLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prefId.equals(StringDecoder.decode("", ""))) {
                        PeriodPrefs.setStatusCode(context, 1);
                    } else {
                        PeriodPrefs.getDefaultPrefs(context).edit().putBoolean(prefId, true).apply();
                    }
                    if (!noteState.expanded && !noteState.selected) {
                        noteState.selected = true;
                        notifyItemChanged(itemTypes.indexOf(9));
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow.showAsDropDown(dialogPosition, 0, 0);

        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 8, e, "");
            e.printStackTrace();
        }
    }

    private View createIntercourseChartView(final Context ctx) {
        try {
            if (noteState.subItems == null) {
                return null;
            }
            View intercourseChartView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_chart, null);
            intercourseChartView.setTag(StringDecoder.decode("", ""));
            RecyclerView intercourseSexChart = (RecyclerView) intercourseChartView
                    .findViewById(R.id.intercourse_sex_chart_layout);
            intercourseChartView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isAutoStart(ctx), StringDecoder.decode("", ""), 6);
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutManager.scrollToPosition(noteState.subItems.size() - 1);
            intercourseSexChart.setLayoutManager(mLayoutManager);
            intercourseSexChart.setItemAnimator(null);
            intercourseSexChart.setAdapter(new ChartAdapter(ctx, noteState.subItems));
            return intercourseChartView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createCondomView(final Context ctx) {
        try {
            if (gender != 1) {
                return null;
            }
            View condomView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_condom, null);
            condomView.setFocusable(true);
            condomView.setFocusableInTouchMode(true);

            final RelativeLayout noCondomLayout = (RelativeLayout) condomView
                    .findViewById(R.id.no_condom_layout);
            final RelativeLayout withCondomLayout = (RelativeLayout) condomView
                    .findViewById(R.id.with_condom_layout);
            ImageView nocondomImage = (ImageView) condomView.findViewById(R.id.img_no_condom);
            ImageView condomImage = (ImageView) condomView.findViewById(R.id.img_use_condom);

            if (noteState.visible) {
                noCondomLayout.setBackgroundColor(ctx.getResources()
                        .getColor(R.color.no_color));
                withCondomLayout.setBackgroundColor(ctx.getResources()
                        .getColor(R.color.intercourse_on));
            } else {
                noCondomLayout.setBackgroundColor(ctx.getResources().getColor(R.color.intercourse_on));
                withCondomLayout.setBackgroundColor(ctx.getResources()
                        .getColor(R.color.no_color));
            }

            if (ctx.getResources().getConfiguration().locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                nocondomImage.setVisibility(View.GONE);
                condomImage.setVisibility(View.GONE);
            }

            noCondomLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null);
                    noteState.visible = false;
                    noCondomLayout.setBackgroundColor(ctx.getResources().getColor(R.color.intercourse_on));
                    withCondomLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.no_color));
                }
            });

            withCondomLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null);
                    noteState.visible = true;
                    noCondomLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.no_color));
                    withCondomLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.intercourse_on));
                }
            });
            condomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isTrackingEnabled(ctx), StringDecoder.decode("", ""), 0);
                }
            });
            return condomView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createFrequencyView(final Context ctx) {
        try {
            View frequencyView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_freq, null);

            TextView tvGender = (TextView) frequencyView
                    .findViewById(R.id.freg_sex);
            tvGender.setTextColor(ThemeColors.getTextColor(ctx));
            TextView tvSex = (TextView) frequencyView
                    .findViewById(R.id.freg_org);
            tvSex.setTextColor(ThemeColors.getTextColor(ctx));
            frequencyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isPrivacyAccepted(ctx),
                            StringDecoder.decode("", ""), 8);
                }
            });
            String lg = ((BaseActivity) ctx).locale.getLanguage().toLowerCase();
            if (noteState.gender < 0) {
                tvGender.setText(StringDecoder.decode("", ""));
            } else {
                if (lg.equals(StringDecoder.decode("", "")) || lg.equals(StringDecoder.decode("", ""))) {
                    tvGender.setText(noteState.gender + " " + ctx.getString(R.string.times_a_day));
                } else {
                    tvGender.setText(noteState.gender + " " + LocaleHelper.getDayUnitText(noteState.gender, ctx));
                }
            }

            if (noteState.count < 0) {
                tvSex.setText(StringDecoder.decode("", ""));
            } else {
                if (lg.equals(StringDecoder.decode("", ""))) {
                    tvSex.setText(noteState.count + " " + ctx.getString(R.string.times_a_day) + StringDecoder.decode("", ""));
                } else if (lg.equals(StringDecoder.decode("", ""))) {
                    tvSex.setText(noteState.count + " " + ctx.getString(R.string.times_a_day));
                } else {

                    tvSex.setText(noteState.count + " " + LocaleHelper.getDayUnitText(noteState.count, ctx));
                }
            }
            return frequencyView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 5, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createMoreView(final Context ctx) {
        try {
            View moreView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_more, null);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null);
                    noteState.expanded = true;
                    noteState.selected = false;
                    notifyDataSetChanged();
                }
            });
            return moreView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createOrgasmReportView(Context ctx) {
        try {
            View orgasmReportView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_organsm_report, null);
            LinearLayout organsm_chart_layout = (LinearLayout) orgasmReportView
                    .findViewById(R.id.organsm_chart_layout);
            orgasmReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isNotificationShown(ctx),
                            StringDecoder.decode("", ""), 3);
                }
            });
            int percent = 0;
            if (noteState.intercourseCount != 0) {
                percent = new BigDecimal(noteState.orgasmCount * 100f / noteState.intercourseCount)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
            organsm_chart_layout.removeAllViews();
            organsm_chart_layout.addView(new OrgansmChart(ctx, percent));
            return orgasmReportView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createOrgasmView(Context ctx) {
        try {
            if (gender != 1) {
                return null;
            }
            View orgasmView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_organsm, null);

            final RelativeLayout noOrgasmLayout = (RelativeLayout) orgasmView
                    .findViewById(R.id.no_org_layout);
            final RelativeLayout orgasmLayout = (RelativeLayout) orgasmView
                    .findViewById(R.id.org_layout);

            switch (noteState.level) {
                case 1:
                    noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.intercourse_on));
                    orgasmLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.no_color));
                    break;
                case 2:
                    noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                    orgasmLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.intercourse_on));
                    break;
                default:
                    noOrgasmLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.no_color));
                    orgasmLayout.setBackgroundColor(ctx.getResources()
                            .getColor(R.color.no_color));
                    break;
            }

            noOrgasmLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // ignore taps that follow the previous one within 300 ms
                    if (System.currentTimeMillis() - lastClickTime < 300)
                        return;
                    lastClickTime = System.currentTimeMillis();
                    if (noteState.level == 1) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.level = 0;
                        noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                        orgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                    } else {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.level = 1;
                        noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.intercourse_on));
                        orgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                    }
                    ((NoteIntercourseActivity) ctx).refreshInBackground();
                }
            });

            orgasmLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (System.currentTimeMillis() - lastClickTime < 300)
                        return;
                    lastClickTime = System.currentTimeMillis();
                    if (noteState.level == 2) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.level = 0;
                        noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                        orgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                    } else {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.level = 2;
                        noOrgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.no_color));
                        orgasmLayout.setBackgroundColor(ctx.getResources().getColor(R.color.intercourse_on));
                    }
                    ((NoteIntercourseActivity) ctx).refreshInBackground();
                }
            });
            orgasmView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isWidgetEnabled(ctx), StringDecoder.decode("", ""), 1);
                }
            });
            return orgasmView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createTimesView(final Context ctx) {
        try {
            if (gender != 1) {
                return null;
            }
            View timesView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_times, null);
            final TextView countView = (TextView) timesView
                    .findViewById(R.id.muti_sex_count);
            ImageView reduceView = (ImageView) timesView
                    .findViewById(R.id.muti_sex_reduce);
            ImageView plusView = (ImageView) timesView
                    .findViewById(R.id.muti_sex_plus);

            countView.setText("" + noteState.total);
            reduceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (noteState.total > 1) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.total--;
                        countView.setText(String.valueOf(noteState.total));
                    }
                }
            });

            plusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (noteState.total < 99) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        noteState.total++;
                        countView.setText(String.valueOf(noteState.total));
                    }
                }
            });
            timesView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isAccountLinked(ctx),
                            StringDecoder.decode("", ""), 4);
                }
            });
            return timesView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 7, e, "");
            e.printStackTrace();
            return null;
        }
    }

    public View createBbsView(final Context ctx) {
        try {
            View bbsView = LayoutInflater.from(ctx).inflate(
                    R.layout.npc_note_intercourse_bbs, null);

            final LinearLayout hotLayout = (LinearLayout) bbsView.findViewById(R.id.bbs_hot_layout);
            final ImageView hotImageView = (ImageView) bbsView.findViewById(R.id.bbs_hot_image);
            final TextView hotPosterView = (TextView) bbsView.findViewById(R.id.bbs_hot_poster);
            final TextView hotTitleView = (TextView) bbsView.findViewById(R.id.bbs_hot_title);
            TextView hotContentView = (TextView) bbsView.findViewById(R.id.bbs_hot_content);
            TextView hotViewCountView = (TextView) bbsView.findViewById(R.id.bbs_hot_view_count);
            TextView hotReplyCountView = (TextView) bbsView.findViewById(R.id.bbs_hot_reply_count);

            final LinearLayout newLayout = (LinearLayout) bbsView.findViewById(R.id.bbs_new_layout);
            final ImageView newImageView = (ImageView) bbsView.findViewById(R.id.bbs_new_image);
            final TextView newPosterView = (TextView) bbsView.findViewById(R.id.bbs_new_poster);
            final TextView newTitleView = (TextView) bbsView.findViewById(R.id.bbs_new_title);
            TextView newContentView = (TextView) bbsView.findViewById(R.id.bbs_new_content);
            TextView newViewCountView = (TextView) bbsView.findViewById(R.id.bbs_new_view_count);
            TextView newReplyCountView = (TextView) bbsView.findViewById(R.id.bbs_new_reply_count);

            TextView bbsNameView = (TextView) bbsView.findViewById(R.id.bbs_name);

            bbsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View hideView = v.findViewById(R.id.dialog_position);
                    showPopupMenu(ctx, hideView, v, PeriodPrefs.isCalendarSyncOn(ctx), StringDecoder.decode("", ""), 7);
                }
            });

            BBSItem bbsItem = noteState.post;
            if (bbsItem.getHotLink().equals("")) {
                hotLayout.setVisibility(View.GONE);
            } else {
                hotLayout.setVisibility(View.VISIBLE);
                hotPosterView.setText(bbsItem.getHotPoster());
                hotTitleView.setText(StringDecoder.decode("", "") + bbsItem.getHotTitle() + StringDecoder.decode("", ""));
                hotContentView.setText(Html.fromHtml(bbsItem.getHotContent()));

                hotViewCountView.setText(String.valueOf(bbsItem.getHotViewCount()));
                hotReplyCountView.setText(String.valueOf(bbsItem.getHotReplyCount()));
                hotLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        Intent intent = new Intent(ctx, ForumActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), 7);
                        intent.putExtra(StringDecoder.decode("", ""), bbsItem.getHotLink());
                        ctx.startActivity(intent);
                    }
                });
            }

            if (bbsItem.getNewLink().equals("")) {
                newLayout.setVisibility(View.GONE);
            } else {
                newLayout.setVisibility(View.VISIBLE);
                newPosterView.setText(bbsItem.getNewPoster());
                newTitleView.setText(StringDecoder.decode("", "") + bbsItem.getNewTitle() + StringDecoder.decode("", ""));
                newContentView.setText(Html.fromHtml(bbsItem.getNewContent()));

                newViewCountView.setText(String.valueOf(bbsItem.getNewViewCount()));
                newReplyCountView.setText(String.valueOf(bbsItem.getNewReplyCount()));
                newLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""),
                                "", null);
                        Intent intent = new Intent(ctx, ForumActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), 7);
                        intent.putExtra(StringDecoder.decode("", ""), bbsItem.getNewLink());
                        ctx.startActivity(intent);
                    }
                });
            }

            bbsNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null);
                    Intent intent = new Intent(ctx, ForumActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 7);
                    intent.putExtra(StringDecoder.decode("", ""), bbsItem.getBoardLink());
                    ctx.startActivity(intent);
                }
            });

            String lg = ((BaseActivity) ctx).locale.getLanguage().toLowerCase();
            if (!lg.equals(StringDecoder.decode("", ""))) {
                bbsNameView.setText((context.getString(R.string.see_more_in) + " " + bbsItem.getBoardName()).toUpperCase());
            } else {
                bbsNameView.setText(context.getString(R.string.see_more_in).toUpperCase());
            }

            if (noteState.image != null && !noteState.image.isRecycled()) {
                hotImageView.setImageBitmap(noteState.image);
            }
            if (noteState.thumbnail != null && !noteState.thumbnail.isRecycled()) {
                newImageView.setImageBitmap(noteState.thumbnail);
            }
            return bbsView;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int pos) {
        ParentHolder parentHolder = (ParentHolder) arg0;
        final LinearLayout parent = parentHolder.getParent();
        if (parent == null) return;
        parent.removeAllViews();

        View v;
        switch (getItemViewType(pos)) {
            case 0: // condom
                if (PeriodPrefs.isTrackingEnabled(context) || noteState.expanded
                        || gender != 1) {
                    if ((v = createCondomView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 4: // times
                if (PeriodPrefs.isAccountLinked(context) || noteState.expanded) {
                    if ((v = createTimesView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 1: // orgasm
                if (PeriodPrefs.isWidgetEnabled(context) || noteState.expanded
                        || gender != 1) {
                    if ((v = createOrgasmView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 6: // intercourse chart
                if (PeriodPrefs.isAutoStart(context) || noteState.expanded) {
                    if ((v = createIntercourseChartView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 8: // frequency
                if (PeriodPrefs.isPrivacyAccepted(context) || noteState.expanded) {
                    if ((v = createFrequencyView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 7: // forum posts
                if (PeriodPrefs.isCalendarSyncOn(context) || noteState.expanded) {
                    if (noteState.post != null) {
                        if ((v = createBbsView(context)) != null) {
                            parent.addView(v);

                        }
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 3: // orgasm report
                if (PeriodPrefs.isNotificationShown(context) || noteState.expanded) {
                    if ((v = createOrgasmReportView(context)) != null) {
                        parent.addView(v);
                    }
                } else {
                    noteState.selected = true;
                }
                break;
            case 9: // "more" card
                if (noteState.selected) {
                    if ((v = createMoreView(context)) != null) {
                        parent.addView(v);
                    }
                }
                break;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View vParent = LayoutInflater.from(context).inflate(R.layout.npc_base_cardview, null);
        return new ParentHolder(vParent);
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

}
