/*
 * Queries the MediaStore on a new background thread per call and returns results through a
 * callback that runs on that same thread, not the caller's. The image and video loaders turn
 * cursor rows into Image entries, reverse the ascending date order so the newest come first, and
 * hand the list to buildFolders. buildFolders groups the entries by parent directory name behind a
 * leading folder that holds every entry. loadRecentImagePaths returns plain paths instead of
 * folders. The static per-extension counters are written by every loadVideos run and reset at its
 * start.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gallery.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.gallery.ImageFolder;
import app.mime.DateFormatting;
import app.mime.StringUtils;
import app.resids.StringRes;

public abstract class MediaScanner {
	private static String TAG = "ImageModel";
	/**
	 * Per-extension tallies that loadVideos zeroes and then increments once for each row with that
	 * extension.
	 */
	private static int mp4Count = 0;
	private static int mkvCount = 0;
	private static int aviCount = 0;
	private static int datCount = 0;
	private static int asfCount = 0;
	private static int movCount = 0;
	private static int flvCount = 0;
	private static int f4vCount = 0;
	private static int rmvbCount = 0;
	private static int tsCount = 0;
	private static int vobCount = 0;
	private static int webmCount = 0;
	private static int wmvCount = 0;

	public interface ImageLoadCallback {
		void onResult(ArrayList<ImageFolder> folders);
	}

	public interface PathsCallback {
		void onResult(ArrayList<String> paths);
	}

	/**
	 * Linear search by exact name that returns the first match; otherwise it appends a new empty
	 * folder, so the list grows in order of first appearance.
	 */
	private static ImageFolder findOrCreateFolder(String folderName, List<ImageFolder> folderList) {
		if (!folderList.isEmpty()) {
			int count = folderList.size();
			for (int i = 0; i < count; i++) {
				if (folderName.equals(folderList.get(i).getName())) {
					return folderList.get(i);
				}
			}
		}

		ImageFolder newFolder = new ImageFolder(folderName);
		folderList.add(newFolder);
		return newFolder;
	}

	/**
	 * Returns the second-to-last path segment, e.g. /storage/DCIM/Camera/a.jpg gives Camera; a
	 * path with no separator, such as a.jpg, splits into one segment and gives an empty string.
	 */
	private static String getParentFolderName(String sourcePath) {
		String result = "";
		if (StringUtils.isNotEmpty(sourcePath)) {
			String[] paths = sourcePath.split(File.separator);
			if (paths.length >= 2) {
				result = paths[paths.length - 2];
			}
		}
		return result;
	}

	/**
	 * Loads every external image, with no selection filter, and passes the grouped folders to
	 * callback.
	 */
	public static void loadAllImages(final Context context, final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				final ContentResolver mResolver = context.getContentResolver();
				final String[] projections = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
				Cursor cursor = null;
				try {
					// A failed query is swallowed and leaves cursor null, so the callback still
					// receives a list holding only an empty leading folder.
					cursor = mResolver.query(mImageUri, projections, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
				} catch (Exception ex) {
				}

				ArrayList<Image> images = new ArrayList<>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// A row whose columns cannot be read is logged and skipped rather than
						// ending the scan.
						try {
							final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							final String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
							final long dateAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
							final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							// The constant 1 is passed in the slot where loadVideos passes the
							// duration.
							final Image image = new Image(path, dateAdd, displayName, 1, ContentUris.withAppendedId(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
							images.add(image);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cursor.close();
				}
				// The query sorts by DATE_ADDED ascending, so reversing puts the newest image
				// first.
				Collections.reverse(images);
				callback.onResult(buildFolders(context, images, false));
			}
		}).start();
	}

	/**
	 * Same as loadAllImages, except the query keeps only rows whose MIME type is image/gif.
	 */
	public static void loadGifImages(final Context context, final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				final ContentResolver mResolver = context.getContentResolver();
				final String[] projections = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
				Cursor cursor = null;
				try {
					cursor = mResolver.query(mImageUri, projections, MediaStore.Images.Media.MIME_TYPE + " = ?",
						new String[]{"image/gif"}, MediaStore.Images.ImageColumns.DATE_ADDED);
				} catch (Exception ex) {
				}

				ArrayList<Image> images = new ArrayList<>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						try {
							final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							final String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
							final long dateAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
							final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							final Image image = new Image(path, dateAdd, displayName, 1, ContentUris.withAppendedId(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
							images.add(image);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cursor.close();
				}
				Collections.reverse(images);
				callback.onResult(buildFolders(context, images, false));
			}
		}).start();
	}

	/**
	 * Collects up to days image paths whose date DateFormatting.isNextYearSameDay accepts when
	 * compared against the current time.
	 */
	public static void loadRecentImagePaths(final Context context, final int days, final PathsCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				final ContentResolver mResolver = context.getContentResolver();
				final String[] projections = new String[]{MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED};
				Cursor cursor = null;
				try {
					// Ordered by DATE_TAKEN ascending, so the earliest matches are collected
					// first; the list is reversed before delivery.
					cursor = mResolver.query(mImageUri, projections, null, null, MediaStore.MediaColumns.DATE_TAKEN);
				} catch (Exception ex) {
					callback.onResult(new ArrayList<String>());
				}
				ArrayList<String> filePaths = new ArrayList<>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						try {
							// Both calendars are rebuilt for each row: calendar holds the current
							// time and calendarDate the row's time in milliseconds.
							final Calendar calendar = Calendar.getInstance();
							final Calendar calendarDate = Calendar.getInstance();
							final long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
							if (dateTaken == 0) {//如果照片的时间戳是0,那么使用最近修改的时间戳
								final long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
								// DATE_MODIFIED is stored in seconds while DATE_TAKEN is in
								// milliseconds, hence the multiply by 1000.
								calendarDate.setTimeInMillis(date_modified * 1000);
							} else {
								calendarDate.setTimeInMillis(dateTaken);
							}

							final boolean isNextYearSameDay = DateFormatting.isNextYearSameDay(calendar, calendarDate);
							if (!isNextYearSameDay) {
								continue;
							}

							final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							filePaths.add(path);

							// Stops once the list holds days entries, e.g. days 3 breaks right
							// after the third path; with days 0 or less it still stops after one
							// path.
							if (filePaths.size() > days - 1) {
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cursor.close();
				}
				Collections.reverse(filePaths);
				callback.onResult(filePaths);
			}
		}).start();
	}

	/**
	 * Scans all external videos, keeps those with one of thirteen lowercase extensions, and
	 * tallies each extension in the static counters.
	 */
	public static void loadVideos(final Context context, final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The outer catch swallows any exception, and in that case the callback is not
				// called.
				try {
					// The counters restart at zero on each call, so they reflect only the latest
					// scan.
					mp4Count = 0;
					mkvCount = 0;
					aviCount = 0;
					datCount = 0;
					asfCount = 0;
					movCount = 0;
					flvCount = 0;
					f4vCount = 0;
					rmvbCount = 0;
					tsCount = 0;
					vobCount = 0;
					webmCount = 0;
					wmvCount = 0;

					Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					final ContentResolver mResolver = context.getContentResolver();
					final String[] projections = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION};
					Cursor cursor = null;
					try {
						cursor = mResolver.query(mImageUri, projections, null, null, MediaStore.Video.Media.DATE_ADDED);

					} catch (Exception ex) {
					}

					ArrayList<Image> images = new ArrayList<>();
					if (cursor != null) {
						while (cursor.moveToNext()) {
							final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

							if (TextUtils.isEmpty(path)) {
								continue;
							}

							// The extension is whatever follows the last dot and is compared
							// case-sensitively, so clip.MP4 is skipped; a path with no dot yields
							// the whole path, which matches nothing.
							final String formatValue = path.substring(path.lastIndexOf(".") + 1);
							if (formatValue.equals("mp4")) {
								mp4Count++;
							} else if (formatValue.equals("mkv")) {
								mkvCount++;
							} else if (formatValue.equals("avi")) {
								aviCount++;
							} else if (formatValue.equals("dat")) {
								datCount++;
							} else if (formatValue.equals("asf")) {
								asfCount++;
							} else if (formatValue.equals("mov")) {
								movCount++;
							} else if (formatValue.equals("flv")) {
								flvCount++;
							} else if (formatValue.equals("f4v")) {
								f4vCount++;
							} else if (formatValue.equals("rmvb")) {
								rmvbCount++;
							} else if (formatValue.equals("ts")) {
								tsCount++;
							} else if (formatValue.equals("vob")) {
								vobCount++;
							} else if (formatValue.equals("webm")) {
								webmCount++;
							} else if (formatValue.equals("wmv")) {
								wmvCount++;
							}

							// Only the thirteen counted extensions become Image entries; each one
							// carries its duration and a content Uri built from the video table
							// and the row id.
							if (formatValue.equals("mp4") || formatValue.equals("mkv") || formatValue.equals("webm") || formatValue.equals("avi")
								|| formatValue.equals("dat") || formatValue.equals("asf") || formatValue.equals("mov") || formatValue.equals("flv")
								|| formatValue.equals("f4v") || formatValue.equals("rmvb") || formatValue.equals("ts") || formatValue.equals("vob")
								|| formatValue.equals("wmv")) {
								final String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
								final long dateAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
								final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
								final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
								final Image image = new Image(path, dateAdd, displayName, duration, ContentUris.withAppendedId(
									mImageUri, id));
								// Only this loader calls setVideo on its entries.
								image.setVideo(true);
								images.add(image);
							}
						}
						cursor.close();
					}
					Collections.reverse(images);
					// Passing true picks StringRes.stringSubtitle instead of stringTitle as the
					// leading folder's name.
					callback.onResult(buildFolders(context, images, true));
				} catch (Exception ex) {
				}
			}
		}).start();
	}

	/**
	 * Index 0 holds the whole images list under the title chosen by isVideo. It is followed by one
	 * folder per distinct parent directory name, in order of first appearance, which is newest
	 * first after the callers' reverse.
	 */
	private static ArrayList<ImageFolder> buildFolders(Context context, ArrayList<Image> images, boolean isVideo) {
		ArrayList<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
		final int titleResId = isVideo ? StringRes.stringSubtitle : StringRes.stringTitle;
		ImageFolder allImagesFolder = new ImageFolder(context.getResources().getString(titleResId), images);
		imageFolders.add(allImagesFolder);
		if (images != null && !images.isEmpty()) {
			for (int idx = 0, count = images.size(); idx < count; idx++) {
				// Folders are keyed by the last directory name alone, so /a/Camera/x.jpg and
				// /b/Camera/y.jpg land in the same Camera folder. Images whose parent name is
				// empty appear only in the leading folder.
				final String parentFolderName = getParentFolderName(images.get(idx).getPath());
				if (StringUtils.isNotEmpty(parentFolderName)) {
					ImageFolder folder = findOrCreateFolder(parentFolderName, imageFolders);
					folder.addImage(images.get(idx));
				}
			}
		}
		return imageFolders;
	}
}
