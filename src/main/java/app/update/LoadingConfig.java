package app.update;

/**
 * LoadingConfig is passed to {@link LoadingDialog}'s constructor and carries no settings.
 */
public class LoadingConfig {
}
