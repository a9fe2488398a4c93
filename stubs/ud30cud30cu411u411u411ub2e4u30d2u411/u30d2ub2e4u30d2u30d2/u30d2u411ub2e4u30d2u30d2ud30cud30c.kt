// Stand-in for the app's obfuscated copy of RxJava's Observable: each call hands on to io.reactivex.Observable.
package ud30cud30cu411u411u411ub2e4u30d2u411.u30d2ub2e4u30d2u30d2

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class u30d2u411ub2e4u30d2u30d2ud30cud30c<T : Any>(private val source: Observable<T>) {
    companion object {
        /** intervalRange */
        @JvmStatic
        fun Б파다파Бヒ다파(start: Long, count: Long, initialDelay: Long, period: Long, unit: TimeUnit) =
            u30d2u411ub2e4u30d2u30d2ud30cud30c(Observable.intervalRange(start, count, initialDelay, period, unit))
    }

    /** observeOn */
    fun Б파ヒ다다ヒヒБヒ(scheduler: Scheduler) = u30d2u411ub2e4u30d2u30d2ud30cud30c(source.observeOn(scheduler))

    /** doOnNext */
    fun ヒヒ파ヒБ(onNext: Consumer<in T>) = u30d2u411ub2e4u30d2u30d2ud30cud30c(source.doOnNext(onNext))

    /** doOnComplete */
    fun ヒ파다다ヒヒヒ다(onComplete: Action) = u30d2u411ub2e4u30d2u30d2ud30cud30c(source.doOnComplete(onComplete))

    /** subscribe */
    fun 다파다ヒヒБ파다ヒ다(): Disposable = source.subscribe()
}
