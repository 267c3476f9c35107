/*
 * Custom view that shows a picture with a movable crosshair and reports the colour of the pixel
 * under its centre. drawBitmap supplies the picture, and onSizeChanged scales it to the view
 * width. onDraw paints the picture, a circle and four lines meeting at touchX/touchY. Dragging
 * moves that point by the finger's travel, stores the picked colour and passes it on to
 * MainActivity.setColor. The picture must be set before the view first gets its size, because
 * onSizeChanged reads its width.
 */
package com.jalvivio.pdsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View {
    private Path drawPath;
    private Paint drawPaint, drawPaint2;
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    private Paint canvasPaint;

    private Bitmap _bitmap;

    /**
     * Crosshair centre in view pixels, which starts at the middle of the view.
     */
    float touchX = 0, touchY = 0;
    /**
     * Last finger position seen, used to turn each move event into a relative step.
     */
    float x = 0, y = 0;

    /**
     * Radius of the circle; the four lines stop this far short of the centre.
     */
    int _radius = 6;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpDrawing();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    int color;

    public void drawBitmap(Bitmap bm) {
        _bitmap = bm;
        invalidate();
    }

    private void setUpDrawing() {
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.GREEN);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(1);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint2 = new Paint();
        drawPaint2.setColor(Color.GREEN);
        drawPaint2.setAntiAlias(true);
        drawPaint2.setStrokeWidth(3);
        drawPaint2.setStyle(Paint.Style.STROKE);
        drawPaint2.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // scale the bitmap to the view width, keeping its aspect ratio
        float ratioBitmap = (float) _bitmap.getWidth() / (float) w;
        // Example: a 2000×3000 picture in a view 1000 pixels wide gives a ratio of 2, so the
        // picture is scaled to 1000×1500.
        int finalHeight = (int) (_bitmap.getHeight() / ratioBitmap);

        touchX = w / 2;
        touchY = h / 2;

        _bitmap = Bitmap.createScaledBitmap(_bitmap, w, finalHeight,
                false);

        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (_bitmap != null) {
            canvas.drawBitmap(_bitmap, 0, 0, canvasPaint);
        }
         else {
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        }

        canvas.drawCircle(touchX, touchY, _radius, drawPaint2);

        // Each line runs from an edge of the picture to the circle, so the pixel at the centre
        // stays uncovered.
        canvas.drawLine(touchX, 0,
                touchX, touchY - _radius, drawPaint);

        canvas.drawLine(touchX, touchY + _radius,
                touchX, _bitmap.getHeight(), drawPaint);

        canvas.drawLine(0, touchY,
                touchX - _radius, touchY, drawPaint);

        canvas.drawLine(touchX + _radius, touchY,
                _bitmap.getWidth(), touchY, drawPaint);
    }

    public void clearCanvas() {
        drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                // move the crosshair by the drag distance and pick the color under it
                float dx = event.getX() - x;
                float dy = event.getY() - y;

                // Example: a finger put down at (100,100) and moved to (110,95) shifts the
                // crosshair by (+10,-5) wherever it is, so the finger need not cover it.
                touchX += dx;
                touchY += dy;

                // Colour is sampled only while the centre lies strictly inside the scaled picture,
                // because getPixel throws outside it; the crosshair itself can still move beyond.
                if (touchY > 0 && touchY < _bitmap.getHeight() && touchX > 0 && touchX < _bitmap.getWidth()) {
                    setColor(_bitmap.getPixel((int) touchX, (int) touchY));
                    MainActivity.setColor(getColor());
                }

                x = event.getX();
                y = event.getY();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
