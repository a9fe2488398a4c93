/*
 * Gives each Relation slot of BaseRecord its default value, with one static method per slot
 * number. Slots that hold a Field, such as 01, have no method here. Each method returns a fixed
 * literal named after its slot.
 */
package app.data.model;

/** The default value each relation links to. */
public final class Defaults {
	public static String default04(){return "default04";}
	public static String default08(){return "default08";}
	public static String default09(){return "default09";}
	public static String default14(){return "default14";}
	public static String default16(){return "default16";}
	public static String default18(){return "default18";}
	public static String default23(){return "default23";}
	public static String default24(){return "default24";}
	public static String default25(){return "default25";}
	public static String default28(){return "default28";}
	public static String default30(){return "default30";}
	public static String default34(){return "default34";}
}
