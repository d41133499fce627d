/*
 * Describes one upgrade item: a level range, a value interpolated linearly across it, and a price
 * for each level.
 */
package com.belvevik.road.racing.updateData;

/**
 * 描述每一个升级项目的属性
 */
public class Prop {

    public final int steps;
    //开始的数值和最后的数值
    public final float start;
    public final float end;
    public final int[] moneyCost;

    public Prop(float start, float end, int[] cost) {
        this.steps = cost.length;
        this.start = start;
        this.end = end;
        this.moneyCost = cost;
    }

    //给定当前步骤，判断是否是最大等级
    public boolean isMaxLevel(int curr) {
        return curr >= steps;
    }

    //给定当前步骤，获得该项目对应的度量
    public float getValue(int curr) {
        //线性插值
        return start + (end - start) * curr / steps;
    }

    //给定当前步骤，获得要花费的金钱多少
    public int getMoneyCost(int curr) {
        //找好数组的下标
        return moneyCost[curr - 1];
    }
}
