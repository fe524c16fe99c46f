package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import app.adapter.CervicalCardAdapter;
import app.core.PeriodPrefs;
import app.util.StringDecoder;
import export.ExportInitializer;
import share.ShareInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NoteCmActivity extends BaseSettingActivity {

    private Cell cell;

    private RecyclerView recycler;

    private HashMap<Integer, Integer> cmMap;

    private void saveCm() {
        if (this.cell.getNote().getCervixPosition() == 0) {
            cmMap.remove(51);
        } else {
            cmMap.put(51, this.cell.getNote().getCervixPosition());
        }
        if (this.cell.getNote().getCervixOpening() == 0) {
            cmMap.remove(52);
        } else {
            cmMap.put(52, this.cell.getNote().getCervixOpening());
        }
        if (this.cell.getNote().getCervixFirmness() == 0) {
            cmMap.remove(53);
        } else {
            cmMap.put(53, this.cell.getNote().getCervixFirmness());
        }
        if (this.cell.getNote().getMucusStretch() == 0) {
            cmMap.remove(54);
        } else {
            cmMap.put(54, this.cell.getNote().getMucusStretch());
        }
        if (this.cell.getNote().getMucusMoisture() == 0) {
            cmMap.remove(55);
        } else {
            cmMap.put(55, this.cell.getNote().getMucusMoisture());
        }

        // Serialize the map back into the note's key/value record string
        String tempNote = "";
        for (Integer num : this.cmMap.keySet()) {
            tempNote = tempNote + num + StringDecoder.decode("", "") + String.valueOf(
                    this.cmMap.get(num)) + StringDecoder.decode("", "");
        }
        this.cell.getNote().setCmRecord(tempNote);

        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, this.cell.getNote());
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getDate());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getMucusType());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getMucusColor());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getMucusAmount());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getMucusSmell());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getCervixHeight());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getCervixWetness());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getCmRecord());
        intent.putExtra(StringDecoder.decode("", ""), this.cell.getNote().getUpdateTime());
        setResult(-1, intent);
        finish();
    }

    private void buildAdapter() {
        this.cmMap = new HashMap<>();
        String n = this.cell.getNote().getCmRecord();
        if (n == null) {
            n = "";
        }
        // Each token is "<key><separator><value>"; the last separator splits key from value
        StringTokenizer stringTokenizer = new StringTokenizer(n, StringDecoder.decode("", ""));
        while (stringTokenizer.hasMoreElements()) {
            String nextToken = "" + stringTokenizer.nextElement();
            this.cmMap.put(Integer.valueOf(Integer.parseInt(nextToken.substring(0,
                    nextToken.lastIndexOf(StringDecoder.decode("", ""))))),
                    Integer.valueOf(Integer.parseInt(nextToken.substring(
                            nextToken.lastIndexOf(StringDecoder.decode("", "")) + 1))));
        }
        String countryCode = PeriodPrefs.getCountryCode(this);
        boolean missingFirst = !countryCode.contains(StringDecoder.decode("", ""));
        boolean missingSecond = !countryCode.contains(StringDecoder.decode("", ""));
        boolean missingThird = !countryCode.contains(StringDecoder.decode("", ""));
        boolean missingFourth = !countryCode.contains(StringDecoder.decode("", ""));
        boolean missingFifth = !countryCode.contains(StringDecoder.decode("", ""));
        ArrayList items = new ArrayList();
        if (missingFirst || missingSecond || missingThird || missingFourth || missingFifth) {
            HashMap flagItem = new HashMap();
            flagItem.put(StringDecoder.decode("", ""), 1);
            flagItem.put(StringDecoder.decode("", ""), Integer.valueOf(missingFirst ? 1 : 0));
            flagItem.put(StringDecoder.decode("", ""), Integer.valueOf(missingSecond ? 1 : 0));
            flagItem.put(StringDecoder.decode("", ""), Integer.valueOf(missingThird ? 1 : 0));
            flagItem.put(StringDecoder.decode("", ""), Integer.valueOf(missingFourth ? 1 : 0));
            flagItem.put(StringDecoder.decode("", ""), Integer.valueOf(missingFifth ? 1 : 0));
            items.add(flagItem);
        }
        HashMap cardItem = new HashMap();
        cardItem.put(StringDecoder.decode("", ""), 2);
        items.add(cardItem);
        CervicalCardAdapter adapter = new CervicalCardAdapter(this, items, this.cell);
        this.recycler.setAdapter(adapter);
    }

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_activity_entry_cm);
        initRecycler();
        loadCell();
        setupTitle();
        ShareInitializer.init(this);
        ExportInitializer.init(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        saveCm();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        saveCm();
        return true;
    }

    public void initRecycler() {
        this.recycler = (RecyclerView) findViewById(R.id.cm_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(1);
        this.recycler.setLayoutManager(linearLayoutManager);
        this.recycler.setItemAnimator(null);
    }

    public void loadCell() {
        this.cell = (Cell) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        buildAdapter();
    }

    public void setupTitle() {
        setTitleText(getString(R.string.cervix) + StringDecoder.decode("", "") + getString(R.string.cervical_mucus));
    }
}
