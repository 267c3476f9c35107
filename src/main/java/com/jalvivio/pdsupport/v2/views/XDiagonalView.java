/*
 * Draws one row of X marks, one per column. Each X spans its column's width and reaches the same
 * distance down, so every X fills a square whose side is the measured width divided by the column
 * count.
 */
package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class XDiagonalView extends View {

    private float mStroke;
    private int mColor;
    private float squareSize;
    private int numOfColumn;


    public XDiagonalView(Context context, float stroke, int color, float size, int column) {
        super(context);
        this.mStroke = stroke;
        this.mColor = color;

        this.squareSize = size;
        this.numOfColumn = column;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // the measured width shared by the columns
        float columnWidth = (float) getMeasuredWidth() / numOfColumn;

        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStrokeWidth(mStroke);

        for (int i = 0; i < numOfColumn; i++) {

            float p1 = i * columnWidth;
            float p3 = (i + 1) * columnWidth;

            // Example: width 400 with 4 columns gives a side of 100. Column 1 draws from (100,0)
            // to (200,100) and from (200,0) to (100,100).
            canvas.drawLine(p1, 0, p3, columnWidth, paint);

            canvas.drawLine(p3, 0, p1, columnWidth, paint);

        }
    }

}
