// Stand-in for com.pdfview.PDFView (pdfview-android, a PDF renderer that no registry here serves):
// a plain view that keeps the file it is given; it draws nothing. Only the members the app calls.
package com.pdfview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var file: File? = null

    fun fromFile(file: File): PDFView {
        this.file = file
        return this
    }

    fun show() {
        invalidate()
    }
}
