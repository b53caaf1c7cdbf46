/*
 * Runs app categorization off the main thread and hands the finished map to a listener. The
 * constructor captures the launcher model's all-apps list. doInBackground calls
 * AppClassifier.getCategorizedApps and then moves packages left in "Other" into a category by
 * matching keywords in their package name and title. onPostExecute passes the map to the
 * ResultListener on the main thread. getLocalizedCategory turns the English names used as map keys
 * into localized strings for display.
 */
package app.classify;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.midelor.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no AsyncTask result type; the category map travels through the result field instead.
 */
public class AppClassifyTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private HashMap result;
    private ArrayList apps;
    /**
     * The listener is null by default. If it is still unset when the task finishes, the map is
     * delivered to no one.
     */
    private ResultListener listener = null;

    /**
     * onResult receives null if getCategorizedApps threw before returning.
     */
    public interface ResultListener {
        void onResult(HashMap result);
    }

    /**
     * Maps an English category key to its string resource. A null or empty key, or a name no case
     * matches, falls back to category_other: "Travel & Local" gives category_travel_local, while
     * "Misc" gives the Other string. The System key is handled here too, although it only comes
     * from getCategorizedApps' system pass.
     */
    public static String getLocalizedCategory(Context context, String category) {

        int resId = 0;
        String other = context.getResources().getString(R.string.category_other);
        if (TextUtils.isEmpty(category)) {
            return other;
        }

        switch (category) {
            case "Art & Design":
                resId = R.string.category_art_design;
                break;
            case "Auto & Vehicles":
                resId = R.string.category_auto_vehicles;
                break;
            case "Beauty":
                resId = R.string.category_beauty;
                break;
            case "Books & Reference":
                resId = R.string.category_books_reference;
                break;
            case "Business":
                resId = R.string.category_business;
                break;
            case "Comics":
                resId = R.string.category_comics;
                break;
            case "Communication":
                resId = R.string.category_communication;
                break;
            case "Dating":
                resId = R.string.category_dating;
                break;
            case "Education":
                resId = R.string.category_education;
                break;
            case "Entertainment":
                resId = R.string.category_entertainment;
                break;
            case "Finance":
                resId = R.string.category_finance;
                break;
            case "Food & Drink":
                resId = R.string.category_food_drink;
                break;
            case "Health & Fitness":
                resId = R.string.category_health_fitness;
                break;
            case "House & Home":
                resId = R.string.category_house_home;
                break;
            case "Libraries & Demo":
                resId = R.string.category_libraries_demo;
                break;
            case "Life Style":
                resId = R.string.category_life_style;
                break;
            case "Maps & Navigation":
                resId = R.string.category_maps_navigation;
                break;
            case "Medical":
                resId = R.string.category_medical;
                break;
            case "Music & Audio":
                resId = R.string.category_music_audio;
                break;
            case "News & Books":
                resId = R.string.category_news_books;
                break;
            case "Personalization":
                resId = R.string.category_personalization;
                break;
            case "Photography":
                resId = R.string.category_photography;
                break;
            case "Productivity":
                resId = R.string.category_productivity;
                break;
            case "Shopping":
                resId = R.string.category_shopping;
                break;
            case "Social":
                resId = R.string.category_social;
                break;
            case "Sports":
                resId = R.string.category_sports;
                break;
            case "System":
                resId = R.string.category_system;
                break;
            case "Tools":
                resId = R.string.category_tools;
                break;
            case "Travel & Local":
                resId = R.string.category_travel_local;
                break;
            case "Video":
                resId = R.string.category_video;
                break;
            case "Weather":
                resId = R.string.category_weather;
                break;
            case "Game":
                resId = R.string.category_game;
                break;
            case "Other":
                resId = R.string.category_other;
                break;
            default:
                resId = 0;
        }

        // resId stays 0 only when no case matched.
        if (resId != 0) {
            return context.getResources().getString(resId);
        } else {
            return other;
        }
    }

    public AppClassifyTask(Context context) {
        this.context = context;
        // Takes the clone now, on the constructing thread; the background pass iterates this clone
        // rather than the model's list.
        apps = (ArrayList) (LauncherAppState.getInstance(context).getModel().allAppsList.data.clone());
    }

    @Override
    protected Void doInBackground(Void... params) {
        return classifyApps(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    /**
     * Only packages still in Other can move. The feature string is the package name, kept in its
     * original case, plus a space and the lowercased title. Keyword groups are tried in the order
     * Game, Photography, Personalization, Life Style, Communication, Tools, and the first hit
     * wins. For example, a title of "Photo Game" gives "pkg photo game", which matches "game"
     * before "photo" is ever tested, so the app goes to Game.
     */
    protected Void classifyApps(Void... params) {
        try {
            result = AppClassifier.getCategorizedApps(context);
            ArrayList others = (ArrayList) result.get("Other");
            for (final AppInfo info : (ArrayList<AppInfo>) apps) {
                String feature = "";
                String name = null;

                // The feature string uses the componentName field, but the move below uses the
                // intent's component. An app needs both to be set to be moved.
                if (info.getIntent() != null && info.componentName != null) {
                    feature = info.componentName.getPackageName();
                }
                if (!TextUtils.isEmpty(info.title)) {
                    feature += " " + info.title.toString().toLowerCase();
                }

                if (feature.contains("game")) {
                    name = "Game";
                } else if (feature.contains("camera") || feature.contains("photo")) {
                    name = "Photography";
                } else if (feature.contains("theme") || feature.contains("launcher")
                        || feature.contains("wallpaper") || feature.contains("icon")) {
                    name = "Personalization";
                } else if (feature.contains("music") || feature.contains("video")
                        || feature.contains("audio") || feature.contains("pay")
                        || feature.contains("bank") || feature.contains("mall")) {
                    name = "Life Style";
                } else if (feature.contains("call") || feature.contains("sms")
                        || feature.contains("message") || feature.contains("chat")
                        || feature.contains("talk") || feature.contains("browser")
                        || feature.contains("contact") || feature.contains("dialer")) {
                    name = "Communication";
                } else if (feature.contains("clean") || feature.contains("security")
                        || feature.contains("lock")) {
                    name = "Tools";
                }

                if (name != null) {
                    String componentName = null;
                    if (info != null && info.getIntent() != null
                            && info.getIntent().getComponent() != null) {
                        componentName = info.getIntent().getComponent().getPackageName();
                    }
                    // remove takes out only the first occurrence, so a package listed twice in
                    // Other keeps one copy there.
                    if (componentName != null && others.contains(componentName)) {
                        others.remove(componentName);
                        ArrayList list = (ArrayList) result.get(name);
                        if (list == null) {
                            list = new ArrayList();
                            result.put(name, list);
                        }
                        list.add(componentName);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is reported through MobclickAgent and swallowed. result keeps whatever
            // was built so far, or stays null if getCategorizedApps threw, and the listener is
            // still called.
            MobclickAgent.reportError(context, e);
        }

        return null;
    }

    /**
     * Runs on the main thread through onPostExecute and delivers the result field, not the Void
     * argument.
     */
    protected void deliverResult(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(this.result);
        }
    }

    /**
     * Must be called before the task finishes for the callback to fire.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

}
