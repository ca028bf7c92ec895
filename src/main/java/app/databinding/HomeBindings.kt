package app.databinding

/** The home screens' bindings under the names their callers use. */
typealias DrawerBinding = lv.belririo.app.databinding.FragmentWebViewBinding

typealias WebBrowserBinding = lv.belririo.app.databinding.FragmentWebViewModalBinding

typealias AlertViewHolder = databinding.MenuRowBinding
