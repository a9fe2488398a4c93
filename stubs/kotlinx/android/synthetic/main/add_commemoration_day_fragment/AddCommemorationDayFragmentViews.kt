// Stand-in for Kotlin Android Extensions' synthetic views (the plugin doesn't run under Maven).
package kotlinx.android.synthetic.main.add_commemoration_day_fragment

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mh.clear.chenyu.R

/**
 * Each read calls findViewById anew, unlike the plugin's per-fragment cache; requireView throws
 * when no view exists.
 */
val Fragment.add_commemoration_day_input_nickname: EditText get() = requireView().findViewById(R.id.add_commemoration_day_input_nickname)
val Fragment.add_commemoration_day_nickname_quantity: TextView get() = requireView().findViewById(R.id.add_commemoration_day_nickname_quantity)
val Fragment.add_commemoration_day_choose_date: TextView get() = requireView().findViewById(R.id.add_commemoration_day_choose_date)
val Fragment.add_commemoration_day_lunar_calendar: TextView get() = requireView().findViewById(R.id.add_commemoration_day_lunar_calendar)
val Fragment.add_commemoration_day_remaining: TextView get() = requireView().findViewById(R.id.add_commemoration_day_remaining)
val Fragment.add_commemoration_day_already: TextView get() = requireView().findViewById(R.id.add_commemoration_day_already)
val Fragment.add_commemoration_day_check1: CheckBox get() = requireView().findViewById(R.id.add_commemoration_day_check1)
val Fragment.add_commemoration_day_check2: CheckBox get() = requireView().findViewById(R.id.add_commemoration_day_check2)
val Fragment.add_commemoration_day_check3: CheckBox get() = requireView().findViewById(R.id.add_commemoration_day_check3)
val Fragment.add_commemoration_day_check4: CheckBox get() = requireView().findViewById(R.id.add_commemoration_day_check4)
