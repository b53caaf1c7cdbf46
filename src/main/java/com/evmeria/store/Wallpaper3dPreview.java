/*
 * Previews a 3D wallpaper described by the WallpaperBean in the launching intent, showing a static
 * preview image until a GL surface can draw the layered pictures, then lets the user apply it.
 * Beans of type 1001 carry their picture URLs directly; other types are fetched by a DownloadTask
 * that reports back through the handler. Picture lists are written to shared preferences under
 * "picPreURL" for previewing and "picURL" for the applied wallpaper. onCreate must find the GL
 * view before readIntentBean and initSeekBars, because the seek bars push their values straight
 * into it. Applying either opens the system live wallpaper picker or, if this app's live wallpaper
 * is already running, sends a "setWallpaper" broadcast within the package.
 */
package com.evmeria.store;

import android.widget.Toast;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import wallpaper.task.DownloadTask;

import com.bumptech.glide.Glide;
import com.midelor.util.MiuiUtil;
import com.midelor.util.Utilities;
import com.evmeria.LiveWallpaperService;
import com.evmeria.store.view.PreviewGLSurfaceView;

import util.CacheDirs;
import app.prefs.PrefUtils2;
import app.iconpack.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ui.DrawableResIds;
import ui.LayoutResIds;
import ui.LoadingDialog;
import ui.ViewIds;

import wallpaper.model.WallpaperBean;

public class Wallpaper3dPreview extends AppCompatActivity
{
  private TextView applyButton;
  private ImageView previewImage;
  private Context appContext;
  private LoadingDialog loadingDialog;
  private SharedPreferences prefs;
  private float sensitivityX;
  private float sensitivityY;
  private SeekBar sensitivityXBar;
  private SeekBar sensitivityYBar;
  /**
   * Set when applying is in progress or done; onResume uses it to confirm the result after
   * returning from the system picker, and onDestroy uses it to decide whether to restore the old
   * preview list.
   */
  private boolean wallpaperApplied=false;
  private int wallpaperType;
  private ArrayList picList=new ArrayList();
  /**
   * Snapshot of the stored "picPreURL" list, taken in onCreate only in launcher mode so onDestroy
   * can put it back if nothing was applied.
   */
  private List previewList=new ArrayList();
  PreviewGLSurfaceView glView;
  private boolean fromLauncher;
  private WallpaperBean wallpaperBean=null;
  private WallpaperManager wallpaperManager;
  private DownloadTask loadTask;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, so these
   * cases run on the UI thread and may touch views.
   */
  Handler handler = new Handler()
{
public void handleMessage(Message paramAnonymousMessage)
{
  switch (paramAnonymousMessage.what)
  {
    case 4:
      ToastHelper.makeToastText(Wallpaper3dPreview.this, "Network error, please try again later", Toast.LENGTH_LONG).show();
      return;
    case 3:
      // The download finished: its picture list replaces picList and becomes the stored preview
      // list.
      Wallpaper3dPreview.this.picList = Wallpaper3dPreview.this.loadTask.getPicList();
      PrefUtils2.saveList(Wallpaper3dPreview.this.picList, Wallpaper3dPreview.this.prefs, "picPreURL");
      Wallpaper3dPreview.this.glView.setVisibility(View.VISIBLE);

      // The static image stays on screen for 500 ms after the GL view is made visible and is then
      // removed.
      Wallpaper3dPreview.this.handler.postDelayed(new Runnable()
      {
        public void run()
        {
          Wallpaper3dPreview.this.previewImage.setVisibility(View.GONE);
        }
      }, 500L);
      dismissLoading();
      return;
    default:
      return;
  }
}
};

