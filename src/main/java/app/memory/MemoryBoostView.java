/*
 * Shows a ring whose sweep is the used share of device memory in degrees. Tapping the ring runs
 * boost(), which calls MemoryUtils.releaseCaches(), requests garbage collection, reads the new
 * value and animates the ring to it. The boosting flag is set and cleared by the animation
 * listener, and taps are ignored while it is set.
 */
package app.memory;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.flush.EventTracker;
import com.velmero.launcher.R;
import com.velmero.launcher.widget.afastview.LoadingCircle;

public class MemoryBoostView extends LauncherIconView {

	// 圆环加载动画
	private LoadingCircle circle;
	// 动画进行中
	private boolean boosting = false;
	
	private long totalMemory;
	
	/**
	 * Holds the last used-memory reading in degrees (0 to 360), not bytes; it is refreshed on
	 * attach, in boost() and after each animation.
	 */
	float availMemory = 0;
	
	private float sweepDifference;
	
	public MemoryBoostView(Context context) {
		super(context);
	}



	private void boost() {	
		// 释放缓存
		MemoryUtils.releaseCaches(getContext());
		// 手动触发一次垃圾回收
		System.gc();
		availMemory = getAvailMemory();
        sweepDifference = (circle.getOldSweepAngle() - availMemory);
        circle.setCurrentSweepAngle(availMemory);
        //动画开始
		circle.startAnimation();
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		LayoutInflater.from(activity).inflate(R.layout.v, this);

		// 圆环加载动画
		circle = (LoadingCircle) findViewById(R.id.e0);
		// Handing the ring to the base class lets applyTextSize() and onMeasure() size and place
		// it like the label's icon.
		super.indicator = circle;
		
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!boosting) {
					EventTracker.logEvent(getContext(),"desktop_click_boost");
					boost();
				}
			}
		});
		circle.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				boosting = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				changeBoostData();
				boosting = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	}
	
	private void changeBoostData() {

        float availableMemory = getAvailMemory();
        float differ = availMemory - availableMemory;
        
        availMemory = availableMemory;
	}
	
	
	
	public float getAvailMemory() {
    	//实际REAL MEM
    	totalMemory = MemoryUtils.getTotalMemory();

    	long availableMemory = MemoryUtils.getAvailableMemory(getContext());
    	
    	// 已用内存占比换算为圆环角度
    	return (totalMemory - availableMemory) / (float) totalMemory * 360;
    }
	
	@Override
	public String getTitle() {
		return getResources().getString(R.string.I);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		availMemory = getAvailMemory();
		circle.setCurrentValue(availMemory);
	}

	public void setIsToolboxClean(boolean isClean) {
		
	}	

}
