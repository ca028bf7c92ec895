package lv.belririo.app.file

import androidx.core.content.FileProvider

/**
 * Declares no members of its own; all behaviour is inherited from FileProvider.
 */
class PickImageProvider : FileProvider()
{
}
