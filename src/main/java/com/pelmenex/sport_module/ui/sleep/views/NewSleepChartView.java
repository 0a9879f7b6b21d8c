/*
 * Draws a sleep-stage chart: each sleep segment is a rounded block whose vertical lane gives its
 * stage (awake, REM, light, deep) and whose x position and width come from its start minute and
 * length. Gradient connector lines join each block to the next one. Below the blocks is a time
 * axis with hour ticks, and a touch can mark one block's time span with a dashed line.
 * setChartData turns segments into SleepChartData entries with corner flags and builds the tick
 * list, then onDraw lays out lanes from the current view size and draws blocks, axis and
 * selection. Each draw refills blockSpans and blockCenters, which the touch handler reads, so
 * touch lookup reflects the most recent draw.
 */
package com.pelmenex.sport_module.ui.sleep.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmenex.awlog.AwLog;
import com.pelmenex.data_link.sleep_data.SleepDownData1;
import com.pelmenex.data_link.sleep_data.SleepDownData2;
import com.pelmenex.lib_common.DensityUtil;
import com.pelmenex.lib_common.date.DateUtil;
import com.pelmenex.sport_module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

public class NewSleepChartView extends View {

    private Paint mPaint;
    private Paint deepPaint;
    /**
     * Lane top offsets in pixels; these defaults are overwritten from the view height on every
     * drawSleepView call.
     */
    private int wakeY = 1;
    private int lightY = 1;
    private int deepY = 1;
    private int eyeY = 1;
    /**
     * Block height in pixels; drawSleepView resets it to 11 dp before drawing.
     */
    private int blockHeight = 70;
    /**
     * Corner radius in pixels for block outlines, scaled down in drawBlock for blocks narrower
     * than 28 px.
     */
    private int baseAngle = 15;
    private int lineWidth = 3;
    private int maxWidth = 4600;
    private int allMinute = 400;
    private boolean showText;
    private Paint textPaint;
    private int labelMargin = 100;
    private List<SleepLineTimeData> lineTimeList = new ArrayList<>();

    private int wakeColor;
    private int lightColor;
    private int deepColor;
    private int eyeColor;
    private int textColor;

    private Paint discretePaint;
    /**
     * Right edge of the block drawn last, or -1 before the first block of a pass; drawBlock reads
     * it to stretch the next block back over any gap.
     */
    private int lastX = -1;
    private String showTimeStr = "";
    /**
     * X of the selected block's centre; drawChooseTime draws only while it is above 0, and it is
     * -1 after a release.
     */
    private int showTimeLine;
    /**
     * Sleep start and end as second-based timestamps; minute offsets are multiplied by 60 before
     * being added to stTime.
     */
    private long stTime = 0;
    private long edTime = 0;
    NavigableMap<Integer, String> blockSpans = new TreeMap<Integer, String>();
    NavigableMap<Integer, Integer> blockCenters = new TreeMap<Integer, Integer>();
    /**
     * Touch range in pixels, from the first block's start x to the last block's end x, recomputed
     * on each draw.
     */
    private int minX = 0;
    private int maxX = 4600;

    private boolean canShowTimeLine = false;

    /**
     * Per-segment drawing data in segment order, built by setChartData and read by drawSleepView.
     */
    private List<SleepChartData> chartDataList;
    /**
     * 无格
     */
    public static final int blockNull = 0;
    /**
     * Stage code for REM, drawn in the lane between awake and light.
     */
    public static final int blockEye = 7;
    /**
     * 中间格
     */
    public static final int blockLight = 4;
    /**
     * 顶部格
     */
    public static final int blockTop = 6;
    /**
     * 最低格
     */
    public static final int blockBottom = 3;

    /**
     * 虚线
     */
    private Path discretePath;

    public NewSleepChartView(Context context) {
        super(context);
        initData(context);
    }

