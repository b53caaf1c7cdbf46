/*
 * Hosts an image, a GIF, a video and a web view in one ConstraintLayout and shows whichever one a
 * loader call targets. onFinishInflate must run before any loader: it looks up the children,
 * inflates the web layout (or a fallback layout when that inflation fails) and registers this view
 * for the video's player events. Each loader only makes its own child visible and leaves the
 * others as they are. The player callbacks take no action.
 */
package com.da.config.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.MalformedURLException;

import ads2.ResourceValues;
import ads2.ViewIds;

public class MediaView extends ConstraintLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private ImageView imageView;
    private GifView gifView;
    private VideoView videoView;
    private WebView webView;
    private TextView errorText;

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A non-null file takes priority over the URL. If the file is null and the URL is null or
     * empty, nothing changes.
     */
    public void loadImage(String url, File file) {
        if (file != null) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(imageView);
        } else if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(imageView);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = findViewById(ViewIds.imageView);
        gifView = findViewById(ViewIds.gifView);
        videoView = findViewById(ViewIds.videoView);

        // Fall back to a plain layout when the web view layout can't be inflated
        try {
            // attachToRoot is true, so the inflated views become children of this layout and
            // findViewById can reach them. Catching Error as well as Exception means failures that
            // are not Exceptions also lead to the fallback layout.
            LayoutInflater.from(getContext()).inflate(ResourceValues.mediaWebLayout, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            LayoutInflater.from(getContext()).inflate(ResourceValues.mediaFallbackLayout, this, true);
            errorText = findViewById(ViewIds.errorText);
        } catch (Error error) {
            error.printStackTrace();
            LayoutInflater.from(getContext()).inflate(ResourceValues.mediaFallbackLayout, this, true);
            errorText = findViewById(ViewIds.errorText);
        }

        // Stays null when the inflated layout has no view with this id, which is why both web
        // setters check it.
        webView = findViewById(ViewIds.webView);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    /**
     * Returning false reports the error as not handled by this listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Deprecated
    public void setGifView(File mediaFile) {
        if (mediaFile != null) {
            // The GIF child draws frames on a software canvas, so its layer is set to software
            // again before showing it.
            gifView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieFile(mediaFile);
        }
    }

    /**
     * 0 is never a valid Android resource id, so it means "no GIF".
     */
    public void setGifView(int id) {
        if (id != 0) {
            gifView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieMovieResourceId(id);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * A missing or nonexistent file is ignored. Otherwise playback is requested at once, and the
     * video view prepares the player asynchronously.
     */
    public void setVideoView(File mediaFile) {
        if (mediaFile != null && mediaFile.exists()) {
            videoView.setVideoPath(mediaFile.getAbsolutePath());
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    /**
     * Turns the file into a file URL and shows it in a minimal page as a full-width image on
     * black. The same URL is the page's base URL. Any failure is only logged.
     */
    public void setWebView(File mediaFile) {
        if (mediaFile != null && mediaFile.exists() && webView != null) {
            try {
                String url = mediaFile.toURL().toString();
                webView.setVisibility(VISIBLE);
                webView.setBackgroundColor(Color.BLACK);
                webView.getBackground().setAlpha(255);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // htmlEncode escapes quotes and ampersands, so the URL stays inside the src
                // attribute.
                String data = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><div><img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" src=\"" + TextUtils.htmlEncode(url) + "\" width=\"100%\" /></div></body></html>";
                webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same page as the file version, but on white, with the given URL used both as the image
     * source and as the base URL.
     */
    public void setWebView(String url) {
        if (webView != null) {
            try {
                webView.setVisibility(VISIBLE);
                webView.setBackgroundColor(Color.WHITE);
                webView.getBackground().setAlpha(255);
                webView.invalidate();
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                String data = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><div><img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" src=\"" + TextUtils.htmlEncode(url) + "\" width=\"100%\" /></div></body></html>";
                webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
