/*
 * Makes an image button that the user can drag around inside its parent view. A drag of more than
 * 10 pixels cancels the click. A press records where the finger and the button start. Each move
 * places the button at its start position plus the finger's offset, kept within the parent's
 * bounds. On release, a drag stops the event from reaching the base class, so no click fires.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class DragButton extends ImageButton {
    /**
     * Set true once any move goes more than 10 pixels from the press point, and read on release.
     */
    private Boolean cancelClick = false; //用于是否取消点击事件
    private int beginTouchX = 0; //触屏时的位置-x
    private int beginTouchY = 0; //触屏时的位置-y
    private int beginButtonX = 0; //触屏时按钮的位置-x
    private int beginButtonY = 0; //触屏时按钮的位置-y

    public DragButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX(); //触点在屏幕上的横坐标
        int rawY = (int) event.getRawY(); //触点在屏幕上的纵坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                cancelClick = false; //重置取消点击标志
                beginTouchX = rawX; //触屏时的位置
                beginTouchY = rawY;
                // Positions are stored from the press so each move is computed from the start, not
                // added step by step.
                beginButtonX = (int) getX(); //触屏时的按钮位置-x
                beginButtonY = (int) getY(); //触屏时的按钮位置-y
                break;
            case MotionEvent.ACTION_MOVE:
                //计算并作范围移动
                int willmovex = rawX - beginTouchX + beginButtonX;
                int willmovey = rawY - beginTouchY + beginButtonY;
                int deltaX = rawX - beginTouchX;
                int deltaY = rawY - beginTouchY;
                // The distance is truncated to an integer, in raw screen pixels.
                int distance = (int) Math.sqrt(deltaX*deltaX + deltaY*deltaY);
                if(distance > 10) cancelClick = true;

                // The parent is cast to ViewGroup, and its size bounds the drag.
                ViewGroup view = (ViewGroup) getParent();
                int maxW = view.getWidth();
                int maxH = view.getHeight();
                int btnW = this.getWidth();
                int btnH = this.getHeight();

                if (willmovex < 0) {
                    willmovex = 0;
                }
                // If the button is wider than the parent, this check runs after the zero clamp and
                // leaves a negative x.
                if (willmovex > maxW - btnW) {
                    willmovex = maxW - btnW;
                }
                if (willmovey < 0) {
                    willmovey = 0;
                }
                if (willmovey > maxH - btnH){
                    willmovey = maxH - btnH;
                }

                setX(willmovex);
                setY(willmovey);
                break;
            case MotionEvent.ACTION_UP:
                // Skipping super on release means the click is never performed, so the pressed
                // state and a pending long press are cleared here.
                if(cancelClick) {
                    setPressed(false);
                    cancelLongPress();
                    return false;
                }
        }
        // Press, move and undragged release still reach the base class, which handles the pressed
        // state, long press and click.
        return super.onTouchEvent(event);
    }
}
