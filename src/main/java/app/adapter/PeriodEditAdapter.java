/*
 * Binds a strip of consecutive dates for editing a period: position p shows baseDate plus p days,
 * with a start icon, an end icon, a filled background inside the period or an empty one outside
 * it. Dates between minDate and maxDate are clickable and report their position to an
 * OnDateClickListener, and the one at selectedIndex gets the strongest text color. The setters
 * only store values and never notify, so the caller must refresh the list after using them. The
 * context must be a BaseActivity, whose locale formats the date and weekday.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PeriodEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private int itemWidth;
  private int itemCount;
  private OnDateClickListener dateClickListener;
  private long baseDate;
  private long periodStart;
  private long periodEnd;
  private long minDate;
  private long maxDate;
  private int selectedIndex;

  public PeriodEditAdapter(Context context, long baseTime, int selectedIndex,
                           int itemWidth, long periodStart, long periodEnd,
                           long minDate, long maxDate, int itemCount) {
    this.context = context;
    // Every bound passes through normalizeDate(…, 0) because onBindViewHolder checks each day
    // against them with == and with range comparisons.
    this.baseDate =
        PeriodPrefs.dateUtils.normalizeDate(baseTime, 0);
    this.itemWidth = itemWidth;
    this.periodStart =
        PeriodPrefs.dateUtils.normalizeDate(periodStart, 0);
    this.periodEnd =
        PeriodPrefs.dateUtils.normalizeDate(periodEnd, 0);
    this.minDate =
        PeriodPrefs.dateUtils.normalizeDate(minDate, 0);
    this.maxDate =
        PeriodPrefs.dateUtils.normalizeDate(maxDate, 0);
    setItemCount(itemCount);
    setSelectedIndex(selectedIndex);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    long time =
        PeriodPrefs.dateUtils.addDays(baseDate, position);
    DateViewHolder holder = (DateViewHolder)viewHolder;
    View itemView = holder.getItemView();
    TextView dateText = holder.getDateText();
    TextView weekText = holder.getWeekText();
    ImageView bgImage = holder.getBgImage();
    ImageView noteImage = holder.getNoteImage();
    // Reset first because holders are recycled and only the start and end branches show this icon.
    noteImage.setVisibility(View.INVISIBLE);
    boolean isToday;
    // Start is tested before end, so a one-day period with equal bounds shows the start icon.
    // Example: a start on day 10 and an end on day 14 give icons on days 10 and 14, the filled
    // background on days 11 to 13 and the empty one elsewhere.
    if (time == periodStart) {
      noteImage.setVisibility(View.VISIBLE);
      noteImage.setImageResource(R.drawable.npc_period_edit_start);
      bgImage.setImageResource(R.drawable.npc_period_edit_date_bg);
    } else if (time == periodEnd) {
      noteImage.setVisibility(View.VISIBLE);
      noteImage.setImageResource(R.drawable.npc_period_edit_end);
      bgImage.setImageResource(R.drawable.npc_period_edit_date_bg);
    } else if (time >= periodStart && time <= periodEnd) {
      noteImage.setVisibility(View.INVISIBLE);
      bgImage.setImageResource(R.drawable.npc_period_edit_date_bg);
    } else {
      bgImage.setImageResource(R.drawable.npc_period_edit_date_bg_null);
      noteImage.setVisibility(View.INVISIBLE);
    }
    // A new formatter is built on every bind from a decoded pattern and the activity's locale.
    DateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""),
        ((BaseActivity) context).locale);
    Date date = new Date();
    date.setTime(time);
    dateText.setText(dateFormat.format(date));
    // Today is labelled with R.string.today in place of its short weekday.
    isToday = (time == PeriodPrefs.dateUtils.getToday());
    if (isToday) {
      weekText.setText(context.getString(R.string.today));
    } else {
      weekText.setText(
          PeriodPrefs.dateUtils.getShortWeekday(context, time,
              ((BaseActivity) context).locale));
    }
    // Only dates inside the allowed range can be selected.
    if (time >= minDate && time <= maxDate) {
      // Selection outranks the color for today, which outranks the plain black_54 text.
      if (position == selectedIndex) {
        dateText.setTextColor(context.getResources().getColor(R.color.black_87));
        weekText.setTextColor(context.getResources().getColor(R.color.black_87));
      } else if (isToday) {
        dateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
        weekText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
      } else {
        dateText.setTextColor(context.getResources().getColor(R.color.black_54));
        weekText.setTextColor(context.getResources().getColor(R.color.black_54));
      }
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (dateClickListener != null) {
            dateClickListener.onDateClick(position);
          }
        }
      });
    } else {
      dateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
      weekText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
      // The listener is cleared because a recycled view may still carry one from an earlier
      // in-range date.
      itemView.setOnClickListener(null);
    }
    // Every cell gets the same fixed width, set by the constructor or by setItemWidth.
    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    itemView.setTag(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.npc_period_edit_date_item,
        null);
    return new DateViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }

  class DateViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private TextView dateText;
    private TextView weekText;
    private ImageView bgImage;
    private ImageView noteImage;

    public DateViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      dateText = (TextView)itemView.findViewById(R.id.date);
      weekText = (TextView)itemView.findViewById(R.id.week);
      bgImage = (ImageView)itemView.findViewById(R.id.bg);
      noteImage = (ImageView)itemView.findViewById(R.id.note);
    }

    public TextView getDateText() {
      return dateText;
    }

    public ImageView getBgImage() {
      return bgImage;
    }

    public ImageView getNoteImage() {
      return noteImage;
    }

    public View getItemView() {
      return itemView;
    }

    public TextView getWeekText() {
      return weekText;
    }
  }

  /**
   * Receives the position of a tapped in-range date, which is that many days after baseDate.
   */
  public interface OnDateClickListener {
    public void onDateClick(int index);
  }

  public void setOnDateClickListener(OnDateClickListener dateClickListener) {
    this.dateClickListener = dateClickListener;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  /**
   * This is also the number of days the strip covers from baseDate.
   */
  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  public void setItemWidth(int itemWidth) {
    this.itemWidth = itemWidth;
  }
}
