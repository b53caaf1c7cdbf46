/*
 * Three display modes, each carrying a text label and an integer code.
 */
package display;

public enum ShowMode {
	NONE("NONE", 0),

	NORMAL("NORMAL", 1),

	WITH_FG("WITH_FG", 2);

	private String label;
	private int code;

	ShowMode(String label, int code) {
		this.label = label;
		this.code = code;

	}
}
