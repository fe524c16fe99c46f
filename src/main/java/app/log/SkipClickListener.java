package app.log;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final ButtonCountdownTimer outer;
    SkipClickListener(ButtonCountdownTimer outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        if(outer.url.equals("")){
            outer.host.dismissAndSendFeedback(outer.activity, outer.dialog);
        }else{
            outer.host.openMarketLink(outer.activity, outer.url);
        }
    }
}
