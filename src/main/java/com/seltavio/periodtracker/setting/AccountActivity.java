package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.adapter.SettingListAdapter;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.model.ReminderItem;
import app.util.StringDecoder;

import java.util.ArrayList;

/**
 * Switch account: lists the users of the user table, switches the app to one of them, or adds a
 * new one (a person to track) and switches to it. The app then starts again for that user.
 */
public class AccountActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<ReminderItem> items = new ArrayList<>();
    private ArrayList<UserCompat> users = new ArrayList<>();
    private SettingListAdapter adapter;

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        setTitleText(getString(R.string.switch_account));
        listView = (ListView) findViewById(R.id.setting_list);
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadUsers();
    }

    private void loadUsers() {
        users.clear();
        users.addAll(PeriodPrefs.periodStore.queryUsers(this, "", false));
        items.clear();
        int current = PeriodPrefs.getUserId(this);
        for (UserCompat user : users) {
            ReminderItem item = new ReminderItem();
            item.setType(2);
            item.setId(user.getUid());
            String name = user.getUsername();
            item.setTitle(name == null || name.equals("") ? getString(R.string.default_user) : name);
            item.setChecked(user.getUid() == current);
            items.add(item);
        }
        ReminderItem addItem = new ReminderItem();
        addItem.setType(0);
        addItem.setId(R.string.track_another_person);
        addItem.setTitle(getString(R.string.track_another_person));
        addItem.setVisible(false);
        items.add(addItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < users.size()) {
            switchTo(users.get(position).getUid());
        } else {
            showAddUserDialog();
        }
    }

    private void showAddUserDialog() {
        final EditText nameInput = new EditText(this);
        AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(this);
        builder.setTitle(getString(R.string.track_another_person));
        builder.setView(nameInput);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString().trim();
                if (name.equals("")) {
                    return;
                }
                int uid = 0;
                for (UserCompat user : users) {
                    uid = Math.max(uid, user.getUid() + 1);
                }
                UserCompat user = new UserCompat();
                user.setUid(uid);
                user.setUserName(name);
                if (PeriodPrefs.periodStore.insertUser(AccountActivity.this, user)) {
                    switchTo(uid);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    private void switchTo(int uid) {
        boolean changed = uid != PeriodPrefs.getUserId(this);
        if (changed) {
            PeriodPrefs.setUid(this, uid);
            PeriodPrefs.periodList.clear();
        }
        if (getIntent().getIntExtra(StringDecoder.decode("", ""), 0) == 1) {
            // opened from the lock screen, which has closed: start the app again
            startActivity(new Intent(this, AdActivity.class));
        } else if (changed) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
