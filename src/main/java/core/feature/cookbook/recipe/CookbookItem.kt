package core.feature.cookbook.recipe

import java.util.UUID

/** A recipe; the id lets edit and remove find it in the store. */
data class CookbookItem(var id: String = UUID.randomUUID().toString(), var name: String = "", var content: String = "")
