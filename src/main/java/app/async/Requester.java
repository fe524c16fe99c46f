package app.async;

public interface Requester<T> {
    interface Receiver<T> {
        void accept(Supplier<T> item);
    }

    void request(Receiver<T> receiver);
}
