/*
 * Shows a row of five shortcut tiles (calendar, flashlight, clock, calculator, camera) inflated
 * from a layout into this container. The constructor inflates and binds the tiles and registers
 * this object as each tile's click listener. onClick then launches the matching app through
 * AppLaunchHelper and reports a "Sidebar" event, unless the shared compact flag is set.
 */
package sidebar.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.sidebar.widget.BaseContainer;
import com.midelor.util.MobclickAgentEvent;

import app.device.AppLaunchHelper;

import sidebar.res.IdRes;
import sidebar.res.LayoutRes;

public class PopularAppsContainer extends BaseContainer implements View.OnClickListener {

    private LinearLayout calendarButton;
    private LinearLayout flashlightButton;
    private LinearLayout clockButton;
    private LinearLayout calculatorButton;
    private LinearLayout cameraButton;
    private View view;

    private Context context;

    public PopularAppsContainer(Context context) {
        super(context);
        // The context is stored before initViews runs because inflation and every launch read this
        // field; moving the assignment below the call would pass null to LayoutInflater.from.
        this.context = context;
        initViews();
    }

    private void bindOptionalViews() {
    }

    private void setClickListeners() {
        calendarButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        clockButton.setOnClickListener(this);
        calculatorButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    public void initViews() {

        // With a non-null root, inflate attaches the layout's views as children of this container
        // and returns the container itself, so view and this are the same object here.
        this.view = LayoutInflater.from(this.context).inflate(LayoutRes.sidebar_popular_apps, this);

        calendarButton = (LinearLayout) view.findViewById(IdRes.popular_calendar);
        flashlightButton = (LinearLayout) view.findViewById(IdRes.popular_flash_light);
        clockButton = (LinearLayout) view.findViewById(IdRes.popular_clock);
        calculatorButton = (LinearLayout) view.findViewById(IdRes.popular_calculator);
        cameraButton = (LinearLayout) view.findViewById(IdRes.popular_camera);

        bindOptionalViews();
        // Listeners are set only after all five lookups, since setClickListeners dereferences each
        // field.
        setClickListeners();

    }

    @Override
    public void onClick(View view) {

        // While the shared compactEnabled flag is true, taps do nothing: no app is launched and no
        // event is reported.
        if (compactEnabled) {
            return;
        }

        // Each branch compares the clicked view by identity to one stored tile, so at most one
        // branch runs per click; the event key matches that tile's id name.
        if (view == calendarButton) {
            AppLaunchHelper.launchCalendar(this.context);
            MobclickAgentEvent.onEvent(context, "Sidebar", "popular_calendar");
        }
        if (view == cameraButton) {
            AppLaunchHelper.launchCamera(this.context);
            MobclickAgentEvent.onEvent(context, "Sidebar", "popular_camera");
        }
        if (view == clockButton) {
            AppLaunchHelper.launchAlarmClock(this.context);
            MobclickAgentEvent.onEvent(context, "Sidebar", "popular_clock");
        }
        if (view == calculatorButton) {
            AppLaunchHelper.launchCalculator(this.context);
            MobclickAgentEvent.onEvent(context, "Sidebar", "popular_calculator");
        }
        if (view == flashlightButton) {
            AppLaunchHelper.launchFlashlight(this.context);
            MobclickAgentEvent.onEvent(context, "Sidebar", "popular_flash_light");
        }
    }
}
