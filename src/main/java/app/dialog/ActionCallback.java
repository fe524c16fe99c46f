package app.dialog;

public interface ActionCallback {
    public void execute();
}
