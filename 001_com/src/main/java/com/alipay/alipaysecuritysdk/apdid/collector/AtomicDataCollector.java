/*
 * Maps integer indexes to named device and app data collectors and returns each collector's value
 * as a string. Each AtomicDataType constant pairs an index and a short code with a getData body
 * that reads from the Context, BuildInfo, SystemInfo or AppContextHolder2. A static initializer
 * fills COLLECTOR_MAPS with all 22 constants. collectAtomicData is the single lookup path: it
 * finds the collector for an index and turns a null context, an unknown index or any thrown error
 * into an empty string.
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.BuildInfo;
import com.alipay.alipaysecuritysdk.modules.core.DeviceInfo;
import com.alipay.alipaysecuritysdk.modules.core.Logger2;
import com.alipay.alipaysecuritysdk.modules.core.AppContextHolder2;
import com.alipay.alipaysecuritysdk.modules.core.SystemInfo;

import java.util.HashMap;
import java.util.Map;

public class AtomicDataCollector {

	/**
	 * Filled only by the static initializer at the end of the class, then only read; the JVM runs
	 * that initializer before collectAtomicData can first run, even though it appears later in the
	 * source.
	 */
	private static final Map<Integer, Collector> COLLECTOR_MAPS = new HashMap<Integer, Collector>();
	
	/**
	 * Contract shared by every collector: turn a Context into a string. The INDEX_ constants are
	 * the map keys used by the static initializer and by callers of collectAtomicData.
	 */
	public interface Collector {
	    /**
	     * Holds the same value as INDEX_0, so collectAtomicData with it also reaches PKG.
	     */
	    int INDEX_0_ALT = 0;

        int INDEX_0 = 0;
		int INDEX_1 = 1;
		int INDEX_2 = 2;
		int INDEX_3 = 3;
        int INDEX_4 = 4;
        int INDEX_5 = 5;
        int INDEX_6 = 6;
        int INDEX_7 = 7;
        int INDEX_8 = 8;
        int INDEX_9 = 9;
        int INDEX_10 = 10;
        int INDEX_11 = 11;
        int INDEX_12 = 12;
        int INDEX_13 = 13;
        int INDEX_14 = 14;
        int INDEX_15 = 15;
        int INDEX_16 = 16;
        int INDEX_17 = 17;
        int INDEX_18 = 18;
        int INDEX_19 = 19;
        int INDEX_20 = 20;
        int INDEX_21 = 21;

		public String getData(Context context);
	}
	
	/**
	 * Each constant overrides getData in its own body, so the enum acts as a fixed table of
	 * collectors; the first constructor argument is its map key and the second is the code
	 * returned by getDesc.
	 */
	public static enum AtomicDataType implements Collector {
		PKG(Collector.INDEX_0, "AA1") {
            @Override
            public String getData(Context context) {
                // Returns "" and logs instead of dereferencing; this matters only when getData is
                // called directly, since collectAtomicData already rejects a null context.
                if(null == context) {
                    Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                    return "";
                }
                return context.getPackageName();
            }
        },
		APP_VERSION(Collector.INDEX_1, "AA2") {
            @Override
            public String getData(Context context) {
                if(null == context) {
                    Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                    return "";
                }
                return DeviceInfo.getAppVersion(context);
            }
        },
		/**
		 * Reads build properties only, so the context argument is ignored and null is harmless
		 * here.
		 */
		OS_VERSION(Collector.INDEX_2, "AE12") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getOsVersion();
            }
        },
		BOARD(Collector.INDEX_3, "AE5") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getBoard();
            }
        },
        VERSION_INCREMENTAL(Collector.INDEX_4, "AE8") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getVersionIncremental();
            }
        },
        MODEL(Collector.INDEX_5, "AE10") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getModel();
            }
        },
        SDK(Collector.INDEX_6, "AE13") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getSdk();
            }
        },
        TAGS(Collector.INDEX_7, "AE14") {
            @Override
            public String getData(Context context) {
                return BuildInfo.getInstance().getTags();
            }
        },
        WIFIBSSID(Collector.INDEX_8, "AL3") {
            @Override
            public String getData(Context context) {
            	if(null == context) {
                    Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                    return "";
            	}
                return SystemInfo.getInstance().getWifiBssid(context);
            }
        },
        /**
         * The numeric result is converted with String.valueOf so the collector keeps the String
         * contract; the same pattern is used for RAM, ROM, SD card size and zen mode.
         */
        SYSTEM_BOOT_TIME_LENGTH(Collector.INDEX_9, "AD33") {
            @Override
            public String getData(Context context) {
                return String.valueOf(SystemInfo.getInstance().getSystemBootTimeLength());
            }
        },
        BATTER_STATUS(Collector.INDEX_10, "AD35") {
            @Override
            public String getData(Context context) {
            	if(null == context) {
                    Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                    return "";
            	}
                // Catches Throwable so a failure inside the battery query is logged and becomes ""
                // rather than reaching the caller.
                try {
                    return SystemInfo.getInstance().getBatteryStatus(context);
                } catch (Throwable t) {
                    Logger2.error("SEC_SDK-tool", "Get battery status failed.");
                }
                return "";
            }
        },
        BATTER_LEVEL(Collector.INDEX_11, "AD35") {
            @Override
            public String getData(Context context) {
                // The null check sits inside the try here, unlike BATTER_STATUS, but the outcome
                // for a null context is the same "" and log line.
                try{
                	if(null == context) {
                        Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                        return "";
                	}
                    return SystemInfo.getInstance().getBatteryStatus(context);
                }catch (Throwable t) {
                    Logger2.error("SEC_SDK-tool", "Get battery level failed.");
                }
                return "";
            }
        },
        USERID(Collector.INDEX_12, "AC5") {
            @Override
            public String getData(Context context) {
                String userID = AppContextHolder2.getInstance().getUserId();
                // Maps a missing user id to "" so every collector yields a non-null string.
                return null == userID ? "" : userID;
            }
        },
        ICCID(Collector.INDEX_13, "AD9") {
            @Override
            public String getData(Context context) {
            	if(null == context) {
                    Logger2.error("SEC_SDK-tool", "context is null in "+this.name()+" get data");
                    return "";
            	}
                return SystemInfo.getInstance().getIccid(context);
            }
        },
        RAMSIZE(Collector.INDEX_14, "AD14") {
            @Override
            public String getData(Context context) {
                return String.valueOf(SystemInfo.getInstance().getRamSize());
            }
        },
        ROMSIZE(Collector.INDEX_15, "AD15") {
            @Override
            public String getData(Context context) {
                return String.valueOf(SystemInfo.getInstance().getRomSize());
            }
        },
        SDCARDSIEZE(Collector.INDEX_16, "AD16") {
            @Override
            public String getData(Context context) {
                return String.valueOf(SystemInfo.getInstance().getSdCardSize());
            }
        },
        /**
         * Passes the context on without its own null check; through collectAtomicData a null
         * context never gets here.
         */
        AIRPLANEMODE(Collector.INDEX_17, "AD39") {
            @Override
            public String getData(Context context) {
                return SystemInfo.getInstance().getAirplaneMode(context);
            }
        },
        /**
         * Uses the code "N/A", as do the three DTX constants below, so getDesc does not return a
         * data code for these.
         */
        ZENMODE(Collector.INDEX_18, "N/A") {
            @Override
            public String getData(Context context) {
                return String.valueOf(SystemInfo.getInstance().getZenMode(context));
            }
        },
        DTXAPP(Collector.INDEX_19, "N/A") {
            @Override
            public String getData(Context context) {
                // Always returns "" whatever the context; the same holds for DTXINSTALLEDAPP and
                // DTXUSEDAPP.
                return "";
            }
        },
        DTXINSTALLEDAPP(Collector.INDEX_20, "N/A") {
            @Override
            public String getData(Context context) {
                return "";
            }
        },
        DTXUSEDAPP(Collector.INDEX_21, "N/A") {
            @Override
            public String getData(Context context) {
                return "";
            }
        };

		/**
		 * Key under which the static initializer registers this constant; each constant uses a
		 * distinct INDEX_ value.
		 */
		private final int index;
		/**
		 * Short code returned by getDesc and shown as "from" in toString; not unique, since
		 * BATTER_STATUS and BATTER_LEVEL both use "AD35".
		 */
		private final String desc;
		
		public String getDesc() {
			return desc;
		}

		public int getIndex() {
			return index;
		}

        @Override
        public String toString() {
            // For PKG this yields "AtomicDataType{ name= PKG index= 0 from= AA1}".
            return "AtomicDataType{ name= "+name()+" index= "+getIndex()+" from= "+getDesc()+"}";
        }

        AtomicDataType(int index, String desc) {
			this.index = index;
			this.desc = desc;
		}
	}
	
	/**
	 * Looks up the collector registered for index and returns its string; for example, index 5
	 * reaches MODEL and returns BuildInfo's model.
	 */
	public static String collectAtomicData(Context context, int index){
        if(null == context) {
        	// Rejecting a null context here means no collector body runs with a null context on
        	// this path.
        	return "";
        }
		try {
			Collector collector = COLLECTOR_MAPS.get(index);
            // An index outside 0 to 21, such as 22 or -1, has no entry and gives "".
            if(null == collector) {
                return "";
            }
			return collector.getData(context);
		} catch (Throwable t) {
			Logger2.error("SEC_SDK-tool", "collectAtomicData error");
		}
		return "";
	}
	static {
		// Registers each constant under its own INDEX_ value; these keys match the index each
		// constant passes to its constructor.
		COLLECTOR_MAPS.put(Collector.INDEX_0,  AtomicDataType.PKG);
		COLLECTOR_MAPS.put(Collector.INDEX_1,  AtomicDataType.APP_VERSION);
		COLLECTOR_MAPS.put(Collector.INDEX_2,  AtomicDataType.OS_VERSION);
		COLLECTOR_MAPS.put(Collector.INDEX_3,  AtomicDataType.BOARD);
		COLLECTOR_MAPS.put(Collector.INDEX_4,  AtomicDataType.VERSION_INCREMENTAL);
		COLLECTOR_MAPS.put(Collector.INDEX_5,  AtomicDataType.MODEL);
		COLLECTOR_MAPS.put(Collector.INDEX_6,  AtomicDataType.SDK);
		COLLECTOR_MAPS.put(Collector.INDEX_7,  AtomicDataType.TAGS);
		COLLECTOR_MAPS.put(Collector.INDEX_8,  AtomicDataType.WIFIBSSID);
		COLLECTOR_MAPS.put(Collector.INDEX_9,  AtomicDataType.SYSTEM_BOOT_TIME_LENGTH);
		COLLECTOR_MAPS.put(Collector.INDEX_10, AtomicDataType.BATTER_STATUS);
		COLLECTOR_MAPS.put(Collector.INDEX_11, AtomicDataType.BATTER_LEVEL);
		COLLECTOR_MAPS.put(Collector.INDEX_12, AtomicDataType.USERID);
		COLLECTOR_MAPS.put(Collector.INDEX_13, AtomicDataType.ICCID);
		COLLECTOR_MAPS.put(Collector.INDEX_14, AtomicDataType.RAMSIZE);
		COLLECTOR_MAPS.put(Collector.INDEX_15, AtomicDataType.ROMSIZE);
		COLLECTOR_MAPS.put(Collector.INDEX_16, AtomicDataType.SDCARDSIEZE);
		COLLECTOR_MAPS.put(Collector.INDEX_17, AtomicDataType.AIRPLANEMODE);
		COLLECTOR_MAPS.put(Collector.INDEX_18, AtomicDataType.ZENMODE);
		COLLECTOR_MAPS.put(Collector.INDEX_19, AtomicDataType.DTXAPP);
		COLLECTOR_MAPS.put(Collector.INDEX_20, AtomicDataType.DTXINSTALLEDAPP);
		COLLECTOR_MAPS.put(Collector.INDEX_21, AtomicDataType.DTXUSEDAPP);
	}
}
