/*
 * Singleton subclass of d_2, constructed with the name "EXCDController" and the number 9, which
 * sends commands through the parent class and turns incoming bytes into EventBus events. Incoming
 * bytes are read as text and split on spaces. If a controller in w.o().d() whose a() returns 9 has
 * the second word in its c() set, the message is dropped. Otherwise it is logged and posted as
 * "syn_mtk_data" with the word array as data.
 */
package com.melbeVo.app.device;

import com.melbeVo.app.util.LogUtils;
import com.mediatek.wearable.d_2;
import com.mediatek.wearable.w;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;

/**
 * MTK Wearable 模块的自定义通信实现
 * 扩展了MTK的wearable库以支持自定义命令通信
 */
public class ExcdController extends d_2 {
    private static ExcdController instance;

    private ExcdController() {
        super("EXCDController", 9);
    }

    public static ExcdController getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ExcdController();
        return instance;
    }

    @Override public void a(int state) {
        super.a(state);
    }

    @Override public void a(String command, byte[] data, boolean reply, boolean progress, int priority) {
        try {
            // Exceptions from the parent send are printed and swallowed, so callers such as
            // PedometerCommand get no sign that a send failed.
            super.a(command, data, reply, progress, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void a(byte[] data) {
        super.a(data);
        // Uses the platform default charset. temp[1] is the second space-separated word; for
        // example, it is kct_pedometer in a message laid out like the headers PedometerCommand
        // sends.
        String message = new String(data);
        String[] temp = message.split(" ");
        HashSet<d_2> excdControllers = (HashSet<d_2>) w.o().d();
        for (d_2 excd : excdControllers) {
            if (excd.a() == 9) {
                HashSet subModulesSet = excd.c();

                // 其他同类型控制器已处理该命令时不再转发
                if (subModulesSet != null && subModulesSet.size() > 0 && subModulesSet.contains(temp[1])) {
                    return;
                }
            }
        }
        LogUtils.infoByClass(ExcdController.class, "EXCDController onReceive(), command :" + message);
        EventBus.getDefault().post(new EventMessage("syn_mtk_data", temp));
    }

}
