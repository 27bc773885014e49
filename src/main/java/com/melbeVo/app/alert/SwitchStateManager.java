/*
 * Provides one lazily created shared instance whose setEnabled and setSilent take a flag but have
 * empty bodies, so calling them has no effect.
 */
package com.melbeVo.app.alert;

public class SwitchStateManager {

    private static volatile SwitchStateManager instance;

    public static SwitchStateManager getInstance() {
        if (instance == null) {
            synchronized (SwitchStateManager.class) {
                if (null == instance) {
                    instance = new SwitchStateManager();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean value) {
        
    }

    public void setSilent(boolean value) {

    }

}
