package com.velmero.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots the user joins with one stroke. The dots passed through, in order, are the
 * pattern; cells are numbered 0..8 row by row.
 */
public class LockPatternView extends View {

    public static final int DISPLAY_CORRECT = 0;
    public static final int DISPLAY_WRONG = 1;

    private static final int COLOR_DOT = 0xff9e9e9e;
    private static final int COLOR_CORRECT = 0xff1e88e5;
    private static final int COLOR_WRONG = 0xffe53935;

    /** Told when a stroke starts and when it ends with the cells it joined. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Integer> pattern);
    }

    private final ArrayList<Integer> pattern = new ArrayList<Integer>();
    private final boolean[] selected = new boolean[9];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private int displayMode = DISPLAY_CORRECT;
    private boolean inProgress;
    private float lastX = -1;
    private float lastY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Colours the pattern shown as right or wrong. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        displayMode = DISPLAY_CORRECT;
        inProgress = false;
        invalidate();
    }

    /** The pattern as text: the cell numbers in order, such as "0124". */
    public static String patternToString(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Integer cell : pattern) {
            sb.append(cell);
        }
        return sb.toString();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float left() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellSize() * 3) / 2;
    }

    private float top() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellSize() * 3) / 2;
    }

    private float centerX(int cell) {
        return left() + cellSize() * (cell % 3 + 0.5f);
    }

    private float centerY(int cell) {
        return top() + cellSize() * (cell / 3 + 0.5f);
    }

    /** The cell whose dot lies under the point (within a third of a cell), or -1. */
    private int cellAt(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return -1;
        }
        int col = (int) Math.floor((x - left()) / size);
        int row = (int) Math.floor((y - top()) / size);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        int cell = row * 3 + col;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        return dx * dx + dy * dy <= (size / 3) * (size / 3) ? cell : -1;
    }

    private void addCell(int cell) {
        if (cell < 0 || selected[cell]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A stroke across a dot between two chosen dots takes that dot too.
            int last = pattern.get(pattern.size() - 1);
            int r0 = last / 3, c0 = last % 3, r1 = cell / 3, c1 = cell % 3;
            if ((r0 + r1) % 2 == 0 && (c0 + c1) % 2 == 0) {
                int middle = (r0 + r1) / 2 * 3 + (c0 + c1) / 2;
                if (!selected[middle]) {
                    selected[middle] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(cellAt(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addCell(cellAt(x, y));
                break;
            case MotionEvent.ACTION_UP:
                addCell(cellAt(x, y));
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Integer>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : size,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = displayMode == DISPLAY_WRONG ? COLOR_WRONG : COLOR_CORRECT;
        linePaint.setStrokeWidth(size / 12);
        linePaint.setColor(color);
        if (!pattern.isEmpty()) {
            path.reset();
            path.moveTo(centerX(pattern.get(0)), centerY(pattern.get(0)));
            for (int i = 1; i < pattern.size(); i++) {
                path.lineTo(centerX(pattern.get(i)), centerY(pattern.get(i)));
            }
            if (inProgress && lastX >= 0) {
                path.lineTo(lastX, lastY);
            }
            canvas.drawPath(path, linePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            dotPaint.setColor(selected[cell] ? color : COLOR_DOT);
            canvas.drawCircle(centerX(cell), centerY(cell), selected[cell] ? size / 7 : size / 10, dotPaint);
        }
    }
}
