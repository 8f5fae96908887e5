/*
 * Integer cardNo codes that BaseCardDeserializer switches on to pick a card class. TEXT and
 * TAO_SHOP share the value 12, and codes 4, 7, 8 and 9 all map to PriceCard.
 */
package com.cyrarex.kakalib.api;

public class KakaProtocal {

	public interface CardType {

		int OTHER = -1;
		/**
		 * 产品信息
		 */
		int PRODUCT_DETAIL = 1;
		/**
		 * 用户评论
		 */
		int COMMENT = 2;
		/**
		 * 线上淘宝价格
		 */
		@Deprecated
		int ONLINE_PRICE = 3;

		/**
		 * 有货源编码
		 */
		int OFFLINE_PRICE = 4;

		/**
		 * taobao
		 */
		int TAOBAO = 8;

		/**
		 * tmall
		 */
		int TMALL = 7;

		int ELSEB2C = 9;

		/** 热门属性 **/
		int PROPS = 6;

		/**
		 * 普通的文字比价卡片
		 */
		@Deprecated
		int TEXT = 12;

		/**
		 * 普通的淘宝店铺卡片
		 */
		@Deprecated
		int TAO_SHOP = 12;
		
		/**淘宝商品卡片*/
		int TAO_GOODS = 11;
		
		int EXTEND = 41;

	}

}
