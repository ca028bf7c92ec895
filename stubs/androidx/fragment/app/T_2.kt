// The activity-result contract that R8 merged under androidx.fragment.app.T_2 in this app; kind 3,
// the one LoginActivity uses, is ActivityResultContracts.RequestPermission.
package androidx.fragment.app

import androidx.activity.result.contract.ActivityResultContracts

@Suppress("UNUSED_PARAMETER")
fun T_2(kind: Int) = ActivityResultContracts.RequestPermission()
