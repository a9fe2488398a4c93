/*
 * Pairs a store key with its relation, and neither can change after construction. Equality is by
 * identity, so two Fields with the same key are still different objects.
 */
package app.data.model;

/** A record field: its store key and the relation it is built on. */
public class Field {
	private final String key;
	private final Relation relation;

	public Field(String key, Relation relation) { this.key = key; this.relation = relation; }

	public String getKey() { return key; }

	public Relation getRelation() { return relation; }
}
