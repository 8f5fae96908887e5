/*
 * Event callback between popup content views and their hosts: onCallback takes an event type,
 * either one of the TYPE_ codes below or another int the caller picks, as MemberOpenView passes 2,
 * plus optional arguments, and returns a boolean.
 */
package taobao.shoppingstreets.view.i;

/**
 * @Description: 
 * 内容视图或外部的回调事件接口。
 *
 */
public interface IPopupCallback{

	public static final int TYPE_AUTO = 80000;				    //自动运行
	public static final int TYPE_AUTO_DISMISS = 10000;			//执行倒计时
	public static final int TYPE_CLICK = 30000;				    //点击操作
	public static final int TYPE_CLICK_FOOTER = 40000;			//点击页尾操作
	public static final int TYPE_INPUT_COMPLETE = 50000;		//输入完成
	public static final int TYPE_CLICK_CHOOSE_ITEM = 60000;		//点击选择选项
	public static final int TYPE_CLICK_CANCEL = 90001;		//点击取消
	public static final int  TYPE_CLICK_TAKEPLACE = 90000;		//点击排位
	public static final int  TYPE_LONG_CLICK = 20000;		//长按
	
	public boolean onCallback(int type, Object...obj);
}
