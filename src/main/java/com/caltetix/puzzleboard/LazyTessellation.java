/*
 * Wraps a piece in a dynamic proxy that forwards Tessellation calls at once when the piece is
 * ready, or queues them on the piece otherwise.
 */
package com.caltetix.puzzleboard;

import com.caltetix.puzzleboard.utils.BoardUtility;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LazyTessellation {
	
	private static final Class[] interfaces=new Class[]{
		Tessellation.class
	};
	
	public static <T extends Tessellation & Peice> T wrapObject(final T obj){
		return (T)Proxy.newProxyInstance(BoardUtility.class.getClassLoader(), interfaces, new InvocationHandler() {
			
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// Readiness is checked on every call, not once at wrap time, so one proxy serves
				// before and after creation.
				if(obj.isReadyToTessellate()){
					method.invoke(obj, args);
				}else{
					obj.lazyTessellate(method, args);
				}
				return obj;
			}
		});
	}

}
