/*
 * Callback contract for hiding or updating a caller-supplied ProgressBar.
 */
package com.caltetix.fragment.order;

import android.widget.ProgressBar;

public interface ProgressBarAction {
    void hideProgressBar(ProgressBar loadingView, int visibility);
    void updateProgressBar(ProgressBar loadingView, int progress);
}
