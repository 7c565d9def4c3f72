/*
 * Lets the user browse device images grouped by MediaStore bucket, pick several into a horizontal
 * strip, and hand the picks back to the hosting GalleryActivity. At construction the albums are
 * queried and deduplicated by bucket name, a starting album is chosen, and that album's images
 * fill the grid. Tapping a grid cell appends its path to the strip adapter, up to the maximum
 * passed in, and tapping a strip thumbnail removes it. The done button starts a background task
 * that copies the strip's paths into Constantss.photos, sets a preference flag, decodes small
 * bitmaps into Constantss slots, and finishes the activity with the paths as the "multipleimages"
 * extra. The three adapters read shared outer fields such as imageUrls, options, loadImages and
 * imageLoader.
 */
package com.dordatec.custom_galry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dordatec.Constantss;
import com.dordatec.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.dordatec.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The interface's onClick is empty; all real click handling is attached as anonymous listeners in
 * the constructor and the adapters.
 */
public class GalleryView implements View.OnClickListener {
	Context conte;
	private boolean iscut;
	private boolean isForMultiSelection;
	private ArrayList<String> imgPaths = new ArrayList<>();
	private Intent intent;
	private int mMaxPhotoSelection, MIN_IMAGE;
	private TextView textViewEmpty;
	private boolean isCollage;
	private GalleryActivity galleryActivity;
	private String cutImageUrl;
	private boolean mIsfilmstrip;
	private GridAdapter gridAdapter;
	protected ImageLoader imageLoader;
	/**
	 * Paths of the album shown in the grid, rebuilt by fillGallery. GridAdapter's getCount and
	 * getView read this field, and the grid tap handler indexes it by position.
	 */
	public ArrayList<String> imageUrls;
	public ArrayList<String> mArrayUrl = new ArrayList<>();
	private int lastPosition = -1;
	private DisplayImageOptions options;
	public ListView listView;
	/**
	 * Gates cover loading in AlbumAdapter.getView. It is set false after an album is picked, so
	 * the rebind from notifyDataSetChanged keeps existing covers. It turns true again on any
	 * scroll state change or when a row view is newly inflated.
	 */
	private boolean isAlbumView, loadImages = true;
	private GridView mGridView;
	public HListView mHListView;
	private LinearLayout mView, mLinearBottom;
	public SubAlbumAdapter mAdapter;
	private ImageView mImageNext;
	private LinearLayout mLinearLayoutNext;
	public HListView mViewBottom;

	public void oToasDoneAlbum(View v) {
	}

