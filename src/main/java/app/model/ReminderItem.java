package app.model;

/**
 * One row of a settings or reminder list. The screens name the setters in several ways: the title
 * resource id (also the row id), the detail text, the icon and the action icon are each one value.
 */
public class ReminderItem {

	/** Called when the row's switch or checkbox is toggled. */
	public interface Listener {
		void onToggle(boolean checked, ReminderItem item);

		default void onCheckChanged(boolean checked, ReminderItem item) {
			onToggle(checked, item);
		}
	}

	/** Called when the row's action button is tapped. */
	public interface ActionListener {
		void onClick();
	}

	private int id;
	private int type;
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private int iconRes;
	private int actionIcon;
	private int badge = -1;
	private boolean checked;
	private boolean enabled = true;
	private boolean clickable = true;
	private boolean dividerShown = true;
	private boolean video;
	private Listener switchListener;
	private ActionListener actionListener;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTitleId() {
		return id;
	}

	public void setTitleId(int id) {
		this.id = id;
	}

	public int getTitleRes() {
		return id;
	}

	public void setTitleRes(int id) {
		this.id = id;
	}

	public int getTitleResId() {
		return id;
	}

	public void setTitleResId(int id) {
		this.id = id;
	}

	public int getItemId() {
		return id;
	}

	public void setItemId(int id) {
		this.id = id;
	}

	public int getTextId() {
		return id;
	}

	public void setTextId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setItemType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return subtitle;
	}

	public String getDetailKey() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSummary(String summary) {
		this.subtitle = summary;
	}

	public String getDetailDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getIconResource() {
		return iconRes;
	}

	public void setIcon(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getButtonRes() {
		return actionIcon;
	}

	public int getButtonIcon() {
		return actionIcon;
	}

	public void setActionIcon(int actionIcon) {
		this.actionIcon = actionIcon;
	}

	/** 0 marks a new entry. */
	public int getBadge() {
		return badge;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setSwitchVisible(boolean visible) {
		this.clickable = visible;
	}

	public boolean isDividerShown() {
		return dividerShown;
	}

	public void setVisible(boolean dividerShown) {
		this.dividerShown = dividerShown;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public Listener getCheckListener() {
		return switchListener;
	}

	public Listener getCheckAction() {
		return switchListener;
	}

	public void setSwitchListener(Listener listener) {
		this.switchListener = listener;
	}

	public ActionListener getButtonAction() {
		return actionListener;
	}

	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	/** Called by the adapters after the row is bound; a row keeps nothing to set up. */
	public void prepare() {
	}
}
