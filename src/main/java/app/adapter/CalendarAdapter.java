package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.calendar.CalendarDayView;

import app.core.PeriodPrefs;
import app.model.DisplayFlags;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean hasHeaderRow;
    private HashMap<Long, DisplayFlags> eventsByDateMap;
    private boolean showEvents = true;

    public CalendarAdapter(Context context, boolean hasHeaderRow, HashMap<Long, DisplayFlags> eventsByDateMap) {
        this.context = context;
        this.hasHeaderRow = hasHeaderRow;
        this.eventsByDateMap = eventsByDateMap;
    }

    class DayHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView dateTop;
        public TextView dateBottom;
        public LinearLayout calendarLayout;

        public DayHolder(View rootView) {
            super(rootView);
            root = rootView;
            dateTop = rootView.findViewById(R.id.date_top);
            dateBottom = rootView.findViewById(R.id.date_bottom);
            calendarLayout = rootView.findViewById(R.id.calendar_layout);
        }
    }

    private long monthStartMillis(int rowPosition) {
        Calendar calendar = Calendar.getInstance();
        int startYear = 1980;
        int year = (rowPosition / 12) + startYear;
        int month = rowPosition % 12;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (calendar.getTimeInMillis());
    }

    public int getMonthIndex(long dayMillis) {
        int startYear = 1980;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayMillis);
        int year = calendar.get(Calendar.YEAR) - startYear;
        int month = calendar.get(Calendar.MONTH);
        int indexPosition = (year * 12) + month;
        return indexPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayHolder dayHolder = (DayHolder)holder;
        long dayMillis = monthStartMillis(position);
        dayHolder.root.setTag(dayMillis);
        dayHolder.dateTop.setVisibility(View.GONE);
        dayHolder.dateBottom.setVisibility(View.GONE);
        if (hasHeaderRow) {
            if (position == 0) {//first month
                dayHolder.dateTop.setVisibility(View.VISIBLE);
                dayHolder.dateTop.setText(PeriodPrefs.dateUtils.formatDateMonth(context, dayMillis, context.getResources().getConfiguration().locale));
                dayHolder.dateBottom.setVisibility(View.VISIBLE);
                dayHolder.dateBottom.setText(PeriodPrefs.dateUtils.formatDateMonth(context, PeriodPrefs.dateUtils.getNextMonthStart(dayMillis), context.getResources().getConfiguration().locale));
            } else if (position != getItemCount() - 1) {
                dayHolder.dateBottom.setVisibility(View.VISIBLE);
                dayHolder.dateBottom.setText(PeriodPrefs.dateUtils.formatDateMonth(context, PeriodPrefs.dateUtils.getNextMonthStart(dayMillis), context.getResources().getConfiguration().locale));
            }
            new CalendarDayView(context, dayHolder.calendarLayout, dayMillis, eventsByDateMap, showEvents);
        } else {
            dayHolder.dateTop.setVisibility(View.VISIBLE);
            dayHolder.dateTop.setText(PeriodPrefs.dateUtils.formatDateMonth(context, dayMillis, context.getResources().getConfiguration().locale));
            new CalendarDayView(context, dayHolder.calendarLayout, dayMillis, eventsByDateMap, showEvents);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.npc_calendar_view, null);
        return new DayHolder(view);
    }

    public void setShowEvents(boolean showEvents) {
        this.showEvents = showEvents;
    }

    @Override
    public int getItemCount() {
        return 612; // 51 years of months starting from 1980
    }

}
