package b0;

/**
 * The contract type that app.result.b_2 holds.
 */
public abstract class v_2 {
}
