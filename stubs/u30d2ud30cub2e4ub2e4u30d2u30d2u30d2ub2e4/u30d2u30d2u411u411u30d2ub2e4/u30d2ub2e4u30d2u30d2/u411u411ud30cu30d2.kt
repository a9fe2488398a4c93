// Stand-in for RxPermissions (obfuscated names kept): reports each permission's current grant through RxJava 2.
package u30d2ud30cub2e4ub2e4u30d2u30d2u30d2ub2e4.u30d2u30d2u411u411u30d2ub2e4.u30d2ub2e4u30d2u30d2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class u411u411ud30cu30d2(private val fragment: Fragment) {

    /** A permission and whether it is granted (`ББ파ヒ`). */
    class Permission(val name: String, val ББ파ヒ: Boolean)

    /** An Observable with the library's subscribe name. */
    class Result<T>(private val source: Observable<T>) : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) = source.subscribe(observer)

        fun 다파ББ다다파ヒ다다(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }
    }

    /** requestEach: one Permission per name, in order. */
    fun ББ다Б다ヒБヒ다파(vararg permissions: String): Result<Permission> = Result(
        Observable.fromArray(*permissions).map {
            Permission(it, ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED)
        })
}
