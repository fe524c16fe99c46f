package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;

import java.util.ArrayList;
import java.util.Calendar;

import model.PregnancyChance;

/**
 * The intercourse chart: one column per day, oldest first, with the day of the month. A day with
 * intercourse is coloured by its chance of pregnancy (high, medium, low).
 */
public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PregnancyChance> days;

    public ChartAdapter(Context context, ArrayList<PregnancyChance> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView dayView = new TextView(context);
        dayView.setGravity(Gravity.CENTER);
        dayView.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        dayView.setLayoutParams(new RecyclerView.LayoutParams((int) (32 * density), (int) (48 * density)));
        return new RecyclerView.ViewHolder(dayView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PregnancyChance day = days.get(position);
        TextView dayView = (TextView) holder.itemView;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day.getDate());
        dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        if (!day.isRecorded()) {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.no_color));
        } else if (day.getChance() == 2) {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.organsm_color_yes));
        } else if (day.getChance() == 1) {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.intercourse_on));
        } else {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.md_text_light_gray));
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
