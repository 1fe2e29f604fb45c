/*
 * Declares one method, copy, which returns another Chainable from an implementing object.
 */
package app.chain;

public interface Chainable {

    Chainable copy();
}
