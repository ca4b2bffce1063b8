/*
 * Stand-in for com.tencent.mbox.cp.InfoListener of the community client (see MBoxClient): the
 * game screen that takes the client's answers.
 */
package com.tencent.mbox.cp;

public interface InfoListener {

    /**
     * event names the request answered: 3 a score upload, 12 a ranking.
     */
    void notify(int event, ResponseInfo info);
}
