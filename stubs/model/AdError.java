// Stand-in for the ad mediation layer's error value: a message, given back by toString.
package model;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
