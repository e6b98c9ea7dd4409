/*
 * Process-wide singleton holding a single read-only flag, created lazily with double-checked
 * locking; the flag starts false and is changed only through setOnlyRead.
 */
package com.zendador.cloud.platform.syh.app.tools;

public class RewriteManager {

    private boolean isOnlyRead = false;
    /**
     * volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private volatile static RewriteManager mInstance;

    private RewriteManager(){
    }

    public static RewriteManager getInstance(){
        if (mInstance == null){
            synchronized (RewriteManager.class){
                if (mInstance == null){
                    mInstance = new RewriteManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isOnlyRead() {
        return isOnlyRead;
    }

    public void setOnlyRead(boolean onlyRead) {
        isOnlyRead = onlyRead;
    }
}
