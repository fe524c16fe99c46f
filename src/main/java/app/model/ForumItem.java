/*
 * Public-field holder for one list row: a post, its images, counts, times and view flags. It has
 * no methods, so code reads and writes the fields directly. Only headerVisible, expanded,
 * selected, visible and loaded are given explicit initial values, all false. Object fields such as
 * subItems, itemTypes, post and the bitmaps stay null until assigned.
 */
package app.model;

import android.graphics.Bitmap;

import com.seltavio.periodtracker.model_compat.BBSItem;

import java.util.ArrayList;

import model.PregnancyChance;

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
	public ArrayList<PregnancyChance> subItems;
	public BBSItem post;
	public Bitmap image;
	public Bitmap thumbnail;
	public boolean headerVisible = false;
	public ArrayList<Integer> itemTypes;
	public int total;
	public int count;
	public int position;
	public int width;
	public int gender;
	public int height;
	public int level;
	public int intercourseCount;
	public int orgasmCount;
	public boolean expanded = false;
	public boolean selected = false;
	public boolean visible = false;
	public boolean loaded = false;
}
