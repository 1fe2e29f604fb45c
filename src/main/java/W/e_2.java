package W;

import java.util.Arrays;
import java.util.List;

public class e_2 {

    /**
     * The items as a fixed-size list backed by the array.
     */
    public static <T> List<T> u(T[] items) {
        return Arrays.asList(items);
    }

    /**
     * The value clamped to the range [min, max].
     */
    public static float i(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
