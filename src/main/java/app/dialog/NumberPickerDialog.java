package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.log.LocaleHelper;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerDialog extends DialogBuilder {
    private int minValue;
    private int maxValue;
    private int centerValue;

    private NumberPicker leftPicker;
    private TextView leftText;
    private RelativeLayout leftLayout;
    private NumberPicker centerPicker;
    private NumberPicker rightPicker;
    private TextView rightText;
    private RelativeLayout rightLayout;
    private View view;
    private Context context;
    private NumbersSelectedListener listener;
    private String title = "";
    private int mode = 0;
    private ArrayList<Integer> leftOptions;
    private ArrayList<Integer[]> rightOptions;
    private int leftValue;
    private int rightValue;

    public NumberPickerDialog(Context context, int min, int num,int max, NumbersSelectedListener listener) {
        super(context);
        this.context = context;
        this.minValue = min;
        this.centerValue = num;
        this.maxValue = max;
        this.listener = listener;
    }

    private void updatePickerVisibility() {
        switch (mode) {
            case 1:
                leftLayout.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(context.getString(R.string.day));
                leftPicker.setVisibility(View.INVISIBLE);

                rightLayout.setVisibility(View.GONE);

                break;
            case 2:
                leftLayout.setVisibility(View.GONE);

                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(LocaleHelper.getDayUnitText(centerValue, context));
                rightPicker.setVisibility(View.INVISIBLE);

                break;

            case 3:
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                rightPicker.setVisibility(View.VISIBLE);

                int size1 = rightOptions.size();
                String[] displayValues1 = new String[size1];
                if (centerValue > 1) {
                    displayValues1[0] = context.getString(rightOptions.get(0)[1]);
                    displayValues1[1] = context.getString(rightOptions.get(1)[1]);
                } else {
                    displayValues1[0] = context.getString(rightOptions.get(0)[0]);
                    displayValues1[1] = context.getString(rightOptions.get(1)[0]);
                }

                rightPicker.setMinValue(0);
                rightPicker.setMaxValue(displayValues1.length - 1);
                rightPicker.setDisplayedValues(displayValues1);
                rightPicker.setWrapSelectorWheel(false);
                rightPicker.setValue(rightValue);
                break;
            case 4:
                leftLayout.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                leftPicker.setVisibility(View.VISIBLE);

                int size2 = leftOptions.size();
                String[] displayValues2 = new String[size2];
                displayValues2[0] = context.getString(leftOptions.get(0));
                displayValues2[1] = context.getString(leftOptions.get(1));

                leftPicker.setMinValue(0);
                leftPicker.setMaxValue(displayValues2.length - 1);
                leftPicker.setDisplayedValues(displayValues2);
                leftPicker.setWrapSelectorWheel(false);
                leftPicker.setValue(leftValue);

                rightLayout.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(LocaleHelper.getDayUnitText(centerValue, context));
                rightPicker.setVisibility(View.INVISIBLE);

                break;
            default:
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void buildDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (mode == 4) {
            view = inflater.inflate(R.layout.npc_dialog_num_picker_b, null);
        } else {
            view = inflater.inflate(R.layout.npc_dialog_num_picker, null);
        }
        leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        leftPicker = (NumberPicker) view.findViewById(R.id.numberPicker_left);
        centerPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        rightPicker = (NumberPicker) view.findViewById(R.id.numberPicker_right);

        centerPicker.setMinValue(minValue);
        centerPicker.setMaxValue(maxValue);
        if (centerValue > maxValue) {
            centerValue = maxValue;
        } else if (centerValue < minValue) {
            centerValue = minValue;
        }
        centerPicker.setValue(centerValue);

        leftPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                leftValue = newVal;
                updatePickerVisibility();
            }
        });
        centerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                centerValue = newVal;
                updatePickerVisibility();
            }
        });
        rightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                rightValue = newVal;
                updatePickerVisibility();
            }
        });

        updatePickerVisibility();
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        if (!title.equals("")) {
            dialog.setTitle(title);
        }
        dialog.setView(view);
        dialog.setPositiveButton(context.getString(R.string.ok).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onValuesSelected(leftValue, centerValue, rightValue);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public void setLeftOptions(ArrayList<Integer> options, int value) {
        leftOptions = options;
        leftValue = value;
    }

    public void setRightOptions(ArrayList<Integer[]> options, int value) {
        rightOptions = options;
        rightValue = value;
    }

    @Override
    public void show() {
        buildDialog();
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface NumbersSelectedListener {
        public void onValuesSelected(int num1, int num2, int num3);
    }
}
