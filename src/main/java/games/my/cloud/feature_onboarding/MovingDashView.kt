/*
 * Draws a yellow, dashed, rounded-rectangle outline whose dashes keep crawling along the border.
 * onSizeChanged rebuilds a single border path from the new size, using four corner boxes for the
 * arcs; until it runs, the path is empty and nothing is drawn. Each onDraw swaps in a new
 * DashPathEffect with a shifted phase, strokes the path and calls invalidate, so the view redraws
 * frame after frame.
 */
package games.my.cloud.feature_onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import games.my.cloud.R
import utils.DeviceUtils

class MovingDashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Half the stroke width, taken from the system display density; the path runs this far inside
     * the bounds so the whole stroke stays within the view.
     */
    private val strokeInset = 1.5f * Resources.getSystem().displayMetrics.density
    private val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.yellow)
        style = Paint.Style.STROKE
        strokeWidth = strokeInset * 2
        // This effect only applies until the first onDraw, which replaces it every frame.
        pathEffect = DashPathEffect(floatArrayOf(DeviceUtils.dpToPx(3).toFloat(), DeviceUtils.dpToPx(6).toFloat()), 0f)
        isAntiAlias = true
    }
    /**
     * Pixel radius of each corner; every corner box is a square of twice this size that bounds one
     * quarter arc.
     */
    private val cornerRadius = DeviceUtils.dpToPx(4)
    private val cornerRectTopRight = RectF(0f, 0f, 0f, 0f)
    private val cornerRectTopLeft = RectF(0f, 0f, 0f, 0f)
    private val cornerRectBottomRight = RectF(0f, 0f, 0f, 0f)
    private val cornerRectBottomLeft = RectF(0f, 0f, 0f, 0f)
    /**
     * Phase offset for the dashes, cycled from 0 up to one full on+off interval.
     */
    private var dashPhase = 0f
    private val borderPath = Path()
    private var viewWidth = 0f
    private var viewHeight = 0f
    private val dashOn = DeviceUtils.dpToPx(3)
    private val dashOff = DeviceUtils.dpToPx(6)
    private val dashIntervals = floatArrayOf(dashOn.toFloat(), dashOff.toFloat())

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Advance the dash phase every frame so the dashes appear to move
        paint.pathEffect = DashPathEffect(dashIntervals, dashPhase++)

        // The dash pattern repeats every dashOn + dashOff pixels, so wrapping there looks
        // seamless; for example, with intervals of 6 and 12 the phase runs 0 to 17 and then
        // restarts at 0.
        if (dashPhase >= (dashOn + dashOff)) {
            dashPhase = 0f
        }

        canvas?.drawPath(borderPath, paint)

        // Asking for a redraw from inside onDraw keeps the animation running for as long as the
        // view is drawn.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The corner boxes are built from the measured size, while the straight segments below use
        // w and h.
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()

        cornerRectTopRight.set(
            viewWidth - cornerRadius * 2 - strokeInset,
            strokeInset,
            viewWidth - strokeInset,
            cornerRadius * 2 + strokeInset
        )
        cornerRectTopLeft.set(
            strokeInset,
            strokeInset,
            cornerRadius * 2 + strokeInset,
            cornerRadius * 2 + strokeInset
        )
        cornerRectBottomRight.set(
            viewWidth - cornerRadius * 2 - strokeInset,
            viewHeight - cornerRadius * 2 - strokeInset,
            viewWidth - strokeInset,
            viewHeight - strokeInset
        )
        cornerRectBottomLeft.set(
            strokeInset,
            viewHeight - cornerRadius * 2 - strokeInset,
            cornerRadius * 2 + strokeInset,
            viewHeight - strokeInset
        )

        val widthPx = w.toFloat()
        val heightPx = h.toFloat()

        // Rounded rectangle outline, inset by half the stroke width
        borderPath.reset()
        // The path is traced clockwise from the end of the top-left corner. Each arc sweeps 90
        // degrees, starting at 270 (top right), 0, 90 and 180. Passing false lets each arc join
        // the line before it, and the last arc ends back at the start point.
        borderPath.moveTo(cornerRadius + strokeInset, strokeInset)
        borderPath.lineTo(widthPx - cornerRadius - strokeInset, strokeInset)
        borderPath.arcTo(cornerRectTopRight, 270f, 90f, false)
        borderPath.lineTo(widthPx - strokeInset, heightPx - cornerRadius - strokeInset)
        borderPath.arcTo(cornerRectBottomRight, 0f, 90f, false)
        borderPath.lineTo(cornerRadius + strokeInset, heightPx - strokeInset)
        borderPath.arcTo(cornerRectBottomLeft, 90f, 90f, false)
        borderPath.lineTo(strokeInset, cornerRadius + strokeInset)
        borderPath.arcTo(cornerRectTopLeft, 180f, 90f, false)
    }
}
