package app.async;

/**
 * 资源提供者
 */
public interface Supplier<T> {
    T get();
}
