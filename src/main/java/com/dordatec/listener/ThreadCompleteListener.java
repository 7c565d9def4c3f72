/*
 * Completion callbacks for three tasks; implementers act on those they need.
 */
package com.dordatec.listener;

public interface ThreadCompleteListener {

    void notifyOfExitThreadComplete();

    void notifyOfMainThreadComplete();

    void notifyOfShareThreadComplete();
}
