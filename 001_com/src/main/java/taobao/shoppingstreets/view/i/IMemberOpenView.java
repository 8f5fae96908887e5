package taobao.shoppingstreets.view.i;

import com.taobao.shoppingstreets.activity.BaseActivity;

public interface IMemberOpenView {

	/**
	 * MemberOpenView passes createOrderErr a message or null, payErr an int code, and
	 * queryOrderStatusErr the value 1 on timeout.
	 */
	interface IMemberOpenCallBack {
		/**
		 * 创建订单出错
		 * @param obj
		 */
		void createOrderErr(Object obj);

		/**
		 * 支付失败
		 * @param code
		 */
		void payErr(Object code);

		/**
		 * 支付取消
		 */
		void payCancel();

		/**
		 * 查询订单状态失败
		 * @param code
		 */
		void queryOrderStatusErr(Object code);

		/**
		 * 会员开通成功
		 */
		void memberOpenSuccess();
	}

	/**
	 * 会员开通入口
	 * @param activity
	 * @param promotionId
	 * @param shopId
	 * @param poiId
	 * @param showAnimation 是否需要显示动画
	 * @param callBack
	 */
	void callMemberOpen(BaseActivity activity, long promotionId, long shopId, String poiId, boolean showAnimation, IMemberOpenCallBack callBack);
}
