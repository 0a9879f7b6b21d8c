/*
 * Image view that overlays a fixed 100dp square selection frame on its picture, dims everything
 * outside it, and lets the user drag the frame to choose a region. The frame lives in recF in view
 * coordinates: onLayout resets it to the top-left corner, touch moves recentre it on the finger,
 * and setBorderRecF clamps every placement to the view edges. Each move reports the frame edges to
 * the listener and redraws. Reading bitmap maps the frame back through the image matrix and
 * returns that part of the drawable's bitmap.
 */
package com.pelmenex.lib_common.views.cropimageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.pelmenex.lib_common.R

class MyChooseImageView : AppCompatImageView {

    private val mBorderPaint = Paint()  // border paint
    private var borderPaintWidth = 0f
    private val overlayPaint = Paint()  // overlay paint
    /**
     * These hold the view's own bounds in local coordinates. onLayout fills them in, and they are
     * used for clamping and for the overlay's outer edges.
     */
    private var left = 0f
    private var top = 0f
    private var right = 0f
    private var bottom = 0f

    private val recF = RectF()
    /**
     * The square is always 100dp x 100dp on the view; bitmap crops the picture under it.
     */
    private var squareWidth = ConvertUtils.dp2px(100f).toFloat()  //边框大小
    private var squareHeight = ConvertUtils.dp2px(100f).toFloat()
    private lateinit var mContext:Context
    private var listener: OnBorderSelectedListener?=null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // This is set before the paints are initialised because the overlay colour is read through
        // this context.
        mContext = context
        initBorderPaint()
        initSurroundingAreaOverlayPaint()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The border is drawn first, then the overlay. The overlay stops half a stroke outside the
        // square, so it never dims the white border.
        drawBorder(canvas)
        drawOverlay(canvas)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.left = 0f
        this.right = (right - left).toFloat()
        this.top = 0f
        this.bottom = (bottom - top).toFloat()

        //设置初始边框
        setBorderRecF(this.left,this.left+squareWidth,this.top,this.top+squareHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            // Returning false for a press outside the square means the view gets no later events
            // of that gesture, so dragging only starts from inside the frame.
            MotionEvent.ACTION_DOWN -> return isInBorder(event.x,event.y)
            MotionEvent.ACTION_MOVE->{
                val x = event.x
                val y = event.y
                // The square is recentred on the finger rather than shifted by the drag distance,
                // so on the first move it jumps to centre on the touch point.
                setBorderRecF(x-(squareWidth/2),x+(squareWidth/2),y-(squareHeight/2),y+(squareHeight/2))
                listener?.onBorderSelect(recF.left,recF.top,recF.right,recF.bottom)
                invalidate()
            }
        }
        return true
    }


    /**
     * 设置边框纸
     */
    private fun initBorderPaint() {
        with(mBorderPaint) {
            flags = Paint.ANTI_ALIAS_FLAG
            borderPaintWidth = ConvertUtils.dp2px(2f).toFloat()
            strokeWidth = borderPaintWidth
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * 设置遮罩
     */
    private fun initSurroundingAreaOverlayPaint() {
        overlayPaint.style = Paint.Style.FILL
        overlayPaint.color = ContextCompat.getColor(mContext,R.color.color_73000000)
    }

    /**
     * On each axis, an edge at or past the view edge is moved half a stroke inside, and the
     * opposite edge is rebuilt from the square size. With a 300px square, a 6px stroke and a
     * 500px-wide view, a touch at x=100 gives left -50, which becomes 3 with right 303. If the
     * view is narrower than the square, the right-edge check runs last and wins.
     */
    private fun setBorderRecF(left:Float,right:Float,top:Float,bottom: Float){
        var mLeft = left
        var mRight = right
        var mTop = top
        var mBottom = bottom

        if (mLeft <= this.left){
            mLeft = this.left + mBorderPaint.strokeWidth/2
            mRight = mLeft + squareWidth
        }
        if (mRight >= this.right){
            mRight = this.right - mBorderPaint.strokeWidth/2
            mLeft = mRight - squareWidth
        }

        if (mTop <= this.top){
            mTop = this.top + mBorderPaint.strokeWidth/2
            mBottom = mTop + squareHeight
        }
        if (mBottom >= this.bottom){
            mBottom = this.bottom - mBorderPaint.strokeWidth/2
            mTop = mBottom - squareHeight
        }

        this.recF.left = mLeft
        this.recF.right = mRight
        this.recF.top = mTop
        this.recF.bottom = mBottom
    }

    /**
     * 画边框
     */
    private fun drawBorder(canvas: Canvas?) {
        if (canvas != null) {
            canvas.drawRect(recF, mBorderPaint)
        }
    }

    /**
     * 画遮罩
     */
    private fun drawOverlay(canvas: Canvas?){
        // The overlay is four bands: full-width strips above and below the square, and side strips
        // spanning the square's height plus the stroke.
        canvas?.drawRect(left,top,right,recF.top-borderPaintWidth/2,overlayPaint)
        canvas?.drawRect(left,recF.top-borderPaintWidth/2,recF.left-borderPaintWidth/2,recF.bottom+borderPaintWidth/2,overlayPaint)
        canvas?.drawRect(recF.right+borderPaintWidth/2,recF.top-borderPaintWidth/2,right,recF.bottom+borderPaintWidth/2,overlayPaint)
        canvas?.drawRect(left,recF.bottom+borderPaintWidth/2,right,bottom,overlayPaint)
    }

    private fun isInBorder(touchX: Float,touchY: Float):Boolean{
        return touchX>=recF.left && touchX <= recF.right && touchY>= recF.top && touchY <= recF.bottom
    }

    /**
     * 控件范围内的图片bitmap
     */
    val bitmap: Bitmap? get() {
        val draw = drawable
        if (draw is BitmapDrawable){
            return crop(draw.bitmap)
        }else if (draw is LayerDrawable){
            for (i in 0 until draw.getNumberOfLayers()){
                val layerDrawable = draw.getDrawable(i)
                if (layerDrawable is BitmapDrawable){
                    return crop(layerDrawable.bitmap)
                }
            }
        }
        return null
    }

    /**
     * The part of bitmap under the square: the square is taken from view coordinates back through
     * the image matrix to the drawable's bounds, scaled to the bitmap's pixels and kept inside it.
     */
    private fun crop(bitmap: Bitmap): Bitmap {
        val square = RectF(recF)
        // recF includes padding, while the image matrix works in the content area, so the padding
        // is removed before inverting.
        square.offset(-paddingLeft.toFloat(), -paddingTop.toFloat())
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        inverse.mapRect(square)
        val bounds = drawable.bounds
        val scaleX = bitmap.width.toFloat() / bounds.width()
        val scaleY = bitmap.height.toFloat() / bounds.height()
        // Each edge is clamped so the crop is at least one pixel wide and tall and stays inside
        // the bitmap. For example, with bounds 1000 wide and a 2000-pixel bitmap, scaleX is 2, and
        // square edges 100 and 400 give columns 200 to 800.
        val cropLeft = ((square.left - bounds.left) * scaleX).toInt().coerceIn(0, bitmap.width - 1)
        val cropTop = ((square.top - bounds.top) * scaleY).toInt().coerceIn(0, bitmap.height - 1)
        val cropRight = ((square.right - bounds.left) * scaleX).toInt().coerceIn(cropLeft + 1, bitmap.width)
        val cropBottom = ((square.bottom - bounds.top) * scaleY).toInt().coerceIn(cropTop + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop)
    }

    fun setOnBorderSelectedListener(listener: OnBorderSelectedListener){
        this.listener = listener
    }
}
