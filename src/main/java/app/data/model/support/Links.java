/*
 * Wraps a value in a new Relation; nothing is cached.
 */
package app.data.model.support;

import app.data.model.Relation;

public final class Links {
	/** A new relation on each call. */
	public static Relation link(String value) { return new Relation(value); }
}
