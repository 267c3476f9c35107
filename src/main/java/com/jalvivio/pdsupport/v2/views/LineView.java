/*
 * Draws a grid of square cells from the left and top edges, with optional border lines and an
 * optional X inside each cell. The cell side is the width divided by the column count, and rows
 * use the same side, so the rows do not split the height evenly. onDraw reads every setting from
 * fields fixed in the constructor.
 */
package com.jalvivio.pdsupport.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class LineView extends View {
    private float mStroke;
    private int mColor;
    private int mNumOfCol;
    private int mNumOfRow;
    private boolean isShowLine = true;
    private boolean isShowDiagonal = true;
    private Context mContext;

    public LineView(Context context, float stroke, int color, int numOfCol, int numOfRow, boolean showLine, boolean showDiagonal) {
        super(context);
        this.mContext = context;
        this.mStroke = stroke;
        this.mColor = color;
        this.mNumOfCol = numOfCol;
        this.mNumOfRow = numOfRow;
        this.isShowLine = showLine;
        this.isShowDiagonal = showDiagonal;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStrokeWidth(mStroke);

        int numOfColumn = mNumOfCol;
        int numOfRow = mNumOfRow;
        // Example: width 300 with 3 columns gives 100-pixel cells, so 2 rows cover 200 pixels
        // whatever the view's height is.
        float squareSize = w / numOfColumn;


        // The guard is checked after the division above, so the drawing never uses a cell size
        // from a zero or negative count.
        if (numOfColumn > 0 && numOfRow > 0) {
            try {
                if (isShowLine) {
                    // Starting at 1 leaves the top edge unlined. The last line falls at numOfRow *
                    // squareSize, which is the bottom of the grid.
                    for (int i = 1; i <= numOfRow; i++) {
                        float p2 = i * squareSize;
                        canvas.drawLine(0, p2, w, p2, paint);
                    }
                }

                // Runs one index past the last column so the right-hand vertical line is drawn.
                // The diagonal branch stops before that extra index.
                for (int i = 0; i <= numOfColumn; i++) {
                    if (i > 0 && isShowLine) {
                        float p1 = i * squareSize;
                        canvas.drawLine(p1, 0, p1, h, paint);

                    }
                    if (isShowDiagonal && i < numOfColumn) {
                        // Each cell gets both corner-to-corner lines, with the square cell size
                        // used on both axes.
                        for (int j = 0; j < numOfRow; j++) {
                            float p1 = i * squareSize;

                            float p2 = j * squareSize;
                            float p3 = (i + 1) * squareSize;
                            float p4 = (j + 1) * squareSize;
                            canvas.drawLine(p1, p2, p3, p4, paint);
                            canvas.drawLine(p1, p4, p3, p2, paint);
                        }
                    }
                }

            } catch (Exception ex) {
                // An exception is only printed, and any lines drawn before it stay on the canvas.
                ex.printStackTrace();
            }
        }

    }
}
