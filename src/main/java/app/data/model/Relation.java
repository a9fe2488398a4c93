/*
 * Holds one default value that cannot change; equality is by identity.
 */
package app.data.model;

/** A link to a default value. */
public class Relation {
	private final String value;

	public Relation(String value) { this.value = value; }

	public String getValue() { return value; }
}
