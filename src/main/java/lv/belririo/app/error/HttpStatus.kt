package lv.belririo.app.error

/**
 * True for 400 and above except 404, so client errors count too: 403 gives true, 503 true, 404
 * false.
 */
fun Int.isErrorOtherThanNotFound() = this >= 400 && this != 404
