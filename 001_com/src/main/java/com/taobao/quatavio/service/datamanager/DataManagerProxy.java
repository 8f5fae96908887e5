/*
 * Builds dynamic proxies that replay each interface call asynchronously on a dispatch queue
 * against a shared implementation instance. A call on the proxy resolves or lazily creates the one
 * instance for its implementation class, posts a reflective invoke to the queue and returns null
 * at once. Callers therefore never see a result or an exception from the real method. Only
 * interfaces whose results can be ignored fit this pattern.
 */
package com.taobao.quatavio.service.datamanager;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataManagerProxy {

    /**
     * Instances keyed by implementation class and shared by every proxy, so two proxies for the
     * same implementation class call the same object.
     */
    private static final Map<Class, Object> serviceMap = new ConcurrentHashMap<>();

    public static <T> T createProxy(final Class<T> serviceInterface,
                                    final Class serviceImpl) {
        return createProxy(serviceInterface, serviceImpl, DispatchUtil
                .getGlobalQueue(GlobalQueuePriority.DEFAULT));
    }

    public static <T> T createProxy(final Class<T> serviceInterface,
            final Class serviceImpl, final Queue queue) {
        try {
            // Any exception while building the proxy is logged and turned into a null return, so
            // callers must check the result.
            T t = (T) Proxy.newProxyInstance(serviceImpl.getClassLoader(),
                    new Class[]{serviceInterface}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method,
                                Object[] args) throws Throwable {
                            // The instance is resolved on the calling thread before queuing. A
                            // failing newInstance therefore surfaces at the proxy call, with
                            // checked exceptions wrapped by the proxy machinery.
                            DataManagerProxy.invoke(method, args,
                                    getServiceInstance(serviceImpl), queue);
                            return null;
                        }
                    });
            return t;
        } catch (Exception e) {
            MJLogUtil.logE("createProxy", e.getMessage());
        }
        return null;
    }

    /**
     * Double-checked lookup: the lock-free read serves the common case. The second read under the
     * lock keeps two racing threads from creating two instances of one class. The implementation
     * class needs an accessible no-argument constructor.
     */
    private static Object getServiceInstance(Class serviceClass)
            throws InstantiationException, IllegalAccessException {
        Object object = serviceMap.get(serviceClass);
        if (object != null) {
            return object;
        }
        synchronized (serviceMap) {
            object = serviceMap.get(serviceClass);
            if (object != null) {
                return object;
            }
            object = serviceClass.newInstance();
            serviceMap.put(serviceClass, object);
            return object;
        }
    }

	private static void invoke(final Method method, final Object[] args,
			final Object target, Queue queue) {
		if (method == null || target == null) {
			return;
		}
        // The two-argument createProxy already passes the default queue; this covers a null given
        // to the three-argument form.
        if (queue == null) {
            queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
        }
		queue.async(new Runnable() {
			@Override
			public void run() {
				try {
					method.invoke(target, args);
				} catch (Exception e) {
					// Reflection failures, including a wrapped exception from the target method,
					// are rethrown on the queue's thread and never reach the code that called the
					// proxy.
					throw new RuntimeException(e);
				}
			}
		});
	}

}
