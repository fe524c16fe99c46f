package app.log;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
    final ButtonCountdownTimer outer;
    LaterClickListener(ButtonCountdownTimer outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        if(outer.url.equals("")){
            outer.host.dismissDialog(outer.activity, outer.dialog);
        }else{
            outer.host.dismissAndSendFeedback(outer.activity, outer.dialog);
        }
    }
}
