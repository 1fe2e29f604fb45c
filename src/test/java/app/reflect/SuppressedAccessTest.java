/*
 * Checks that invoking SuppressedAccess.addSuppressedMethod reflectively on a Throwable records
 * the given exception as its one suppressed exception.
 */
package app.reflect;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SuppressedAccessTest {

    @Test
    public void addSuppressedMethodAddsASuppressedException() throws Exception {
        Throwable main = new Throwable();
        Exception suppressed = new Exception("closing");
        SuppressedAccess.addSuppressedMethod.invoke(main, suppressed);
        assertArrayEquals(new Throwable[]{suppressed}, main.getSuppressed());
    }
}
