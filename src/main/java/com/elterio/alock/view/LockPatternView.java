/*
 * Touch-driven 3x3 pattern input. onTouchEvent clears the old pattern on press, then sends each
 * touch point through addCellAt. addCellAt records a cell once when the point lands near its
 * centre. selected and pattern stay in step, and onDraw paints from both. On lift the listener
 * gets a copy of the finished pattern.
 */
package com.elterio.alock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a finger drawn across them makes the pattern, reported when it lifts.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        /**
         * Chooses the drawing colour: green for Right, red for Wrong.
         */
        Right, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were drawn; selected mirrors this list so a cell is never added
     * twice.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Right;
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels for this screen; it sets the width of the lines.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        // Redraws at once in the new colour; clearPattern sets the mode back to Right.
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Right;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press wipes the last pattern, so a finished pattern stays drawn until the
                // next touch.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    // The listener gets a copy, so changing it cannot touch the view's state; a
                    // lift with no cells reports nothing.
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds the cell under the point when the point is near its centre and the cell is not in the
     * pattern yet.
     */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Example: on a 300 x 300 view the cells are 100 px, so the point (160, 140) maps to row
        // 1, column 1.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // An x equal to the width gives column 3 and is dropped here; small negative values
        // truncate to 0 and fail the distance check instead.
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // The hit radius is a third of the smaller cell side, 33.3 px in the example; (160, 140)
        // lies about 14 px from the centre, so it is taken.
        float radius = Math.min(cellWidth, cellHeight) / 3;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        selected[row][column] = true;
        pattern.add(new Cell(row, column));
        invalidate();
        if (listener != null) {
            // This listener also receives a copy.
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 6;
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;
        // Lines are drawn first, so the dots painted after them lie on top.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            paint.setColor(color);
            canvas.drawLine((from.getColumn() + 0.5f) * cellWidth, (from.getRow() + 0.5f) * cellHeight,
                    (to.getColumn() + 0.5f) * cellWidth, (to.getRow() + 0.5f) * cellHeight, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Unselected dots are white; selected ones share the line colour.
                paint.setColor(selected[row][column] ? color : Color.WHITE);
                // Dots are a sixth of the smaller cell side, half the hit radius.
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }
}
