/*
 * Defers calls to a piece until it is ready: a one-interface proxy forwards each call when
 * isReadyToTessellate is true, and otherwise hands the Method and arguments to lazyInjectData.
 */
package com.caltetix.puzzleboard.datainjector;

import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.utils.BoardUtility;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LazyDataInjector {

    /**
     * The proxy implements only Clazz, which obj must implement too, since forwarded Methods are
     * invoked on obj.
     */
    public static <T extends DataInjector & Peice> T wrapObject(
            final T obj, Class<?> Clazz) {
        Class<?>[] interfaces = new Class[1];
        interfaces[0] = Clazz;
        return (T) java.lang.reflect.Proxy.newProxyInstance(BoardUtility.class
                        .getClassLoader(),
                interfaces, new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method,
                                         Object[] args) throws Throwable {
                        Object ret = null;

                        if (obj.isReadyToTessellate()) {
                            ret = method.invoke(obj, args);
                        } else {
                            // Deferred calls return null to the caller.
                            obj.lazyInjectData(method, args);
                        }
                        return ret;
                    }
                });
    }
}
