// Stand-in for the chart library's PieChart: a View that draws the slices of its PieData in their
// colours, with a hole, centre text, value labels, description and legend, animates them in, turns
// with a drag, and tells its OnChartValueSelectedListener which slice a tap selected.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private static final float LEGEND_FORM_DP = 8f;

    private PieData data;
    private boolean usePercentValues;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener listener;
    private Highlight highlighted;
    private float phaseY = 1f;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    // where the pie was last drawn, and the end angle of each slice (full size, unrotated)
    private float centerX, centerY, radius;
    private float[] absoluteAngles = new float[0];
    private float touchStartAngle, downX, downY;
    private boolean dragging;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        centerTextPaint.setTextSize(12f * density);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * How fast a flung pie slows down. This stand-in stops turning when the finger lifts, so there
     * is no spin for it to slow.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * density);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from the right. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Marks the given values as selected (null: none), without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Grows the slices from nothing to their full size. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + extraOffsets[0] * density;
        float top = getPaddingTop() + extraOffsets[1] * density;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * density;
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        int count = set.getEntryCount();

        // legend: one coloured square per slice, right of the chart or in a row below it
        float form = LEGEND_FORM_DP * density;
        paint.setStyle(Paint.Style.FILL);
        // Only the coloured squares are drawn. The chart library's legend also writes each entry's
        // label beside its square, and this stub leaves that text out.
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float y = top + legend.getYOffset() * density;
            for (int i = 0; i < count; i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(right - form, y, right, y + form, paint);
                y += form * 1.5f + legend.getYEntrySpace() * density;
            }
            right -= form + legend.getXEntrySpace() * density;
        } else if (count > 0) {
            float x = left;
            float y = bottom - legend.getYOffset() * density - form;
            for (int i = 0; i < count; i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + form, y + form, paint);
                x += form + legend.getXEntrySpace() * density;
            }
            bottom = y - form;
        }

        // description in the lower right corner
        String text = description.getText();
        if (text != null && text.length() > 0) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(8f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - 5 * density, getHeight() - getPaddingBottom() - 5 * density, textPaint);
        }

        float shift = set.getSelectionShift() * density;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);

        float sum = data.getYValueSum();
        absoluteAngles = new float[count];
        float angle = 0f;
        for (int i = 0; i < count; i++) {
            float sliceAngle = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
            float start = rotationAngle + angle * phaseY;
            float sweep = sliceAngle * phaseY;
            angle += sliceAngle;
            absoluteAngles[i] = angle;
            if (sweep <= 0f) {
                continue;
            }
            float r = radius + (highlighted != null && (int) highlighted.getX() == i ? shift : 0f);
            // the gap is cut at the rim; towards the centre the hole covers the slices' meeting point
            float gap = count > 1 && r > 0f ? (float) Math.toDegrees(set.getSliceSpace() * density / r) : 0f;
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + gap / 2f, Math.max(0f, sweep - gap), true, paint);
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }

        // Only values are written on the slices. The chart library's PieChart by default also
        // draws each entry's label text, which this stub never draws.
        if (data.isDrawValuesEnabled() && sum > 0f) {
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = drawHole ? (radius + radius * holeRadius / 100f) / 2f : radius * 0.7f;
            float from = 0f;
            for (int i = 0; i < count; i++) {
                float value = Math.abs(set.getEntryForIndex(i).getValue());
                double mid = Math.toRadians(rotationAngle + (from + value / sum * 180f) * phaseY);
                from += value / sum * 360f;
                float shown = usePercentValues ? value / sum * 100f : value;
                String label = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
                canvas.drawText(label, centerX + (float) Math.cos(mid) * labelRadius,
                        centerY + (float) Math.sin(mid) * labelRadius + textPaint.getTextSize() / 3f, textPaint);
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            float inner = drawHole ? radius * holeRadius / 100f : radius;
            int width = (int) Math.max(1f, inner * 2f * 0.8f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                touchStartAngle = angleForPoint(x, y) - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled && (dragging
                        || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    dragging = true;
                    rotationAngle = angleForPoint(x, y) - touchStartAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    if (highlightPerTap) {
                        selectAt(x, y);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The slice under the point becomes selected; a tap off the pie or on the selected slice clears it. */
    private void selectAt(float x, float y) {
        int index = -1;
        if (data != null && Math.hypot(x - centerX, y - centerY) <= radius) {
            float angle = ((angleForPoint(x, y) - rotationAngle) % 360f + 360f) % 360f;
            for (int i = 0; i < absoluteAngles.length && index < 0; i++) {
                if (absoluteAngles[i] > angle) {
                    index = i;
                }
            }
        }
        if (index < 0 || (highlighted != null && (int) highlighted.getX() == index)) {
            highlighted = null;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = new Highlight(index);
            if (listener != null) {
                listener.onValueSelected(data.getDataSet().getEntryForIndex(index), highlighted);
            }
        }
        invalidate();
    }

    /** Angle of the point around the pie's centre, in degrees clockwise from the right. */
    private float angleForPoint(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return angle < 0f ? angle + 360f : angle;
    }
}
