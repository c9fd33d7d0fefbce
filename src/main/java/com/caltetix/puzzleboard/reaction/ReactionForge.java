/*
 * Builds proxies that route reaction calls to points attached with attachPoint. Each call walks
 * the points in attach order, swaps a ReactionPointSelector for the point it selects, and calls
 * each point implementing the method's declaring interface. A same-named method taking that
 * interface first is preferred; a non-broadcasting proxy returns the first taker's result.
 */
package com.caltetix.puzzleboard.reaction;

import com.caltetix.puzzleboard.utils.BoardUtility;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;

public class ReactionForge {

	/**
	 * Attach order decides who answers a non-broadcast call; duplicates are kept, so a point
	 * attached twice is called twice when broadcasting.
	 */
	private LinkedList<ReactionPoint> AnchorSelectors = new LinkedList<ReactionPoint>();
	
	 /**
	  * Non-broadcasting: only the first matching point is called.
	  */
	 @SuppressWarnings("unchecked")
	public <R extends ReactionPoint> R Forge(Class<? extends R> clazz){
		 Class[] classes = new Class[1];
		 classes[0] = clazz;
		 return (R)wrapObject(classes,false);
     }

    @SuppressWarnings("unchecked")
    public <R  extends ReactionPoint> R Forge(Class<? extends R> clazz, boolean isBroadCasting){
        Class[] classes = new Class[1];
        classes[0] = clazz;
        return (R)wrapObject(classes,isBroadCasting);
    }

	 
	 
	/**
	 * Live iterator; attaching during a proxy call makes that call's walk throw
	 * ConcurrentModificationException.
	 */
	public  Iterator<ReactionPoint> Points(){
		 return AnchorSelectors.iterator();
	 }
	
	 public ReactionForge attachPoint(ReactionPoint point){
		 AnchorSelectors.add(point);
		 return this;
	 }

	public <R extends ReactionPoint> R wrapObject(Class<? extends R>[] clazz, final boolean isBroadCasting){
        return (R)java.lang.reflect.Proxy.newProxyInstance(BoardUtility.class
                .getClassLoader(), clazz,new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method,
                                 Object[] args) throws Throwable {
                Object result = null;
                // goBackButtonClick on a HeaderReaction proxy is declared by GoBackReaction, so
                // any point implementing GoBackReaction takes it.
                Class<?> calleeClass = method.getDeclaringClass();
                Iterator<ReactionPoint> anchors = Points();

                while(anchors.hasNext()){
                    ReactionPoint anchor = anchors.next();
                    if(anchor instanceof ReactionPointSelector){
                        // Selected again on each call; a null selection fails the isInstance check
                        // below and is skipped.
                        anchor = ((ReactionPointSelector)anchor).selectPoint();
                    }

                    if (calleeClass.isInstance(anchor)){
                        Method bestMatchMethod = null;
                        int arg_len = args == null ? 0 : args.length;
                        Object[] bestMatchnewargs = new Object[arg_len + 1];
                        /**
                         * 进行优化，在利用参数类型有匹配的情况下
                         * 综合定义为一个优化的Matching方法。
                         */
                        Method[] methods =  anchor.getClass().getMethods();
                        for (Method m : methods) {
                            if (m.getName().equals(method.getName())){
                                Type[] types = m.getParameterTypes();
                                // Only the name and the exact first parameter type are compared,
                                // not the parameter count; the first such method that getMethods
                                // yields wins.
                                if (types.length > 0 && types[0].equals(calleeClass)){
                                    //此次为了处理 OnXXXX 都是 真Observer Mode， 回调参数一定要有接收Sender ，
                                    //msg,method 调用时用这个替换掉
                                    bestMatchMethod = m;
                                    // Arguments shift one slot right: setFocusIndicator(2) becomes
                                    // [null, 2], and Confirm() becomes [null].
                                    if (args != null)
                                        System.arraycopy(args, 0, bestMatchnewargs, 1, args.length);
                                    // The sender slot gets null, not the proxy, so handlers cannot
                                    // tell callers apart by it.
                                    bestMatchnewargs[0] = null;
                                    break;
                                }
                            }
                        }


                        if (bestMatchMethod != null) {
                            result = bestMatchMethod.invoke(anchor, bestMatchnewargs);
                        } else
                            result = method.invoke(anchor,args);

                        // Broadcasting drops each result and keeps walking.
                        if (isBroadCasting == false)
                            return result;
                    }
                }
                // No single result: no point matched, or the forge broadcasts. A proxy cannot
                // return null for a primitive, so a boolean reaction (goBackButtonClick) answers
                // false, not handled.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;

            }
        });

	}

}
