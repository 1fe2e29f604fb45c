package h1;

/**
 * A mutable float cell, shared between the touch events of one gesture.
 */
public final class h {
    public float a;
}
