/*
 * Builds a Field from a key and a relation, with no caching and no checks.
 */
package app.data.model.support;

import app.data.model.Field;
import app.data.model.Relation;

public final class Factory {
	/** A new field on each call. */
	public static Field create(String key, Relation relation) { return new Field(key, relation); }
}
