/*
 * Long-click listener that reports every long press as consumed, so no further long-click handling
 * runs.
 */
package app.context;

import android.view.View;

/**
 * 消费长按事件
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
  @Override
  public boolean onLongClick(View view) {
    return true;
  }
}
