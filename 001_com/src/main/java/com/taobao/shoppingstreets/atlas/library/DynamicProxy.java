package com.taobao.shoppingstreets.atlas.library;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to a target that can be detached; once clearTarget runs, every call returns null,
 * or the default value when the method returns a primitive type.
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
			return defaultValue(method.getReturnType());
		}
		// Exceptions thrown by the target arrive wrapped in InvocationTargetException.
		Object result;
		try{
			result=method.invoke(target, args);
		}catch(InvocationTargetException e){
			throw e.getTargetException();
		}
		return result;
	}

	private static Object defaultValue(Class<?> type){
		if(!type.isPrimitive()||type==void.class) return null;
		if(type==boolean.class) return Boolean.FALSE;
		if(type==char.class) return Character.valueOf('\0');
		if(type==byte.class) return Byte.valueOf((byte)0);
		if(type==short.class) return Short.valueOf((short)0);
		if(type==int.class) return Integer.valueOf(0);
		if(type==long.class) return Long.valueOf(0L);
		if(type==float.class) return Float.valueOf(0f);
		return Double.valueOf(0d);
	}

}
