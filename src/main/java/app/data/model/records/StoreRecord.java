/*
 * Builds the field and relation descriptors that BaseRecord requires. Each relation method wraps a
 * value from Defaults with Links.link. Each field method pairs a key from Keys with one of those
 * relations through Factory.create. Fields reach relations only through this class's overridable
 * relation methods, so a subclass that overrides a relation changes every field pointing at it.
 * Nothing is cached here, and each call runs the factory or link call again.
 */
package app.data.model.records;

import java.io.Serializable;
import app.data.model.BaseRecord;
import app.data.model.Defaults;
import app.data.model.Field;
import app.data.model.Keys;
import app.data.model.Relation;
import app.data.model.support.Factory;
import app.data.model.support.Links;

/**
 * Declared abstract, so only a subclass can be instantiated and serialized.
 */
public abstract class StoreRecord extends BaseRecord implements Serializable{
	
	/**
	 * A fixed value keeps the serialized form stable; changing it makes earlier serialized
	 * instances fail to deserialize.
	 */
	public static final long serialVersionUID = -7310865996721419676L;
	
	@Override
	public Field field01(){
		// Calls relation09() virtually rather than Defaults directly, so an override in a subclass
		// takes effect here and in field29.
		return Factory.create(Keys.key01(), relation09());
	}
	
	@Override
	public Field field02(){
		// relation25 backs four fields: field02, field06, field10 and field12; altering it affects
		// all of them.
		return Factory.create(Keys.key02(), relation25());
	}
	
	@Override
	public Field field03(){
		return Factory.create(Keys.key03(), relation16());
	}
	
	@Override
	public Relation relation04(){
		// Every relation method follows this shape, with the Defaults accessor whose number
		// matches its own.
		return Links.link(Defaults.default04());
	}
	
	@Override
	public Field field05(){
		return Factory.create(Keys.key05(), relation34());
	}
	
	@Override
	public Field field06(){
		return Factory.create(Keys.key06(), relation25());
	}
	
	@Override
	public Field field07(){
		return Factory.create(Keys.key07(), relation28());
	}
	
	@Override
	public Relation relation08(){
		return Links.link(Defaults.default08());
	}
	
	@Override
	public Relation relation09(){
		return Links.link(Defaults.default09());
	}
	
	@Override
	public Field field10(){
		return Factory.create(Keys.key10(), relation25());
	}
	
	@Override
	public Field field11(){
		return Factory.create(Keys.key11(), relation23());
	}
	
	@Override
	public Field field12(){
		return Factory.create(Keys.key12(), relation25());
	}
	
	@Override
	public Field field13(){
		return Factory.create(Keys.key13(), relation34());
	}
	
	@Override
	public Relation relation14(){
		return Links.link(Defaults.default14());
	}
	
	@Override
	public Field field15(){
		return Factory.create(Keys.key15(), relation24());
	}
	
	@Override
	public Relation relation16(){
		return Links.link(Defaults.default16());
	}
	
	@Override
	public Field field17(){
		return Factory.create(Keys.key17(), relation30());
	}
	
	@Override
	public Relation relation18(){
		return Links.link(Defaults.default18());
	}
	
	@Override
	public Field field19(){
		// relation14 is shared with field20 and field32.
		return Factory.create(Keys.key19(), relation14());
	}
	
	@Override
	public Field field20(){
		return Factory.create(Keys.key20(), relation14());
	}
	
	@Override
	public Field field21(){
		return Factory.create(Keys.key21(), relation24());
	}
	
	@Override
	public Field field22(){
		// relation18 also backs field31 and field33.
		return Factory.create(Keys.key22(), relation18());
	}
	
	@Override
	public Relation relation23(){
		return Links.link(Defaults.default23());
	}
	
	@Override
	public Relation relation24(){
		return Links.link(Defaults.default24());
	}
	
	@Override
	public Relation relation25(){
		return Links.link(Defaults.default25());
	}
	
	@Override
	public Field field26(){
		return Factory.create(Keys.key26(), relation30());
	}
	
	@Override
	public Field field27(){
		return Factory.create(Keys.key27(), relation04());
	}
	
	@Override
	public Relation relation28(){
		return Links.link(Defaults.default28());
	}
	
	@Override
	public Field field29(){
		return Factory.create(Keys.key29(), relation09());
	}
	
	@Override
	public Relation relation30(){
		return Links.link(Defaults.default30());
	}
	
	@Override
	public Field field31(){
		return Factory.create(Keys.key31(), relation18());
	}
	
	@Override
	public Field field32(){
		return Factory.create(Keys.key32(), relation14());
	}
	
	@Override
	public Field field33(){
		return Factory.create(Keys.key33(), relation18());
	}
	
	@Override
	public Relation relation34(){
		return Links.link(Defaults.default34());
	}
	
	@Override
	public Field field35(){
		// relation08 is used only by this field.
		return Factory.create(Keys.key35(), relation08());
	}
	
}
