package n1;

public abstract class g_2 {

    public static boolean k(String s, String suffix) {
        return s.endsWith(suffix);
    }

    /**
     * Replaces every occurrence of oldValue.
     */
    public static String m(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }
}
