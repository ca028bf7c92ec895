package layouts

/** androidx's ViewBinding under the name MenuItemClickListener uses. */
typealias LayoutBinding = androidx.viewbinding.ViewBinding
