/*
 * Fills the name and content fields from item when editing. On confirm it writes the fields into
 * that item or a new one, saves it to CookbookStore, closes, then calls the listener.
 */
package core.feature.cookbook.recipe

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.mh.clear.chenyu.R

/** Adds a recipe, or edits [item] when given; saves it, then calls the listener. */
class ItemDialog(activity: Activity, private val item: CookbookItem? = null) : Dialog(activity) {
    interface OnConfirmListener { fun onConfirm() }

    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_cook_item)
        val name = findViewById<EditText>(R.id.et_name)
        val content = findViewById<EditText>(R.id.et_content)
        if (item != null) {
            name.setText(item.name)
            content.setText(item.content)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Editing keeps item's id, the key CookbookStore's list uses; a new recipe gets a
            // random UUID.
            val saved = item ?: CookbookItem()
            saved.name = name.text.toString()
            saved.content = content.text.toString()
            CookbookStore.save(saved)
            dismiss()
            // Called after the save, so a listener that reloads the list sees the change.
            listener?.onConfirm()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) { this.listener = listener }
}
