/*
 * Keeps a static, mutable current Settings beside a constant default Settings built from three
 * nulls.
 */
package app.chain;

public abstract class DefaultsHolder {
   public static Settings current;
   public static final Settings DEFAULT = new Settings(null, null, null);
}
