// Stand-in for the consent form's debug settings: a debug mode and test device ids.
package debug;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DebugSettings {
    private final int debugMode;
    private final List<String> testDeviceIds;

    private DebugSettings(Builder builder) {
        debugMode = builder.debugMode;
        testDeviceIds = builder.testDeviceIds;
    }

    public static class Builder {
        private int debugMode;
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setDebugMode(int debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder addTestDeviceId(String id) {
            testDeviceIds.add(id);
            return this;
        }

        public DebugSettings build() {
            return new DebugSettings(this);
        }
    }
}
