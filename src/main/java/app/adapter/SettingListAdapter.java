/*
 * Renders a settings list of ReminderItem rows through a ListView-style adapter, choosing a
 * mirrored layout for right-to-left locales. Each item's type picks how the one shared row layout
 * is shown: 5 is a section title, 7 a blank title row, and the rest are item rows whose trailing
 * control depends on type (0 none, 1 checkbox, 2 radio, 4 image button, 6 a right-hand value).
 * Because rows are recycled through a tagged holder, getView resets visibility, drawables and
 * listeners on every bind. Checkbox and image-button clicks go to callbacks stored on the item,
 * and item.prepare runs after each row is filled.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.PeriodPrefs;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.model.ReminderItem;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {
	/**
	 * Must be a BaseActivity, since the constructor casts it to read the locale.
	 */
	private Context context;
    private ArrayList<ReminderItem> items;
	/**
	 * True for the locale group that gets the mirrored layouts and swapped sides for the badge and
	 * video drawables.
	 */
	private boolean isRtl;
	/**
	 * Display density for dp-to-pixel math; at density 2.0, 4 dp of padding becomes 8 px.
	 */
	private float density;
	
	public SettingListAdapter(Context context, ArrayList<ReminderItem> items) {
		this.context = context;
        this.items = items;
		isRtl = PeriodPrefs.isLocaleGroupThree(((BaseActivity) context).locale);
		this.density = context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
        ReminderItem reminderItem = items.get(position);
		// section titles (5) and blank rows (7) are not selectable
		if (reminderItem.getType() != 5 && reminderItem.getType() != 7) {
			return true;
		}
		return false;
	}
	
	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder = null;
		if(convertView == null) {
			if (isRtl) {
				// Inflated with no parent; both layouts must define the same ids, since one holder
				// setup serves either.
				convertView = LayoutInflater.from(context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item_subtitle, null);
			}
			holder = new SettingViewHolder();
			holder.subTitleLayout = (RelativeLayout)convertView.findViewById(R.id.sub_title_layout);
            holder.subTitle = (TextView)convertView.findViewById(R.id.sub_title);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holder.item = (TextView)convertView.findViewById(R.id.item);
            holder.itemTip = (ImageView)convertView.findViewById(R.id.item_tip);
            holder.detailKey = (TextView)convertView.findViewById(R.id.item_detail_key);
            holder.detailDescription = (TextView)convertView.findViewById(R.id.item_detail_description);
            holder.buttonLayout = (RelativeLayout)convertView.findViewById(R.id.item_button_layout);
            holder.radio = (RadioButton)convertView.findViewById(R.id.item_radio);
            holder.checkbox = (CheckBox)convertView.findViewById(R.id.item_checkbox);
            holder.button = (ImageButton)convertView.findViewById(R.id.item_button);
            holder.itemText = (TextView)convertView.findViewById(R.id.item_text);
            holder.devider = (ImageView)convertView.findViewById(R.id.item_devider);
            holder.titleDevider = (ImageView)convertView.findViewById(R.id.title_devider);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
		} else {
            holder = (SettingViewHolder)convertView.getTag();
		}
		
        ReminderItem item = items.get(position);
		int type = item.getType();
		switch(type) {
		case 5: // section title
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText(item.getTitle());
			// Title rows use titleDevider, which is separate from the item-row divider.
			if (item.isDividerShown()) {
				holder.titleDevider.setVisibility(View.VISIBLE);
			} else {
				holder.titleDevider.setVisibility(View.GONE);
			}
			break;
		case 7: // blank title row
			holder.subTitleLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.subTitle.setText("");
			holder.titleDevider.setVisibility(View.GONE);
			break;
		default:
			holder.subTitleLayout.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			if (item.isDividerShown()) {
				holder.devider.setVisibility(View.VISIBLE);
			} else {
				holder.devider.setVisibility(View.GONE);
			}
			// The radio never takes clicks or focus, so a tap on the row reaches the ListView's
			// item click instead.
			holder.radio.setClickable(false);
			holder.radio.setFocusable(false);
			holder.radio.setFocusableInTouchMode(false);
			
			// Disabled items keep the checkbox and button visible but not clickable.
			boolean enable = item.isEnabled();
			holder.checkbox.setClickable(enable);
			holder.button.setClickable(enable);
			
			// A focusable child in a ListView row keeps the row itself from receiving item clicks,
			// so focus is turned off on these controls.
			holder.checkbox.setFocusable(false);
			holder.checkbox.setFocusableInTouchMode(false);
			holder.button.setFocusable(false);
			holder.button.setFocusableInTouchMode(false);
			
			// Titles may carry HTML markup, so they go through Html.fromHtml.
			holder.item.setText(Html.fromHtml(item.getTitle()));
            String key = item.getDetailKey();
            // getDetailKey must not return null; an empty string hides the key line.
            if (!key.equals("")) {
                holder.detailKey.setVisibility(View.VISIBLE);
                holder.detailKey.setText(key);
            }
            else {
                holder.detailKey.setVisibility(View.GONE);
            }
            String description = item.getDetailDescription();
            if (!description.equals("")) {
                holder.detailDescription.setVisibility(View.VISIBLE);
                holder.detailDescription.setText(Html.fromHtml(description));
            }
            else {
                holder.detailDescription.setVisibility(View.GONE);
            }
            // badge 0 marks a new entry
            if (item.getBadge() == 0) {
    			// The new badge goes at the text's end (right side normally, left side when
    			// mirrored), while the video icon below goes at the start.
    			if (isRtl) {
    				holder.item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
    			} else {
    				holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new, 0);
    			}
    			// 4 dp gap between text and badge, e.g. 12 px at density 3.0.
    			holder.item.setCompoundDrawablePadding((int)(4 * density));
            } else {
                if (item.isVideo()) {
                    if (isRtl) {
                        holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_video, 0);
                    } else {
                        holder.item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video, 0, 0, 0);
                    }
                    holder.item.setCompoundDrawablePadding((int)(8 * density));
                } else {
                    // Cleared explicitly so a recycled row does not keep another item's badge or
                    // video icon.
                    holder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.item.setCompoundDrawablePadding(0);
                }
            }
			switch(type) {
			case 0: // plain action
				holder.buttonLayout.setVisibility(View.GONE);
				break;
			case 1: // checkbox
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.VISIBLE);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.GONE);
				// Drops any listener left by an earlier item bound to this view, so an item
				// without a check listener gets none.
				holder.checkbox.setOnClickListener(null);
				holder.checkbox.setChecked(item.isChecked());
				if (item.getCheckListener() != null) {
					holder.checkbox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The callback receives the new value before the item stores it: with
							// isChecked false it is called with true while item.isChecked() still
							// reads false, and only then is the item set to true.
							item.getCheckListener().onCheckChanged(!item.isChecked(), item);
                            item.setChecked(!item.isChecked());
						}
					});
				}
				// setOnClickListener makes a view clickable again, so the enabled flag is
				// reapplied afterwards.
				holder.checkbox.setClickable(enable);
				holder.itemText.setVisibility(View.GONE);
				break;
			case 2: // radio
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.VISIBLE);
				// The radio only mirrors the item's state; selection changes come through the row
				// click.
				holder.radio.setChecked(item.isChecked());
				holder.button.setVisibility(View.GONE);
				holder.itemText.setVisibility(View.GONE);
				break;
			case 4: // image button
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.VISIBLE);
				// getButtonIcon is used as a drawable resource id, and getButtonAction must be
				// non-null on enabled rows.
				holder.button.setImageResource(item.getButtonIcon());
				if (enable) {
					holder.button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							item.getButtonAction().onClick();
						}
					});
				}
				holder.itemText.setVisibility(View.GONE);
				break;
			case 6: // value shown on the right
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.GONE);
				holder.radio.setVisibility(View.GONE);
				holder.button.setVisibility(View.GONE);
                // The key moves from under the title to the right-hand itemText slot; an empty key
                // hides both.
                holder.detailKey.setVisibility(View.GONE);
				String itemText = key;
				if (!itemText.equals("")) {
					holder.itemText.setVisibility(View.VISIBLE);
					holder.itemText.setText(itemText);
				}
				else {
					holder.itemText.setVisibility(View.GONE);
				}
				break;
			}
			break;
		}
		// Runs for every type, title rows included; a resource id of 0 hides the icon.
		if (item.getIconResource() != 0) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(item.getIconResource());
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		// Called on each bind, after the row has been filled from the item.
		item.prepare();
		// These resets run for all types, so the title never keeps drawables, padding or a click
		// listener, and the tip icon stays hidden.
		holder.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.subTitle.setCompoundDrawablePadding(0);
		holder.subTitle.setOnClickListener(null);

		holder.itemTip.setVisibility(View.GONE);
		holder.itemTip.setOnClickListener(null);
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row and is stored as the row's tag; it holds both the
	 * title and item sections because one layout serves both.
	 */
	class SettingViewHolder {
		private RelativeLayout subTitleLayout;
		private TextView subTitle;
		private RelativeLayout itemLayout;
		private TextView item;
		private ImageView itemTip;
		private TextView detailKey;
		private TextView detailDescription;
		private RelativeLayout buttonLayout;
		private RadioButton radio;
		private CheckBox checkbox;
		private ImageButton button;
        private TextView itemText;
		private ImageView devider;
		private ImageView titleDevider;
		private ImageView icon;
	}

}
