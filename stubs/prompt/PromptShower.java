// Stand-in for the prompt shown after a store review request; no review flow starts in this build, so it shows nothing.
package prompt;

import android.app.Activity;

public class PromptShower {
    public static final PromptShower instance = new PromptShower();

    private PromptShower() {
    }

    public void show(Activity activity) {
    }
}
