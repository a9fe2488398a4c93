/*
 * Shows any string as a toast by passing it to ConfirmDialog.showToast.
 */
package common.util.tools

import app.common.util.ConfirmDialog

fun String.toast() = ConfirmDialog.showToast(this)
