package lv.belririo.app.util

/** LoginViewModel's name for RxOptional. */
typealias Optional<T> = RxOptional<T>