  /**
   * The dialog is dismissed only if its host activity is not finishing, but the reference is
   * cleared either way, so a second call does nothing.
   */
  private void dismissLoading()
  {
    if (this.loadingDialog != null)
    {
      // Assumes the dialog's context is a ContextWrapper; the activity itself is found by
      // unwrapping it.
      Context baseContext = ((ContextWrapper)this.loadingDialog.getContext()).getBaseContext();
      if ((baseContext instanceof Activity))
      {
        if (!((Activity)baseContext).isFinishing())
          this.loadingDialog.dismiss();
      }
      else
        this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  /**
   * Type 1001 needs no download: its bundled URLs are stored and shown at once. Other types
   * download into the external files directory, and the handler finishes the job.
   */
  private void loadWallpaper()
  {
    if (this.wallpaperBean == null)
      return;
    if(this.wallpaperBean.getType()==1001)
    { this.picList.clear();
      this.picList.addAll(this.wallpaperBean.picUrls);
      PrefUtils2.saveList(this.picList, this.prefs, "picPreURL");
      this.glView.setVisibility(View.VISIBLE);
      handler.postDelayed(new Runnable()
      {
        public void run()
        {
            Wallpaper3dPreview.this.previewImage.setVisibility(View.GONE);
        }
      }, 500);
    }
    else
    {
    File filesDir = getExternalFilesDir(null);
    if (filesDir != null)
    {showLoadingDialog();
    String url = this.wallpaperBean.getDownloadUrl();
     // Download target is the external files directory plus the cache download folder, e.g.
     // ".../files" + separator + CacheDirs.DOWNLOAD_DIR.
     String urlPath=filesDir.getPath()+ File.separator + CacheDirs.DOWNLOAD_DIR;

     int num=this.wallpaperBean.getId();
    // The task gets the handler and loading dialog so it can post its result and close the dialog.
    this.loadTask = new DownloadTask(url,urlPath,num,this, handler,loadingDialog);
      this.loadTask.execute(new Void[0]);
    }
    else
    {
      ToastHelper.makeToastText(appContext, "SD Card not ready", Toast.LENGTH_SHORT).show();
    }
    }
  }

  private void readIntentBean()
  {
    Object extra = getIntent().getExtras().get("WallpaperBean");
    if ((extra instanceof WallpaperBean))
      this.wallpaperBean = ((WallpaperBean)extra);
    this.wallpaperType = this.wallpaperBean.getType();
    // commit() writes synchronously, so the type is stored before the rest of setup runs.
    this.prefs.edit().putInt("WALLPAPER_TYPE", this.wallpaperType).commit();

    // Sensitivities are read here, before initSeekBars uses them to place the bars.
    sensitivityX = PrefUtils2.getSensitivityX(this);
    sensitivityY = PrefUtils2.getSensitivityY(this);
  }

  private void initGlView()
  {this.glView = ((PreviewGLSurfaceView)findViewById(ViewIds.viewId2));

  }
  /**
   * Relies on wallpaperBean being non-null; onCreate calls it only in that case.
   */
  private void initViews()
  {


    // loadWallpaper runs before previewImage is assigned below; its delayed runnable is posted to
    // the same UI looper, so it runs after onCreate returns, when previewImage is set.
    loadWallpaper();
    this.previewImage = ((ImageView)findViewById(ViewIds.viewId1));
    String imageUrl=this.wallpaperBean.getPreviewUrl();

    // A bundled wallpaper with no preview URL uses a drawable looked up by name; getIdentifier
    // returns 0 when none exists, so the image is left unset but still shown. Every other case
    // loads the URL through Glide.
    if (TextUtils.isEmpty(imageUrl)&&this.wallpaperBean.getType()==1001)
    {String picName=this.wallpaperBean.getPreviewName();
      int resId=appContext.getResources().getIdentifier(picName,"drawable",appContext.getPackageName());
    if(resId!=0)
    this.previewImage.setImageResource(resId);
      this.previewImage.setVisibility(View.VISIBLE);
    }
    else{  Glide.with(this.appContext).load(this.wallpaperBean.getPreviewUrl()).into(this.previewImage);}

    this.applyButton = (TextView)findViewById(ViewIds.previewImageViewId);
    this.applyButton.setText("Apply");
    this.applyButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        try
        {
          // A prime wallpaper outside launcher mode, with ads not disabled, opens PrimeActivity by
          // action within this package instead of applying; a failure to start it is ignored.
          if ((!Wallpaper3dPreview.this.fromLauncher) && (Wallpaper3dPreview.this.wallpaperBean != null) && (Wallpaper3dPreview.this.wallpaperBean.isPrime()) && (!wallpaper3dStoreMain.isAdsDisabled()))
          {
            Intent localIntent = new Intent("PrimeActivity");
            localIntent.setPackage(Wallpaper3dPreview.this.getPackageName());
            localIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try
            {
              Wallpaper3dPreview.this.startActivity(localIntent);
              return;
            }
            catch (Exception localException)
            {
              return;
            }
          }
          // In launcher mode applying only stores the pictures as the preview list and flags
          // success; no live wallpaper intent is used.
          if (Wallpaper3dPreview.this.fromLauncher)
          {
            Wallpaper3dPreview.this.wallpaperApplied = true;
            PrefUtils2.saveList(Wallpaper3dPreview.this.picList, Wallpaper3dPreview.this.prefs, "picPreURL");
            ToastHelper.makeToastText(Wallpaper3dPreview.this.appContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
            return;
          }

          // The pictures are saved as the applied list before the live wallpaper state is checked,
          // so they are already stored when the picker opens.
          PrefUtils2.saveList(Wallpaper3dPreview.this.picList, Wallpaper3dPreview.this.prefs, "picURL");
          // If this app's live wallpaper is not running, the user is sent to the system picker
          // preselected to LiveWallpaperService, after a notice; onResume later confirms the
          // result.
          if (!isLiveWallpaperActive(Wallpaper3dPreview.this.appContext, Wallpaper3dPreview.this.wallpaperManager))
          {
            MiuiUtil.showDynamicWallpaperNotice(Wallpaper3dPreview.this, new Runnable()
            {
              public void run()
              {
                Wallpaper3dPreview.this.wallpaperApplied = true;
                Wallpaper3dPreview.this.startActivity(new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER").putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(Wallpaper3dPreview.this.appContext, LiveWallpaperService.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
              }
            });
            return;
          }
          // The live wallpaper is already running, so a package-local broadcast asks it to switch,
          // and the applied type is recorded for the check at the end of initViews.
          ToastHelper.makeToastText(Wallpaper3dPreview.this.appContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
          if (Wallpaper3dPreview.this.picList != null)
          {
            PrefUtils2.saveList(Wallpaper3dPreview.this.picList, Wallpaper3dPreview.this.prefs, "picURL");
            Intent setWallpaperIntent = new Intent();
            setWallpaperIntent.setPackage(Wallpaper3dPreview.this .getPackageName ());
            setWallpaperIntent.setAction("setWallpaper");
            Wallpaper3dPreview.this.sendBroadcast(setWallpaperIntent);
            Wallpaper3dPreview.this.prefs.edit().putInt("WALLPAPER_SET_TYPE", Wallpaper3dPreview.this.wallpaperBean.getType()).commit();
            markApplied();
          }
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
          try
          {
            Wallpaper3dPreview.this.appContext.startActivity(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
          }
          catch (ActivityNotFoundException localActivityNotFoundException2)
          {
            return;
          }
        }

      }
    });
    // Reopening a wallpaper of the same type as the one last applied, while this app's live
    // wallpaper runs, shows the button as already applied.
    if ((isLiveWallpaperActive(this.appContext, this.wallpaperManager)) && (this.wallpaperType == this.prefs.getInt("WALLPAPER_SET_TYPE", -1)))
      markApplied();
  }
  /**
   * Both bars run 0 to 20, standing for 0.0 to 1.0: a stored 0.35 gives progress (int)(20 × 0.35)
   * = 7, and moving a bar to 13 stores 13 / 20 = 0.65.
   */
  private void initSeekBars()
  {
    this.sensitivityXBar = ((SeekBar)findViewById(ViewIds.viewId11));
    this.sensitivityYBar = ((SeekBar)findViewById(ViewIds.viewId12));
    this.sensitivityXBar.setMax(20);
    this.sensitivityXBar.setProgress((int)(20.0F * this.sensitivityX));
    // The GL view gets the stored value once here; bar changes only update the field and
    // preferences.
    this.glView.setSensitivityX(this.sensitivityX);
    this.sensitivityXBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt, boolean paramAnonymousBoolean)
      {
        Wallpaper3dPreview.this.sensitivityX = (paramAnonymousInt * 1.0F / 20.0F);
        PrefUtils2.setSensitivityX(Wallpaper3dPreview.this, Wallpaper3dPreview.this.sensitivityX);
      }

      public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar)
      {
      }

      public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar)
      {
      }
    });
    this.sensitivityYBar.setMax(20);
    this.sensitivityYBar.setProgress((int)(20.0F * this.sensitivityY));
    this.glView.setSensitivityY(this.sensitivityY);
    this.sensitivityYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt, boolean paramAnonymousBoolean)
      {
        Wallpaper3dPreview.this.sensitivityY = (paramAnonymousInt * 1.0F / 20.0F);
        PrefUtils2.setSensitivityY(Wallpaper3dPreview.this, Wallpaper3dPreview.this.sensitivityY);
      }

      public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar)
      {
      }

      public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar)
      {
      }
    });
    TextView localTextView = (TextView)findViewById(ViewIds.viewId10);
  }

  /**
   * From the SDK level flagged by sdkAtLeastT on, the service's static running flag is used;
   * before that, the installed wallpaper's package must match this app's, and a null WallpaperInfo
   * (a static wallpaper) gives false.
   */
  public static boolean isLiveWallpaperActive(Context context, WallpaperManager wallpaperManager)
  {
    if (Utilities.sdkAtLeastT)
      return LiveWallpaperService.isRunning;
    WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
    return (wallpaperInfo != null) && (wallpaperInfo.getPackageName().equals(context.getPackageName()));
  }

  /**
   * Also restyles the apply button, sets its text to "Applied" and removes its listener so it
   * cannot be pressed again.
   */
  private void markApplied()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      try
      {
        // Only the lock-screen wallpaper is cleared. This needs API 24. A failure is only logged.
        wallpaperManager.clear(WallpaperManager.FLAG_LOCK);
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    if (this.applyButton != null)
    {
      this.applyButton.setBackground(getResources().getDrawable(DrawableResIds.drawableRes1));
      this.applyButton.setText("Applied");
      this.applyButton.setOnClickListener(null);
    }
  }

  /**
   * Cancelling the dialog only acts while the download is running: it interrupts the task and
   * closes the activity. Cancelling at any other time leaves both alone.
   */
  private void showLoadingDialog()
  {
    this.loadingDialog = new LoadingDialog(this);
    this.loadingDialog.setMessage("Loading");
    this.loadingDialog.show();
    this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface paramAnonymousDialogInterface)
      {
        if ((Wallpaper3dPreview.this.loadTask != null) && (!Wallpaper3dPreview.this.loadTask.isCancelled()) && (Wallpaper3dPreview.this.loadTask.getStatus() == AsyncTask.Status.RUNNING))
        {
          Wallpaper3dPreview.this.loadTask.cancel(true);
          Wallpaper3dPreview.this.finish();
        }
      }
    });
  }



  protected void onCreate(Bundle paramBundle)
  {
    // Edge-to-edge is enabled before super.onCreate; the insets listener below then keeps the
    // button clear of the system bars.
    EdgeToEdge.enable(this);
    super.onCreate(paramBundle);

    setContentView(LayoutResIds.layoutRes5);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    this.appContext = getApplicationContext();
    this.wallpaperManager = WallpaperManager.getInstance(this.appContext);
    initGlView();
    readIntentBean();
    initSeekBars();
    // Launcher mode comes from a static flag and is also forced on when this app runs under either
    // of the two launcher package names.
    this.fromLauncher = wallpaper3dStoreMain.isInternalWallpaper;
    if ((TextUtils.equals(getPackageName(), "launcher.d3d.launcher")) || (TextUtils.equals(getPackageName(), "launcher.d3d.effect.launcher")))
      this.fromLauncher = true;
    if (this.fromLauncher)
      PrefUtils2.loadList(this.previewList, this.prefs, "picPreURL");
    if(wallpaperBean!=null)
    {initViews();

    }


    // Each inset pass sets the apply button's bottom margin to the system bar height; it reads
    // applyButton, which initViews assigns.
    ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener()
    {
      public WindowInsetsCompat onApplyWindowInsets(android.view.View v, WindowInsetsCompat insets)
      {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) applyButton.getLayoutParams();
        mlp.bottomMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        return insets;
      }



    });

  }

  /**
   * Releases the GL view and stops any download. In launcher mode without an apply, the earlier
   * preview list is put back, or cleared if there was none.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    this.glView.release();
    if ((this.loadTask != null) && (!this.loadTask.isCancelled()))
      this.loadTask.cancel(true);
    if ((this.fromLauncher) && (!this.wallpaperApplied))
    {
      if (this.previewList.size() > 0)
        PrefUtils2.saveList(this.previewList, this.prefs, "picPreURL");
      else
        PrefUtils2.clearPreviewList(this);
    }
  }

  /**
   * The GL view is paused and resumed together with the activity so it does not render off screen.
   */
  protected void onPause()
  {
    this.glView.onPause();

    super.onPause();

  }

  protected void onResume()
  {
    this.glView.onResume();
    super.onResume();

    // On returning from the system picker the flag is reset first, so the check runs once; success
    // is only reported if this app's live wallpaper is now active.
    if ((!this.fromLauncher) && (this.wallpaperApplied))
    {
      this.wallpaperApplied = false;
      if (isLiveWallpaperActive(this, this.wallpaperManager))
      {
        ToastHelper.makeToastText(this, "set wallpaper successfully", Toast.LENGTH_SHORT).show();
        this.prefs.edit().putInt("WALLPAPER_SET_TYPE", this.wallpaperBean.getType()).commit();
        markApplied();
      }
    }
  }
}
