/*
 * Holds mall-list data as plain public-field models: lists of MallItemInfo, header banners, and
 * nested city, floor, brand and attribute types. MallItemInfo and OpenCityInfo compute a distance
 * from their posX/posY strings by passing posY first and posX second to
 * LocationUtils.getDistanceFromCurrentLocation. OpenCityInfo caches that result, while
 * MallItemInfo recomputes it on every call. OpenCityInfo, MallItemInfo and MessageTxt are
 * Parcelable, and each writes its fields in a fixed order that its reader must mirror exactly.
 * Nested objects that are only Serializable travel inside those parcels through Java
 * serialization.
 */
package com.quanoto.android.startup.promotionpopup.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quanoto.android.startup.promotionpopup.DistanceComparator;
import com.quanoto.android.startup.promotionpopup.util.LocationUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Container for one mall-list result; no list field is initialised, so any of them may be null.
 */
public class MallListInfo implements Serializable{
	public ArrayList<MallItemInfo> retailMalls;
	public ArrayList<MallItemInfo> nearMalls;
	public ArrayList<MallItemInfo> otherMalls;
	public ArrayList<MallItemInfo> myMalls;//我的购物中心

	/**
	 * HeaderInfo defines value equality over actUrl and pic, so two header lists are equal by
	 * ArrayList.equals when their entries match in the same order.
	 */
	public ArrayList<HeaderInfo> header;

