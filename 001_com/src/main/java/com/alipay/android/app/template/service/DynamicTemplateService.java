/*
 * Abstract contract for a template engine whose implementations build Android Views from a
 * template id plus JSON data, store and refresh templates, and react to activity creation, payment
 * completion and the back key. The nested types carry data across this contract: TemplateItem
 * bundles an id, time and page data with a service instance, TResult and TemplateStatus report
 * outcomes, and TplFilter and the callback interfaces let callers supply decisions or receive
 * results. The class holds no state of its own and enforces no call order, so any ordering rules
 * belong to implementations.
 */
package com.alipay.android.app.template.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.rpc.Template;

import java.util.List;
import java.util.Map;

/***
 * 模板引擎接口.
 * <p/>
 * 通过 generateView 生成一个view对象.
 */
public abstract class DynamicTemplateService
{
	/**
	 * Shared option key string; the abstract class attaches no behaviour to it, so how it is read
	 * is up to implementations.
	 */
	public static final String OPTION_DEFER_DOWNLOAD = "deferDownload";

	/**
	 * Static holder for key names, used as DynamicTemplateService.Constants.ENV_KEY_VERSION
	 * without any instance.
	 */
	public static final class Constants {
		// 获取版本号所用的键
		public static final String ENV_KEY_VERSION = "version";
	}

	/**
	 * Mutable bundle of a template id, its time string and raw page data, tied to a service
	 * instance; the constructor leaves pageDataCache null, so any parsed form of pageData must be
	 * assigned separately.
	 */
	public static class TemplateItem {
		public String id;
		public String time;
		public String pageData;
		public JSONObject pageDataCache;
		public DynamicTemplateService dynamicTemplateService;

		public TemplateItem(String id, String time, String pageData, DynamicTemplateService dynamicTemplateService) {
			this.id = id;
			this.time = time;
			this.pageData = pageData;
			this.dynamicTemplateService = dynamicTemplateService;
		}
	}
	
	/**
	 * Reports a generation outcome through an Exception and the built view, which is passed as
	 * Object.
	 */
	public interface GenerateCallback {
		void onDone(Exception e, Object bizView);
	}

	/**
	 * 模板操作的结果
	 */
	public static enum TResult {
		/**
		 * OK is the only success value; every other constant names a failure cause.
		 */
		OK,
		ERR_INVALID_ARGUMENTS,				// 参数错误
		ERR_TEMPLATE_NOT_FOUND,				// 模板不存在
		ERR_TEMPLATE_EMPTY_CONTENT,			// 模板内容为空
		ERR_TEMPLATE_ILLEGAL_FORMAT,		// 模板格式不合法
		ERR_NETWORK_NOT_AVAILABLE,			// 网络不可用
		ERR_RPC_TRANSPORT_FAILED,			// 客户端网络错误
		ERR_RPC_BIZ_BACKEND_FAILED,			// 服务端业务错误
		ERR_CALL_JS_METHOD_FAILED,			// 对JS方法调用出错
	}
	
	/***
	 * 模板更新的结果状态.
	 */
	public static enum TemplateStatus {
		/**
		 * FAIL marks a failed update, while ADD, UPDATE and EXIST describe what happened to an
		 * item that was handled.
		 */
		FAIL,									// 更新失败.
		ADD,									// 项目新增.
		UPDATE,									// 项目已更新.
		EXIST,									// 项目已存在.
		;
		
		/**
		 * An instance field on an enum constant exists once per constant for the whole process, so
		 * a value set on UPDATE, for example, stays visible to every later user of UPDATE until it
		 * is overwritten.
		 */
		public Object prebuild = null; // 预构建的对象
	}
	
	/**
	 * 用于过滤需要更新的模板
	 */
	public interface TplFilter {
		/**
		 * 是否模板需要更新
		 * @param tid 模板ID
		 * @param tv  模板对应的版本号
		 * @return
		 */
		public boolean accept(String tid, String tv);
	}
	
	/***
	 * 生产VIEW.
	 * @param templateId			模板ID
	 * @param variantData			动态数据
	 * @param handler				事件处理器
	 * @param tag					模板生成的标记
	 * @param instacnce				Activity对象
	 * @param extrasParent			默认的父容器
	 */
	public abstract View generateView(String templateId, JSONObject variantData,
			TElementEventHandler handler, String tag,
			Activity instacnce, View extrasParent);
	
	/**
	 * Adds a useCache flag to the six-argument form; how the flag is honoured is up to the
	 * implementation.
	 */
	public abstract View generateView(String templateId, JSONObject variantData,
			TElementEventHandler handler, String tag, Activity instacnce, View extrasParent, boolean useCache);
	
	/**
	 * Widest generateView form, adding a sync flag and an FBPluginFactory on top of useCache.
	 */
	public abstract View generateView(String templateId, JSONObject variantData, TElementEventHandler handler,
			String tag, Activity instacnce, View extrasParent, boolean useCache, boolean sync, FBPluginFactory factory);
	
