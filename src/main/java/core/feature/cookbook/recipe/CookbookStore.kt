/*
 * Keeps recipes as a PrefsList under the key "cookbooks", with id as each item's key.
 */
package core.feature.cookbook.recipe

import app.util.common.PrefsList
import com.google.gson.reflect.TypeToken

/** The recipes, kept as JSON in the app's preferences. */
object CookbookStore {
    private val list = PrefsList<CookbookItem>("cookbooks", object : TypeToken<MutableList<CookbookItem>>() {}.type) { it.id }

    fun getCookbooks(): MutableList<CookbookItem> = list.getAll()

    fun save(item: CookbookItem) = list.save(item)

    /**
     * remove rewrites the whole list without the matching id, so only the id has to match.
     */
    fun remove(item: CookbookItem) = list.write(getCookbooks().filter { it.id != item.id })
}