	/**
	 * City entry whose distance is computed lazily and cached in the private distance field, with
	 * -1 meaning not yet computed.
	 */
	public static class OpenCityInfo implements Parcelable,
			DistanceComparator.IDistance,Serializable {

		public int cityId;
		public String cityName;
		public String cityCode;
		public String pinyin;
		public String cityFirstChar;
		/**
		 * Coordinates stay as strings and are parsed with Double.parseDouble only when a distance
		 * is needed; a non-numeric value throws NumberFormatException at that point.
		 */
		public String posX;
		public String posY;
		public boolean isHot;

		/**
		 * The -1 sentinel marks the cache as empty; resetDistance puts it back so the next
		 * getDistance call recomputes.
		 */
		private Double distance = -1d;

		@Override
		public Double getDistance() {
			// Computes only while the sentinel is set and both coordinates are non-empty; with
			// either coordinate empty, every call returns -1. Once a value is stored, later calls
			// return it without asking LocationUtils again.
			if(distance == -1d && !TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)) {
				distance = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(posY), Double.parseDouble(posX));
			}
			return distance;
		}

		/**
		 * Clears the cached distance so the next getDistance call asks LocationUtils for a fresh
		 * value.
		 */
		public void resetDistance() {
			distance = -1d;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * distance is not written. A parceled copy comes back with distance -1. Field order and
		 * types must match CREATOR exactly.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(cityId);
			dest.writeString(cityName);
			dest.writeString(cityCode);
			dest.writeString(pinyin);
			dest.writeString(cityFirstChar);
			dest.writeString(posX);
			dest.writeString(posY);
			// Booleans travel as one byte, 1 or 0; CREATOR reads any non-zero byte back as true.
			dest.writeByte(isHot ? (byte) 1 : (byte) 0);
		}

		/**
		 * Rebuilds through the no-arg constructor, reading fields in exactly the write order;
		 * distance keeps its -1 default, so getDistance recomputes on the receiving side.
		 */
		public static final Parcelable.Creator<OpenCityInfo> CREATOR = new Parcelable.Creator<OpenCityInfo>() {
			public OpenCityInfo createFromParcel(Parcel source) {
				OpenCityInfo c = new OpenCityInfo();
				c.cityId = source.readInt();
				c.cityName = source.readString();
				c.cityCode = source.readString();
				c.pinyin = source.readString();
				c.cityFirstChar = source.readString();
				c.posX = source.readString();
				c.posY = source.readString();
				c.isHot = source.readByte() != 0;
				return c;
			}

			public OpenCityInfo[] newArray(int size) {
				return new OpenCityInfo[size];
			}
		};
	}

	public static class HeaderInfo implements Serializable {
		public String actUrl;
		public String pic;

		@Override public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof HeaderInfo)) {
				return false;
			}

			HeaderInfo that = (HeaderInfo) o;

			if (actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null) {
				return false;
			}
			if (pic != null ? !pic.equals(that.pic) : that.pic != null) {
				return false;
			}

			return true;
		}

		@Override public int hashCode() {
			// Combines the same two fields equals compares, with 31 as multiplier and 0 for a null
			// field, so equal headers always hash alike.
			int result = actUrl != null ? actUrl.hashCode() : 0;
			result = 31 * result + (pic != null ? pic.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Mall or store entry. serialVersionUID is fixed, so Java serialization does not derive one
	 * from the class shape; compatible field additions keep earlier streams readable.
	 */
	public static class MallItemInfo implements Parcelable,Serializable {
		private static final long serialVersionUID = -763618247875550322L;

		public long id;
		public String name;
		public String title;
		public String address;
		public String phone;
		public long cityId;
		public String openTime;
		public String logoUrl;
		public String bannerUrl;
		public String mainPicUrl;
		public String subPicUrl;
		public String backgroundPic;
		public String posX;
		public String posY;
		/**
		 * Defaults to -1. getDistance overwrites it whenever both coordinates are present, and
		 * setDistanceManual sets it directly. It is parceled with writeValue, so a null distance
		 * survives the round trip.
		 */
		public Double distance = -1d;
		public String distanceStr;
		public long belong;
		public int type;
		public long catId;
		public boolean hasCityLifeTag;//卡券入口
		public boolean available;
		public boolean isFoodShop;//美食圈
		public boolean foodShop;//美食圈
		public boolean community;//社区
		public boolean open;
		public String bannerMkUrl;
		public MessageTxt attributes;
		public ArrayList<Floor> floors;//商场楼层
		public BrandInfo brandInfo;
		public boolean newRetailStore = false;//是否是新的门店

		// poi id
		public String gaodePoiId;

		// gdStoreId
		public String gdStoreFId;

		public MallItemInfo() {
		}

		/**
		 * Unlike OpenCityInfo, nothing is cached: each call with both coordinates present
		 * recomputes and stores the distance, so the result can change between calls. With either
		 * coordinate empty it returns whatever was last stored, which is -1 by default or a value
		 * given to setDistanceManual.
		 */
		public Double getDistance() {
			//真实定位
			if (!TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)) {
				// posY goes first and posX second. A non-numeric string throws
				// NumberFormatException from Double.parseDouble.
				setDistanceManual(LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(posY), Double.parseDouble(posX)));
			}

			return distance;
		}

		/**
		 * getDistance also stores its computed values through this setter, so a manually set
		 * distance lasts only until the next getDistance call on an item that has coordinates.
		 */
		public void setDistanceManual(Double distance) {
			this.distance = distance;
		}

		/**
		 * Compares id, open, address, attributes, bannerUrl, belong, brandInfo, floors, logoUrl,
		 * name, openTime and phone exactly. It compares distance, posX and posY within 0.5, and
		 * ignores the other fields, such as title, cityId, type and the queue flags. Because of
		 * the tolerance, distances 0, 0.4 and 0.8 make the first equal to the second and the
		 * second equal to the third, but not the first equal to the third.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof MallItemInfo)) {
				return false;
			}

			MallItemInfo that = (MallItemInfo) o;

			if (id != that.id) {
				return false;
			}
			if (open != that.open) {
				return false;
			}
			if (address != null ? !address.equals(that.address) : that.address != null) {
				return false;
			}
			if (attributes != null ? !attributes.equals(that.attributes) : that.attributes != null) {
				return false;
			}
			if (bannerUrl != null ? !bannerUrl.equals(that.bannerUrl) : that.bannerUrl != null) {
				return false;
			}
			if (belong != that.belong) {
				return false;
			}
			if (brandInfo != null ? !brandInfo.equals(that.brandInfo) : that.brandInfo != null) {
				return false;
			}
			// Reads the distance fields directly rather than calling getDistance, so it compares
			// the last stored values. For example, 3.2 and 3.6 differ by 0.4 and match, while 3.2
			// and 3.8 differ by 0.6 and do not; two null distances match.
			if (distance != null ? that.distance == null || !isInSuitableRange(distance.doubleValue(), that.distance.doubleValue())
					: that.distance != null) {
				return false;
			}
			if (floors != null ? !floors.equals(that.floors) : that.floors != null) {
				return false;
			}
			if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) {
				return false;
			}
			if (name != null ? !name.equals(that.name) : that.name != null) {
				return false;
			}
			if (openTime != null ? !openTime.equals(that.openTime) : that.openTime != null) {
				return false;
			}
			if (phone != null ? !phone.equals(that.phone) : that.phone != null) {
				return false;
			}
			// Coordinates compare as numbers, not text: "120.10" matches "120.1", and "120.1" also
			// matches "120.5" because the gap is 0.4. A non-numeric string makes the BigDecimal
			// constructor throw NumberFormatException.
			if (posX != null ? that.posX == null || !isPosSame(posX, that.posX) : that.posX != null) {
				return false;
			}
			if (posY != null ? that.posY == null || !isPosSame(posY, that.posY) : that.posY != null) {
				return false;
			}

			return true;
		}

		/**
		 * Parses both strings as BigDecimal so the subtraction is exact, then converts the
		 * absolute gap to double and accepts anything up to and including 0.5.
		 */
		boolean isPosSame(String p1x, String p2x){
			BigDecimal t1 = new BigDecimal(p1x);
			BigDecimal t2 = new BigDecimal(p2x);
			double res = Math.abs(t1.subtract(t2).doubleValue());
			return res <= 0.5;
		}

		// 两个距离相差不超过 0.5 时视为相同
		boolean isInSuitableRange(double d, double dd){
			// new BigDecimal(double) keeps the exact binary value of each double, so no rounding
			// happens before the final doubleValue.
			BigDecimal t1 = new BigDecimal(d);
			BigDecimal t2 = new BigDecimal(dd);
			double res = Math.abs(t1.subtract(t2).doubleValue());
			return res<=0.5;
		}

		/**
		 * Uses only the fields equals compares exactly; positions and distance are left out since
		 * equals compares them with a tolerance.
		 */
		@Override
		public int hashCode() {
			// Folds the long id's high and low 32 bits together with XOR, as Long.hashCode does;
			// belong is folded the same way below.
			int result = (int) (id ^ (id >>> 32));
			result = 31 * result + (open ? 1 : 0);
			result = 31 * result + (address != null ? address.hashCode() : 0);
			result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
			result = 31 * result + (bannerUrl != null ? bannerUrl.hashCode() : 0);
			result = 31 * result + (int) (belong ^ (belong >>> 32));
			result = 31 * result + (brandInfo != null ? brandInfo.hashCode() : 0);
			result = 31 * result + (floors != null ? floors.hashCode() : 0);
			result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
			result = 31 * result + (name != null ? name.hashCode() : 0);
			result = 31 * result + (openTime != null ? openTime.hashCode() : 0);
			result = 31 * result + (phone != null ? phone.hashCode() : 0);
			return result;
		}


		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * This order is the contract with MallItemInfo(Parcel). Each field must be written and
		 * read at the same position with the same type, or every later read picks up the wrong
		 * bytes. brandInfo, floors and attributes go through Java serialization here, even though
		 * MessageTxt is itself Parcelable.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(id);
			dest.writeString(name);
			dest.writeString(title);
			dest.writeString(address);
			dest.writeString(phone);
			dest.writeLong(cityId);
			dest.writeString(openTime);
			dest.writeString(logoUrl);
			dest.writeString(bannerUrl);
			dest.writeString(mainPicUrl);
			dest.writeString(subPicUrl);
			dest.writeString(posX);
			dest.writeString(posY);
			dest.writeValue(distance);
			dest.writeString(distanceStr);
			dest.writeLong(belong);
			dest.writeInt(type);
			dest.writeLong(catId);
			dest.writeByte(hasCityLifeTag ? (byte) 1 : (byte) 0);
			dest.writeByte(available ? (byte) 1 : (byte) 0);
			dest.writeByte(isFoodShop ? (byte) 1 : (byte) 0);
			dest.writeByte(foodShop ? (byte) 1 : (byte) 0);
			dest.writeByte(community ? (byte) 1 : (byte) 0);
			dest.writeByte(open ? (byte) 1 : (byte) 0);
			dest.writeString(bannerMkUrl);
			dest.writeString(gdStoreFId);
			dest.writeString(backgroundPic);
			dest.writeString(gaodePoiId);
			// These flags and storeState are declared at the bottom of the class, but in the
			// parcel they sit after gaodePoiId.
			dest.writeByte(isStoreQueue ? (byte) 1 : (byte) 0);
			dest.writeByte(isStoreUserQueue ? (byte) 1 : (byte) 0);
			dest.writeByte(isStorePoiQueue ? (byte) 1 : (byte) 0);
			dest.writeInt(storeState);
			dest.writeByte(newRetailStore ? (byte) 1 : (byte) 0);
			// writeSerializable accepts null, so an absent brandInfo, floors or attributes reads
			// back as null.
			dest.writeSerializable(brandInfo);
			dest.writeSerializable(floors);
			dest.writeSerializable(attributes);
		}

		/**
		 * Mirrors writeToParcel read for read, and is what CREATOR calls to rebuild an item.
		 */
		protected MallItemInfo(Parcel in) {
			id = in.readLong();
			name = in.readString();
			title = in.readString();
			address = in.readString();
			phone = in.readString();
			cityId = in.readLong();
			openTime = in.readString();
			logoUrl = in.readString();
			bannerUrl = in.readString();
			mainPicUrl = in.readString();
			subPicUrl = in.readString();
			posX = in.readString();
			posY = in.readString();
			// readValue gives null when null was written, so distance can come back null rather
			// than the -1 default.
			distance = (Double) in.readValue(Double.class.getClassLoader());
			distanceStr = in.readString();
			belong = in.readLong();
			type = in.readInt();
			catId = in.readLong();
			hasCityLifeTag = in.readByte() != 0;
			available = in.readByte() != 0;
			isFoodShop = in.readByte() != 0;
			foodShop =in.readByte() != 0;
			community =in.readByte() != 0;
			open = in.readByte() != 0;
			bannerMkUrl = in.readString();
			gdStoreFId = in.readString();
			backgroundPic = in.readString();
			gaodePoiId = in.readString();
			isStoreQueue = in.readByte() != 0;
			isStoreUserQueue = in.readByte() != 0;
			isStorePoiQueue = in.readByte() != 0;
			storeState = in.readInt();
			newRetailStore = in.readByte() != 0;
			brandInfo = (BrandInfo) in.readSerializable();
			// The unchecked cast matches what was written: an ArrayList whose Floor elements are
			// Serializable.
			floors = (ArrayList<Floor>) in.readSerializable();
			attributes = (MessageTxt) in.readSerializable();
		}

		public static final Creator<MallItemInfo> CREATOR = new Creator<MallItemInfo>() {
			@Override
			public MallItemInfo createFromParcel(Parcel in) {
				return new MallItemInfo(in);
			}

			@Override
			public MallItemInfo[] newArray(int size) {
				return new MallItemInfo[size];
			}
		};

		/**
		 * Floor level with value equality on num and name, so the floors lists of two items
		 * compare element by element.
		 */
		public static class Floor implements Serializable {
			public String num;//楼层数字
			public String name;//楼层名称

			@Override public boolean equals(Object o) {
				if (this == o) {
					return true;
				}
				if (!(o instanceof Floor)) {
					return false;
				}

				Floor floor = (Floor) o;

				if (num != null ? !num.equals(floor.num) : floor.num != null) {
					return false;
				}
				if (name != null ? !name.equals(floor.name) : floor.name != null) {
					return false;
				}

				return true;
			}

			@Override public int hashCode() {
				int result = num != null ? num.hashCode() : 0;
				result = 31 * result + (name != null ? name.hashCode() : 0);
				return result;
			}
		}

		/**
		 * Equality and hash use only brandId and brandName, so brandLogoUrl and brandDesc never
		 * affect MallItemInfo.equals.
		 */
		public static class BrandInfo implements Serializable {
			public String brandId;
			public String brandName;
			public String brandLogoUrl;
			public String brandDesc;

			@Override public boolean equals(Object o) {
				if (this == o) {
					return true;
				}
				if (!(o instanceof BrandInfo)) {
					return false;
				}

				BrandInfo brandInfo = (BrandInfo) o;

				if (brandId != null ? !brandId.equals(brandInfo.brandId) : brandInfo.brandId != null) {
					return false;
				}
				if (brandName != null ? !brandName.equals(brandInfo.brandName)
						: brandInfo.brandName != null) {
					return false;
				}

				return true;
			}

			@Override public int hashCode() {
				int result = brandId != null ? brandId.hashCode() : 0;
				result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
				return result;
			}
		}

		/**
		 * Attribute bundle for a mall item. It has its own parcel format, but MallItemInfo carries
		 * it through Java serialization, so every type it references must stay Serializable.
		 */
		public static class MessageTxt implements Parcelable,Serializable {
			/**
			 * 人均价格
			 */
			public float averagePrice;

			/**
			 * 是否禁用导航
			 */
			public boolean disableNavi;

			/**
			 * 是否可以实时买单
			 */
			public boolean enablePayBill;

			/**
			 * 高德的POI id
			 */
			public String gdPoiId;
			
			/**
			 * 优选门店文案
			 */
			public String mallYxText;
		//是否开启新的快速购买版本
			public boolean openNewVerFastBuy;
			/**
			 * 特殊属性
			 */
			public ArrayList<String> specialServices;

			/**
			 * 附加服务及设施
			 */
			public ArrayList<String> serviceTools;

			/**
			 * Parceled with writeList, which stores each Campaign through Java serialization
			 * because Campaign is only Serializable.
			 */
			public ArrayList<Campaign> mallBanner;

			// 门店标签
			public Map<Integer, String> mallTags;

			/**
			 * Also parceled with writeList, so QuanBizTagInfo has to stay Serializable for the
			 * parcel write to succeed.
			 */
			public ArrayList<QuanBizTagInfo> quanBizTags;

			// 标签描述
			public String tag;

			public String gdMallId;
			
			public String gdFId;
//是否支持队列查询
			public boolean isQueue;
			public int mallParkNum;
			public int mallQuanNum;
			//查询队列需要的id
			public String outdoor_table_id;
			//是否支持用户级别队列查询
			public boolean isUserQueue;
			//是否支持poiID队列查询
			public boolean isPoiQueue;
			public int state;
			public String number;
			public String wait;

			/**
			 * Both certificate strings are written last in the parcel, in declaration order.
			 */
			public String businessCertificate,foodShopCertificate;

			/**
			 * 电影院
			 */
			//电影院 id
			public String cinemaId;
			//电影院 名称
			public String cinemaName;
			/**
			 * 快速购买按钮文字
			 */
			public String fpButtonTitle;

			/**
			 * 快速购买当前属性
			 */
			public String fpNowTitle;

			/**
			 * 快速购买已售数量
			 */
			public int fpSoldCount;
			/*
			 * 会员信息
			 */
			public MemberInfo cardMember;
			/**
			 * Two campaigns are equal when their actUrl values match, with null matching null;
			 * storeId, pic and the titles are ignored, and null or any other type gives false.
			 */
			public static class Campaign implements Serializable {
				public long storeId;
				public String pic;
				public String title;
				public String subTitle;
				public String actUrl;

				@Override
				public boolean equals(Object o) {
					if (!(o instanceof Campaign)) {
						return false;
					}

					Campaign campaign = (Campaign) o;

					if (actUrl != null ? !actUrl.equals(campaign.actUrl) : campaign.actUrl != null) {
						return false;
					}

					return true;
				}
			}

			public static class QuanBizTagInfo implements Serializable {
				public int bizTag;
				public String bizTagText;
				public String bizTagDesc;
				
			}

			/**
			 * Only gdPoiId, mallYxText, serviceTools and specialServices count, so changes to
			 * tags, queue data, prices or cardMember do not make MallItemInfo.equals report a
			 * difference.
			 */
			@Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof MessageTxt)) {
                    return false;
                }

                MessageTxt that = (MessageTxt) o;

                if (gdPoiId != null ? !gdPoiId.equals(that.gdPoiId) : that.gdPoiId != null) {
                    return false;
                }
                if (mallYxText != null ? !mallYxText.equals(that.mallYxText) : that.mallYxText != null) {
                    return false;
                }
                if (serviceTools != null ? !serviceTools.equals(that.serviceTools) : that.serviceTools != null) {
                    return false;
                }
                if (specialServices != null ? !specialServices.equals(that.specialServices) : that.specialServices != null) {
                    return false;
                }

                return true;
            }

            @Override
            public int hashCode() {
                int result = mallYxText != null ? mallYxText.hashCode() : 0;
                result = 31 * result + (specialServices != null ? specialServices.hashCode() : 0);
                result = 31 * result + (serviceTools != null ? serviceTools.hashCode() : 0);
                result = 31 * result + (gdPoiId != null ? gdPoiId.hashCode() : 0);
                return result;
            }

            public MessageTxt() {
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Order must match MessageTxt(Parcel) field for field. supportNewMap is declared at
			 * the bottom of the class but is written here between serviceTools and
			 * specialServices.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeFloat(averagePrice);
				dest.writeByte(disableNavi ? (byte) 1 : (byte) 0);
				dest.writeByte(enablePayBill ? (byte) 1 : (byte) 0);
				dest.writeString(gdPoiId);
				dest.writeString(mallYxText);
				dest.writeList(quanBizTags);
				dest.writeStringList(serviceTools);
				dest.writeByte(supportNewMap ? (byte) 1 : (byte) 0);
				dest.writeStringList(specialServices);
				dest.writeList(mallBanner);
				// The map is written as a count followed by that many key/value pairs; the reader
				// sizes a HashMap from the count and reads exactly that many pairs back.
				dest.writeInt(mallTags.size());
				Iterator<Map.Entry<Integer, String>> it = mallTags.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = it.next();
					// writeValue boxes the Integer key together with a type tag, so the reader
					// gets an Integer back from readValue, and a null key survives as null.
					dest.writeValue(entry.getKey());
					dest.writeString(entry.getValue());
				}
				dest.writeString(tag);
				dest.writeString(gdMallId);
				dest.writeString(gdFId);
				dest.writeInt(mallQuanNum);
				dest.writeInt(mallParkNum);
				dest.writeString(outdoor_table_id);
				dest.writeByte(isQueue ? (byte) 1 :(byte)0 );
				dest.writeByte(isUserQueue ? (byte) 1 :(byte)0 );
				dest.writeByte(isPoiQueue ? (byte) 1 :(byte)0 );
				dest.writeInt(state);
				dest.writeString(number);
				dest.writeString(wait);
				dest.writeString(cinemaId);
				dest.writeString(cinemaName);
				dest.writeString(fpButtonTitle);
				dest.writeString(fpNowTitle);
				dest.writeInt(fpSoldCount);
				dest.writeByte(openNewVerFastBuy ? (byte) 1 :(byte)0 );
				// MemberInfo and its nested Banner are Serializable, which writeSerializable
				// needs.
				dest.writeSerializable(cardMember);
				dest.writeString(businessCertificate);
				dest.writeString(foodShopCertificate);
			}

			protected MessageTxt(Parcel in) {
				averagePrice = in.readFloat();
				disableNavi = in.readByte() != 0;
				enablePayBill = in.readByte() != 0;
				gdPoiId = in.readString();
				mallYxText = in.readString();
				// The list is created first because readList appends into the list it is given
				// rather than returning a new one.
				quanBizTags = new ArrayList<MessageTxt.QuanBizTagInfo>();
				in.readList(quanBizTags, QuanBizTagInfo.class.getClassLoader());

				// createStringArrayList returns null when a null list was written, so serviceTools
				// and specialServices keep their null state.
				serviceTools = in.createStringArrayList();
				supportNewMap = in.readByte() != 0;
				specialServices = in.createStringArrayList();
				mallBanner = new ArrayList<MessageTxt.Campaign>();
				in.readList(mallBanner, Campaign.class.getClassLoader());

				int size = in.readInt();
				// The count is also the initial capacity, and the pairs come back in the order the
				// writer's map iterated them.
				mallTags = new HashMap<Integer, String>(size);
				for (int i = 0; i < size; i++) {
					Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
					String value = in.readString();
					mallTags.put(key, value);
				}
				tag = in.readString();
				gdMallId = in.readString();
				gdFId = in.readString();
				mallQuanNum = in.readInt();
				mallParkNum = in.readInt();
				outdoor_table_id  = in.readString();
				isQueue = in.readByte() != 0;
				isUserQueue = in.readByte() != 0;
				isPoiQueue = in.readByte() != 0;
				state = in.readInt();
				number = in.readString();
				wait = in.readString();
				cinemaId = in.readString();
				cinemaName = in.readString();
				fpButtonTitle = in.readString();
				fpNowTitle = in.readString();
				fpSoldCount = in.readInt();
				openNewVerFastBuy = in.readByte() != 0;
				cardMember= (MemberInfo) in.readSerializable();
				businessCertificate = in.readString();
				foodShopCertificate = in.readString();
			}

			public static final Creator<MessageTxt> CREATOR = new Creator<MessageTxt>() {
				@Override
				public MessageTxt createFromParcel(Parcel in) {
					return new MessageTxt(in);
				}

				@Override
				public MessageTxt[] newArray(int size) {
					return new MessageTxt[size];
				}
			};

			/**
			 * Declared here, but parceled third among the lists, right after serviceTools.
			 */
			public boolean supportNewMap;//是否支持新地图
		}
		/**
		 * These queue flags and storeState belong to MallItemInfo, not MessageTxt, even though
		 * they are declared after it.
		 */
		public boolean isStoreQueue;//是否支持查询门店队列
		public boolean isStoreUserQueue; //是否支持用户级别队列查询
		public boolean isStorePoiQueue;//是否支持poiID队列查询
		public int storeState;
	}
}
