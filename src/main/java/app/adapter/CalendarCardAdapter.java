/*
 * Backs a horizontally paged calendar strip in which each page shows seven consecutive days, and
 * page n is centred on baseTime plus 7n days. Page views are pooled in CardHolder objects:
 * instantiateItem takes a free holder and tags its view with the page position, and destroyItem
 * finds the holder by that tag and marks it free again. loadCards reads day cells and notes for
 * the page's window and hands each of the seven slots to bindCard. bindCard marks recorded flow
 * days, notes and the selected day. Tapping a slot changes selectedDate, rebinds that page and
 * notifies the listener.
 */
package app.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import app.core.PeriodPrefs;
import app.log.CellBuilder;
import app.log.EventLogger;
import theme.ThemeColors;
import app.util.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CalendarCardAdapter extends PagerAdapter {

    /**
     * Pool of page views. It only grows: obtainFreeCard appends new holders and nothing here
     * removes them.
     */
    private ArrayList<CardHolder> cards;
    private BaseActivity activity;
    /**
     * Millisecond value of the highlighted day. bindCard compares it with each slot's value using
     * ==, so it only matches when it carries the same time of day as the slot values, which are
     * derived from the page's centre time.
     */
    private long selectedDate;
    /**
     * Centre time of page 0. Each later page is shifted by a further seven days.
     */
    private long baseTime;
    private OnDateSelectListener listener;

    public CalendarCardAdapter(BaseActivity context, long baseTime, long selectedDate, OnDateSelectListener listener) {
        activity = context;
        this.baseTime = baseTime;
        this.selectedDate = selectedDate;
        this.listener = listener;
        cards = new ArrayList<>();
    }

    /**
     * Returns the first free holder, or inflates a new view when every pooled one is in use. A new
     * holder starts out free, and instantiateItem marks it busy. The log line records the pool
     * size before the search.
     */
    private CardHolder obtainFreeCard() {
        Log.e(StringDecoder.decode("H2k1dzlvOmRTcilpGXQ=", "9qIPqVYJ"), cards.size() + "");
        for (CardHolder holder : cards) {
            if (holder.free) {
                return holder;
            }
        }
        CardHolder cardHolder = new CardHolder();
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_date_item, null);
        cardHolder.view = view;
        cardHolder.free = true;
        cards.add(cardHolder);
        return cardHolder;
    }

    /**
     * Binds one day slot. The key from formatDate(d) looks up both maps. All three icons are
     * hidden first because pooled views keep whatever an earlier page set on them.
     */
    private void bindCard(View rv, final long time, HashMap<String, Cell> cellMap, HashMap<String, NoteCompat> noteMap, final long d, LinearLayout llContent, TextView tvDate, ImageView ivMenses, ImageView ivNote, ImageView ivToday) {
        String key = PeriodPrefs.dateUtils.formatDate(d);
        Cell cell = cellMap.get(key);
        NoteCompat note = noteMap.get(key);
        ivMenses.setVisibility(View.INVISIBLE);
        ivNote.setVisibility(View.INVISIBLE);
        ivToday.setVisibility(View.INVISIBLE);
        // The pattern comes from StringDecoder and is formatted with the activity's locale.
        DateFormat format = new SimpleDateFormat(StringDecoder.decode("ZA==", "OegV3pc7"), activity.locale);
        Date date = new Date();
        date.setTime(d);
        tvDate.setText(format.format(date));
        // Default text colour, which the menses and selection branches below may override.
        tvDate.setTextColor(Color.parseColor(StringDecoder.decode("RzlpRjVGDkZG", "6ndPsHUp")));

        // Only recorded days get the flow background and white text. Predicted menses days and
        // days without a cell keep the defaults.
        if (cell != null && cell.isMensesDay() && !cell.isPrediction()) {
            ivMenses.setImageResource(R.drawable.npc_entry_date_bg_flow);
            ivMenses.setVisibility(View.VISIBLE);
            tvDate.setTextColor(activity.getResources().getColor(R.color.white));
        }
        // Runs after the menses branch, so selection wins: on a selected flow day the background
        // is hidden again and the text takes the theme colour.
        if (d == selectedDate) {
            ivMenses.setVisibility(View.INVISIBLE);
            tvDate.setTextColor(ThemeColors.getThemeColor(activity));
        }

        if (note != null && note.hasContent(activity)) {
            ivNote.setVisibility(View.VISIBLE);
        }

        // The click rebinds the whole page through loadCards with the same centre time, so the
        // previously selected slot on that page loses its highlight. Other pages keep their state
        // until they are bound again. The listener may be null.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = d;
                loadCards(rv, time);
                if (listener != null) {
                    listener.onDateSelected(d);
                }
            }
        });
    }

    /**
     * time is the centre day. The data window runs from 5 days before to 5 days after it, which
     * covers the slots at -3..+3. For example, a centre on the 10th reads the 5th to the 15th and
     * shows the 7th to the 13th. An exception stops binding midway and is logged instead of
     * propagating.
     */
    public void loadCards(View parentView, final long time){
        try{
            long startTime = PeriodPrefs.dateUtils.addDays(time, -5);
            long endTime = PeriodPrefs.dateUtils.addDays(time, 5);
            HashMap<String, Cell> cellMap = new CellBuilder().buildCells(activity, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, startTime, endTime);
            LinkedHashMap<String, NoteCompat> noteMap = PeriodPrefs.periodStore.getNotes(activity, startTime, endTime);
            // [startTime, endTime] 的note的values
            LinearLayout llContent1 = parentView.findViewById(R.id.item_1);
            TextView tvDate1 = parentView.findViewById(R.id.card_item_date_1);
            ImageView ivMenses1 = parentView.findViewById(R.id.card_item_flow_1);
            ImageView ivNote1 = parentView.findViewById(R.id.card_item_note_1);
            ImageView ivToday1 = parentView.findViewById(R.id.card_item_today_1);
            // Before every slot except slot 4, the calendar is reset to time before its offset is
            // added, so the offsets are taken from the centre and do not accumulate. DAY_OF_MONTH
            // arithmetic crosses month ends: with a centre of 1 March in a non-leap year, -3 gives
            // 26 February.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, -3);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent1, tvDate1, ivMenses1, ivNote1, ivToday1);

            LinearLayout llContent2 = parentView.findViewById(R.id.item_2);
            TextView tvDate2 = parentView.findViewById(R.id.card_item_date_2);
            ImageView ivMenses2 = parentView.findViewById(R.id.card_item_flow_2);
            ImageView ivNote2 = parentView.findViewById(R.id.card_item_note_2);
            ImageView ivToday2 = parentView.findViewById(R.id.card_item_today_2);
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, -2);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent2, tvDate2, ivMenses2, ivNote2, ivToday2);

            LinearLayout llContent3 = parentView.findViewById(R.id.item_3);
            TextView tvDate3 = parentView.findViewById(R.id.card_item_date_3);
            ImageView ivMenses3 = parentView.findViewById(R.id.card_item_flow_3);
            ImageView ivNote3 = parentView.findViewById(R.id.card_item_note_3);
            ImageView ivToday3 = parentView.findViewById(R.id.card_item_today_3);
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent3, tvDate3, ivMenses3, ivNote3, ivToday3);

            LinearLayout llContent4 = parentView.findViewById(R.id.item_4);
            TextView tvDate4 = parentView.findViewById(R.id.card_item_date_4);
            ImageView ivMenses4 = parentView.findViewById(R.id.card_item_flow_4);
            ImageView ivNote4 = parentView.findViewById(R.id.card_item_note_4);
            ImageView ivToday4 = parentView.findViewById(R.id.card_item_today_4);
            // Slot 4 is the centre day itself, so it uses time without calendar arithmetic.
            bindCard(parentView, time, cellMap, noteMap, time, llContent4, tvDate4, ivMenses4, ivNote4, ivToday4);

            LinearLayout llContent5 = parentView.findViewById(R.id.item_5);
            TextView tvDate5 = parentView.findViewById(R.id.card_item_date_5);
            ImageView ivMenses5 = parentView.findViewById(R.id.card_item_flow_5);
            ImageView ivNote5 = parentView.findViewById(R.id.card_item_note_5);
            ImageView ivToday5 = parentView.findViewById(R.id.card_item_today_5);
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent5, tvDate5, ivMenses5, ivNote5, ivToday5);

            LinearLayout llContent6 = parentView.findViewById(R.id.item_6);
            TextView tvDate6 = parentView.findViewById(R.id.card_item_date_6);
            ImageView ivMenses6 = parentView.findViewById(R.id.card_item_flow_6);
            ImageView ivNote6 = parentView.findViewById(R.id.card_item_note_6);
            ImageView ivToday6 = parentView.findViewById(R.id.card_item_today_6);
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, 2);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent6, tvDate6, ivMenses6, ivNote6, ivToday6);

            LinearLayout llContent7 = parentView.findViewById(R.id.item_7);
            TextView tvDate7 = parentView.findViewById(R.id.card_item_date_7);
            ImageView ivMenses7 = parentView.findViewById(R.id.card_item_flow_7);
            ImageView ivNote7 = parentView.findViewById(R.id.card_item_note_7);
            ImageView ivToday7 = parentView.findViewById(R.id.card_item_today_7);
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            bindCard(parentView, time, cellMap, noteMap, calendar.getTimeInMillis(), llContent7, tvDate7, ivMenses7, ivNote7, ivToday7);
        }catch (Exception e){
            e.printStackTrace();

            // The error is reported with code 0 and an empty extra string.
            EventLogger.logError(activity, StringDecoder.decode("Bm4FcgNEGXQ/QRNhRnQkcg==", "OPILJS9U"), 0, e, "");
        }
    }

    @Override
    public int getCount() {
        // Reports an effectively unbounded page count. Positions are never negative, so every page
        // centre lies at or after baseTime.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is enough
        // here.
        return view==o;
    }

    @Override
    public synchronized void destroyItem(ViewGroup container, int position, Object object) {
        CardHolder card = findCard(position);
        container.removeView(card.view);
        card.view.setTag(null);
        card.free = true;
    }

    @Override
    public synchronized Object instantiateItem(ViewGroup container, int position) {
        CardHolder card = obtainFreeCard();
        View view = card.view;
        card.free = false;
        view.setTag(position);
        if (view != null) {
            view.setId(position);
            long time = PeriodPrefs.dateUtils.addDays(baseTime, position * 7);
            loadCards(view, time);
            container.addView(view);
        }
        return view;
    }

    /**
     * Linear scan over the pool for the view whose Integer tag equals position. Free holders have
     * a null tag and are skipped. Returns null when nothing matches.
     */
    public CardHolder findCard(int position) {
        for (CardHolder card : cards) {
            if (card.view != null && card.view.getTag() != null &&
                    ((Integer) card.view.getTag() == position)) {
                return card;
            }
        }
        return null;
    }

    // A page view that can be reused once it is marked free
    public class CardHolder {
        public View view;
        /**
         * instantiateItem sets this to false and destroyItem sets it back to true.
         */
        public boolean free = true;
    }

    /**
     * Receives the millisecond value of the tapped slot after its page has been rebound.
     */
    public interface OnDateSelectListener {
        void onDateSelected(long time);
    }

    /**
     * Only stores the value. Pages already on screen show it the next time loadCards runs for
     * them.
     */
    public void setSelectedDate(long time) {
        this.selectedDate = time;
    }

}
