/*
 * Stand-in for the seek view library's callback, which no registry serves.
 */
package org.talrevan.android.view.listener;

public interface SVCallback {

    /** Called with the new progress, 0 to 100, when the user moves the seek bar. */
    void step(int progress);
}
