// Stand-in for an outside SDK's startup-task runner called by the splash (new StartupTasks().run(activity)): it does nothing here.
package log;

import android.app.Activity;

public class StartupTasks {

    public void run(Activity activity) {
    }
}
