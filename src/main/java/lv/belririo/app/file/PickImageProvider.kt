package lv.belririo.app.file

import D.c_2

/**
 * Declares no members of its own; all behaviour is inherited from c_2.
 */
class PickImageProvider : c_2()
{
}
