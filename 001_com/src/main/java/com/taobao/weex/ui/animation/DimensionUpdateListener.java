/*
 * Animates a view's width and/or height by rewriting its layout params on each animator frame.
 * Callers set start and end sizes through setWidth or setHeight before the animator runs. A
 * dimension left unset keeps whatever value the layout params already hold. Each update
 * interpolates between the pair's ends with an IntEvaluator, and asks for a new layout only when a
 * size actually changed.
 */
package com.taobao.weex.ui.animation;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewGroup;

public class DimensionUpdateListener implements ValueAnimator.AnimatorUpdateListener{
  private View view;
  private Pair<Integer,Integer> width;
  private Pair<Integer,Integer> height;
  private IntEvaluator intEvaluator;

  DimensionUpdateListener(@NonNull View view){
    this.view = view;
    intEvaluator = new IntEvaluator();
  }

  void setWidth(int from,int to){
    this.width = new Pair<>(from,to);
  }

  void setHeight(int from,int to){
    this.height = new Pair<>(from,to);
  }


  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // A view without layout params has nothing to resize, so the frame is skipped.
    if(view.getLayoutParams() != null){
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // The animated fraction has already gone through the animator's interpolator, so sizes
      // follow its easing. For example, a linear interpolator at 0.5 from 100 to 200 gives 150.
      float progress = animation.getAnimatedFraction();
      int originWidth = layoutParams.width;
      int originHeight = layoutParams.height;
      if(this.width != null){
        layoutParams.width = intEvaluator
            .evaluate(progress,
                this.width.first,this.width.second);
      }
      if(this.height != null){
        layoutParams.height = intEvaluator
            .evaluate(progress,
                this.height.first,this.height.second);
      }

      // Comparing with the sizes read before the update avoids a layout pass when the evaluated
      // sizes equal the current ones.
      if(originHeight != layoutParams.height || originWidth != layoutParams.width){
        view.requestLayout();
      }


    }
  }
}
