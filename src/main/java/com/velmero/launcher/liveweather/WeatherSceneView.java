/*
 * Declares what a weather scene view offers its owner: pause, resume, show, hide, reset, update
 * and destroy; touch forwarding; a GL alpha value; visibility; an icon callback; a weather type
 * and a fade tag.
 */
package com.velmero.launcher.liveweather;

public interface WeatherSceneView {

    public void onPause();

    public void onResume();

    public void show();

    public boolean isActive();

    public void hide();

    public void reset();

    public void update();

    public int getFadeTag();

    public void onTouch(float x, float y, int action);

    public void setGLAlpha(float alpha);

    public float getGLAlpha();

    public void setIconCallBack(LiveWeatherGLView.IconCallback iconCallback);

    int getWeatherType();

    public int getVisibility();

    public void setVisibility(int visibility);

    public void destroy();

}
