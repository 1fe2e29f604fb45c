/*
 * Immutable holder for three untyped values, each set once by the constructor and read through
 * public fields.
 */
package app.chain;

public final class Settings {
    public final Object first;
    public final Object second;
    public final Object third;

    public Settings(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
