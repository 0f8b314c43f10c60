/*
 * Shares one fixed pool of four daemon threads, all named "network", for background work; tasks
 * beyond four wait in the pool's unbounded queue until a thread is free.
 */
package com.dorlevel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池
 */
public class ThreadPools {

    /** 网络请求与后台任务；守护线程，不阻止进程退出 */
    public static final ExecutorService NETWORK_EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "network");
            thread.setDaemon(true);
            return thread;
        }
    });
}
