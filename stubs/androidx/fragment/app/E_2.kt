// AndroidX FragmentActivity and BackStackRecord calls under the names R8 gave them in this app:
// E_2 = FragmentActivity; a_2(fm) = fm.beginTransaction(); g = remove, h = add, d(true) = commitAllowingStateLoss;
// FragmentManager.A = findFragmentByTag.
package androidx.fragment.app

typealias E_2 = FragmentActivity

fun a_2(fragmentManager: FragmentManager): FragmentTransaction = fragmentManager.beginTransaction()

fun FragmentTransaction.g(fragment: Fragment): FragmentTransaction = remove(fragment)

fun FragmentTransaction.h(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
    add(containerViewId, fragment, tag)

fun FragmentTransaction.d(allowStateLoss: Boolean): Int = if (allowStateLoss) commitAllowingStateLoss() else commit()

fun FragmentManager.A(tag: String?): Fragment? = findFragmentByTag(tag)
