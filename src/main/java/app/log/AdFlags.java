package app.log;

import app.state.AppState;
import app.util.StringDecoder;

public class AdFlags {
    public static boolean headerEnabled = true;
    public static boolean bodyEnabled = true;
    public static boolean footerEnabled = true;
    public static boolean extraEnabled = true;
    public static boolean tailEnabled = true;

    public static String buildHeaderText() {
        if (AppState.getInstance().locked) {
            StringBuilder ad = new StringBuilder();
            ad.append(StringDecoder.decode("", ""));
            if (headerEnabled) {
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
            }
            if (bodyEnabled) {
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
            }

            if (footerEnabled) {
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
            }
            ad.append(StringDecoder.decode("", ""));
            String header = ad.toString();
            header = header.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return header;
        } else return "";

    }

    public static String buildFooterText() {
        if (AppState.getInstance().locked) {
            StringBuilder ad = new StringBuilder();
            ad.append(StringDecoder.decode("", ""));
            if (extraEnabled) {
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
            }
            if (tailEnabled) {
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
                ad.append(StringDecoder.decode("", ""));
            }
            ad.append(StringDecoder.decode("", ""));
            String footer = ad.toString();
            footer = footer.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return footer;
        } else return "";
    }
}
