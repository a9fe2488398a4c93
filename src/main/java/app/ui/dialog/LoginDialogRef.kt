package app.ui.dialog

/** Reference to a login prompt; SettingsActivity keeps a slot of this type. */
class LoginDialogRef
