package com.taobao.shoppingstreets.atlas.library;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards calls to a target that can be detached; once clearTarget runs, every call returns null.
 */
public class DynamicProxy implements InvocationHandler{

	private Object sub;
	public DynamicProxy(Object sub){
		this.sub=sub;
	}
	
	public void clearTarget(){
		sub=null;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// read the target once so a concurrent clearTarget() cannot null it mid-call
		Object target=sub;
		if(target==null){
			return null;
		}
		// Exceptions thrown by the target arrive wrapped in InvocationTargetException.
		Object result=method.invoke(target, args);
		return result;
	}

}
