/*
 * Root injection type: LazyDataInjector passes each deferred call to lazyInjectData as a Method
 * plus its arguments.
 */
package com.caltetix.puzzleboard.datainjector;

import java.lang.reflect.Method;

public interface DataInjector {
    public void lazyInjectData(Method method, Object[] args);
}
