/*
 * Draws the marks of one cell: an optional X across its corners and optional top and left border
 * lines. The row and column values only decide whether those borders appear. A cell in row 0 gets
 * no top line and a cell in column 0 gets no left line, so the outer edge of a grid of these views
 * stays unlined.
 */
package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class XView extends View {

    private float mStroke;
    private int mColor;
    private boolean isShowLine = true;
    private boolean isShowDiagonal = true;
    private int row = 0;
    private int column = 0;

    public XView(Context context, float stroke, int color, boolean showLine, boolean showDiagonal, int row, int column) {
        super(context);
        this.mStroke = stroke;
        this.mColor = color;
        this.isShowLine = showLine;
        this.isShowDiagonal = showDiagonal;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStrokeWidth(mStroke);

        if(isShowDiagonal) {
            canvas.drawLine(0, 0, w, h, paint);
            canvas.drawLine(w, 0, 0, h, paint);
        }

        if(isShowLine) {
            if (row > 0) canvas.drawLine(0, 0, w, 0, paint);
            if (column > 0) canvas.drawLine(0, h, 0, 0, paint);
        }

    }

}
