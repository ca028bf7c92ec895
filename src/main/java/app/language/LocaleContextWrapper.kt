package app.language

import android.content.Context
import android.content.ContextWrapper

/** The base context BaseActivity attaches: the context already configured with the stored locale. */
class LocaleContextWrapper(base: Context) : ContextWrapper(base)
