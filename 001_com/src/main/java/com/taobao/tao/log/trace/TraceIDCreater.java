/*
 * Builds trace IDs from a device ID, an estimated server time, a four-digit rolling sequence
 * number, the type character 'C' and a four-digit process ID. setBaseData must be called first,
 * because it stores the server timestamp, the local clock at that moment and both IDs. The server
 * time is estimated by adding the local time elapsed since setBaseData.
 */
package com.taobao.tao.log.trace;

import java.util.concurrent.atomic.AtomicInteger;

public class TraceIDCreater {
	private AtomicInteger mAtomic;
	private long mClientTimestamp;
	private long mServiceTimestamp;
	private String mDevicesID;
	private String mProcessID;
	private char mType='C';
	static class SingletonHolder{
		private static final TraceIDCreater INSTANCE = new TraceIDCreater();
	}
	
	public static TraceIDCreater getInstance() {
        return SingletonHolder.INSTANCE;
    }
	
	public TraceIDCreater(){
		mAtomic=new AtomicInteger(1);
	}
	
	public synchronized String getTraceID(){
		StringBuilder sb=new StringBuilder();
		// With serviceTimestamp 1000 and 250 ms passed since setBaseData, "1250" is appended.
		sb.append(mDevicesID).append(Long.toString(mServiceTimestamp+getTimeInterval()));
		int sn=mAtomic.getAndIncrement();
		// The sequence runs 1 to 9999 and then restarts at 1, so it never needs more than four
		// digits; 7 becomes "0007".
		if(sn>9999){
			mAtomic.set(1);
			sn=mAtomic.getAndIncrement();
		}
		String snId=Integer.toString(sn);
		//filling 4 digits
		if(snId.length()<4){
			while (4>snId.length()) {
				snId="0"+snId;
			}
		}
		sb.append(snId);
		sb.append(mType).append(mProcessID);
		return sb.toString();
	}
	
	public TraceIDCreater setBaseData(String devicesID,long serviceTimeStamp){
		mServiceTimestamp=serviceTimeStamp;
		mClientTimestamp=System.currentTimeMillis();
		mDevicesID=devicesID;
		mProcessID=Integer.toString(android.os.Process.myPid());
		//filling 4 digits
		if(mProcessID.length()>4){
			mProcessID=mProcessID.substring(mProcessID.length()-4);
		}else if(mProcessID.length()<4){
			while (4>mProcessID.length()) {
				mProcessID="0"+mProcessID;
			}
		}
		return this;
	}
	private long getTimeInterval(){
		return System.currentTimeMillis()-mClientTimestamp;
	}
}
