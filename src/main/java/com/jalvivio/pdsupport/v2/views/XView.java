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
    private int i = 0;
    private int j = 0;

    public XView(Context context, float stroke, int color, boolean showline, boolean showDiagonal, int m, int n) {
        super(context);
        this.mStroke = stroke;
        this.mColor = color;
        this.isShowLine = showline;
        this.isShowDiagonal = showDiagonal;
        this.i = m;
        this.j = n;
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
            if (i  > 0 ) canvas.drawLine(0, 0, w, 0, paint);
            if (j > 0) canvas.drawLine(0, h, 0, 0, paint);
        }

    }

}
