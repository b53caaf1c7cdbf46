/*
 * Keeps one string resource identifier as a literal, non-final static int.
 */
package ads2;

 public abstract class StringResources {
    public static int stringResourceA = 2132018233;
}
