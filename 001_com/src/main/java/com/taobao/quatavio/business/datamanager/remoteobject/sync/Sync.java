/*
 * Keeps an offset between the device clock and a server timestamp so that getDate can return
 * corrected time. start stores the handler and sends the first request, reSync repeats it, and
 * syncDataByMtop stores the offset when a reply succeeds. Every completion path signals the shared
 * condition and clears syncing under the lock, and awaitForSyncDone waits on exactly that.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.sync;

import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.util.ConvertUtil;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Synchronizes the local clock with the server time through mtop.
 */
public class Sync {
	private static Sync sync;

	private Sync(){}

	public static synchronized Sync getInstance(){
		if(sync == null)
			sync = new Sync();
		return sync;
	}


	private RemoteHandler mtopHandler;

	/**
	 * Passing null stores null and sends nothing, which also turns later reSync calls into no-ops.
	 */
	public void start(MtopSDKHandler mtopProcessHandler){
		this.mtopHandler = mtopProcessHandler;
        if(this.mtopHandler != null) {
            syncDataByMtop();
        }

	}

	public void reSync() {
		if(mtopHandler != null){
			syncDataByMtop();
		}
	}

	/**
	 * Requests the server timestamp and stores the offset to the local clock.
	 */
	private void syncDataByMtop() {
		RemoteContext<MtopInfo, Object, MtopRemoteCallback> rc = new RemoteContext<MtopInfo, Object, MtopRemoteCallback>();
		MtopInfo info = new MtopInfo("mtop.common.getTimestamp","*");
		rc.setInfo(info);
		// The send time is stored in the context so the callback can read it back to compute the
		// offset.
		rc.getUserInfo().put("StartTime",System.currentTimeMillis());
		rc.setCallback(new MtopRemoteCallback() {
			@Override
			public void onMtopReturn(RemoteContext context, Map<String, Object> input, MtopBaseReturn mbr, String msg) {
                try{
                    // Only a reply whose first return code is SUCCESS and whose data is a Map
                    // updates the offset; any other reply leaves syncDO unchanged, and the finally
                    // block still releases waiters.
                    if(mbr != null && "SUCCESS".equals(mbr.getRetCodeAtIndex(0)) && mbr.getData()!=null && mbr.getData() instanceof Map){
						Long startTime = (Long) context.getUserInfo().get("StartTime");
                        long delay = 0;
                        if(startTime!=null && startTime > 0){
                            // half of the (negative) round trip time
                            delay =  (startTime - System.currentTimeMillis()) / 2;
                        }
                        String t = (String) ((Map)mbr.getData()).get("t");
						if(StringUtil.isNotBlank(t)) {
							long serverTime = ConvertUtil.safeConvertLong(t,System.currentTimeMillis());
							SyncDO sdo = new SyncDO();
							// The offset is server time minus the midpoint of the round trip. Sent
							// at 1000 with the reply at 1200, delay is -100; with t = 5000 the
							// offset is 5000 - 1000 - 100 = 3900, so getDate at local 1200 returns
							// 5100.
							sdo.setDelay(serverTime - startTime + delay);
							// A single volatile write of a fully built object, so readers see
							// either the old offset or the new one.
							syncDO = sdo;
						}
                    }
                }finally {
					try {
						lock.lock();
						condition.signalAll();
					} finally {
						// syncing is cleared before unlock, so a woken waiter that retakes the
						// lock sees false and leaves its loop.
						syncing.set(false);
						lock.unlock();
					}
				}
			}


			@Override
			public void onMtopFailed(RemoteContext context, Map<String, Object> input, Exception mbr) {
				try{
					lock.lock();
					condition.signalAll();
				}finally {
					syncing.set(false);
					lock.unlock();
				}
			}

			@Override
			public void onRequestComplete(RemoteContext context, Map<String, Object> input, MtopResponse mtopResponse) {
			}

			@Override
			public void onCanceled(RemoteContext context, Map<String, Object> input) {
				try{
					super.onCanceled(context,input);
				}finally {
					try{
						lock.lock();
						condition.signalAll();
					}finally {
						syncing.set(false);
						lock.unlock();
					}
				}
			}
		});
		// The flag is raised before the request goes out, so a waiter arriving afterwards blocks
		// until a completion path clears it.
		lock.lock();
		syncing.set(true);
		lock.unlock();
		try {
			mtopHandler.request(rc);
		} catch (Throwable e) {
			// If request throws, waiters are released here as well, so they do not keep waiting.
			try {
				lock.lock();
				condition.signalAll();
			} finally {
				syncing.set(false);
				lock.unlock();
			}
		}
	}

	private final Lock lock = new ReentrantLock();
	// true while a sync request is running
	private final AtomicBoolean syncing = new AtomicBoolean(false);
	private final Condition condition = lock.newCondition();


	// blocks until a running sync has finished
	public void awaitForSyncDone() {
		try {
			lock.lock();
			// The loop rechecks syncing after each wakeup. Interrupts are ignored, and the method
			// returns at once when no sync is running.
			while(syncing.get()){
				condition.awaitUninterruptibly();
			}
		} finally {
			lock.unlock();
		}
	}


	private volatile SyncDO syncDO;

	/**
	 * True after the first successful reply; a later failed sync never resets it.
	 */
	public boolean hasSynced (){
		if(syncDO == null){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Returns the current time corrected by the server offset.
	 */
	public long getDate() {
		// Before any successful sync the offset is 0, so the plain local time is returned.
		long delay = 0;
		long current = System.currentTimeMillis();
		if(syncDO != null){
			delay = syncDO.getDelay();
		}
		return current + delay;
	}

	/**
	 * syncDataByMtop fills only the delay, so this returns null both before and after its syncs.
	 */
	public String getIp() {
		if (syncDO != null) {
			return syncDO.getClientIp();
		}
		return null;
	}

	class SyncDO{
		private String clientIp;
		private long delay;// offset of the server time to the local time

		public String getClientIp() {
			return clientIp;
		}

		public void setClientIp(String clientIp) {
			this.clientIp = clientIp;
		}

		public long getDelay() {
			return delay;
		}

		public void setDelay(long delay) {
			this.delay = delay;
		}
	}
}
