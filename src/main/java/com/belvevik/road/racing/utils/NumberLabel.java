/*
 * A MyLabel that counts its shown number toward a target, one frame at a time. setText(int) only
 * records the target, and act moves the displayed value, so the label must be on a stage that
 * calls act.
 */
package com.belvevik.road.racing.utils;

//在设置标签之前先做一个动作
public class NumberLabel extends MyLabel {
    private int currNum = 0;
    private int targetNum = 0;


    public void setText(int num) {
        if (num == targetNum) {
            return;
        }
        //需要改变数字公式了
        targetNum = num;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        //动画
        if (currNum < targetNum - 100) {
            //差距太大直接跳到目标
            currNum = targetNum;
            super.setText(String.valueOf(currNum));
        } else if (currNum < targetNum - 20) {
            currNum += 3;
            super.setText(String.valueOf(currNum));
        } else if (currNum < targetNum) {
            currNum++;
            super.setText(String.valueOf(currNum));
        } else if (currNum > targetNum) {
            // a smaller number is shown at once
            currNum = targetNum;
            super.setText(String.valueOf(currNum));
        }

    }
}
