package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import app.state.BitmapCache;
import app.util.StringDecoder;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import java.util.StringTokenizer;

public class CalendarCell extends View {
	
	protected Cell cell;
	protected boolean today;
	protected boolean selected;
	protected Paint paint;
	protected Matrix matrix;
	protected Context context;

	protected int columnWidth;
	protected int columnHeight;
	protected float textSize;
	protected int iconScale;
	protected int iconOffset;

	protected Bitmap fertileIcon;
	protected Bitmap ovulationIcon;
	protected Bitmap pillIcon;
	protected Bitmap intimateIcon;
	protected Bitmap intimateCondomIcon;
	protected Bitmap periodIcon;
	protected Bitmap fertileReverseIcon;
	protected Bitmap ovulationReverseIcon;
	protected Bitmap pillReverseIcon;
	protected Bitmap intimateReverseIcon;
	protected Bitmap intimateCondomReverseIcon;
	protected Bitmap spottingReverseIcon;
	
	protected int menseNum;
	protected int menseColor0;
	protected int menseColor1;
	protected int menseColor2;
	protected int menseColor3;
	protected int menseColor4;
	
	protected int flowType = 0;

    public CalendarCell(Context context) {
    	super(context);
    	this.context = context;
    	
    	menseColor0 = context.getResources().getColor(R.color.menses_color_0);
		menseColor1 = context.getResources().getColor(R.color.menses_color_1);
		menseColor2 = context.getResources().getColor(R.color.menses_color_2);
		menseColor3 = context.getResources().getColor(R.color.menses_color_3);
		menseColor4 = context.getResources().getColor(R.color.menses_color_4);
    	
    	paint = new Paint();
    	matrix = new Matrix();
    }
    
    public void setCellSelected(boolean selected) {
		this.selected = selected;
		this.invalidate();
	}

	protected void getFlowType() {
		String note = cell.getNote().getItemData();
		if (note != null) {
			StringTokenizer items = new StringTokenizer(note,
					StringDecoder.decode("", ""));
			while (items.hasMoreElements()) {
				String tag = items.nextElement().toString();
				int id = Integer.valueOf(tag.substring(0,
						tag.lastIndexOf(StringDecoder.decode("", ""))));
				// the first item with id 24 holds the flow type
				if (id == 24) {
					flowType = Integer
							.valueOf(tag.substring(tag
									.lastIndexOf(StringDecoder.decode("",
											"")) + 1));
					break;
				}
			}
		}
	}

	public void setToday(boolean today) {
		this.today = today;
		this.invalidate();
	}
	
	public boolean isToday() {
		return today;
	}

	public CalendarCell(Context context, Cell cell, int width, int dpi) {
		this(context);
		this.cell = cell;
		
		columnWidth = width/7;
		if (dpi == 320)
			columnHeight = columnWidth;
		else
			columnHeight = columnWidth;
		
		textSize = 18;
		if (width <= 240) {
			//Small Screen
			iconScale = 2;
			iconOffset = 0;
			textSize = 13.5f;
		} else if(width <= 320) {
			iconScale = 3;
			iconOffset = 0;
			textSize = 18;
		} else if(width <= 480) {
			//Normal Screen, WVGA
			iconScale = 5;
			iconOffset = 0;
			textSize = 27;
		}else if (width <= 600) {
			iconScale = 8;
			iconOffset = 6;
			textSize = 30;
		}else if (width <= 640) {
			//Large Screen
			iconScale = 8;
			iconOffset = 6;
			textSize = 36;
		} else if (width <= 720) {
			iconScale = 10;
			iconOffset = 7;
			textSize = 40;
		}else if (width <= 1080) {
			iconScale = 10;
			iconOffset = 8;
			textSize = 45;
		}else {
			//Extra Large Screen
			iconScale = 14;
			iconOffset = 10;
			textSize = 60;
		}
		
		fertileIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_fertile);
		ovulationIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_ovulation_chart);
		pillIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_pill);
		intimateIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_intimate);
		intimateCondomIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_intimate_condom);
		periodIcon = BitmapCache.loadBitmap(context, R.drawable.org_seltavio_util_calendar_period_begin);
		fertileReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_fertile_reverse);
		ovulationReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_ovulation_reverse);
		pillReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_pill_reverse);
		intimateReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_intimate_reverse);
		intimateCondomReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_intimate_condom_reverse);
		spottingReverseIcon = BitmapCache.loadBitmap(context, R.drawable.npc_icon_spotting_reverse);
    }
    
    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension(columnWidth, columnHeight);
	}
	
	public void setMenseNum(int argv) {
		this.menseNum = argv;
	}
}
