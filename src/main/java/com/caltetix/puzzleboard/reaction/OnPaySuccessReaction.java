/*
 * Reaction point with a single no-argument onPaySuccess call.
 */
package com.caltetix.puzzleboard.reaction;

/**
 * <br>
 * 支付成功回调
 */
public interface OnPaySuccessReaction extends  ReactionPoint {
    public void onPaySuccess();
}
