// Stand-in for the consent form's dismiss callback.
package callback;

public interface DismissCallback<T> {
    void onDismiss();
}
