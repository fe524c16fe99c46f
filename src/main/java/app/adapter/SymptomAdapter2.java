package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.report.SympChartActivity;
import com.seltavio.periodtracker.view.ReportItemSympView;

import app.log.EventLogger;
import app.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class SymptomAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String SYMPTOM_TAG = StringDecoder.decode("", "");
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    public SymptomAdapter2(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    private View createSymptomView(final SympCompat symp) {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_report_symp_list_item, null);

            ImageView iconView = view.findViewById(R.id.icon);
            TextView nameTextView = view.findViewById(R.id.name);
            TextView countTextView = view.findViewById(R.id.count);
            LinearLayout symptomLayout = view.findViewById(R.id.symp_view);

            iconView.setImageResource(symp.getKind());
            nameTextView.setText(symp.getName());

            int severity = symp.getSeverity();
            countTextView.setText(severity + StringDecoder.decode("", ""));

            symptomLayout.removeAllViews();
            View symptomItemView = new ReportItemSympView(this.context, severity, 5, 9);
            symptomLayout.addView(symptomItemView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SympChartActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), symp);
                    context.startActivity(intent);
                }
            });

            return view;

        }catch (Exception e) {
            EventLogger.logError(this.context, SYMPTOM_TAG, 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SymptomViewHolder symptomViewHolder = (SymptomViewHolder)holder;
        LinearLayout layout = symptomViewHolder.getParentLayout();
        if(layout != null) {
            layout.removeAllViews();
            View cardView;
            if (getItemViewType(position) == 0) {
                cardView = createSymptomView((SympCompat) items.get(position).get(StringDecoder.decode("", "")));
                if(cardView != null) {
                    layout.addView(cardView);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.npc_base_cardview, null);
        return new SymptomViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) this.items.get(position).get(StringDecoder.decode("", ""));
    }

    public static class SymptomViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public SymptomViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);

        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

}
