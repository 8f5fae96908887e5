package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @note 每一种海报扫描的特定单元素提炼模型，通常用于各种海报模式或者动画效果的自适应设定
 */
public final class KakaLibScanningActionModel implements Serializable {

	private static final long serialVersionUID = 8535793229077575110L;
	
	public interface ScanningActionType {	
		public static final String Back = "back"; 				//返回按钮
		public static final String Title = "tit";				//页面标题
		public static final String VideoStream = "vid";			//视频流播放
		public static final String WebLink = "web";				//网址链接
		public static final String TaobaoLink = "cin";			//淘宝链接
		/**
		 * Only the first separator splits the type from the content.
		 */
		public static final String ActionProtocolSep = ":";		//action协议分隔符
	}
	
	public int cycle;		//常数，暂时不用
	public long delay;			//动画效果延迟 
	public long time;			//动画效果持续时间
	public int x, y;			//相对坐标，这里直接当做 px 处理	
	public int titleColor;
	public ArrayList<String> picUriList;	//资源信息
	public String actionStr;		//action原串，冗余万一有需要
	public String actionContent;	//action类型的具体内容
	public String actionType;		//只可取 {Back << 返回,Title << 标题,VideoStream << 视频流播放,WebLink << 网页链接,TaobaoLink << 淘宝商品链接}
	
	public KakaLibScanningActionModel() {
		cycle = 0;
		delay = 0;
		time = 0;
		// The default title color is opaque white.
		titleColor = 0xFFFFFFFF;
		picUriList = null;
		actionStr = null;
		// A model built without parsing defaults to the back action.
		actionType = ScanningActionType.Back;
	}
}
