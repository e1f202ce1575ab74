package au.com.lanvobex.humm

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Spaces out the characters of a card number or expiry (e.g. "•••• 1234", "12/25") so that each
 * one stands apart: a span that draws its text with extra room after every character.
 */
class CharPadder(private val paddingEm: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return (paint.measureText(text, start, end) + (end - start) * paddingEm * paint.textSize).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        var position = x
        for (index in start until end) {
            canvas.drawText(text, index, index + 1, position, y.toFloat(), paint)
            position += paint.measureText(text, index, index + 1) + paddingEm * paint.textSize
        }
    }

    companion object {
        private const val DEFAULT_PADDING_EM = 0.1f

        @JvmStatic
        fun create() = CharPadder(DEFAULT_PADDING_EM)

        @JvmStatic
        fun createSpan() = create()
    }
}
