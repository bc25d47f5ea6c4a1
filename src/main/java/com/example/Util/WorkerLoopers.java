package com.example.Util;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Loopers of a screen's worker threads, quit together when the screen is destroyed.
 */
public class WorkerLoopers {
    private final List<Looper> loopers = new ArrayList<Looper>();
    private boolean quit;

    // 在工作线程中Looper.prepare()之后调用；界面已销毁时立即退出
    public synchronized void track() {
        if (quit) {
            Looper.myLooper().quit();
        } else {
            loopers.add(Looper.myLooper());
        }
    }

    // 在onDestroy中调用
    public synchronized void quitAll() {
        quit = true;
        for (Looper looper : loopers) {
            looper.quit();
        }
        loopers.clear();
    }
}
