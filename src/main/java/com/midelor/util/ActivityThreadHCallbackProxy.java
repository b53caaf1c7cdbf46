/*
 * A handler callback that, for a fixed set of message ids, first drains the pending finisher tasks
 * kept in a static collection of the platform's QueuedWork class. The nested helper finds that
 * collection once through reflection, under a field name chosen by SDK level, and caches it. It
 * then copies the collection, clears it and hands the copy to AsynHttpRequest.runAsync.
 * handleMessage always returns false, so every message still goes on to its normal handling
 * afterwards.
 */
package com.midelor.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityThreadHCallbackProxy implements Handler.Callback {

    private void flushQueuedWork() {
        QuenedWorkProxy.flushFinishers();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int msgId = msg.what;
        switch (msgId) {
            case 159:
            case 101:
            case 102:
            case 116:
            case 115:
            case 137:
            case 104:
            case 103:
                // 处理这些消息前先取出 QueuedWork 中等待的任务
                flushQueuedWork();
                break;
        }
        return false;
    }

    public static class QuenedWorkProxy {

        /**
         * Set on each flush call; nothing in this class resets it.
         */
        public static boolean flushRequested = false;

        public static Collection finishers;

        /**
         * Turns false after the first failed lookup, so later flushes skip the reflection;
         * finishers then stays null unless assigned from outside.
         */
        private static boolean canReflect = true;

        public static void flushFinishers() {
            flushRequested = true;
            if (finishers == null && canReflect) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        finishers = ((LinkedList) ActivityThreadHCallbackProxy.getStaticFieldValue("android.app.QueuedWork", "sFinishers"));
                    else
                        finishers = ((ConcurrentLinkedQueue) ActivityThreadHCallbackProxy.getStaticFieldValue("android.app.QueuedWork", "sPendingWorkFinishers"));
                } catch (Exception e) {
                    canReflect = false;
                }
            }

            if (finishers != null && finishers.size() > 0) {
                try {
                    // Copying before clear lets the tasks run later from the copy while the shared
                    // collection is emptied at once.
                    ArrayList tmp = new ArrayList(finishers);
                    int size = tmp.size();
                    new StringBuilder().append("清理QuenedWork ").append(finishers.size());
                    finishers.clear();
                    if (size > 0) {
                        AsynHttpRequest.runAsync(() -> runFinishers(tmp));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * Runs the tasks in list order; one that throws is logged and the rest still run.
         */
        private static void runFinishers(ArrayList tmp) {
            for (int i = 0; i < tmp.size(); i++) {
                try {
                    ((Runnable) tmp.get(i)).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passing the class as the target works because the receiver is ignored for static fields; a
     * bad class or field name propagates to the caller, which flushFinishers turns into canReflect
     * = false.
     */
    public static Object getStaticFieldValue(String clzStr, String fieldName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class clz = Class.forName(clzStr);
        Field field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(clz);
    }
}
