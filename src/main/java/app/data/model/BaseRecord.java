/*
 * Declares the 35 numbered slots of a record, each either a Field (a store key plus a relation) or
 * a bare Relation. The numbers line up with the other classes: every Field slot has a matching
 * Keys method and every Relation slot a matching Defaults method, so slot 01 pairs with key01 and
 * slot 04 with default04.
 */
package app.data.model;

/** The record's fields and the relations they are built on. */
public abstract class BaseRecord {
	public abstract Field field01();
	public abstract Field field02();
	public abstract Field field03();
	/**
	 * Relation slots have no key of their own: Keys has no key04, only Defaults.default04.
	 */
	public abstract Relation relation04();
	public abstract Field field05();
	public abstract Field field06();
	public abstract Field field07();
	public abstract Relation relation08();
	public abstract Relation relation09();
	public abstract Field field10();
	public abstract Field field11();
	public abstract Field field12();
	public abstract Field field13();
	public abstract Relation relation14();
	public abstract Field field15();
	public abstract Relation relation16();
	public abstract Field field17();
	public abstract Relation relation18();
	public abstract Field field19();
	public abstract Field field20();
	public abstract Field field21();
	public abstract Field field22();
	public abstract Relation relation23();
	public abstract Relation relation24();
	public abstract Relation relation25();
	public abstract Field field26();
	public abstract Field field27();
	public abstract Relation relation28();
	public abstract Field field29();
	public abstract Relation relation30();
	public abstract Field field31();
	public abstract Field field32();
	public abstract Field field33();
	public abstract Relation relation34();
	public abstract Field field35();
}