	/**
	 * 为不重用的页面生成view, 可指定键盘和密码服务
	 */
	public abstract View generateViewForUnreusePageWithKeyboard(String templateId,
			JSONObject variantData, String tag,
			Activity instacnce, View extrasParent, TemplateKeyboardService keyboardService,
			TemplatePasswordService passwordService, boolean customKeyboard);

	/**
	 * 处理BIRD的结果数据, 进行模板构建缓存操作.<br/>
	 * 需要预构建的模板集合.<br/>
	 * @param params
	 * @return 返回预构建的模板集合.
	 * @param context
	 */
	public abstract Map<String, TemplateStatus> handleBirdResponse(Map<String, String> params, Context context);
	
	
	/**
	 * Same as the two-argument form plus an ext map of extra values; the result maps string keys
	 * to a TemplateStatus each.
	 */
	public abstract Map<String, TemplateStatus> handleBirdResponse(Map<String, String> params, Context context, Map<String,Object> ext);

	/**
	 * Returns nothing and reports its outcome through the supplied callback instead of a status
	 * map.
	 */
	public abstract void handleBirdResponseAsync(Map<String, String> params, Context context, HandleBirdResponseCallback callback);

	/**
	 * Deprecated preload driven by a parameter map; its outcome comes back as a TResult.
	 */
	@Deprecated
	public abstract TResult preLoadTemplate(Map<String, String> params, Context extrasParent);
	
	/**
	 * Deprecated preload for a single template id and tag.
	 */
	@Deprecated 
	public abstract TResult preLoadTemplate(String templateId, String tag, Context extrasParent);
	
	/**
	 * Looks up a Template by id alone, unlike getCachedTemplate, which also takes a Context.
	 */
	public abstract Template getTemplateById(String tid);
	
	public abstract Template getCachedTemplate(String templateId, Context extrasParent);
	
	/**
	 * 重置模板数据.
	 * @param data
	 * @param activity
	 */
	public abstract void resetViewData(JSONObject data, Activity activity, View view);
	
	/**
	 * 快捷支付Activity创建时调用.<br/>
	 * @param activity
	 */
	public abstract void onQuikpayActivityCreate(Activity activity);
	
	/***
	 * 支付完成.<br/>
	 * 插件引擎监听到支付完成, 进行一些后置操作.<br/>
	 * @param resultCode
	 * @param extrasParent
	 */
	public abstract List<com.alipay.android.app.json.JSONObject> onPayFinish(int resultCode, Context extrasParent);
	
	/***
	 * 手机返回键被按.<br/>
	 * 插件引擎监听到手机返回键被按, 进行一些后置操作.<br/>
	 * @param view
	 */
	public abstract boolean onBackPressed(View view);
	
	/**
	 * 清除缓存.
	 */
	public abstract void clearCache();
	
	/***
	 * 销毁生成的View.
	 * @param tag
	 * @param components
	 */
	public abstract void destoryView(String tag, View components);
	
	/***
	 * 保存模板
	 * @param tplms
	 * @return
	 */
	public abstract TResult saveTemplates(List<Template> tplms);

	/***
	 * 触发模板更新.
	 * @param atc
	 * @param filter
	 */
	public abstract TResult triggerTemplateUpdate(Context atc, TplFilter filter);

	/**
	 * 注册自定义插件
	 * @param plugin
	 */
	public abstract void registerJsPlugin(JSPlugin plugin);

	/**
	 * 注销Js插件
	 * @param plugin
	 */
	public abstract void unregisterJsPlugin(String plugin);
	
	/**
	 * Builds a birdParams string for tpl; the two-argument overload further down also takes a
	 * Context.
	 */
	public abstract String birdParams(String tpl);
	
	/**
	 * Image loading hook given the target view, a gif flag, the url, width and height, a
	 * description and a tag.
	 */
	public interface LoadImageCallback {
		void doLoadImage(View iv, boolean gif, String url, int width,
				int height, String desc, String tag);
	}

	/**
	 * Runs the reload step for tpl on an existing page view and reports the outcome as a TResult.
	 */
	public abstract TResult callOnreload(String tpl, View pageDom);
	
	/**
	 * Returns environment entries as a string map; Constants.ENV_KEY_VERSION is the key named for
	 * the version entry.
	 */
	public abstract Map<String, String> getBirdNestEnv();
	
	public abstract String birdParams(String tpl, Context ctx);
	
	/**
	 * Single-page counterpart of handleBirdResponse: takes raw payData for one template id
	 * together with its event handler and Activity, and returns one TemplateStatus instead of a
	 * map.
	 */
	public abstract TemplateStatus handleBirdResponseForUnreusePage(String payData, String tid,
			TElementEventHandler handler, Activity a, String indentifier, boolean useCache, boolean sync);
}
