package taobao.shoppingstreets.view.i;

import android.view.View;
import android.widget.RelativeLayout;

import taobao.shoppingstreets.view.popwindow.BasePopupWindow;

/**
 * 加载于内容位置的视图接口。
 *
 */
public interface IPopupSubView {
	/**
	 * 设置加载该内容的浮层Window，目的是主动关闭自身。
	 * @param popupWindow
	 */
	public void setPopupWindow(BasePopupWindow popupWindow);
	/**
	 * 返回真正的内容视图。
	 * @return
	 */
	public View getSubView();
	/**
	 * 返回视图的显示位置。
	 * @return
	 */
	public RelativeLayout.LayoutParams getLayoutParams();
}
