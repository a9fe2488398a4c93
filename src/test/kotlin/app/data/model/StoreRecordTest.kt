/*
 * Checks StoreRecord's numbered field methods by reflection. Each fieldNN that exists gives a
 * Field whose key matches Keys.keyNN and whose relation comes from a relation method, so
 * overriding relation25 moves exactly field02, 06, 10 and 12. A serialized copy of Moved still
 * calls the override on every access.
 */
package app.data.model

import app.data.model.records.StoreRecord
import app.data.model.support.Links
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class StoreRecordTest {
    class Plain : StoreRecord()

    /** Gives a new relation25 on every call. */
    class Moved : StoreRecord() {
        var calls = 0
        override fun relation25(): Relation = Links.link("moved${calls++}")
    }

    /**
     * Looks up field01 to field35 among StoreRecord's public methods and keeps the names found; 23
     * are expected.
     */
    private fun fields(r: StoreRecord) =
        (1..35).mapNotNull { n -> "field%02d".format(n).let { name -> StoreRecord::class.java.methods.find { it.name == name } } }
            .associate { it.name to it.invoke(r) as Field }

    @Test
    fun fieldsFollowTheirRelations() {
        val plain = fields(Plain())
        assertEquals(23, plain.size)
        plain.forEach { (name, f) -> assertEquals(Keys::class.java.getMethod(name.replace("field", "key")).invoke(null), f.key) }
        assertEquals("default25", plain.getValue("field02").relation.value)
        assertEquals("default14", plain.getValue("field19").relation.value)

        val record = Moved()
        val moved = fields(record)
        val changed = listOf("field02", "field06", "field10", "field12")
        // Every relation25 call bumps calls, and fields invokes the methods in number order, so
        // these four read moved0 to moved3.
        assertEquals(listOf("moved0", "moved1", "moved2", "moved3"), changed.map { moved.getValue(it).relation.value })
        moved.filterKeys { it !in changed }.forEach { (name, f) -> assertEquals(plain.getValue(name).relation.value, f.relation.value) }

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(record) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as Moved
        assertEquals("moved4", copy.field12().relation.value)
        assertEquals("moved5", copy.field12().relation.value)
    }
}
