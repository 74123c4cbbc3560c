/*
 * Records touch, scroll and text-input timing while a session is active and turns them into a map
 * of behaviour features. startCollect resets every counter and list, sets the start time and turns
 * collection on. onTouchEvent and onInput then add samples only while collection is on. collect
 * reads the same shared lists to work out session length, mean tap gap, gap entropy, scroll share
 * and pressure variance, and returns an empty map when collection is off. stopCollect turns
 * collection off and clears the samples.
 */
package com.dorridor.gyrisk;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.monitor.LongListIterable;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;

/**
 * 行为数据收集 SDK
 * 包名：com.dorridor.gyrisk
 */
public final class GYBehaviorCollector {

    private boolean collecting = false;
    private long startTime = 0;
    private int operationCount = 0;
    private int scrollCount = 0;
    private final List<Long> clickTimestamps = new ArrayList<>();
    private final List<Float> tapPressures = new ArrayList<>();
    private final List<Long> inputIntervals = new ArrayList<>();
    private long lastInputTime = 0;

    /**
     * 计算输入熵
     * 衡量输入间隔的多样性
     */
    private Double calcEntropy(List<Long> intervals) {
        // An empty list gives null, so collect reports inputEntropy as null instead of 0.
        if (intervals.isEmpty()) return null;

        // 统计每个间隔值的频率
        Map<Long, Integer> counts = GroupingKt.eachCount(new LongListIterable(intervals));
        double total = intervals.size();
        double entropy = 0.0;
        for (int count : counts.values()) {
            double p = count / total;
            if (p > 0) {
                entropy += MathKt.log2(p) * p;
            }
        }
        return -entropy;
    }

    /**
     * 计算方差
     */
    private double variance(List<Float> values) {
        // Population variance that divides by n, for example [0.2, 0.4] has mean 0.3, squared gaps
        // 0.01 each, so the result is 0.02 / 2 = 0.01.
        double mean = CollectionsKt.averageOfFloat(values);
        double sum = 0.0;
        for (float v : values) {
            double diff = v - mean;
            sum += diff * diff;
        }
        return sum / values.size();
    }

    /**
     * 收集行为特征数据，返回统计结果 Map
     */
    public Map<String, Object> collect() {
        if (!collecting) return MapsKt.emptyMap();

        // Milliseconds since the last startCollect.
        long sessionDuration = System.currentTimeMillis() - startTime;

        // 计算平均点击间隔
        Double avgClickInterval = null;
        // At least two taps are needed to form a gap, for example taps at 1000, 1300 and 1700 give
        // gaps [300, 400] and a mean of 350.
        if (clickTimestamps.size() >= 2) {
            List<Long> intervals = new ArrayList<Long>();
            Iterator<Long> iterator = clickTimestamps.iterator();
            if (!iterator.hasNext()) {
                intervals = CollectionsKt.emptyList();
            } else {
                Long prev = iterator.next();
                while (iterator.hasNext()) {
                    Long cur = iterator.next();
                    intervals.add(Long.valueOf(cur.longValue() - prev.longValue()));
                    prev = cur;
                }
            }

            avgClickInterval = CollectionsKt.averageOfLong(intervals);
        }

        // 计算输入熵
        Double inputEntropy = calcEntropy(inputIntervals);

        // 计算滚动比例
        Double scrollRatio = null;
        if (operationCount > 0) {
            // operationCount counts both taps and scrolls, so the ratio stays between 0 and 1, for
            // example 3 scrolls in 4 operations gives 0.75.
            scrollRatio = (double) scrollCount / operationCount;
        }

        // 计算触摸压力方差
        Double tapPressureVariance = null;
        // A single pressure sample gives no variance, so the value stays null.
        if (tapPressures.size() >= 2) {
            tapPressureVariance = variance(tapPressures);
        }

        // Any feature without enough samples is null in the returned map.
        return MapsKt.mapOf(
                TuplesKt.to("sessionDuration", sessionDuration),
                TuplesKt.to("operationCount", operationCount),
                TuplesKt.to("avgClickInterval", avgClickInterval),
                TuplesKt.to("inputEntropy", inputEntropy),
                TuplesKt.to("scrollRatio", scrollRatio),
                TuplesKt.to("tapPressureVariance", tapPressureVariance)
        );
    }

    public boolean isCollecting() {
        return collecting;
    }

    /**
     * 记录输入
     */
    public void onInput() {
        if (!collecting) return;
        long now = System.currentTimeMillis();
        // Zero means no earlier input, so the first call only sets the baseline and gaps begin
        // with the second call.
        if (lastInputTime > 0) {
            inputIntervals.add(now - lastInputTime);
        }
        lastInputTime = now;
    }

    /**
     * 记录触摸事件
     */
    public void onTouchEvent(MotionEvent event) {
        if (!collecting) return;

        switch (event.getActionMasked()) {
            // Each ACTION_DOWN counts as one tap and adds a timestamp and the first pointer's
            // pressure.
            case MotionEvent.ACTION_DOWN:
                clickTimestamps.add(System.currentTimeMillis());
                if (event.getPointerCount() > 0) {
                    tapPressures.add(event.getPressure(0));
                }
                operationCount++;
                break;
            // Scrolls add to the operation count but add no timestamp or pressure.
            case MotionEvent.ACTION_SCROLL:
                scrollCount++;
                operationCount++;
                break;
        }
    }

    /**
     * 开始收集
     */
    public void startCollect() {
        // Resets everything so that each session starts from empty samples and a fresh baseline.
        collecting = true;
        startTime = System.currentTimeMillis();
        operationCount = 0;
        scrollCount = 0;
        clickTimestamps.clear();
        tapPressures.clear();
        inputIntervals.clear();
        lastInputTime = 0;
    }

    /**
     * 停止收集
     */
    public void stopCollect() {
        // Clears the samples but leaves startTime, which only matters again after the next
        // startCollect.
        collecting = false;
        operationCount = 0;
        scrollCount = 0;
        clickTimestamps.clear();
        tapPressures.clear();
        inputIntervals.clear();
    }
}
