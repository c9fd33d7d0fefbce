/*
 * Through ReactionForge, goBackButtonClick answers false when no point takes it or when the proxy
 * broadcasts.
 */
package com.caltetix.puzzleboard.reaction;

public abstract interface GoBackReaction extends ReactionPoint {
    /**
     * 包裹处理的返回动作
     * 如果处理过返回动作，则返回true，否则，返回false
     * @return
     */
    public boolean goBackButtonClick();
}
