package com.garvavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garvavel.R;

/**
 * Progress bar class for displaying circle progress like in stopwatch
 */
public class ArcProgressBar extends ProgressBar {

    /**
     * Stroke width of both rings in pixels; it also sets how far the arcs are inset from the view
     * edges and how wide the ring is.
     */
    private float borderWidth;
    private int progressColor;
    private int backgroundColor;
    /**
     * 0 draws counter-clockwise, any other value clockwise; see the sign taken in onDraw.
     */
    private int drawDirection;
    /**
     * Angle in degrees where both arcs begin; -90 is the top of the view because canvas angles run
     * clockwise from the right.
     */
    private int startAngle;
    private RectF mainRect;
    private RectF progressRect;
    private RectF emptyRect;

    private Paint paint;
    private Paint backgroundPaint;
    private Paint transparentPaint;

    /**
     * Off-screen layer holding the ring, so the CLEAR punch-out only erases pixels drawn by this
     * view and not whatever lies behind it.
     */
    private Bitmap transparentBitmap;
    private Canvas tempCanvas;

    /**
     * Constructor
     * @param context context
     * @param attrs attribute set
     * @param defStyle default style
     */
    public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        borderWidth = 20;
        progressColor = Color.TRANSPARENT;
        backgroundColor = Color.WHITE;
        drawDirection = 0;
        startAngle = -90;

        init(attrs, defStyle);
    }

    /**
     * Constructor
     * @param context context
     * @param attrs attribute set
     */
    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Method for initializing Paint objects and drawing variables
     * @param attrs attribute set
     * @param defStyle default style
     */
    private void init(AttributeSet attrs, int defStyle){
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ArcProgressBar, defStyle, 0);

        // Styleable entries are read by index, so these indices must follow the attribute order
        // declared for ArcProgressBar.
        borderWidth = a.getDimension(1, borderWidth);
        backgroundColor = a.getColor(0, backgroundColor);
        progressColor = a.getColor(3, progressColor);
        drawDirection = a.getInteger(2, drawDirection);
        startAngle= a.getInteger(4, startAngle);

        a.recycle();

        // Initialise rectangles for drawing arcs
        mainRect = new RectF();
        progressRect = new RectF();
        emptyRect = new RectF();

        // Initialise paint to select progress colour
        paint = new android.graphics.Paint();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(borderWidth);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStyle(android.graphics.Paint.Style.STROKE);

        // Initialise paint to select background colour
        backgroundPaint = new android.graphics.Paint(paint);
        backgroundPaint.setColor(backgroundColor);

        // Initialise paint for ending transparent colour ring
        transparentPaint = new android.graphics.Paint();
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        // CLEAR erases pixels regardless of colour, so the colour set above has no effect on the
        // result.
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        transparentPaint.setAntiAlias(true);
    }

    /**
     * Overridden method for drawing mode
     * @param canvas current canvas being drawn
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Relies on onSizeChanged having created tempCanvas; drawing before the first size change
        // would fail.
        super.onDraw(canvas);

        int max = getMax();
        int progress = getProgress();

        // Draw direction integer code
        int directionSign = drawDirection == 0? -1: 1;

        // First draw background, then progress
        if(max != 360) {
            tempCanvas.drawArc(mainRect, startAngle, directionSign*max, true, backgroundPaint);
        }
        else {
            tempCanvas.drawArc(mainRect, startAngle, 360, true, backgroundPaint);
        }
        if(progress > 0) {
            tempCanvas.drawArc(progressRect, startAngle, directionSign*progress, true, paint);
        }

        // Then draw transparent inner ring
        tempCanvas.drawOval(emptyRect, transparentPaint);

        // Finally draw ready bitmap onto canvas
        canvas.drawBitmap(transparentBitmap, 0, 0, null);
    }

    /**
     * Overridden method for size changed events
     * @param w width
     * @param h height
     * @param oldw old width
     * @param oldh old height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Half the stroke so the stroke, centred on the rect edge, stays inside the view: width 20
        // gives an inset of 10.
        float padding = borderWidth / 2f;
        mainRect.set(padding, padding, w - padding, h - padding);
        progressRect.set(padding, padding, w - padding, h - padding);
        // Inset by the full stroke width, so the cleared oval meets the inner edge of the stroke.
        emptyRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);

        // Initialise transparent off-screen bitmap the ring is drawn into
        transparentBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        transparentBitmap.eraseColor(Color.TRANSPARENT);
        tempCanvas = new Canvas(transparentBitmap);
    }

}