	/**
	 * mContext must be the GalleryActivity itself, because it is cast to that type. The layouts
	 * passed in must contain the ids looked up below.
	 */
	public GalleryView(Context mContext, LinearLayout view,
			HListView mViewBottomNew, LinearLayout linearDone,
			int mMaxPhotoSelection, boolean isFilmstrip, Intent intentRun) {
		intent = intentRun;
		// Both defaults are set first, but mMaxPhotoSelection is replaced by the argument two
		// lines down, so the caller's value is the cap that SubAlbumAdapter.addElements enforces.
		this.mMaxPhotoSelection = 5;
		this.MIN_IMAGE = 3;
		this.mMaxPhotoSelection = mMaxPhotoSelection;
		mView = view;
		mViewBottom = mViewBottomNew;
		mLinearLayoutNext = linearDone;
		galleryActivity = (GalleryActivity) mContext;
		mIsfilmstrip = isFilmstrip;
		imageLoader = ImageLoader.getInstance();
		listView = (ListView) mView.findViewById(R.id.listViewImage);
		textViewEmpty = (TextView) mView
				.findViewById(R.id.textview_no_gallery_image);
		// Shared by all three adapters: the stock gallery icon shows while an image loads and for
		// empty URIs, and loaded files are cached on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(android.R.drawable.ic_menu_gallery)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
				.cacheOnDisk(true).build();
		mHListView = (HListView) mViewBottom.findViewById(R.id.hListView1);
		mHListView.setHeaderDividersEnabled(true);
		mHListView.setFooterDividersEnabled(true);
		mGridView = (GridView) mView.findViewById(R.id.gridGallery);
		mLinearBottom = (LinearLayout) mViewBottom
				.findViewById(R.id.linearBottom);
		mImageNext = (ImageView) mLinearLayoutNext
				.findViewById(R.id.imageDone1);
		// Order matters here. mGridView and textViewEmpty must already be found, because
		// fillAlbums fills the grid for the starting album. albumAdapter then wraps the same
		// mAlbumsList instance, so later setSelected calls show after notifyDataSetChanged.
		fillAlbums();
		albumAdapter = new AlbumAdapter(mView.getContext(), mAlbumsList);
		// The strip starts empty; its mList is the ordered selection that the done task returns.
		mAdapter = new SubAlbumAdapter(mContext, new ArrayList<String>());
		mHListView.setAdapter(mAdapter);
		mImageNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection shows this toast and still starts the task, whose own empty
				// branch shows a second message and does not finish the activity.
				if (mAdapter.mList.size() <= 0) {
					Toast.makeText(mContext, "Select atleast one photo.",
							Toast.LENGTH_SHORT).show();
				}
				asynchronousTask1(mContext);
			}
		});
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isAlbumView is only ever set true, by fillAlbums and onBackPressed, so every tap
				// on an album row switches the grid to that bucket.
				if (isAlbumView) {
					refreshAlbumListSelection(position);
					fillGallery(mAlbumsList.get(position).albumId);
					// Runs after refreshAlbumListSelection has requested a rebind, so the rebind
					// keeps the existing covers; the next scroll state change turns loading back
					// on.
					loadImages = false;
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				loadImages = true;
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Any exception, such as a position outside imageUrls, is caught and ignored, so a
				// failed tap adds nothing. The counter still receives the strip count when the cap
				// rejected the add.
				try {
					String imgPath = imageUrls.get(position);
					addElements(imgPath);
					((GalleryActivity) mContext)
							.updatePhotoCounter(mAdapter.getCount());
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * conte keeps the context for the anonymous task's callbacks. The task shows the loader, waits
	 * half a second in the background, then reads the selection.
	 */
	private void asynchronousTask1(Context mContext) {
		conte = mContext;
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				// pref and editor are outer fields. They are set here on the UI thread before
				// doInBackground commits through editor.
				pref = PreferenceManager
						.getDefaultSharedPreferences(conte);
				editor = pref.edit();

				GalleryActivity.galleryData.showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				try {

						// An empty selection falls through to the Toast branch, which posts its
						// Toast to the UI thread.
						if (mAdapter.mList.size() > 0) {
							GalleryActivity.selectionMode = 1;

							// Constantss.photos becomes the strip's own list object, not a copy,
							// while imgPaths is refilled as a separate list from it.
							Constantss.photos = mAdapter.mList;

							imgPaths.clear();
							if (Constantss.photos != null)
								imgPaths.addAll(Constantss.photos);

							Constantss.selectedImage = true;
							// commit() writes synchronously, which does not block the UI here
							// because this runs in doInBackground.
							editor.putBoolean("selectedimageval",
									true);
							editor.commit();

							// Each branch decodes slots 0 to size-1 in order, for example three
							// photos fill slots 0, 1 and 2. A selection larger than six decodes no
							// slot but still returns all paths.
							if(Constantss.photos.size() == 1) {

								decodeFile(0, mAdapter.mList.get(0));

							}else if(Constantss.photos.size() == 2){

								decodeFile(0, mAdapter.mList.get(0));
								decodeFile(1, mAdapter.mList.get(1));
							}else if(Constantss.photos.size() == 3){

								decodeFile(0, mAdapter.mList.get(0));
								decodeFile(1, mAdapter.mList.get(1));
								decodeFile(2, mAdapter.mList.get(2));
							}else if(Constantss.photos.size() == 4){

								decodeFile(0, mAdapter.mList.get(0));
								decodeFile(1, mAdapter.mList.get(1));
								decodeFile(2, mAdapter.mList.get(2));
								decodeFile(3, mAdapter.mList.get(3));
							}else if(Constantss.photos.size() == 5){

								decodeFile(0, mAdapter.mList.get(0));
								decodeFile(1, mAdapter.mList.get(1));
								decodeFile(2, mAdapter.mList.get(2));
								decodeFile(3, mAdapter.mList.get(3));
								decodeFile(4, mAdapter.mList.get(4));

							}else if(Constantss.photos.size() == 6){

								decodeFile(0, mAdapter.mList.get(0));
								decodeFile(1, mAdapter.mList.get(1));
								decodeFile(2, mAdapter.mList.get(2));
								decodeFile(3, mAdapter.mList.get(3));
								decodeFile(4, mAdapter.mList.get(4));
								decodeFile(5, mAdapter.mList.get(5));

							}

							// This local intent shadows the field. The path list is returned as
							// the "multipleimages" extra, and finish() follows setResult directly.
							Intent intent = new Intent();
							intent.putExtra("multipleimages",mAdapter.mList);

							galleryActivity.setResult(
									Activity.RESULT_OK, intent);
							galleryActivity.finish();
						} else if (mAdapter.mList.size() == 0) {
							galleryActivity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(conte, "Please select the images",
											Toast.LENGTH_SHORT).show();
								}
							});
						}

				} catch (Exception e) {
				}
				// onPostExecute ignores the result and always hides the loader, because every
				// exception here is caught before the method returns.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				GalleryActivity.galleryData.hideLoading();

			}

		}.execute();
	}

	// Decodes a downsampled copy of the image and stores it as a 256x256 bitmap in slot i
	private void decodeFile(int i,String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			// This first pass only fills outWidth and outHeight; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// inSampleSize comes from integer division of the longer side by 500. A 4000x3000
			// image gives 8, a 900x600 image gives 1 because 900/500 truncates, and anything up to
			// 500 px stays at 1. The decoder rounds values that are not powers of two down, so 6
			// acts as 4.
			int size = 1;
			int maxSide = 500;
			if (Math.max(options.outWidth, options.outHeight) > maxSide) {
				size = Math.max(options.outWidth, options.outHeight)
						/ maxSide;
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = size;

			if(0 == i){

						Constantss.finalBitmap0 = BitmapFactory
								.decodeFile(path, options);

						// The scaled copy replaces the decoded bitmap, so every slot holds 256x256
						// whatever the source aspect ratio. A null decode makes this throw; the
						// catch below leaves the slot null and the selection is still returned.
						Constantss.finalBitmap0 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap0,
										256, 256, true);
			}else if(1 == i){

						Constantss.finalBitmap1 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap1 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap1,
										256, 256, true);
			}else if(2 == i){

						Constantss.finalBitmap2 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap2 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap2,
										256, 256, true);
			}else if(3 == i){

						Constantss.finalBitmap3 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap3 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap3,
										256, 256, true);
			}else if(4 == i){

						Constantss.finalBitmap4 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap4 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap4,
										256, 256, true);
			}else if(5 == i){

						Constantss.finalBitmap5 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap5 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap5,
										256, 256, true);
			}else if(6 == i){

						Constantss.finalBitmap6 = BitmapFactory
								.decodeFile(path, options);

						Constantss.finalBitmap6 = Bitmap
								.createScaledBitmap(
										Constantss.finalBitmap6,
										256, 256, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only restores the album list. Re-attaching albumAdapter rebinds its rows, and the grid and
	 * the strip keep their contents.
	 */
	public void onBackPressed() {
		isAlbumView = true;
		listView.setAdapter(albumAdapter);
	}

	/**
	 * Reloads the grid with the images of one bucket, newest first by date taken.
	 */
	private void fillGallery(String mBucketId) {
		// Rows are filtered one by one by checkCorruptImages, so imageUrls keeps only paths whose
		// file has non-zero length, newest first.
		Cursor cursor = mView
				.getContext()
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {
								MediaStore.Images.ImageColumns.DATA,
								MediaStore.Images.Media._ID },
						MediaStore.Images.Media.BUCKET_ID + "=?",
						new String[] { mBucketId },
						MediaStore.Images.Media.DATE_TAKEN + " DESC");
		// A fresh list on each call. The GridAdapter built below also starts a new
		// SparseBooleanArray, so toggle states do not carry over between albums.
		imageUrls = new ArrayList<String>();
		for (int j = 0; j < cursor.getCount(); j++) {
			cursor.moveToPosition(j);
			int dataColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			checkCorruptImages(cursor, dataColumnIndex);
		}
		cursor.close();
		textViewEmpty.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		gridAdapter = new GridAdapter(mView.getContext(), imageUrls);
		mGridView.setAdapter(gridAdapter);
		// An empty result swaps the grid for the empty-text view; INVISIBLE keeps the grid's space
		// in the layout.
		if (imageUrls != null && imageUrls.size() > 0) {
		} else {
			textViewEmpty.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Grid cells for one album. getCount and getView read the outer imageUrls, while
	 * getCheckedItems walks mList, which is the same list object passed in by fillGallery. Toggle
	 * states are kept by position and are separate from the strip selection made by tapping cells.
	 */
	public class GridAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		ArrayList<String> mList = new ArrayList<>();

		public GridAdapter(Context context, ArrayList<String> list) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<>();
			mList = list;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The tag is the cell position set in getView, so the state follows positions
				// rather than recycled views.
				int i = (int) buttonView.getTag();
				mSparseBooleanArray.put(i, isChecked);
				gridAdapter.getCheckedItems().size();
			}
		};

		// Get the checked items using SparseBooleanArray
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			// SparseBooleanArray.get returns false for positions never toggled, so only checked
			// positions are collected, in position order.
			for (int i = 0; i < mList.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}
			return mTempArry;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.grid_collage_row_multiphoto_item, null);
			}
			ToggleButton toggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggleButton1);
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			String url = "file://" + imageUrls.get(position);
			imageLoader.displayImage(url, (ImageView) convertView
					.findViewById(R.id.imageView1), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View v,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, v, loadedImage);
						}
					});
			// setTag runs before setChecked. On a recycled view the listener is still attached, so
			// setChecked only rewrites the stored value for this same position.
			toggleButton.setTag(position);
			toggleButton.setChecked(mSparseBooleanArray.get(position));
			toggleButton.setOnCheckedChangeListener(mCheckedChangeListener);
			return convertView;
		}
	}

	// Skips files with zero length
	private void checkCorruptImages(Cursor cursor, int dataColumnIndex) {
		// File.length() also returns 0 for a missing or unreadable file, so such paths are dropped
		// along with empty ones.
		File f = new File(cursor.getString(dataColumnIndex));
		long length = f.length();
		if (length != 0) {
			imageUrls.add(cursor.getString(dataColumnIndex));
		}

	}

	public ArrayList<Album> mAlbumsList;
	public AlbumAdapter albumAdapter;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	/**
	 * Builds one Album per distinct bucket display name, walking all images newest first, so each
	 * cover is the album's newest image. Deduplication is by name, not by bucket id: two buckets
	 * with the same name become one album carrying the first-seen id.
	 */
	private void fillAlbums() {
		isAlbumView = true;
		mAlbumsList = new ArrayList<Album>();
		Cursor cursor = mView
				.getContext()
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA,
								MediaStore.Images.Media._ID,
								MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
								MediaStore.Images.Media.BUCKET_ID }, null,
						null, MediaStore.Images.Media.DATE_TAKEN + " DESC ");
		HashSet<String> albums = new HashSet<String>();
		for (int i = 0; i < cursor.getCount(); i++) {
			Album toAdd = new Album();
			cursor.moveToPosition(i);
			int dataColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketNameColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			cursor.getColumnIndex(MediaStore.Images.Media._ID);
			String albumName = cursor.getString(bucketNameColumnIndex);
			toAdd.setAlbumName(albumName);
			toAdd.setImageUrl(cursor.getString(dataColumnIndex));
			toAdd.albumId = cursor.getString(bucketIdColumnIndex);
			if (albums.add(albumName)) {
				mAlbumsList.add(toAdd);
			}
		}
		cursor.close();
		// Runs once mAlbumsList is complete, to pick the starting album and show its images.
		fillAlbumFirst();
	}

	/**
	 * Rows for mAlbumsList, kept by reference, so selection flags set on Album objects elsewhere
	 * show after notifyDataSetChanged.
	 */
	public class AlbumAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<Album> mList = new ArrayList<Album>();

		public AlbumAdapter(Context context, ArrayList<Album> list) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<Album>();
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Album getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.grid_collage_row_album_item, null);
				// A newly inflated row has no cover yet, so loading is forced on for it even if it
				// was off.
				loadImages = true;
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			TextView txtAlbumName = (TextView) convertView
					.findViewById(R.id.albumName);

			if (mList.get(position).isSelected()) {
				convertView
						.setBackgroundResource(R.drawable.gallery_grid_background);
			} else {
				convertView
						.setBackgroundResource(R.drawable.gallery_click_background);
			}
			// While loading is off, a recycled row keeps the image it already shows.
			if (loadImages) {
				String url = "file://" + mList.get(position).imageUrl;
				imageLoader.displayImage(url, image, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View v, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, v,
										loadedImage);
							}
						});
			}
			txtAlbumName.setText(mList.get(position).albumName);
			return convertView;
		}
	}

	/**
	 * Clears mArrayUrl and the bottom container's child views; the strip selection in mAdapter is
	 * left as it is.
	 */
	public void refresh() {
		if (mArrayUrl != null) {
			mArrayUrl.clear();
			lastPosition = -1;
		}
		if (mLinearBottom != null) {
			mLinearBottom.removeAllViews();
		}
	}

	private void addElements(String imgPath) {
		mAdapter.addElements(imgPath);
	}

	/**
	 * Called from a strip thumbnail's click with its bound position. notifyDataSetChanged rebinds
	 * the rows, so each click listener is recreated with the shifted index.
	 */
	private void removeElements(int position) {
		mAdapter.remove(position);
		mAdapter.notifyDataSetChanged();
		galleryActivity.updatePhotoCounter(mAdapter.getCount());
	}

	/**
	 * The selected-photos strip; its mList is the ordered selection read by the done task.
	 * Duplicates are allowed, so tapping the same grid cell twice adds its path twice.
	 */
	public class SubAlbumAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList = new ArrayList<String>();

		public SubAlbumAdapter(Context context, ArrayList<String> list) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<String>();
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void addElements(String mList2) {
			// With a cap of 5, the sixth tap shows the toast and the list stays at 5 entries.
			if (mList.size() < mMaxPhotoSelection) {
				mList.add(mList2);
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext,
						"Maximum " + mMaxPhotoSelection
								+ " photos can be selected.",
						Toast.LENGTH_SHORT).show();
			}

		}

		private void remove(int position) {
			// ArrayList.remove(int) shifts the later paths one place left.
			mList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.grid_collage_test_item_1, null);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.image);
			String url = "file://" + mList.get(i);
			imageLoader.displayImage(url, image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View v,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, v, loadedImage);
						}
					});
			// A new listener is set on each bind so that it captures the row's current index i.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeElements(i);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holder for one album. albumId is the bucket id used in image queries, albumName is the
	 * display name used for deduplication, imageUrl is the cover path, and selected chooses the
	 * row background.
	 */
	public class Album {
		private String albumName;

		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}

		public String getAlbumName() {
			return albumName;
		}

		private String imageUrl;
		public String albumId;

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		private boolean selected;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public void setMultiSelection(boolean multiSelection) {
		isForMultiSelection = multiSelection;
	}

	/**
	 * The first album whose name equals "camera", ignoring case, wins outright. Otherwise the
	 * album with the most images wins, and a tie keeps the earlier one because the test is
	 * strictly greater. For example, counts 12, 40, 40 with no camera album select index 1.
	 */
	private void fillAlbumFirst() {
		// Stays -1 when there are no albums or no count is above 0. In that case nothing is
		// selected and the grid is not filled.
		int bestAlbumIndex = -1;
		if (mAlbumsList != null) {
			int mMax = 0;
			for (int i = 0; i < mAlbumsList.size(); i++) {
				// prefer the "Camera" album, otherwise the one with most images
				if (mAlbumsList.get(i).getAlbumName()
						.equalsIgnoreCase("camera")) {
					bestAlbumIndex = i;
					break;
				} else if (getAlbumImageCount(mAlbumsList.get(i).albumId) > mMax) {
					mMax = getAlbumImageCount(mAlbumsList.get(i).albumId);
					bestAlbumIndex = i;
				}
			}
		}
		if (bestAlbumIndex != -1 && listView != null) {
			mAlbumsList.get(bestAlbumIndex).setSelected(true);
			fillGallery(mAlbumsList.get(bestAlbumIndex).albumId);
			final int position = bestAlbumIndex;
			// Posted so the scroll runs after the constructor has attached albumAdapter and the
			// list has been laid out.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.smoothScrollToPosition(position);
				}
			});
		}
	}

	/**
	 * Counts the same query fillGallery uses, so it includes zero-length files that fillGallery
	 * drops. A null cursor returns -1, which never beats the starting maximum of 0.
	 */
	private int getAlbumImageCount(String Id) {
		Cursor cursor = mView
				.getContext()
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] {
								MediaStore.Images.ImageColumns.DATA,
								MediaStore.Images.Media._ID },
						MediaStore.Images.Media.BUCKET_ID + "=?",
						new String[] { Id },
						MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor == null) {
			return -1;
		} else {
			int length = cursor.getCount();
			cursor.close();
			return length;
		}
	}

	/**
	 * Clears every flag and then sets one, so exactly one album is highlighted. position must be a
	 * valid index into mAlbumsList, as the list's item click supplies.
	 */
	private void refreshAlbumListSelection(int position) {
		if (mAlbumsList != null && mAlbumsList.size() > 0) {
			for (int i = 0; i < mAlbumsList.size(); i++) {
				mAlbumsList.get(i).setSelected(false);
			}
			mAlbumsList.get(position).setSelected(true);
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				final int setPosition = position;
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollToPosition(setPosition);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
}
