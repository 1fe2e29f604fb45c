package h1;

import java.util.Objects;

public abstract class e_2 {

    /**
     * Null-safe equality.
     */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
