/*
 * Declares an empty final class that has no declared fields or methods.
 */
package app.stubs;

public final class EmptyTypeA {
}
