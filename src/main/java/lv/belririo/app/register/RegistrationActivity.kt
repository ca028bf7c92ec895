/*
 * Shows the registration screen by setting the activity_register layout after the base activity's
 * onCreate.
 */
package lv.belririo.app.register

import android.os.Bundle
import app.base.BaseActivity
import lv.belririo.app.R

class RegistrationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register)
    }
}
