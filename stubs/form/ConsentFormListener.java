// Stand-in for the consent form's listener.
package form;

public interface ConsentFormListener {
    void onFormLoaded();

    void onFormOpened();

    void onFormDismissed(int reason);

    void onFormLoadFailed(String error);
}
