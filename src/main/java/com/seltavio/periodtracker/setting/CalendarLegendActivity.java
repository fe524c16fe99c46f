/*
 * Shows the calendar legend page. Some of its text rows open tip dialogs and others start separate
 * help pages. onCreate sets the layout and then runs initViews, initData and initContent in that
 * order, since initContent works on the views that initViews looks up. initContent fills the two
 * intimacy legend lines, and when AppConfig.isTipLanguage returns true for the locale, it replaces
 * the edit-help row with tip rows that carry info icons. Taps go through small static listener
 * classes that hold this activity as host and call its tip methods or start a help activity.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.data.AppConfig;
import com.seltavio.periodtracker.dialog.TipDialog;
import app.log.EventLogger;

/*
 * 日历图例说明页面
 */
public class CalendarLegendActivity extends BaseSettingActivity {
    /**
     * Each of these fields holds one view found in initViews; initContent then sets its text,
     * visibility or click listener.
     */
    private TextView withoutCondomText;
    private TextView withCondomText;
    private TextView canNotSeeText;
    private TextView howToHideText;
    private TextView howToAdjustText;
    private TextView howToEditText;
    private TextView howToUseGdText;
    private TextView howToRestoreText;
    private TextView howToSwitchText;
    private ImageView howToEditLine;
    private TextView ovulationLegendText;
    private TextView fertileLegendText;
    private TextView startAndEndText;
    private ImageView startAndEndLine;
    private TextView changeOrDeleteText;
    private ImageView changeOrDeleteLine;

    /**
     * 当Activity第一次创建时，Android会调用这个方法并且传入一个Bundle的对象。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 这个方法是在父类BaseSettingActivity中实现的
        super.onCreate(savedInstanceState);

        // 设置当前Activity的显示UI为layout/calendar_legend
        setContentView(R.layout.calendar_legend);

        // 初始化UI组件
        initViews();
        // 初始化数据
        initData();
        // 初始化内容
        initContent();
    }

    /**
     * 初始化UI组件
     */
    public void initViews() {
        // These lookups must run after setContentView in onCreate, because findViewById searches
        // the layout set there and would otherwise return null.
        withoutCondomText = (TextView) findViewById(R.id.without_condom);
        withCondomText = (TextView) findViewById(R.id.with_condom);
        canNotSeeText = (TextView) findViewById(R.id.can_not_see);
        howToHideText = (TextView) findViewById(R.id.how_to_hide);
        howToAdjustText = (TextView) findViewById(R.id.how_to_adjust);
        howToEditText = (TextView) findViewById(R.id.how_to_edit);
        howToSwitchText = (TextView) findViewById(R.id.how_to_switch);
        howToUseGdText = (TextView) findViewById(R.id.how_to_use_gd);
        howToRestoreText = (TextView) findViewById(R.id.how_to_restore);
        howToEditLine = (ImageView) findViewById(R.id.how_to_edit_line);
        ovulationLegendText = (TextView) findViewById(R.id.legend_ovulation);
        fertileLegendText = (TextView) findViewById(R.id.legend_fertile);
        startAndEndText = (TextView) findViewById(R.id.start_and_end);
        startAndEndLine = (ImageView) findViewById(R.id.start_and_end_line);
        changeOrDeleteText = (TextView) findViewById(R.id.change_or_delete);
        changeOrDeleteLine = (ImageView) findViewById(R.id.change_or_delete_line);
    }

