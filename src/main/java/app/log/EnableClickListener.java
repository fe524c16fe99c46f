package app.log;

import android.view.View;

class EnableClickListener implements View.OnClickListener {
    final ButtonCountdownTimer outer;
    EnableClickListener(ButtonCountdownTimer outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        outer.host.enableNotifications(outer.activity, outer.dialog);
    }
}
