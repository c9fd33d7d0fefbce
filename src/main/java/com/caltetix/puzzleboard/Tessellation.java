/*
 * Lifecycle calls for laying out and activating a piece, plus a hook for queueing deferred calls.
 */
package com.caltetix.puzzleboard;

import java.lang.reflect.Method;

public interface Tessellation {
	
	public void tessellate();
	public void Active();
	public void DeActive();
	public void lazyTessellate(Method method,Object[] args);

}
