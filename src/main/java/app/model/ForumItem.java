package app.model;

import android.graphics.Bitmap;

import com.popularapp.periodcalendar.model_compat.BBSItem;

import java.util.ArrayList;

import model.PregnancyChance;

/**
 * Plain display record for one forum entry. Its bitmaps are held directly by the item.
 */
public class ForumItem {
	public boolean hasUnread;
	public boolean friendInfoChanged;
	public boolean adultContent;
	public int publishTime;
	public int likeCount;
	public int replyCount;
	public int itemType;
	public int latestFetchTime;
	public int pinTime;
	public ArrayList<PregnancyChance> pregnancyChances;
	public BBSItem bbsItem;
	public Bitmap icon;
	public Bitmap avatar;
	public boolean headerVisible = false;
}
