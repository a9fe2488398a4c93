/*
 * Button callbacks for the consent dialog; both default to doing nothing.
 */
package common.widget.dialog.agreement.callback

abstract class AgreementListener {
    open fun onCancel() {}

    open fun onAgree() {}
}
