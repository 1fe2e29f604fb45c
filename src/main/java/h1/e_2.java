package h1;

public abstract class e_2 {

    /**
     * Null-safe equality.
     */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
