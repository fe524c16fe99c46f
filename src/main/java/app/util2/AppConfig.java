/*
 * Holds numeric error and request codes as public mutable fields on an object that getInstance
 * lazily creates and shares. The constructor is public, so callers can also build separate
 * instances, and field changes on one instance are not seen by another.
 */
package app.util2;

public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public AppConfig() {
    }

    /**
     * Error codes step by 10000 from 10000 up to 140000; the request codes below run consecutively
     * from 3001 to 3013.
     */
    public int networkErrorCode = 10000;
    public int timeoutCode = 20000;
    public int parseErrorCode = 30000;
    public int ioErrorCode = 40000;
    public int authErrorCode = 50000;
    public int serverErrorCode = 60000;
    public int clientErrorCode = 70000;
    public int cacheErrorCode = 80000;
    public int dbErrorCode = 90000;
    public int syncErrorCode = 100000;
    public int uploadErrorCode = 110000;
    public int downloadErrorCode = 120000;
    public int decodeErrorCode = 130000;
    public int unknownErrorCode = 140000;

    public int loginRequestCode = 3001;
    public int logoutRequestCode = 3002;
    public int registerRequestCode = 3003;
    public int refreshRequestCode = 3004;
    public int profileRequestCode = 3005;
    public int settingsRequestCode = 3006;
    public int feedRequestCode = 3007;
    public int searchRequestCode = 3008;
    public int uploadRequestCode = 3009;
    public int shareRequestCode = 3010;
    public int reportRequestCode = 3011;
    public int commentRequestCode = 3012;
    public int likeRequestCode = 3013;

    public int orderCode = 4001;
    public int cancelOrderCode = 4002;

    public int refundCode = 4001;

    public int pushCode = 35001;
}
