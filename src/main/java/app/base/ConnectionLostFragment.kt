package app.base

import androidx.fragment.app.Fragment
import lv.belririo.app.R

/** The lost-connection screen BaseActivity shows over its content, tagged "connection_lost". */
class ConnectionLostFragment : Fragment(R.layout.fragment_connection_lost)
