/*
 * Interface with no members; BaseFragment implements it.
 */
package app.fragment

interface FragmentHost {
}
