/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper, a host that no registry serves. Only the
 * member this project calls: there is no GL thread here, so the task runs at once.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    /**
     * Runs on the caller's thread; Cocos2d-x queues it instead.
     */
    public static void runOnGLThread(Runnable task) {
        task.run();
    }
}
