// RxJava 3's Consumer under the name R8 gave it in this app (Z2.a_2).
package Z2

typealias a_2<T> = io.reactivex.rxjava3.functions.Consumer<T>
