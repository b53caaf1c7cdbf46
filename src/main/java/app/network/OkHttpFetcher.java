/*
 * Loads a remote resource for Glide by issuing an asynchronous OkHttp request and passing the
 * response stream back through Glide's data callback. loadData builds the request from the URL and
 * headers, stores the callback and enqueues the call with this object as the OkHttp callback;
 * onResponse or onFailure then reports the result. cancel may run on another thread, and cleanup
 * closes the stream and body once Glide is done.
 */
package app.network;

import android.util.Log;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import model.AssetUtil;

import transform.DataSource;
import transform.ResponseException;

import util.ContentLengthStream;
import app.util.cache.Preconditions;

public class OkHttpFetcher implements DataFetcher, Callback {

  private final Call.Factory client;
  private final AssetUtil url;
  private InputStream stream;
  private ResponseBody response;
  private DataFetcher.DataCallback callback;
  /**
   * Volatile because cancel can read it on a different thread from the one that set it in
   * loadData.
   */
  private volatile Call call;

  @SuppressWarnings("WeakerAccess")
  public OkHttpFetcher(Call.Factory client, AssetUtil url) {
    this.client = client;
    this.url = url;
  }

  @Override
  public Class getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (response != null) {
      response.close();
    }
    callback = null;
  }

  @Override
  public void onResponse(Call call, Response response) {
    // The body is kept before the success check so cleanup closes it on both success and failure.
    this.response = response.body();
    if (response.isSuccessful()) {
      long contentLength = Preconditions.checkNotNull(this.response).contentLength();
      stream = ContentLengthStream.obtain(this.response.byteStream(), contentLength);
      callback.onDataReady(stream);

    } else {

      callback.onLoadFailed(new ResponseException(response.message(),response.code()));
    }
  }

  @Override
  public void cancel() {
    // Copied to a local so the null check and the cancel act on the same call.
    Call call = this.call;
    if (call != null) {
      call.cancel();
    }
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    Log.isLoggable(TAG, Log.DEBUG);
    callback.onLoadFailed(e);
  }

  private static final String TAG = "OkHttpFetcher";

  @Override
  public void loadData(Priority priority, DataFetcher.DataCallback callback) {
    Request.Builder requestBuilder = new  Request.Builder().url(url.getUrlString());
    for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    this.callback = callback;

    call = client.newCall(request);
    call.enqueue(this);
  }
}
