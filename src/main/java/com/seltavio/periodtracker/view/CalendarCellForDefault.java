/*
 * Draws one day of a month calendar on the shared paint inherited from CalendarCell, in layers: a
 * flow-colored background or dashed prediction frame, the cycle-day number, grid lines, selected
 * and today frames, a row of status icons, a reminder dot and the day number. Three PeriodPrefs
 * flags read at the start of each draw decide which layers appear. Icons are loaded lazily through
 * BitmapCache into the inherited bitmap fields and reloaded whenever they are null or recycled. A
 * running counter assigns each drawn icon the next slot from iconX and iconY. Every layer sets the
 * paint's color and style itself, because the previous layer may have left them changed.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import app.core.PeriodPrefs;
import app.state.BitmapCache;
import app.util.StringDecoder;

public class CalendarCellForDefault extends CalendarCell {

    /**
     * padding insets the cycle number, icon grid and reminder dot from the cell edges; both it and
     * radius are dp values scaled by density in the constructor.
     */
    private float padding;
    private float radius;
    private float cycleDayTextSize;
    private float dayTextSize;
    private float density;
    /**
     * Kept only for the note reminder check near the end of onDraw.
     */
    private Context context2;
    private Typeface defaultTypeface;
    private Typeface numberTypeface;

    public CalendarCellForDefault(Context context, Cell cell, int columnWidth, int columnHeight) {
        super(context, cell, columnWidth, columnHeight);
        context2 = context;
        density = context.getResources().getDisplayMetrics().density;
        padding = 4 * density;
        radius = 3 * density;
        dayTextSize = context.getResources().getDimension(R.dimen.calendar_cell_day_text_size);
        cycleDayTextSize = context.getResources().getDimension(R.dimen.calendar_cell_cycle_day_text_size);

        // If either font fails to load, the paint keeps its current typeface and numberTypeface
        // may stay null; the later setTypeface(null) call for the day number then clears the paint
        // to the default typeface.
        try {
            defaultTypeface = Typeface.createFromFile(StringDecoder.decode("", ""));
            numberTypeface = Typeface.createFromFile(StringDecoder.decode("", ""));

            if (defaultTypeface != null) {
                paint.setTypeface(defaultTypeface);
            }
        } catch (Exception e) {
            // keeps the paint's current typeface
        }
    }

    /**
     * Splits the padded width into sixths and centres slots on them: slots 0 to 2 sit in the right
     * column, 3 in the middle and 4 on the left. With width 120, padding 8 and a 20px icon, slot 0
     * gives 8 + 104*5/6 - 10, about 84.7. The half-width subtracted always comes from fertileIcon,
     * whatever icon is drawn. Any other slot returns 0.
     */
    private  float iconX(int position) {
        float result = 0;
        float spaceWidth = columnWidth - padding* 2;
        switch (position) {
            case 0:
            case 1:
            case 2:
                result = padding + spaceWidth * 5 / 6 - fertileIcon.getWidth()/ 2f;
                break;
            case 3:
                result = padding + spaceWidth * 3 / 6 - fertileIcon.getWidth() / 2f;
                break;
            case 4:
                result = padding + spaceWidth * 1 / 6 - fertileIcon.getWidth() / 2f;
                break;
        }

        return result;
    }

    /**
     * Vertical counterpart of iconX: slot 0 in the top row, 1 in the middle, 2 to 4 in the bottom
     * row. Together the slots run down the right side and then leftward along the bottom.
     */
    private  float iconY(int position) {
        float result = 0;
        float spaceHeight = columnHeight - padding* 2;
        switch (position) {
            case 0:
                result = padding + spaceHeight  * 1 / 6 - fertileIcon.getHeight() / 2f;
                break;
            case 1:
                result =  padding + spaceHeight * 3 / 6 - fertileIcon.getHeight() / 2f;
                break;
            case 2:
            case 3:
            case 4:
                result = padding + spaceHeight  * 5 / 6 - fertileIcon.getHeight() / 2f;
                break;
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0);
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, columnWidth, columnHeight, paint);

        // isIntimateAllowed is read from the backup-enabled preference. It decides whether
        // predicted days get their cycle number, prediction frame and fertility icons.
        boolean isNotifyAllowed = PeriodPrefs.isNotifyAllowed(context);
        boolean isIntimateAllowed = PeriodPrefs.isBackupEnabled(context);
        boolean isRemindNextDay = PeriodPrefs.isRemindNextDay(context);

        // Only cells with a positive day get content; null cells and cells with day 0 or less take
        // the else branch and get just the grid lines.
        if (cell != null && cell.getDay() > 0) {
            getFlowType();
            int num = 0;
            boolean hasOvulationIcon = false;

            Rect r =  new Rect();
            // Outline of the whole cell, reused by the prediction, selected and today frames. The
            // stroke is centred on the cell edge, so part of its 6dp width falls outside the cell.
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(columnWidth, 0);
            path.lineTo(columnWidth, columnHeight);
            path.lineTo(0, columnHeight);
            path.close();

            // 日期背景跟生理期的背景色处理
            if (!cell.isPrediction() || isIntimateAllowed) {

                String text = String.valueOf(Math.abs(menseNum));

                // White is used on recorded menses days because the flow color becomes the
                // background there; elsewhere the pink text color is used.
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(0xFFFBA2AC);
                }

                // The absolute value of menseNum goes at the bottom-left corner, and a value of
                // zero is skipped.
                if (menseNum != 0) {
                    paint.setTextSize(cycleDayTextSize);
                    paint.getTextBounds(text, 0, text.length(), r);
                    canvas.drawText(text, padding, columnHeight - padding, paint);
                }

                if (cell.isMensesDay()) {
                    if (cell.isPrediction()) {
                        if (isIntimateAllowed) {
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(6 * density);
                            paint.setColor(menseColor1);
                            canvas.drawPath(path, paint);
                        }
                    } else {
                        // flowType 0 to 4 each map to their own menseColor; any other value leaves
                        // the background unchanged.
                        switch (flowType) {
                            case 0:
                                setBackgroundColor(menseColor0);
                                break;
                            case 1:
                                setBackgroundColor(menseColor1);
                                break;
                            case 2:
                                setBackgroundColor(menseColor2);
                                break;
                            case 3:
                                setBackgroundColor(menseColor3);
                                break;
                            case 4:
                                setBackgroundColor(menseColor4);
                                break;
                        }
                    }
                }
            }

            // 边线
            paint.setStyle(Paint.Style.FILL);
            // Only the top and left edges are drawn, in a translucent grey.
            paint.setColor(0x4D979797);
            paint.setStrokeWidth(3);
            canvas.drawLine(0, 0, columnWidth, 0, paint);
            canvas.drawLine(0, 0, 0, columnHeight, paint);

            //选中状态的背景背景
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6 * density);
            // The today frame is drawn after the selected frame, so a selected today cell shows
            // the today color.
            if (selected) {
                paint.setColor(0x8A000000);
                canvas.drawPath(path, paint);
            }

            // 今天的框框
            if (today) {
                paint.setColor(0xFF00E4E7);
                canvas.drawPath(path, paint);
            }

            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            NoteCompat note = cell.getNote();

            // isLastPeriodLast becomes false only when this note's date is after the end date of
            // the last entry in PeriodPrefs.periodList. An empty list keeps it true, which hides
            // the ovulation-test icon below.
            int cycleListSize = PeriodPrefs.periodList.size();
            boolean isLastPeriodLast = true;
            if (cycleListSize > 0) {
                if (cell.getNote().getDate()> PeriodPrefs.periodList.get(cycleListSize - 1).getEndDate()) {
                    isLastPeriodLast = false;
                }
            }

            // 排卵日图标
            if (isNotifyAllowed && !isLastPeriodLast && !cell.isPrediction()) {
                if (note.getOvulationTest() > 0) {
                    hasOvulationIcon = true;
                    // Both variants are loaded before choosing, so the reverse one is ready if the
                    // cell becomes a recorded menses day.
                    if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                        ovulationIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_chart);
                    }

                    if (ovulationReverseIcon == null || ovulationReverseIcon.isRecycled()) {
                        ovulationReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_reverse);
                    }

                    // Reverse icons are used on recorded menses days, where the background is the
                    // flow color. num advances only when a bitmap is actually drawn, so a missing
                    // bitmap frees its slot for the next icon.
                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (ovulationReverseIcon != null && !ovulationReverseIcon.isRecycled()) {
                            canvas.drawBitmap(ovulationReverseIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    } else {
                        if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                            canvas.drawBitmap(ovulationIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    }
                }
            }

            //受孕日图标
            if (isNotifyAllowed && (!cell.isPrediction() || isIntimateAllowed)) {
                if (!hasOvulationIcon) {
                    // A fertile day that is also an ovulation day draws both icons, taking two
                    // consecutive slots.
                    if (cell.isFertile() && !cell.isPrenancy()) {
                        if (fertileIcon == null || fertileIcon.isRecycled()) {
                            fertileIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_fertile);
                        }

                        if (fertileReverseIcon == null || fertileReverseIcon.isRecycled()) {
                            fertileReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_fertile_reverse);
                        }

                        if (cell.isMensesDay() && !cell.isPrediction()) {
                            if (fertileReverseIcon != null && !fertileReverseIcon.isRecycled()) {
                                canvas.drawBitmap(fertileReverseIcon, iconX(num), iconY(num), paint);
                                num++;
                            }
                        } else {
                            if (fertileIcon != null && !fertileIcon.isRecycled()) {
                                canvas.drawBitmap(fertileIcon, iconX(num), iconY(num), paint);
                                num++;
                            }
                        }
                    }

                    if (cell.isOvulation() && !cell.isPrenancy()) {
                        if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                            ovulationIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_chart);
                        }

                        if (ovulationReverseIcon == null || ovulationReverseIcon.isRecycled()) {
                            ovulationReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_ovulation_reverse);
                        }

                        if (cell.isMensesDay() && !cell.isPrediction()) {
                            if (ovulationReverseIcon != null && !ovulationReverseIcon.isRecycled()) {
                                canvas.drawBitmap(ovulationReverseIcon, iconX(num), iconY(num), paint);
                                num++;
                            }
                        } else {
                            if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                canvas.drawBitmap(ovulationIcon, iconX(num), iconY(num), paint);
                                num++;
                            }
                        }
                    }
                }
            }

            // 性生活提醒
            if (note.isIntimate() && isRemindNextDay) {
                String symptomValue = note.getIntercourseType();
                if (symptomValue.startsWith(StringDecoder.decode("", ""))) {
                    if (intimateCondomIcon == null || intimateCondomIcon.isRecycled()) {
                        intimateCondomIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_intimate_condom);
                    }

                    if (intimateCondomReverseIcon == null || intimateCondomReverseIcon.isRecycled()) {
                        intimateCondomReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_intimate_condom_reverse);
                    }

                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (intimateCondomReverseIcon != null && !intimateCondomReverseIcon.isRecycled()) {
                            canvas.drawBitmap(intimateCondomReverseIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    } else {
                        if (intimateCondomIcon != null && !intimateCondomIcon.isRecycled()) {
                            canvas.drawBitmap(intimateCondomIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    }
                } else {
                    if (intimateIcon == null || intimateIcon.isRecycled()) {
                        intimateIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_intimate);
                    }

                    if (intimateReverseIcon == null || intimateReverseIcon.isRecycled()) {
                        intimateReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_intimate_reverse);
                    }

                    if (cell.isMensesDay() && !cell.isPrediction()) {
                        if (intimateReverseIcon != null && !intimateReverseIcon.isRecycled()) {
                            canvas.drawBitmap(intimateReverseIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    } else {
                        if (intimateIcon != null && !intimateIcon.isRecycled()) {
                            canvas.drawBitmap(intimateIcon, iconX(num), iconY(num), paint);
                            num++;
                        }
                    }
                }
            }

            // 生理期提醒
            if (!cell.isMensesDay() && flowType != 0) {
                if (periodIcon == null || periodIcon.isRecycled()) {
                    periodIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_period);
                }

                if (spottingReverseIcon == null || spottingReverseIcon.isRecycled()) {
                    spottingReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_spotting_reverse);
                }

                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (spottingReverseIcon != null && !spottingReverseIcon.isRecycled()) {
                        canvas.drawBitmap(spottingReverseIcon, iconX(num), iconY(num), paint);
                        num++;
                    }
                } else {
                    if (periodIcon != null && !periodIcon.isRecycled()) {
                        canvas.drawBitmap(periodIcon, iconX(num), iconY(num), paint);
                        num++;
                    }
                }
            }

            // 服药提醒
            String pillList = note.getPillNameList();
            // The pill icon takes the current slot but does not advance num, so the day-number
            // check below does not count it.
            if (!pillList.equals("")) {
                if (pillIcon == null || pillIcon.isRecycled()) {
                    pillIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_pill);
                }

                if (pillReverseIcon == null || pillReverseIcon.isRecycled()) {
                    pillReverseIcon = BitmapCache.loadBitmap(getContext(), R.drawable.npc_icon_pill_reverse);
                }

                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (pillReverseIcon != null && !pillReverseIcon.isRecycled()) {
                        canvas.drawBitmap(pillReverseIcon, iconX(num), iconY(num), paint);
                    }
                } else {
                    if (pillIcon != null && !pillIcon.isRecycled()) {
                        canvas.drawBitmap(pillIcon, iconX(num), iconY(num), paint);
                    }
                }
            }

            // 记录提醒原点
            if (note.hasReminder(context2)) {
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(0xFFFBA2AC);
                }

                canvas.drawCircle(padding + radius, padding +  radius, radius, paint);
            }

            // 大姨妈多于5个图标的时候，只画图标不画日期
            if (num < 5) {
                paint.setTypeface(numberTypeface);
                paint.setTextSize(dayTextSize);

                if (cell.isMensesDay() && !cell.isPrediction()) {
                    paint.setColor(0xffffffff);
                } else {
                    paint.setColor(0x8A000000);
                }
                String day = "" + cell.getDay();
                paint.getTextBounds(day, 0, day.length(), r);
                // The baseline is placed at 9dp plus the measured text height, so the top of the
                // glyphs sits about 9dp below the cell's top edge.
                canvas.drawText(day, 12 * density, density * 9 + r.height(), paint);
            }
        } else {
            paint.setColor(0x4D979797);
            paint.setStrokeWidth(3);
            canvas.drawLine(0, 0, columnWidth, 0, paint);
            canvas.drawLine(0, 0, 0, columnHeight, paint);
        }

    }
}
