/*
 * Contract for content views that close their hosting popup.
 */
package taobao.shoppingstreets.view.i;

/**
 *
 * 内容视图类继承自该接口，用于点击视图中的某一个元素，使浮层关闭。
 *
 */
public interface IClosePopupWindow {
	public void closePopupWindow();
}
