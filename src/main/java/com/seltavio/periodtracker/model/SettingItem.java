package com.seltavio.periodtracker.model;

import app.model.ReminderItem;

/** The help screens' name for a settings-list row. */
public class SettingItem extends ReminderItem {
}
