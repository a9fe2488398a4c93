/*
 * Swaps which fragment is visible in one container. Earlier fragments stay added but hidden, so
 * their views and state survive a later switch back.
 */
package app.reminder.alarm.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentSwitcher {
    /**
     * Hides current and adds or shows target in container, tagged by index; the transaction runs
     * after the caller's code (commit, not commitNow). allowStateLoss commits even after a saved
     * state. Returns the fragment now showing.
     */
    fun switchFragment(
        fragmentManager: FragmentManager,
        current: Fragment?,
        target: Fragment?,
        containerId: Int,
        index: Int,
        allowStateLoss: Boolean
    ): Fragment? {
        // A null target, or the one already showing, starts no transaction and returns current
        // unchanged.
        if (target == null || target === current) return current
        val transaction = fragmentManager.beginTransaction()
        if (current != null) transaction.hide(current)
        // Adding a fragment that is already added would throw, so one added before is only shown.
        if (target.isAdded) transaction.show(target) else transaction.add(containerId, target, index.toString())
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
        return target
    }
}
