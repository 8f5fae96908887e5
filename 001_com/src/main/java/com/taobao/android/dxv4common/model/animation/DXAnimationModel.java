/*
 * Holds one animation binding: its type byte, the name of the variable it changes, three int
 * indexes (target value, animation spec, finish callback), and the DXAnimator that runs it. Every
 * field except the animator is final and fixed in the constructor. The animator is attached later
 * through setAnimator.
 */
package com.taobao.android.dxv4common.model.animation;

import com.taobao.android.dinamicx_v4.animation.DXAnimator;

public class DXAnimationModel {


    // 动画类型
    final byte animationType;
    // 变化的属性
    final String relevanceVariableName;

    /**
     * These indexes are stored and returned exactly as given, and no range check is done here.
     */
    final int targetValueExprIndex;
    final int animationSpecExprIndex;
    final int finishCallBackIndex;

    // 动画执行者
    DXAnimator animator;

    public DXAnimationModel(byte animationType, String relevanceVariableName, int targetValueExprIndex, int animationSpecExprIndex, int finishCallBackIndex) {
        this.animationType = animationType;
        this.relevanceVariableName = relevanceVariableName;
        this.targetValueExprIndex = targetValueExprIndex;
        this.animationSpecExprIndex = animationSpecExprIndex;
        this.finishCallBackIndex = finishCallBackIndex;
    }

    public DXAnimationModel deepClone(){
        DXAnimationModel model = new DXAnimationModel(this.animationType
                                                    ,this.relevanceVariableName
                                                    ,this.targetValueExprIndex
                                                    ,this.animationSpecExprIndex
                                                    ,this.finishCallBackIndex);
        // The five final values are copied, but both models point to the same animator object.
        // Driving it from one copy affects the other until setAnimator gives one of them a
        // different animator.
        model.animator = animator; //共用同一个 Animator
        return model;
    }

    public int getAnimationSpecExprIndex() {
        return animationSpecExprIndex;
    }

    public byte getAnimationType() {
        return animationType;
    }

    public DXAnimator getAnimator() {
        return animator;
    }

    public int getFinishCallBackIndex() {
        return finishCallBackIndex;
    }

    public String getRelevanceVariableName() {
        return relevanceVariableName;
    }

    public int getTargetValueExprIndex() {
        return targetValueExprIndex;
    }

    public void setAnimator(DXAnimator animator) {
        this.animator = animator;
    }
}
