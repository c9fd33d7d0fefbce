/*
 * Root type of every object that ReactionForge attaches and dispatches calls to.
 */
package com.caltetix.puzzleboard.reaction;

public interface ReactionPoint {
//    默认什么都没代表的空接口，有需要则继承并实现
}
