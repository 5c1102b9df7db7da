/*
 * Wraps one Activity so a caller can apply one of two slide-animation pairs through
 * overridePendingTransition, which Android applies only when called right after startActivity or
 * finish. None of these methods finishes the activity itself. create keeps the newest wrapper in a
 * static field and each finish-style method clears it.
 */
package edu.valtarix.ioptimize.util;

import android.app.Activity;

import edu.valtarix.ioptimize.tshua.R;

public final class ActivityTransition {
    private static ActivityTransition instance=null;
    
    private Activity activity=null;
    
    private ActivityTransition(Activity activity) {
        this.activity=activity;
    }
    
    /**
     * 调用这一方法传入一个activity，然后使用返回实例的不同方法来实现activity的切换
     * @param fromActivity
     * @return
     */
    public static ActivityTransition create(Activity fromActivity) {
        // Each call replaces the stored wrapper, so only the most recent Activity is held.
        instance=new ActivityTransition(fromActivity);
        return instance;
    }
    
    /**
     * 使用push_left_in/push_left_out切换动画
     */
    public final void finish() {
        // finish and finishSimple apply the same push_left_in/push_left_out pair, while
        // finishWithSlide and finishAndCollect use the push_left_in1/push_left_out1 pair.
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        instance=null;
    }
    /**
     * 使用push_left_in1/push_left_out1切换动画
     */
    public final void finishWithSlide() {
        activity.overridePendingTransition(R.anim.push_left_in1,
                R.anim.push_left_out1);
        instance=null;
    }
    /**
     * 使用push_left_in1/push_left_out1切换动画，并请求垃圾回收
     */
    public final void finishAndCollect() {
        activity.overridePendingTransition(R.anim.push_left_in1,
                R.anim.push_left_out1);
        instance=null;
        // System.gc is only a request, and the runtime may not collect right away.
        System.gc();
    }
    /**
     * 使用push_left_in/push_left_out切换动画
     */
    public final void finishSimple() {
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        instance=null;
    }
}
