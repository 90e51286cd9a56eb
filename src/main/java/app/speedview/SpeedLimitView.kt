/*
 * Draws a speed widget of two stacked circles: the lower white one always shows speed and unit,
 * and the upper red one shows the limit only while limit is positive. Each property setter stores
 * its value and invalidates; limit also shows or hides the red bubble by snapping scale and
 * bubbleAlpha to 1 or 0. onMeasure and onDraw share one vertical layout, and setBubbleSizeDp
 * rescales it.
 */
package app.speedview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class SpeedLimitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    
    private val alertColor = Color.parseColor("#D32F2F")
    private val normalColor = Color.parseColor("#BDBDBD")
    private val fillColor = Color.WHITE
    private val textColor = Color.BLACK
    
    /**
     * Diameter in pixels; 96dp at density 2.0 gives 192px.
     */
    private var bubbleSize = dpToPx(96f)
    private val gap = dpToPx(1f)
    private val padding = dpToPx(3.5f)
    
    private val strokeWidth = dpToPx(1.8f)
    private val speedTextSize = spToPx(28f)
    private val unitTextSize = spToPx(12f)
    private val speedOffset = dpToPx(8f)
    private val unitOffset = dpToPx(-1f)
    
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; isDither = true }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = this@SpeedLimitView.strokeWidth; isDither = true }
    private val speedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); textSize = speedTextSize; isSubpixelText = true }
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = unitTextSize; isSubpixelText = true }
    
    private var scale = 0f
    private var bubbleAlpha = 0f
    private var animator: ValueAnimator? = null
    
    var limit: Int? = null
        set(value) {
            field = value
            if (hasLimit()) {
                showBubble()
            } else {
                hideBubble()
            }
            invalidate()
        }
    
    var speed: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    
    var unit: String = "km/h"
        set(value) {
            field = value
            invalidate()
        }
    
    var viewEnabled = true
        set(value) {
            field = value
            invalidate()
        }
    
    init {
        // Software rendering is set so the shadow layer that drawBubble applies to fillPaint is
        // drawn around the white circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
    
    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
    private fun spToPx(sp: Float): Float = sp * resources.displayMetrics.scaledDensity
    private fun getR(): Float = bubbleSize / 2f
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!viewEnabled) return
        
        val cx = width / 2f
        val topY = paddingTop + getR()
        // Spacing is gap + 2×padding + gap = 9dp, so with 96dp bubbles at density 1, topY =
        // paddingTop + 48 and bottomY = topY + 48 + 9 + 48 = topY + 105.
        val bottomY = topY + getR() + gap + padding + padding + gap + getR()
        
        if (hasLimit()) {
            canvas.save()
            canvas.translate(cx, topY)
            canvas.scale(scale, scale)
            drawActiveBubble(canvas, 0f, 0f)
            canvas.restore()
        }
        
        drawBubble(canvas, cx, bottomY)
    }
    
    private fun drawBubble(canvas: Canvas, cx: Float, cy: Float) {
        // The shadow is set only for this fill and cleared right after, so the outline and the red
        // bubble, which share fillPaint, are drawn without it.
        fillPaint.setShadowLayer(dpToPx(3f), 0f, dpToPx(1f), Color.argb(60, 0, 0, 0))
        fillPaint.color = fillColor
        canvas.drawCircle(cx, cy, getR(), fillPaint)
        fillPaint.clearShadowLayer()
        
        strokePaint.color = normalColor
        // Inset by half the stroke width so the outline stays inside the filled circle.
        canvas.drawCircle(cx, cy, getR() - strokeWidth / 2f, strokePaint)
        
        speedPaint.color = textColor
        unitPaint.color = textColor
        drawLabels(canvas, cx, cy, "$speed", unit)
    }
    
    private fun drawActiveBubble(canvas: Canvas, cx: Float, cy: Float) {
        fillPaint.color = alertColor
        // Alpha is applied after color because setting color overwrites alpha; all three alphas go
        // back to 255 afterwards since drawBubble reuses these paints.
        fillPaint.alpha = (bubbleAlpha * 255).toInt()
        canvas.drawCircle(cx, cy, getR(), fillPaint)
        
        speedPaint.color = fillColor
        unitPaint.color = fillColor
        speedPaint.alpha = (bubbleAlpha * 255).toInt()
        unitPaint.alpha = (bubbleAlpha * 255).toInt()
        drawLabels(canvas, cx, cy, "$limit", unit)
        speedPaint.alpha = 255
        unitPaint.alpha = 255
        fillPaint.alpha = 255
    }
    
    private fun drawLabels(canvas: Canvas, cx: Float, cy: Float, speedText: String, unitText: String) {
        val midTop = cy - getR() / 2f
        val midBottom = cy + getR() / 2f
        val speedMetrics = speedPaint.fontMetrics
        val unitMetrics = unitPaint.fontMetrics
        // Subtracting the mean of ascent (negative) and descent centres the glyphs on midTop, half
        // a radius above centre, then the number moves 8dp down; the unit centres half a radius
        // below and moves 1dp up.
        val speedY = midTop - (speedMetrics.ascent + speedMetrics.descent) / 2f + speedOffset
        val unitY = midBottom - (unitMetrics.ascent + unitMetrics.descent) / 2f + unitOffset
        canvas.drawText(speedText, cx, speedY, speedPaint)
        canvas.drawText(unitText, cx, unitY, unitPaint)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = paddingLeft + bubbleSize + paddingRight
        // Same stack as onDraw: 96dp bubbles at density 1 with no padding want 96 by 201 pixels
        // before resolveSize applies the parent's constraints.
        val desiredHeight = paddingTop + bubbleSize + gap + padding * 2 + gap + bubbleSize + paddingBottom
        setMeasuredDimension(resolveSize(desiredWidth.toInt(), widthMeasureSpec), resolveSize(desiredHeight.toInt(), heightMeasureSpec))
    }
    
    /**
     * Zero and negative limits count as no limit, hiding the red bubble.
     */
    private fun hasLimit(): Boolean = limit != null && limit!! > 0
    
    private fun showBubble() {
        animator?.cancel()
        scale = 1f
        bubbleAlpha = 1f
        invalidate()
    }
    
    private fun hideBubble() {
        animator?.cancel()
        scale = 0f
        bubbleAlpha = 0f
        invalidate()
    }
    
    fun setBubbleSizeDp(sizeDp: Float) {
        // Only the diameter changes; text sizes, offsets and spacing keep their fixed values.
        bubbleSize = dpToPx(sizeDp)
        requestLayout()
        invalidate()
    }
}
