package com.jalrotix.SXS.entity;

import android.widget.ImageView;

/**
 * 手势密码九宫格中的一个点
 */
public class GestureCell {

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private int centerX;
    private int centerY;
    /** 点上显示的图片 */
    private ImageView imageView;
    /** 点的编号 1-9 */
    private int number;
    /** 0 未选中，1 已选中，2 手势错误 */
    private int state;

    public GestureCell(int leftX, int rightX, int topY, int bottomY,
            ImageView imageView, int number) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.imageView = imageView;
        this.number = number;
        calculateCenter();
    }

    /**
     * 根据边界计算中心点
     */
    public void calculateCenter() {
        centerX = (leftX + rightX) / 2;
        centerY = (topY + bottomY) / 2;
    }

    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getNumber() {
        return number;
    }

    public int getState() {
        return state;
    }

    /**
     * 设置状态并刷新点的显示：选中为 selected，错误为 activated
     */
    public void setState(int state) {
        this.state = state;
        if (imageView != null) {
            imageView.setSelected(state == 1);
            imageView.setActivated(state == 2);
        }
    }
}
