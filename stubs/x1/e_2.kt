// Material's BottomSheetDialogFragment under the name R8 gave it in this app (x1.e_2).
package x1

typealias e_2 = com.google.android.material.bottomsheet.BottomSheetDialogFragment
