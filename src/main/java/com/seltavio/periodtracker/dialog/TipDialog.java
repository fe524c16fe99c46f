package com.seltavio.periodtracker.dialog;

import android.content.Context;

import app.dialog.DialogBuilder;

// the name these screens give DialogBuilder's builder
public class TipDialog {

    public static class TipDialogBuilder extends DialogBuilder.AlertDialogBuilder {
        public TipDialogBuilder(Context context) {
            super(context);
        }
    }
}
