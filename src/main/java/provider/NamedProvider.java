/*
 * Declares lookup of a ThemeProgressDialog by a string tag.
 */
package provider;

public interface NamedProvider {

    ThemeProgressDialog get(String tag);
}
