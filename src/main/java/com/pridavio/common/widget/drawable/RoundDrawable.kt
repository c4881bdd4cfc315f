/*
 * Draws a bitmap cropped to a rounded rectangle. Each draw rebuilds a shader matrix that scales
 * the bitmap to cover the canvas and centers it. It then fills an inset round rect with that
 * shader.
 */
package com.pridavio.common.widget.drawable

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable

class RoundDrawable(bitmap: Bitmap, val radius: FloatArray): BitmapDrawable(bitmap) {
    private val mShaderMatrix = Matrix()
    override fun draw(canvas: Canvas) {
        createMatrix(canvas.width.toFloat(), canvas.height.toFloat())
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(mShaderMatrix)
        paint.shader = shader
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // The rect is inset 2 px on each side, and only radius[0] is used for both corner radii.
        canvas.drawRoundRect(2f, 2f, canvas.width - 2f, canvas.height - 2f, radius[0], radius[0], paint)
    }

    private fun createMatrix(width: Float, height: Float){
        // The matrix is reused across draws, so it is reset to identity before the new scale is
        // set.
        mShaderMatrix.set(null)
        var scale: Float
        var dx = 0f
        var dy = 0f
        // Example: on a 200x100 canvas with a 100x100 bitmap, 10000 > 20000 is false, so scale = 2
        // and dy = -50. The 200x200 image is shifted up by 50, cropping it evenly at the top and
        // bottom.
        if(height * bitmap.width > width * bitmap.height){
            scale = height / bitmap.height.toFloat()
            dx = (width - bitmap.width.toFloat() * scale) * 0.5f
        }else{
            scale = width / bitmap.width.toFloat()
            dy = (height - bitmap.height.toFloat() * scale) * 0.5f
        }
        mShaderMatrix.setScale(scale, scale)
        mShaderMatrix.postTranslate(dx, dy)
    }
}
