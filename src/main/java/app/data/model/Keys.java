/*
 * Supplies the store key for each Field slot of BaseRecord, with one static method per slot
 * number. The numbers skipped here (04, 08, 09, 14, 16, 18, 23, 24, 25, 28, 30, 34) are the
 * Relation slots, whose values come from Defaults instead. Each key is a fixed literal named after
 * its slot.
 */
package app.data.model;

/** The store key of each field. */
public final class Keys {
	public static String key01(){return "key01";}
	public static String key02(){return "key02";}
	public static String key03(){return "key03";}
	public static String key05(){return "key05";}
	public static String key06(){return "key06";}
	public static String key07(){return "key07";}
	public static String key10(){return "key10";}
	public static String key11(){return "key11";}
	public static String key12(){return "key12";}
	public static String key13(){return "key13";}
	public static String key15(){return "key15";}
	public static String key17(){return "key17";}
	public static String key19(){return "key19";}
	public static String key20(){return "key20";}
	public static String key21(){return "key21";}
	public static String key22(){return "key22";}
	public static String key26(){return "key26";}
	public static String key27(){return "key27";}
	public static String key29(){return "key29";}
	public static String key31(){return "key31";}
	public static String key32(){return "key32";}
	public static String key33(){return "key33";}
	public static String key35(){return "key35";}
}
