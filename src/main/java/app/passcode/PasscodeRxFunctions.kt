/*
 * One class fills three RxJava roles, and the companion holds one shared instance for each role.
 */
package app.passcode

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import lv.belririo.app.util.RxOptional
import timber.log.Timber

class PasscodeRxFunctions : Function<RxOptional<Any?>, Unit>, Predicate<RxOptional<Any?>>, Consumer<Throwable> {
  companion object {
    @JvmField
    val errorLogger = PasscodeRxFunctions()

    @JvmField
    val optionalMapper = PasscodeRxFunctions()

    @JvmField
    val presenceFilter = PasscodeRxFunctions()
  }

  /**
   * Lets through only optionals that hold a value.
   */
  override fun test(t: RxOptional<Any?>) = t.isPresent

  /**
   * Calls getOrThrow on the optional and always returns Unit, dropping the value.
   */
  override fun apply(t: RxOptional<Any?>) {
    t.getOrThrow()
  }

  /**
   * Logs stream errors through Timber.
   */
  override fun accept(t: Throwable) = Timber.e(t)
}