    /**
     * 初始化内容
     */
    public void initContent() {
        // The text is the legend label, then a space, then the lowercased note text. If the
        // resources read "Intimate" and "No condom", the line shows "Intimate no condom".
        withoutCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_no_condom).toLowerCase());
        withCondomText.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_with_condom).toLowerCase());
        // In tip languages the edit-help row and its divider are hidden. Both fertility legend
        // rows get an info icon with 10 pixels of padding and open a tip when tapped, and the
        // start/end and change/delete rows and their dividers are made visible. In other languages
        // these views keep the state the layout gives them.
        if(AppConfig.isTipLanguage(locale)) {
            howToEditText.setVisibility(View.GONE);
            howToEditLine.setVisibility(View.GONE);
            ovulationLegendText.setCompoundDrawablePadding(10);
            fertileLegendText.setCompoundDrawablePadding(10);
            // The arguments are the left, top, right and bottom drawable resource ids, and 0 means
            // no drawable, so the icon appears only on the right of the text.
            ovulationLegendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            fertileLegendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            ovulationLegendText.setOnClickListener(new OvulationInfoClickListener(this));
            fertileLegendText.setOnClickListener(new FertileInfoClickListener(this));
            startAndEndText.setVisibility(View.VISIBLE);
            startAndEndLine.setVisibility(View.VISIBLE);
            changeOrDeleteText.setVisibility(View.VISIBLE);
            changeOrDeleteLine.setVisibility(View.VISIBLE);

            startAndEndText.setOnClickListener(new StartEndClickListener(this));
            changeOrDeleteText.setOnClickListener(new ChangeDeleteClickListener(this));
        }
        // These listeners are set in every language, including on the edit row that may have been
        // hidden above; a hidden view receives no taps.
        canNotSeeText.setOnClickListener(new CanNotSeeClickListener(this));
        howToHideText.setOnClickListener(new HowToHideClickListener(this));
        howToAdjustText.setOnClickListener(new HowToAdjustClickListener(this));
        howToEditText.setOnClickListener(new HowToEditClickListener(this));
        howToSwitchText.setOnClickListener(new HowToSwitchClickListener(this));
        // The GD help row is hidden in every case, while its listener is still attached on the
        // next line.
        howToUseGdText.setVisibility(View.GONE);
        howToUseGdText.setOnClickListener(new HowToUseGdClickListener(this));
        howToRestoreText.setOnClickListener(new HowToRestoreClickListener(this));
        setTitleText(getString(R.string.legend));

    }

    /**
     * Package-private, so the nested listener classes can call it. Any exception while building or
     * showing the dialog is caught, logged with code 1 and printed, so a failing tip does not end
     * the page. The other three tips use codes 2 to 4 in the same way, which tells them apart in
     * the log.
     */
    final void showOvulationTip(){
        try {
            EventLogger.logEvent(this, "i系统", "新用户排卵期提示", pageName, null);
            TipDialog.TipDialogBuilder d = new TipDialog.TipDialogBuilder(this);
            // The tip string is parsed as HTML, so markup in the resource is rendered. The
            // start/end and edit tips below pass plain strings instead.
            d.setMessage(Html.fromHtml(getString(R.string.legend_ovulation_tip)));
            d.setPositiveButton(getString(R.string.ok), null);
            d.create();
            d.show();
        }catch (Exception e){
            EventLogger.logException(this, "CalendarLegendActivity", 1, e, "");
            e.printStackTrace();
        }
    }
    final void showFertileTip(){
        try {
            EventLogger.logEvent(this, "i系统", "新用户受孕期提示", pageName, null);
            TipDialog.TipDialogBuilder d = new TipDialog.TipDialogBuilder(this);
            d.setMessage(Html.fromHtml(getString(R.string.legend_fertile_tip)));
            d.setPositiveButton(getString(R.string.ok), null);
            d.create();
            d.show();
        }catch (Exception e){
            EventLogger.logException(this, "CalendarLegendActivity", 2, e, "");
            e.printStackTrace();
        }
    }
    /**
     * Reached only from the start/end row, whose listener initContent attaches in tip languages.
     */
    final void showStartEndTip(){
        try {
            EventLogger.logEvent(this, "i系统", "如何开始或结束经期", pageName, null);
            TipDialog.TipDialogBuilder d = new TipDialog.TipDialogBuilder(this);
            d.setMessage(getString(R.string.calendar_tip_1));
            d.setPositiveButton(getString(R.string.ok), null);
            d.create();
            d.show();
        }catch (Exception e){
            EventLogger.logException(this, "CalendarLegendActivity", 3, e, "");
            e.printStackTrace();
        }
    }
    /**
     * Reached only from the change/delete row, which initContent wires in tip languages.
     */
    final void showEditTip(){
        try {
            EventLogger.logEvent(this, "i系统", "如何编辑和删除经期", pageName, null);
            TipDialog.TipDialogBuilder d = new TipDialog.TipDialogBuilder(this);
            d.setMessage(getString(R.string.calendar_tip_2));
            d.setPositiveButton(getString(R.string.ok), null);
            d.create();
            d.show();
        }catch (Exception e){
            EventLogger.logException(this, "CalendarLegendActivity", 4, e, "");
            e.printStackTrace();
        }
    }
    /**
     * 初始化数据
     */
    public void initData() {
    }


    /**
     * 关闭Activity
     */
    private void closeActivity() {
        // Shared by the home item and the back key, so both leave the page the same way.
        finish();
    }

    /**
     * 菜单项被选中时调用这个方法
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the action bar home item is handled here: it closes the page and returns true to
        // mark the item as consumed. Any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                // 关闭Activity
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 每当用户点中设备上的按钮时调用这个方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and returns true; other keys go to BaseSettingActivity.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            closeActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 设置统计用的页面名称
     */
    @Override
    public void setActivityTitle() {
        // pageName is the page label that each tip method passes to EventLogger.logEvent.
        pageName = "日历图标说明页面";
    }

    /**
     * A static class with an explicit host reference rather than an inner class. The other tip
     * listeners extend it only to reuse the host field, and each overrides onClick to call a
     * different tip.
     */
    static class OvulationInfoClickListener implements View.OnClickListener {
        final CalendarLegendActivity host;

        OvulationInfoClickListener(CalendarLegendActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            host.showOvulationTip();
        }
    }

    /**
     * Only onClick differs from the parent, which here calls showFertileTip on the same host.
     */
    static class FertileInfoClickListener extends OvulationInfoClickListener {
        FertileInfoClickListener(CalendarLegendActivity host) {
            super(host);
        }

        @Override
        public void onClick(View v) {
            host.showFertileTip();
        }
    }

    static class StartEndClickListener extends OvulationInfoClickListener {
        StartEndClickListener(CalendarLegendActivity host) {
            super(host);
        }

        @Override
        public void onClick(View v) {
            host.showStartEndTip();
        }
    }

    static class ChangeDeleteClickListener extends OvulationInfoClickListener {
        ChangeDeleteClickListener(CalendarLegendActivity host) {
            super(host);
        }

        @Override
        public void onClick(View v) {
            host.showEditTip();
        }
    }

    // each help question opens its help page
    static class HelpPageClickListener implements View.OnClickListener {
        /**
         * The host serves both as the Context for the Intent and as the activity that starts it.
         */
        final CalendarLegendActivity host;
        /**
         * This field holds the activity class opened on every tap, and each subclass fixes it in
         * its constructor.
         */
        final Class<?> page;

        HelpPageClickListener(CalendarLegendActivity host, Class<?> page) {
            this.host = host;
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // A plain Intent with no extras. The restore help needs an extra, so it uses its own
            // listener class.
            host.startActivity(new android.content.Intent(host, page));
        }
    }

    static class CanNotSeeClickListener extends HelpPageClickListener {
        CanNotSeeClickListener(CalendarLegendActivity host) {
            super(host, HowToSeeActivity.class);
        }
    }

    static class HowToHideClickListener extends HelpPageClickListener {
        HowToHideClickListener(CalendarLegendActivity host) {
            super(host, HowToHideActivity.class);
        }
    }

    static class HowToAdjustClickListener extends HelpPageClickListener {
        HowToAdjustClickListener(CalendarLegendActivity host) {
            super(host, HowToAdjustActivity.class);
        }
    }

    static class HowToEditClickListener extends HelpPageClickListener {
        HowToEditClickListener(CalendarLegendActivity host) {
            super(host, HowToEditActivity.class);
        }
    }

    static class HowToSwitchClickListener extends HelpPageClickListener {
        HowToSwitchClickListener(CalendarLegendActivity host) {
            // This row opens HowSwitchActivity, which is also the page the help list opens for its
            // change-phone question.
            super(host, HowSwitchActivity.class);
        }
    }

    static class HowToUseGdClickListener extends HelpPageClickListener {
        HowToUseGdClickListener(CalendarLegendActivity host) {
            super(host, HowToUseGDActivity.class);
        }
    }

    // the restore help, opened on its restore page as the help list does
    static class HowToRestoreClickListener implements View.OnClickListener {
        private final CalendarLegendActivity host;

        HowToRestoreClickListener(CalendarLegendActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // The int extra under "type" is the only difference from HelpPageClickListener, which
            // sends no extras.
            android.content.Intent intent = new android.content.Intent(host, HowRestoreActivity.class);
            intent.putExtra("type", 2);
            host.startActivity(intent);
        }
    }
}