    public NewSleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public NewSleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    /**
     * Resolves the four stage colours and builds the fill, deep-block, text and dashed-line paints
     * shared by all drawing code.
     */
    private void initData(Context context) {
        // Context.getColor exists from API 23; older versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wakeColor = context.getColor(R.color.sleep_color_text_bg_wake_p);
            lightColor = context.getColor(R.color.sleep_color_text_bg_light_p);
            deepColor = context.getColor(R.color.sleep_color_text_bg_deep_p);
            eyeColor = context.getColor(R.color.sleep_color_text_bg_eye_p);
        } else {
            wakeColor = context.getResources().getColor(R.color.sleep_color_text_bg_wake_p);
            lightColor = context.getResources().getColor(R.color.sleep_color_text_bg_light_p);
            deepColor = context.getResources().getColor(R.color.sleep_color_text_bg_deep_p);
            eyeColor = context.getResources().getColor(R.color.sleep_color_text_bg_eye_p);
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        deepPaint = new Paint();
        deepPaint.setStyle(Paint.Style.FILL);
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);

        textPaint = new Paint();
        // textColor is still 0 here, and colour int 0 is fully transparent, until setMyTextColor
        // sets it.
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);

        discretePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        discretePaint.setColor(textColor);
        discretePaint.setStyle(Paint.Style.STROKE);
        discretePaint.setStrokeWidth(3);
        // Dashes are 15 px drawn and 8 px skipped, for the vertical selection marker.
        PathEffect effects = new DashPathEffect(new float[]{15, 8}, 0);
        discretePaint.setPathEffect(effects);
        discretePath = new Path();
    }

    /**
     * Maps a stage code to its fill colour; blockNull and any code not listed fall back to white.
     */
    private int parseColor(int blockType) {
        switch (blockType) {
            case blockNull:
                return Color.WHITE;
            case blockTop:
                return wakeColor;
            case blockBottom:
                return deepColor;
            case blockEye:
                return eyeColor;
            case blockLight:
                return lightColor;
            default:
                return Color.WHITE;
        }
    }

    /**
     * Maps a stage code to its lane's top y, using the values set in drawSleepView; blockNull and
     * unknown codes use y 60.
     */
    private int parseBlockY(int blockType) {
        switch (blockType) {
            case blockNull:
                return 60;
            case blockTop:
                return wakeY;
            case blockBottom:
                return deepY;
            case blockEye:
                return eyeY;
            case blockLight:
                return lightY;
            default:
                return 60;
        }
    }

    /**
     * Draws one block as a closed path whose corners go top-left, top-right, bottom-right,
     * bottom-left, then a vertical connector toward the next block. A true corner flag rounds that
     * corner inward; a false flag starts or ends the curve baseAngle beyond the top or bottom
     * edge, so the outline flares toward the neighbour and meets the connector. Calls must come in
     * left-to-right order because lastX carries the previous block's right edge.
     */
    private void drawBlock(Canvas canvas, int blockType, int nextType, int blockStartX, int blockWidth, boolean[] fourAngles) {
        if (fourAngles == null || fourAngles.length < 4) return;
        int baseColor = parseColor(blockType);
        // The previous block's connector left its gradient on the shared paint.
        mPaint.setShader(null);
        mPaint.setColor(baseColor);
        // Starting at the previous block's right edge minus lineWidth leaves no gap and overlaps
        // the previous connector line; only the first block starts at its own x.
        int blocksX = lastX != -1 ? (lastX - lineWidth) : (blockStartX - lineWidth);
        int blocksY = parseBlockY(blockType);
        lastX = blockStartX + blockWidth;
        int blocksBottom = blockHeight + blocksY;
        int baseAngle = this.baseAngle;
        // Keeps the corners from overlapping on narrow blocks: for example, width 14 gives a
        // radius of 15 * 14 / 28 = 7.
        if (blockWidth < 28) {
            baseAngle = baseAngle * blockWidth / 28;
        }
        Path path = new Path();
        if (fourAngles[0]) {
            path.moveTo(blocksX, blocksY + baseAngle);
            path.quadTo(blocksX, blocksY, blocksX + baseAngle, blocksY);//0
        } else {
            path.moveTo(blocksX, blocksY - baseAngle);
            path.quadTo(blocksX, blocksY, blocksX + baseAngle, blocksY);//0
        }
        if (fourAngles[1]) {
            path.lineTo(blockStartX + blockWidth - baseAngle, blocksY);
            path.quadTo(blockStartX + blockWidth, blocksY, blockStartX + blockWidth, blocksY + baseAngle);//1
        } else {
            path.lineTo(blockStartX + blockWidth - baseAngle, blocksY);
            path.quadTo(blockStartX + blockWidth, blocksY, blockStartX + blockWidth, blocksY - baseAngle);//1
        }
        if (fourAngles[2]) {
            path.lineTo(blockStartX + blockWidth, blocksBottom - baseAngle);
            path.quadTo(blockStartX + blockWidth, blocksBottom, blockStartX + blockWidth - baseAngle, blocksBottom);//2
        } else {
            path.lineTo(blockStartX + blockWidth, blocksBottom + baseAngle);
            path.quadTo(blockStartX + blockWidth, blocksBottom, blockStartX + blockWidth - baseAngle, blocksBottom);//2
        }
        if (fourAngles[3]) {
            path.lineTo(blocksX + baseAngle, blocksBottom);
            path.quadTo(blocksX, blocksBottom, blocksX, blocksBottom - baseAngle);//3
        } else {
            path.lineTo(blocksX + baseAngle, blocksBottom);
            path.quadTo(blocksX, blocksBottom, blocksX, blocksBottom + baseAngle);//3
        }
        path.close();
        // Deep blocks use deepPaint, which never has a shader, while other blocks use mPaint with
        // the shader cleared above.
        if (blockType == blockBottom) {
            canvas.drawPath(path, deepPaint);
        } else {
            canvas.drawPath(path, mPaint);
        }
        // The last segment has nextType blockNull and gets no connector.
        if (nextType != blockNull) {
            int nextBlocksY = parseBlockY(nextType);
            int[] colors = new int[]{baseColor, parseColor(nextType)};
            float[] positions = new float[]{0f, 1f};
            float startY, endY;
            // Y grows downward, so a larger blocksY means this block is lower; the line then runs
            // from this block's top to the next block's bottom, otherwise from this block's bottom
            // to the next block's top.
            if (blocksY > nextBlocksY) {
                startY = blocksY;
                endY = nextBlocksY + blockHeight;
            } else {
                startY = blocksBottom;
                endY = nextBlocksY;
            }
            // The gradient runs along the line's own x and y span, fading from this block's colour
            // to the next block's colour.
            LinearGradient lg = new LinearGradient(blockStartX + blockWidth - lineWidth / 2f, startY, blockStartX + blockWidth - lineWidth / 2f, endY, colors, positions, Shader.TileMode.CLAMP);
            mPaint.setShader(lg);
            mPaint.setStrokeWidth(lineWidth);
            canvas.drawLine(blockStartX + blockWidth - lineWidth / 2f, startY, blockStartX + blockWidth - lineWidth / 2f, endY, mPaint);
        }
    }

    /**
     * Text and the dashed marker are transparent until this is called, because their paints start
     * with colour 0.
     */
    public void setMyTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        discretePaint.setColor(textColor);
    }

    /**
     * Rebuilds the chart from one night's data and schedules a redraw. isFragment turns the lane
     * labels on or off, and canShowTimeLine enables touch selection. Segments of type 1 and 2 are
     * left out, and each kept segment gets its corner flags from the types of its kept neighbours.
     */
    public void setChartData(SleepDownData1 downData, boolean isFragment, boolean canShowTimeLine) {
        this.canShowTimeLine = canShowTimeLine;
        this.showText = isFragment;
        // labelMargin is the left margin reserved for the lane labels: 100 px when labels are
        // drawn, otherwise 16 dp.
        if (isFragment) {
            labelMargin = 100;
        } else {
            labelMargin = DensityUtil.dip2px(getContext(), 16);
        }

        // The list is created once and cleared on each call, so drawSleepView never sees segments
        // from earlier data.
        if (null == chartDataList) {
            chartDataList = new ArrayList<>();
        }
        chartDataList.clear();
        if (downData == null || downData.getSleep_segment() == null || downData.getSleep_segment().size() <= 0) {
            // No ticks of an earlier day stay on the empty chart's time axis.
            lineTimeList.clear();
            invalidate();
            return;
        }

        List<SleepDownData2> downData2s = downData.getSleep_segment();
        stTime = downData.getStart_time();
        edTime = downData.getEnd_time();
        allMinute = (int) ((downData.getEnd_time() - downData.getStart_time()) / 60);
        // Walks backward so that each removal shifts only entries that were already checked.
        for (int i = downData2s.size() - 1; i >= 0; i--) {
            if (downData2s.get(i).getType() == 1 || downData2s.get(i).getType() == 2) {
                downData2s.remove(i);
            }
        }
        final int size = downData2s.size();
        for (int i = 0; i < size; i++) {
            SleepChartData chartData = new SleepChartData();
            SleepDownData2 data2 = downData2s.get(i);
            chartData.setStartMinute(data2.getSt());
            chartData.setMinutes(data2.getEt() - data2.getSt());
            chartData.setBlockType(data2.getType());
            // Segments at either end see blockNull as the missing neighbour, which gives them
            // fully rounded outer corners and, for the last one, no connector.
            int lastType = blockNull;
            if (i - 1 >= 0) {
                lastType = downData2s.get(i - 1).getType();
            }
            int nextType = blockNull;
            if (i + 1 < size) {
                nextType = downData2s.get(i + 1).getType();
            }
            chartData.setNextType(nextType);
            boolean[] fourAngles = getFourAngles(data2.getType(), lastType, nextType);
            chartData.setFourAngles(fourAngles);
            chartDataList.add(chartData);
        }

        setIntegerTime(downData.getStart_time(), downData.getEnd_time());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSleepView(canvas);
        drawBottomTimeLine(canvas);
        drawChooseTime(canvas);
        super.onDraw(canvas);
    }

    /**
     * Recomputes the lane layout from the current view size, draws the labels, then draws every
     * block left to right while refilling the touch lookup maps. Lanes sit at y 10, one third and
     * two thirds of allY (each plus 10), and allY itself. For example, height 300 and blockHeight
     * 33 give allY 197 and lanes at 10, 75, 141 and 197. That leaves 70 px below the deep lane for
     * the axis.
     */
    private void drawSleepView(Canvas canvas) {
        if (null == chartDataList) return;
        int padding = DensityUtil.dip2px(getContext(), 7);
        blockHeight = DensityUtil.dip2px(getContext(), 11);
        lineWidth = DensityUtil.dip2px(getContext(), 1);
        wakeY = 10;
        int allY = getHeight() - wakeY - blockHeight - 60;
        eyeY = allY / 3 + wakeY;
        lightY = allY * 2 / 3 + wakeY;
        deepY = allY;
        maxWidth = getWidth() - padding * 2 - labelMargin;
        // Prevents division by zero in widthUnit when start and end times are equal.
        if (allMinute == 0) allMinute = 1;
        // Resets the chain so the first block of this pass does not stretch back to the last block
        // of the previous frame.
        lastX = -1;
        drawSleepText(canvas);
        blockSpans.clear();
        blockCenters.clear();
        // Pixels per minute. For example, maxWidth 900 over 450 minutes gives 2, so a block at
        // minute 30 starts at 60 + lineWidth + labelMargin.
        float widthUnit = maxWidth * 1.0f / allMinute;
        if (null != chartDataList && chartDataList.size() > 0) {
            // minX and maxX assume the first and last list entries are the leftmost and rightmost
            // segments, as they are when segments come in time order.
            minX = (int) (chartDataList.get(0).getStartMinute() * widthUnit) + lineWidth + labelMargin;
            maxX = (int) (chartDataList.get(chartDataList.size() - 1).getStartMinute() * widthUnit) + lineWidth + labelMargin;
            maxX += (int) (chartDataList.get(chartDataList.size() - 1).getMinutes() * widthUnit);
        }
        for (SleepChartData data : chartDataList) {
            int blockStartX = (int) (data.getStartMinute() * widthUnit) + lineWidth + labelMargin;
            int blockWidth = (int) (data.getMinutes() * widthUnit);
            DateUtil dateUtil = new DateUtil(stTime + data.getStartMinute() * 60, true);
            DateUtil dateUtil2 = new DateUtil(stTime + (data.getStartMinute() + data.getMinutes()) * 60, true);
            // Both maps are keyed by the block's start x. floorEntry(x) then finds the block under
            // a touch. blockSpans holds the "HH:mm-HH:mm" label and blockCenters holds the block's centre x.
            blockSpans.put(blockStartX, dateUtil.getHHmmDate() + "-" + dateUtil2.getHHmmDate());
            blockCenters.put(blockStartX, blockWidth / 2 + blockStartX);
            drawBlock(canvas, data.getBlockType(), data.getNextType(), blockStartX, blockWidth, data.getFourAngles());
        }


    }

    /**
     * Draws the four lane names at x 0, each near the vertical middle of its lane; labelMargin
     * keeps blocks to the right of them.
     */
    private void drawSleepText(Canvas canvas) {
        if (showText) {
            drawMyText(canvas, getContext().getString(R.string.sport_module_sleep_char_awake), 0, wakeY + blockHeight / 2 + 10 + 5, textPaint);
            drawMyText(canvas, getContext().getString(R.string.sport_module_sleep_char_rem), 0, eyeY + blockHeight / 2 + 10, textPaint);
            drawMyText(canvas, getContext().getString(R.string.sport_module_sleep_char_light), 0, lightY + blockHeight / 2 + 10, textPaint);
            drawMyText(canvas, getContext().getString(R.string.sport_module_sleep_char_deep), 0, deepY + blockHeight / 2 + 10, textPaint);
        }
    }

    private void drawMyText(Canvas canvas, String text, float x, float y, Paint textPaint) {
        // Labels wider than 90 px are split at half their character count onto two lines. For
        // example, a 5-character label becomes 2 characters drawn 12 px above y and 3 characters
        // drawn 24 px below it.
        if (textPaint.measureText(text) > 90) {
            String text1 = text.substring(0, text.length() / 2);
            String text2 = text.substring(text.length() / 2);
            canvas.drawText(text1, x, y - 12, textPaint);
            canvas.drawText(text2, x, y + 24, textPaint);
        } else {
            canvas.drawText(text, x, y, textPaint);
        }
    }

    private void drawBottomTimeLine(Canvas canvas) {
        int height = getHeight();
        float widthUnit = maxWidth * 1.0f / allMinute;
        // Labels are centred on their ticks using the width of "00:00" as the width of every HH:mm
        // label.
        int halfTimeTextWidth = (int) textPaint.measureText("00:00") / 2;
        int markLineHeight = height - 45;
        canvas.drawLine(labelMargin, markLineHeight, labelMargin + maxWidth, markLineHeight, textPaint);
        int i2 = 0;
        for (int i = 0; i < lineTimeList.size(); i++) {
            SleepLineTimeData data = lineTimeList.get(i);
            // lineX is the label's left edge before labelMargin is added; adding halfTimeTextWidth
            // back gives the tick's own x.
            int lineX = (int) (data.getTimeX() * widthUnit) - halfTimeTextWidth;
            i2++;
            canvas.drawLine(lineX + labelMargin + halfTimeTextWidth, height - 55, lineX + labelMargin + halfTimeTextWidth, markLineHeight, textPaint);
            if (data.isShowTime()) {
                // i2 equals i + 1, so this branch is the last (end time) label, which is moved 5
                // px further left.
                if (i2 == lineTimeList.size()) {
                    canvas.drawText(data.getTimeS(), lineX + labelMargin - 5, height, textPaint);
                } else {
                    canvas.drawText(data.getTimeS(), lineX + labelMargin, height, textPaint);
                }
            }
        }
    }

    /**
     * Shows the selected block's span text near the top and a dashed line at its centre x, from y
     * 50 down to 70 px above the bottom.
     */
    private void drawChooseTime(Canvas canvas) {
        if (showTimeLine > 0) {
            int textWidth = (int) textPaint.measureText("00:00");
            // The text starts one "00:00" width left of the marker, which places the middle of an
            // "HH:mm-HH:mm" label near the line.
            canvas.drawText(showTimeStr, showTimeLine - textWidth, DensityUtil.dip2px(getContext(), 10), textPaint);
            discretePath.reset();
            discretePath.moveTo(showTimeLine, 50);
            discretePath.lineTo(showTimeLine, getHeight() - 70);
            canvas.drawPath(discretePath, discretePaint);
        }
    }

    /**
     * Builds the axis ticks in minutes from the start: the labelled start time, the next full
     * hour, further full hours, and the labelled end time. The middle tick's label is then shown
     * as well. For example, ticks start, 01:00, 02:00, 03:00 and end give size 5, half 2, so 02:00
     * is labelled.
     */
    private void setIntegerTime(long st_time, long ed_time) {
        lineTimeList.clear();
        int markSt = 60;
        DateUtil dateUtil = new DateUtil(st_time, true);
        lineTimeList.add(new SleepLineTimeData(0, dateUtil.getHHmmDate(), true));
        int m = dateUtil.getMinute();
        markSt -= m;
        // When the next full hour is under 10 minutes after the start, the first hour tick moves
        // one hour later. For example, a 23:55 start gives markSt 5 + 60 = 65, so the tick is at
        // 01:00.
        if (m > 50) markSt += 60;
        DateUtil dateUtil1 = new DateUtil(st_time + markSt * 60, true);
        lineTimeList.add(new SleepLineTimeData(markSt, dateUtil1.getHHmmDate(), false));
        // Adds hour ticks only while a full hour still fits before allMinute.
        while (markSt + 60 < allMinute) {
            markSt += 60;
            DateUtil dateUtil2 = new DateUtil(st_time + markSt * 60, true);
            lineTimeList.add(new SleepLineTimeData(markSt, dateUtil2.getHHmmDate(), false));
        }
        DateUtil lastDateUtil = new DateUtil(ed_time, true);
        // When the end time's minute is under 30, the last hour tick is dropped because it lies
        // less than 30 minutes before the end tick.
        if (lineTimeList.size() > 1 && lastDateUtil.getMinute() < 30) {
            lineTimeList.remove(lineTimeList.size() - 1);
        }
        lineTimeList.add(new SleepLineTimeData((int) (ed_time - st_time) / 60, lastDateUtil.getHHmmDate(), true));
        int half = lineTimeList.size() / 2;
        // With two ticks, half is the end tick, which is already labelled, so nothing changes.
        if (half < lineTimeList.size() - 1) {
            lineTimeList.get(half).setShowTime(true);
        }
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without selection enabled, touches get the default View handling.
        if (!canShowTimeLine) return super.onTouchEvent(event);
        int eveX = (int) event.getX();
        switch (event.getAction()) {
            // Moves are consumed without updating, so the selection stays on the block chosen at
            // press.
            case MotionEvent.ACTION_MOVE:
                return true;
            // Returning true on down is what makes the view receive the following move and up
            // events.
            case MotionEvent.ACTION_DOWN:
                showOneTime(eveX);
                return true;
            // Passing 0 clears the selection; the event then falls through to the default
            // handling.
            case MotionEvent.ACTION_UP:
                showOneTime(0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示某个位置上的时间
     *
     * @param x
     */
    private void showOneTime(int x) {
        AwLog.i("SampleDev", "选中的x: " + x + " - " + minX + " - " + maxX);
        // Zero is the clear signal, so a touch exactly at x 0 also clears.
        if (x == 0) {
            needShowClickView = false;
            showTimeStr = "";
            showTimeLine = -1;
            postInvalidate();
            return;
        }
        // Touches outside the drawn block range keep any current selection.
        if (x <= minX || x > maxX) return;
        // floorEntry picks the block with the greatest start x at or left of the touch. For
        // example, blocks starting at 120 and 200 and a touch at 150 select the block at 120.
        if (null == blockSpans.floorEntry(x)) return;
        needShowClickView = true;
        showTimeStr = blockSpans.floorEntry(x).getValue();
        showTimeLine = blockCenters.floorEntry(x).getValue();
        postInvalidate();
    }

    private boolean needShowClickView = false;

    /**
     * One segment as drawn: start offset and length in minutes, stage code, the next segment's
     * stage for the connector, and corner flags in top-left, top-right, bottom-right, bottom-left
     * order.
     */
    public class SleepChartData {
        private int startMinute;
        private int minutes;
        private int blockType;
        private boolean[] fourAngles;
        private int nextType;

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getBlockType() {
            return blockType;
        }

        public void setBlockType(int blockType) {
            this.blockType = blockType;
        }

        public boolean[] getFourAngles() {
            return fourAngles;
        }

        public void setFourAngles(boolean[] fourAngles) {
            this.fourAngles = fourAngles;
        }

        public int getNextType() {
            return nextType;
        }

        public void setNextType(int nextType) {
            this.nextType = nextType;
        }
    }

    /**
     * One axis tick: timeX is its offset in minutes from sleep start, timeS its HH:mm label, and
     * showTime whether the label is drawn.
     */
    public class SleepLineTimeData {
        private int timeX;
        private String timeS;
        private boolean showTime;

        public SleepLineTimeData() {
        }

        public SleepLineTimeData(int timeX, String timeS, boolean showTime) {
            this.timeX = timeX;
            this.timeS = timeS;
            this.showTime = showTime;
        }

        public int getTimeX() {
            return timeX;
        }

        public void setTimeX(int timeX) {
            this.timeX = timeX;
        }

        public String getTimeS() {
            return timeS;
        }

        public void setTimeS(String timeS) {
            this.timeS = timeS;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }

    /**
     * @param blockType
     * @param lastType
     * @param nextType
     * @return 左上，右上，右下，左下
     */
    public boolean[] getFourAngles(int blockType, int lastType, int nextType) {
        // A true flag gives a rounded corner; false flares that corner toward a neighbour so it
        // joins the connector line.
        boolean[] fourAngles = new boolean[4];
        // Awake is the top lane, so its top corners are always rounded and its bottom corners
        // flare toward any neighbour below.
        if (blockType == blockTop) {//top block
            fourAngles[0] = true;
            fourAngles[1] = true;
            if (lastType == blockNull) {
                fourAngles[3] = true;
            } else {
                fourAngles[3] = false;
            }
            if (nextType == blockNull) {
                fourAngles[2] = true;
            } else {
                fourAngles[2] = false;
            }
        } else if (blockType == blockBottom) {//bottom block
            fourAngles[2] = true;
            fourAngles[3] = true;
            if (lastType == blockNull) {
                fourAngles[0] = true;
            } else {
                fourAngles[0] = false;
            }
            if (nextType == blockNull) {
                fourAngles[1] = true;
            } else {
                fourAngles[1] = false;
            }
        } else if (blockType == blockLight) {//middleNoFull
            if (lastType == blockNull) {
                fourAngles[0] = true;
                fourAngles[3] = true;
            } else if (lastType == blockBottom) {
                fourAngles[0] = true;
                fourAngles[3] = false;
            } else {
                fourAngles[0] = false;
                fourAngles[3] = true;
            }
            if (nextType == blockNull) {
                fourAngles[1] = true;
                fourAngles[2] = true;
            } else if (nextType == blockBottom) {
                fourAngles[1] = true;
                fourAngles[2] = false;
            } else {
                fourAngles[1] = false;
                fourAngles[2] = true;
            }
        } else {//full
            if (lastType == blockNull) {
                fourAngles[0] = true;
                fourAngles[3] = true;
            } else if (lastType == blockTop) {
                fourAngles[0] = false;
                fourAngles[3] = true;
            } else {
                fourAngles[0] = true;
                fourAngles[3] = false;
            }
            if (nextType == blockNull) {
                fourAngles[1] = true;
                fourAngles[2] = true;
            } else if (nextType == blockTop) {
                fourAngles[1] = false;
                fourAngles[2] = true;
            } else {
                fourAngles[1] = true;
                fourAngles[2] = false;
            }
        }
        return fourAngles;
    }
}
