/*
 * Lets the user pick several images from the device's MediaStore: albums built from image buckets
 * fill a list, the chosen album's images fill a grid, and tapped images go into a horizontal strip
 * of chosen photos. Construction queries the albums and opens the one holding the most images.
 * Album taps reload the grid, grid taps append a path to the strip up to the limit, and tapping a
 * strip item removes it. The done button starts a background task that publishes the selection
 * into the static fields of SelectedImages, decodes thumbnails, sets the activity result and
 * finishes the activity. The listeners and adapters share photoPaths, which each album load
 * replaces, the reloadThumbnails flag and the strip adapter's list.
 */
package photopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import com.dordatec.R;
import com.dordatec.SelectedImages;
import com.dordatec.custom_galry.GalleryActivity;
import com.dordatec.widget.HListView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MultiPhotoPicker implements View.OnClickListener {
	/**
	 * Set only by submitSelection; the constructor's parameter of the same name shadows it, so it
	 * stays null until done is pressed.
	 */
	Context context;
	private PhotoGridAdapter photoAdapter;
	public SelectedPhotoAdapter selectedAdapter;
	public AlbumAdapter albumAdapter;
	private GridView photoGrid;
	/**
	 * Read by AlbumAdapter.getView to decide whether a row reloads its cover image. Newly inflated
	 * rows and scroll state changes set it to true, and album taps set it to false.
	 */
	boolean reloadThumbnails = true;
	public ListView albumList;
	private TextView emptyText;
	public ArrayList<Album> albums;
	/**
	 * Paths of the album currently shown in the grid. loadAlbumPhotos replaces the list on every
	 * album load instead of clearing it.
	 */
	public ArrayList<String> photoPaths;
	/**
	 * Copy of the last submitted selection, refilled on the background thread by submitSelection.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Set true at the start of loadAlbums; album taps are ignored while it is false.
	 */
	private boolean albumsLoaded;
	/**
	 * The default of 5 is always overwritten by the constructor's limit.
	 */
	private int maxSelection = 5;
	private LinearLayout rootView;
	public HListView selectedList;
	public HListView bottomBar;

	public ArrayList<String> selectedItems = new ArrayList<String>();
	private LinearLayout bottomLayout;
	private ImageView doneButton;

	private LinearLayout doneBar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private GalleryActivity galleryActivity;

	public void setHeaderVisible(boolean flag) {
	}

	public MultiPhotoPicker(Context context, LinearLayout rootView,
			HListView bottomBar, LinearLayout doneBar, int limit,
			boolean hideModes, Intent intent) {
		this.maxSelection = limit;
		this.rootView = rootView;
		this.bottomBar = bottomBar;
		this.doneBar = doneBar;
		// The context must be a GalleryActivity, otherwise this cast throws ClassCastException.
		this.galleryActivity = (GalleryActivity) context;

		this.albumList = (ListView) rootView.findViewById(R.id.listViewImage);
		this.emptyText = (TextView) this.rootView
				.findViewById(R.id.textview_no_gallery_image);

		// Placeholder only: loadAlbums replaces this list with a new one a few lines below.
		this.albums = new ArrayList<MultiPhotoPicker.Album>();
		this.selectedList = (HListView) this.bottomBar
				.findViewById(R.id.hListView1);

		this.selectedList.setHeaderDividersEnabled(true);
		this.selectedList.setFooterDividersEnabled(true);

		// photoGrid, emptyText, rootView and albumList must all be assigned before loadAlbums,
		// because it runs selectLargestAlbum, which fills the grid and posts a scroll on
		// albumList.
		this.photoGrid = (GridView) this.rootView.findViewById(R.id.gridGallery);
		this.bottomLayout = (LinearLayout) this.bottomBar
				.findViewById(R.id.linearBottom);

		this.doneButton = (ImageView) this.doneBar.findViewById(R.id.imageDone1);

		// Must run before AlbumAdapter is built, since loadAlbums assigns a new list to albums and
		// an adapter made earlier would keep the old empty one.
		loadAlbums();
		this.albumAdapter = new AlbumAdapter(this.rootView.getContext(),
				this.albums);

		this.selectedAdapter = new SelectedPhotoAdapter(context,
				new ArrayList<String>());
		this.selectedList.setAdapter(this.selectedAdapter);

		this.doneButton.setOnClickListener(new DoneClickListener(context));

		this.albumList.setAdapter(this.albumAdapter);
		this.albumList.setOnItemClickListener(new AlbumClickListener());

		this.albumList.setOnScrollListener(new ScrollStateListener());

		this.photoGrid.setOnItemClickListener(new GridItemClickListener(context));
	}

	/**
	 * Queries the photo count of every album and marks the largest one checked. It loads that
	 * album into the grid and scrolls the list to it. With counts of 3, 7 and 7, the index ends at
	 * 1, because only a strictly larger count replaces the current best. If every count is 0 or
	 * -1, index 0 is used. With no albums at all, the bounds check fails and the grid gets no
	 * adapter.
	 */
	private void selectLargestAlbum() {
		int largestAlbumIndex = 0;
		if (this.albums != null) {
			int biggestSize = 0;
			for (int i = 0; i < this.albums.size(); i++) {
				if (countAlbumPhotos(this.albums.get(i).albumId) > biggestSize) {
					// The count is queried a second time here, so each new maximum costs two
					// MediaStore queries.
					biggestSize = countAlbumPhotos(this.albums.get(i).albumId);
					largestAlbumIndex = i;
				}
			}
		}

		if (largestAlbumIndex != -1 && this.albumList != null
				&& this.albums != null && largestAlbumIndex < this.albums.size()) {
			this.albums.get(largestAlbumIndex).setChecked(true);
			loadAlbumPhotos(this.albums.get(largestAlbumIndex).albumId);
			// Posted rather than called directly, because during construction the list has not
			// been laid out yet.
			this.albumList.post(new ScrollToTopTask(largestAlbumIndex));
		}
	}

	private void loadAlbums() {
		this.albumsLoaded = true;
		this.albums = new ArrayList<Album>();
		ContentResolver cr = this.rootView.getContext().getContentResolver();
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID };
		// Sorting newest first means the first row seen for each bucket name carries that album's
		// newest image.
		Cursor cursor = cr.query(imagesUri, projection, null, null,
				MediaStore.Images.Media.DATE_TAKEN + " DESC ");

		// one entry per album name, using its newest image as cover
		Set<String> nameAlbum = new HashSet<String>();

		for (int i = 0; i < cursor.getCount(); i++) {
			Album album = new Album();

			cursor.moveToPosition(i);

			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int albumIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

			String name = cursor.getString(nameColumnIndex);

			album.setName(name);
			album.setCoverPath(cursor.getString(dataColumnIndex));
			album.albumId = cursor.getString(albumIdColumnIndex);

			// Buckets with the same display name collapse into one entry whose albumId is that of
			// the bucket owning the newest image, so older same-named buckets never appear. The
			// HashSet also admits one null name.
			if (nameAlbum.add(name) )
				this.albums.add(album);
		}
		cursor.close();

		selectLargestAlbum();
	}

	/**
	 * Replaces photoPaths with the album's non-empty image files, newest first. It builds a fresh
	 * PhotoGridAdapter, so toggle states from the previous album are dropped.
	 */
	private void loadAlbumPhotos(String albumId) {
		ContentResolver cr = this.rootView.getContext().getContentResolver();
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		Cursor cursor = cr.query(imagesUri, projection,
				MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { albumId },
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		this.photoPaths = new ArrayList<String>();

		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			addPhotoPath(cursor, dataColumnIndex);
		}
		cursor.close();

		// The grid is first made visible and then hidden again below when no path survived, so an
		// album of only zero-length files shows the empty text.
		this.emptyText.setVisibility(View.GONE);
		this.photoGrid.setVisibility(View.VISIBLE);
		this.photoAdapter = new PhotoGridAdapter(this.rootView.getContext(),
				this.photoPaths);
		this.photoGrid.setAdapter(this.photoAdapter);

		if (this.photoPaths == null || this.photoPaths.size() <= 0) {
			this.emptyText.setVisibility(View.VISIBLE);
			this.photoGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns -1 when the query yields no cursor, which selectLargestAlbum can never pick because
	 * it starts its maximum at 0.
	 */
	private int countAlbumPhotos(String albumId) {
		ContentResolver cr = this.rootView.getContext().getContentResolver();
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		Cursor cursor = cr.query(imagesUri, projection,
				MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { albumId },
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		if (cursor == null) {
			return -1;
		}

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Clears the checked flag on every album and sets it on index, then redraws the list and
	 * scrolls to that row. The index must be within bounds whenever the list is non-empty.
	 */
	private void selectAlbum(int index) {
		if (this.albums != null && this.albums.size() > 0) {
			for (int i = 0; i < this.albums.size(); i++) {
				this.albums.get(i).setChecked(false);
			}

			this.albums.get(index).setChecked(true);
			if (this.albumAdapter != null) {
				this.albumAdapter.notifyDataSetChanged();
				this.albumList.post(new ScrollToAlbumTask(index));
			}
		}
	}


	/**
	 * The strip adapter is notified inside removePhoto and again here. The activity counter then
	 * receives the new strip size.
	 */
	private void removeSelectedPhoto(int index) {
		this.selectedAdapter.removePhoto(index);
		this.selectedAdapter.notifyDataSetChanged();
		this.galleryActivity.updatePhotoCounter(this.selectedAdapter.getCount());
	}

	private void addSelectedPhoto(String item) {
		this.selectedAdapter.addPhoto(item);
	}

	/**
	 * onPreExecute runs on the UI thread first, creating prefsEditor and showing the loading view.
	 * doInBackground then waits 500 ms and does the work. onPostExecute hides the loading view
	 * whatever happened, because every exception inside doInBackground is swallowed.
	 */
	private void submitSelection(final Context ctx) {
		context = ctx;

		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					if (selectedAdapter.selectedPhotos.size() > 0) {
						GalleryActivity.selectionMode = 1;
						// SelectedImages.images becomes the same list object as the strip
						// adapter's, not a copy, so later changes to the strip show through it.
						SelectedImages.images = selectedAdapter.selectedPhotos;
						selectedPaths.clear();
						if (SelectedImages.images != null) {
							selectedPaths.addAll(SelectedImages.images);
						}
						SelectedImages.selectionMade = true;
						prefsEditor.putBoolean("selectedimageval", true);
						prefsEditor.commit();
						// Thumbnails are decoded only for selections of 1 to 6 images, one slot
						// per image in order. Larger selections still return their paths but
						// decode no thumbnails.
						if (SelectedImages.images.size() == 1) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
						} else if (SelectedImages.images.size() == 2) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
							decodeThumbnail(1,
									selectedAdapter.selectedPhotos.get(1));
						} else if (SelectedImages.images.size() == 3) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
							decodeThumbnail(1,
									selectedAdapter.selectedPhotos.get(1));
							decodeThumbnail(2,
									selectedAdapter.selectedPhotos.get(2));
						} else if (SelectedImages.images.size() == 4) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
							decodeThumbnail(1,
									selectedAdapter.selectedPhotos.get(1));
							decodeThumbnail(2,
									selectedAdapter.selectedPhotos.get(2));
							decodeThumbnail(3,
									selectedAdapter.selectedPhotos.get(3));
						} else if (SelectedImages.images.size() == 5) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
							decodeThumbnail(1,
									selectedAdapter.selectedPhotos.get(1));
							decodeThumbnail(2,
									selectedAdapter.selectedPhotos.get(2));
							decodeThumbnail(3,
									selectedAdapter.selectedPhotos.get(3));
							decodeThumbnail(4,
									selectedAdapter.selectedPhotos.get(4));
						} else if (SelectedImages.images.size() == 6) {
							decodeThumbnail(0,
									selectedAdapter.selectedPhotos.get(0));
							decodeThumbnail(1,
									selectedAdapter.selectedPhotos.get(1));
							decodeThumbnail(2,
									selectedAdapter.selectedPhotos.get(2));
							decodeThumbnail(3,
									selectedAdapter.selectedPhotos.get(3));
							decodeThumbnail(4,
									selectedAdapter.selectedPhotos.get(4));
							decodeThumbnail(5,
									selectedAdapter.selectedPhotos.get(5));
						}

						Intent result = new Intent();
						// An ArrayList<String> is passed through the Serializable overload of
						// putExtra.
						result.putExtra("multipleimages",
								selectedAdapter.selectedPhotos);
						galleryActivity.setResult(Activity.RESULT_OK, result);
						// finish is called from the background thread, after setResult.
						galleryActivity.finish();

					} else if (selectedAdapter.selectedPhotos.size() == 0) {
						// A Toast must be shown from the UI thread, hence the runOnUiThread hop
						// from doInBackground.
						galleryActivity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "Please select the images",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				GalleryActivity.galleryData.hideLoading();
			}

			@Override
			protected void onPreExecute() {
				prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				prefsEditor = prefs.edit();
				GalleryActivity.galleryData.showLoading();
			}
		}.execute();
	}

	/**
	 * Keeps a path only when File.length is non-zero. That method returns 0 both for empty files
	 * and for files that do not exist.
	 */
	private void addPhotoPath(Cursor cursor, int dataColumnIndex) {

		File file = new File(cursor.getString(dataColumnIndex));
		long length = file.length();
		if (length != 0)
			this.photoPaths.add(cursor.getString(dataColumnIndex));
	}

	/**
	 * Decodes the image at path into SelectedImages.thumbnail0..6 as a 256x256 bitmap. The first
	 * pass reads only the size. The second pass decodes a downsampled copy. A file that is missing
	 * or does not decode leaves that thumbnail null, and out-of-memory leaves it unchanged.
	 */
	private void decodeThumbnail(int index, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// downsample so the longer side ends up around 500 pixels
			int sampleSize = 1;
			// Example: a 4000x3000 image gives 4000 / 500 = 8, so the decode yields about 500x375
			// before scaling to 256x256. Images whose longer side is 500 or less decode at full
			// size.
			if (Math.max(options.outWidth, options.outHeight) > 500) {
				sampleSize = Math.max(options.outWidth, options.outHeight) / 500;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			if (index == 0) {
				// The decode result is stored first and then replaced by the scaled copy, which is
				// why a failed decode leaves the field null once createScaledBitmap throws on it.
				SelectedImages.thumbnail0 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail0 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail0, 256, 256, true);
			} else if (index == 1) {
				SelectedImages.thumbnail1 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail1 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail1, 256, 256, true);
			} else if (index == 2) {
				SelectedImages.thumbnail2 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail2 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail2, 256, 256, true);
			} else if (index == 3) {
				SelectedImages.thumbnail3 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail3 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail3, 256, 256, true);
			} else if (index == 4) {
				SelectedImages.thumbnail4 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail4 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail4, 256, 256, true);
			} else if (index == 5) {
				SelectedImages.thumbnail5 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail5 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail5, 256, 256, true);
			} else if (index == 6) {
				SelectedImages.thumbnail6 = BitmapFactory.decodeFile(path, options);
				SelectedImages.thumbnail6 = Bitmap.createScaledBitmap(
						SelectedImages.thumbnail6, 256, 256, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError outOfMemoryError) {
			outOfMemoryError.printStackTrace();
		}
	}

	/**
	 * Clears only selectedItems and the views in bottomLayout; the strip adapter's list and the
	 * activity counter are left as they are.
	 */
	public void clearSelection() {
		if (this.selectedItems != null) {
			this.selectedItems.clear();
		}

		if (this.bottomLayout != null) {
			this.bottomLayout.removeAllViews();
		}
	}

	/**
	 * Row model for the album list. AlbumAdapter reads name and coverPath directly, which the
	 * enclosing class allows, and the checked flag picks the row background.
	 */
	public class Album {
		private String name;
		private String coverPath;
		private boolean checked;
		public String albumId;

		public Album() {
		}

		public boolean isChecked() {
			return this.checked;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCoverPath(String coverPath) {
			this.coverPath = coverPath;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	/**
	 * Holds the same list object as MultiPhotoPicker.albums, so selectAlbum's checked flags show
	 * up after notifyDataSetChanged.
	 */
	public class AlbumAdapter extends BaseAdapter {
		Context context;
		ArrayList<MultiPhotoPicker.Album> albums;
		LayoutInflater inflater;

		public AlbumAdapter(Context context,
				ArrayList<MultiPhotoPicker.Album> albums) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.albums = new ArrayList();
			this.albums = albums;
		}

		public int getCount() {
			return this.albums.size();
		}

		public MultiPhotoPicker.Album getItem(int position) {
			return this.albums.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.grid_collage_row_album_item, null);
				reloadThumbnails = true;
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			TextView name = (TextView) convertView.findViewById(R.id.albumName);

			// Both branches set a background, because a recycled row may still carry the other
			// one.
			if (this.albums.get(position).isChecked()) {
				convertView
						.setBackgroundResource(R.drawable.gallery_grid_background);
			}

			else
				convertView
						.setBackgroundResource(R.drawable.gallery_click_background);

			// When an album is tapped, the click handler sets the flag false after notifying the
			// adapter. The relayout it requested then runs with false, so recycled rows keep their
			// current images instead of loading the cover again.
			if (reloadThumbnails)
				Glide.with(this.context).load(this.albums.get(position).coverPath)
						.into(imageView);
			name.setText(this.albums.get(position).name);
			return convertView;
		}
	}

	/**
	 * Grid adapter over one album's paths. It also keeps a per-position toggle state that is
	 * separate from the strip of chosen photos.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		LayoutInflater inflater;
		CheckChangeListener checkListener = new CheckChangeListener();
		SparseBooleanArray checkedStates;
		ArrayList<String> photos;
		Context context;

		public PhotoGridAdapter(Context context, ArrayList<String> photoPaths) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.checkedStates = new SparseBooleanArray();
			this.photos = new ArrayList();
			this.photos = photoPaths;
		}

		/**
		 * Returns the paths whose toggle is on, in grid order; positions never toggled read as
		 * false.
		 */
		public ArrayList<String> getCheckedPhotos() {
			ArrayList<String> checkedPhotos = new ArrayList();
			for (int i = 0; i < this.photos.size(); i++) {
				if (this.checkedStates.get(i)) {
					checkedPhotos.add(this.photos.get(i));
				}
			}

			return checkedPhotos;
		}

		public int getCount() {
			// Reads the outer photoPaths field instead of photos. Both are the same list here,
			// because loadAlbumPhotos builds a new adapter for every new list.
			return photoPaths.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.grid_collage_row_multiphoto_item, null);
			}
			ToggleButton toggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggleButton1);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);

			Glide.with(this.context).load(photoPaths.get(position)).into(imageView);

			// The tag is set before setChecked, so if the shared listener fires on a recycled
			// button it records the state under the new position rather than the old one.
			toggleButton.setTag(position);
			toggleButton.setChecked(this.checkedStates.get(position));
			toggleButton.setOnCheckedChangeListener(this.checkListener);
			return convertView;
		}

		/**
		 * Stores the toggle state for the position kept in the button's tag.
		 */
		class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PhotoGridAdapter.this.checkedStates.put(
						(Integer) buttonView.getTag(), isChecked);
				photoAdapter.getCheckedPhotos().size();
			}
		}
	}

	/**
	 * Backs the strip of chosen photos in the order they were tapped. The same path can appear
	 * more than once, because addPhoto does no duplicate check.
	 */
	public class SelectedPhotoAdapter extends BaseAdapter {
		ArrayList<String> selectedPhotos;
		Context context;
		LayoutInflater inflater;

		public SelectedPhotoAdapter(Context context,
				ArrayList<String> selectedPhotos) {
			this.selectedPhotos = new ArrayList<String>();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.selectedPhotos = selectedPhotos;
		}

		private void addPhoto(String path) {
			// At the limit the path is dropped and a toast is shown instead. Example: with a limit
			// of 5 and five paths held, a sixth tap only shows the toast.
			if (this.selectedPhotos.size() < maxSelection) {
				this.selectedPhotos.add(path);
				notifyDataSetChanged();
			} else {
				Toast.makeText(this.context,
						"Maximum " + maxSelection
								+ " photos can be selected.",
						Toast.LENGTH_SHORT).show();
			}
		}

		private void removePhoto(int position) {
			this.selectedPhotos.remove(position);
			notifyDataSetChanged();
		}

		public String getItem(int position) {
			return this.selectedPhotos.get(position);
		}

		public int getCount() {
			return this.selectedPhotos.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			if (convertView == null) {
				result = this.inflater.inflate(
						R.layout.grid_collage_test_item_1, null);
			}
			ImageView imageView = (ImageView) result
					.findViewById(R.id.image);
			Glide.with(this.context).load(this.selectedPhotos.get(position))
					.into(imageView);

			// Each bind attaches a new listener holding this row's position, so after a removal
			// the refreshed views carry the shifted positions.
			result.setOnClickListener(new RemovePhotoListener(position));
			return result;
		}

		public long getItemId(int position) {
			return position;
		}

		class RemovePhotoListener implements View.OnClickListener {
			private final int position;

			RemovePhotoListener(int position) {
				this.position = position;
			}

			public void onClick(View view) {
				MultiPhotoPicker.this.removeSelectedPhoto(this.position);
			}
		}
	}

	/**
	 * Highlights the tapped album and reloads the grid, then clears reloadThumbnails for the list
	 * refresh that follows.
	 */
	class AlbumClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (albumsLoaded) {
				MultiPhotoPicker.this.selectAlbum(position);
				MultiPhotoPicker.this.loadAlbumPhotos(albums.get(position).albumId);
				reloadThumbnails = false;
			}
		}
	}

	/**
	 * An empty selection shows this toast and still calls submitSelection, whose background step
	 * shows a second toast and leaves the activity open.
	 */
	class DoneClickListener implements View.OnClickListener {
		private final Context context;

		DoneClickListener(Context context) {
			this.context = context;
		}

		public void onClick(View view) {
			if (selectedAdapter.selectedPhotos.size() <= 0) {
				Toast.makeText(context, "Select atleast one photo.",
						Toast.LENGTH_SHORT).show();
			}

			submitSelection(context);

		}
	}

	class GridItemClickListener implements AdapterView.OnItemClickListener {
		private final Context context;

		GridItemClickListener(Context context) {
			this.context = context;
		}

		/**
		 * Any exception, such as an index outside photoPaths, is swallowed. The counter is updated
		 * even when the limit stopped the add, in which case it just shows the unchanged size.
		 */
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			try {
				String path = photoPaths.get(position);
				addSelectedPhoto(path);
				((GalleryActivity) this.context).updatePhotoCounter(selectedAdapter.getCount());
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Every scroll state change turns thumbnail loading back on, including the one caused by the
	 * posted smooth scroll after an album tap.
	 */
	class ScrollStateListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
			reloadThumbnails = true;
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Posted from selectAlbum so the scroll runs after the pending list refresh.
	 */
	class ScrollToAlbumTask implements Runnable {
		private final int position;

		ScrollToAlbumTask(int position) {
			this.position = position;
		}

		public void run() {
			MultiPhotoPicker.this.albumList.smoothScrollToPosition(this.position);
		}
	}

	/**
	 * Posted during startup to bring the largest album's row into view once the list has been laid
	 * out.
	 */
	class ScrollToTopTask implements Runnable {
		private final int position;

		ScrollToTopTask(int position) {
			this.position = position;
		}

		public void run() {
			MultiPhotoPicker.this.albumList.smoothScrollToPosition(this.position);
		}
	}
}
