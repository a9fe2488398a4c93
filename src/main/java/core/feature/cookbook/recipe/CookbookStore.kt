package core.feature.cookbook.recipe

import app.util.common.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The recipes, kept as JSON in the app's preferences. */
object CookbookStore {
    private const val KEY = "cookbooks"
    private val gson = Gson()

    fun getCookbooks(): MutableList<CookbookItem> =
        gson.fromJson(SpUtils.getString(KEY), object : TypeToken<MutableList<CookbookItem>>() {}.type) ?: mutableListOf()

    fun save(item: CookbookItem) {
        val list = getCookbooks()
        val i = list.indexOfFirst { it.id == item.id }
        if (i >= 0) list[i] = item else list.add(item)
        write(list)
    }

    fun remove(item: CookbookItem) = write(getCookbooks().filter { it.id != item.id })

    private fun write(list: List<CookbookItem>) = SpUtils.saveString(KEY, gson.toJson(list))
}
