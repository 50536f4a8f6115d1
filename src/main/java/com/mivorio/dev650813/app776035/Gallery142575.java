/*
 * Shows a scrolling grid of photo thumbnails from the app's assets, opens the content viewer for a
 * tapped photo, and offers set-as-wallpaper and share actions from each thumbnail's context menu.
 * onCreate works out square thumbnail sizes from the display, builds a PhotoAdapter, and registers
 * a receiver for wallpaper changes, which onDestroy unregisters. A set-as request stores its
 * position in pendingItemId, checks the storage write permission, and either runs applyWallpaper
 * at once or after onRequestPermissionsResult grants it. applyWallpaper either streams the asset
 * straight to WallpaperManager or exports it under the public Pictures directory and offers it
 * through a set-as chooser. The wallpaperPending flag ties a direct write to the receiver's
 * success toast.
 */
package com.mivorio.dev650813.app776035;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery142575 extends MivorioActivity  {
	/**
	 * Static, so every instance shares one checker; isParentReachable passes it this activity and
	 * the "material" key.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	
	/**
	 * Held in a final field so that the same instance registered in onCreate is the one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	protected RecyclerView recycler;
	
	protected RecyclerView.LayoutManager layoutManager;
	
    /**
     * Adapter responsible for handling data and view creation for {@link RecyclerView}.
     */
	PhotoAdapter adapter;
		
	/**
	 * Theme is loaded in the {@link #onCreate} method.
	 * <p>
	 * This value should always be available afterwards.
	 */
	int themeColor = -1;

	/**
	 * Handles Wallpaper stuff.
	 */
	private int selectedPosition = -1;
	/**
	 * Read once when the activity is built; it gates the context menu entry, the set-as branch of
	 * onContextItemSelected and all of applyWallpaper.
	 */
	private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();
	/**
	 * Nothing in this class assigns it after construction, so the share entry and its handler stay
	 * enabled.
	 */
	private boolean shareEnabled = true;
	/**
	 * Set to true just before a direct WallpaperManager write and cleared when that write fails or
	 * once the receiver has shown its toast, so other wallpaper changes show no message.
	 */
	private boolean wallpaperPending = false;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Request codes
	int storageRequestCode;	// Requestcode used for requesting permission to write to external storage so that we can use it for the wallpaper stuff.

	// Wallpaper stuff
	private int pendingItemId; // Used with onRequestPermissionsResult to let us reference any pending wallpaper operation
	private Uri exportToPictures(int itemId, boolean isWallpaper) {
		File photoFile = null;
		Uri photoUri = null;
		
		String filePath = getAssetPath(itemId);
		
		if (filePath != "") {
			photoUri = Uri.parse(filePath);
			if (photoUri != null) {
				String targetName = photoUri.getLastPathSegment();
				// The extension keeps its dot: "beach.png" gives ".png".
				String targetExt = targetName.substring(targetName.lastIndexOf("."));
				
				// A wallpaper export always gets the base name "wallpaper" and keeps the asset's
				// extension, so "beach.png" becomes "wallpaper.png". Other exports keep the
				// asset's own name.
				if (isWallpaper) {
					if (targetName == null || "".equals(targetName)) {
						targetName = "wallpaper";
						targetExt = ".jpg";
					}
					else {
						targetExt = targetName.substring(targetName.lastIndexOf("."));
						targetName = "wallpaper";
					}
				}
				else {
					if (targetName == null || "".equals(targetName)) {
						targetName = "image";
						targetExt = ".jpg";
					}
				}
				
				File picturesPath = null;
				// FROYO and later ask the platform for the public Pictures directory, while older
				// builds build the same path by hand; both routes end in the same subfolder.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					picturesPath = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
						File.separator + "WJSN Wallpapers HD");
				}
				else {
					picturesPath = new File(Environment.getExternalStorageDirectory() 
						+ File.separator + "Pictures" 
						+ File.separator + "WJSN Wallpapers HD");
				}
				
				if (!picturesPath.exists())
					picturesPath.mkdirs();
				
				String fileUri = picturesPath.getAbsolutePath();
				
				if (fileUri != null)
					fileUri = uniqueFileUri(fileUri, targetName, targetExt);
				
				if (fileUri != null) {
					photoUri = Uri.parse(fileUri);
					if (photoUri != null)
						photoFile = new File(photoUri.getPath());
				}
				else {
					photoUri = null;
				}
				
				if (photoFile != null) {
					try {
						// The scanner broadcast lets MediaStore index the new file, and
						// applyWallpaper's query by path relies on that index.
						copyAsset(getResources().getAssets().openFd(filePath), photoFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
						
					} 
					catch (IOException e) {
						e.printStackTrace();
						// The partial copy goes, so the caller finds no file and offers nothing.
						photoFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, 
							Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return photoUri;
	}

	/**
	 * Receives every wallpaper change, whatever its source, but only shows the success toast when
	 * this activity's direct write is pending. It then clears the flag, so one write produces at
	 * most one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
	  @Override
	  public void onReceive(Context context, Intent intent) {
		  if (wallpaperPending) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, 
				Toast.LENGTH_LONG).show();
			wallpaperPending = false;
		  }
	  }
	}

	/**
	 * Maps an adapter position to an asset path under the gallery folder, or to "" when the array
	 * entry is empty. Callers test for "" and then do nothing. The position is used directly as
	 * the index, so this array has to follow the thumbnail array's order, and a position past its
	 * end throws.
	 */
	private String getAssetPath(int itemId) {
		String[] contentFilePaths = getResources().getStringArray(R.array.Gallery142575_photo_files);
		return !"".equals(contentFilePaths[itemId])
			? "Gallery142575/gallery_776035_650813_142575/"+ contentFilePaths[itemId]
			: "";
	}

	private static String uniqueFileUri(String path, String name, String ext) {
		String fileName = name + ext;
		File testFile = new File(path, fileName); 
		int count = 0;
		
		while (testFile.exists()) {
			count++;
			fileName = name + count + ext;
			testFile = new File(path, fileName); 
		}
		
		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Streams the asset into targetFile through an 8 KB buffer, writing only as many bytes as each
	 * read returned. Both streams are closed in finally, and closing the buffered output flushes
	 * its last block. Any IOException is rethrown so that exportToPictures can remove the partial
	 * file.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File targetFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			byte data[] = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int count;
			while((count = in.read(data)) != -1) 
				out.write(data, 0, count);
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Sets the photo at itemId as wallpaper by one of two routes. The direct route writes the
	 * asset stream to WallpaperManager. The export route copies the asset to Pictures, gets a
	 * MediaStore content URI for the copy, and starts an ACTION_ATTACH_DATA chooser, so the user
	 * picks the app that applies it.
	 */
	@SuppressWarnings("deprecation")
	private void applyWallpaper(int itemId) {
		Uri imageUri = null;

		if (wallpaperEnabled) {
			// The direct route is taken only below GINGERBREAD, and only when WallpaperHelper
			// reports no set-as chooser support. Every other case exports.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
				// Older platforms set the wallpaper directly from the asset
				String filePath = getAssetPath(itemId);
				if (filePath != "") {
					try {
						// The flag is raised before setStream so that the broadcast caused by the
						// change finds it set. The catch lowers it again when the write fails.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(filePath);
						WallpaperManager man = WallpaperManager.getInstance(this); 
						try {
							man.setStream(in);
						}
						finally {
							in.close();
						}
						
						getActivityTitleForAnalytics();
						
					} 
					catch (IOException e) {
						wallpaperPending = false;
						
						Toast.makeText(this, R.string.failed_to_set_wallpaper, 
							Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				if (wallpaperEnabled) {
					String filePath = getAssetPath(itemId);
					
					if (filePath != "") {
						// wallpaperEnabled is true inside this branch, so the export is always
						// named as a wallpaper.
						Uri exportedUri = exportToPictures(itemId, wallpaperEnabled);
						
						File imageFile = new File(exportedUri.getPath());
						
						String filePathAbsolute = imageFile.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the copy's absolute
						// path. If the scanner has already indexed the file, its _ID is appended
						// to the images URI. If not, and the file exists, a new row is inserted
						// for that path. If neither holds, imageUri stays null and nothing is
						// started.
						Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePathAbsolute }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
						}
						else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePathAbsolute);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null)
							cursor.close();
						
						if (imageUri != null) {
							// ACTION_ATTACH_DATA with an image type is the platform's set-as
							// action. The grant flags let the chosen app read the content URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
							Intent chooserIntent = Intent.createChooser(
								intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
							
							try {
								startActivity(chooserIntent);
							}
							catch(ActivityNotFoundException anf)
							{
								// Runs only when no activity can handle the chooser. It opens the
								// platform wallpaper picker if there is one, and otherwise falls
								// back to the same direct stream write as the older-platform
								// route.
								if (WallpaperHelper.hasWallpaperPicker()) {
									WallpaperHelper.openWallpaperPicker(this);
								}
								else {
									try {
										if (filePath != "") {
											try {
												wallpaperPending = true;
												InputStream in = getResources().getAssets().open(filePath);
												WallpaperManager man = WallpaperManager.getInstance(this); 
												try {
													man.setStream(in);
												}
												finally {
													in.close();
												}
												
												getActivityTitleForAnalytics();
												
											} 
											catch (IOException e) {
												wallpaperPending = false;
												
												Toast.makeText(this, R.string.failed_to_set_wallpaper, 
													Toast.LENGTH_LONG).show();
											}
										}
									}
									catch(NullPointerException npe)
									{
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Provide views to RecyclerView with data from photo files index.
	 * Thumbnails are loaded through {@link BitmapLoader}.
	 * 
	 * Each ThumbnailHolder also implements View.OnClickListener which controls what
	 * happens when the user clicks an image.
	 */	
	public final class PhotoAdapter extends RecyclerView.Adapter {
		
		/**
		 * Kept from the constructor. The inflater and the loader below are derived from the same
		 * context.
		 */
		private Context context;
		private final LayoutInflater inflater;
		private BitmapLoader bitmapLoader = null;
		
		/**
		 * photoFiles String array contains the filenames (with extension) of the photos in the index.
		 */
		String[] photoFiles = getResources().getStringArray(R.array.Gallery142575_photo_index_files);
		
		/**
		 * Initializes with a given Context
		 * @param context The current context
		 */
		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// One loader per adapter, used by every onBindViewHolder call.
			bitmapLoader = BitmapLoader.create(context);
		}
		
		/**
	     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent an
	     * item.
	     * <p>
	     * This new ViewHolder should be constructed with a new View that can represent the items
	     * of the given type. You can either create a new View manually or inflate it from an XML
	     * layout file.
	     *
	     * @param parent The ViewGroup into which the new View will be added after it is bound to
	     *               an adapter position.
	     * @param viewType The view type of the new View.
	     * @return A new ViewHolder that holds a View of the given view type.
	     * @see #getItemViewType(int)
	     * @see #onBindViewHolder(ViewHolder, int)
	     */
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without attaching to the parent, because RecyclerView attaches the item
			// view itself.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
		}
		
		/**
		 * Override to bind data for each row
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) viewHolder;
			
			if (thumbHolder != null){
				if (thumbHolder.thumbnail != null){
					// Builds the same folder prefix as getAssetPath, but from the thumbnail index
					// array.
					String path = "Gallery142575/gallery_776035_650813_142575/" + photoFiles[position];
					ImageRequest request = new ImageRequest(thumbHolder.thumbnail, path);
					// The view is tagged with the path it is waiting for. When the loader returns
					// a drawable at once, it is shown and the tag is cleared. When it returns
					// null, the tag and the ImageRequest stay with the view, and BitmapLoader
					// decides what fills it.
					thumbHolder.thumbnail.setTag(path);
					
					BitmapDrawable bitmap = bitmapLoader.load(path, request);
					if (bitmap != null) {
						thumbHolder.thumbnail.setImageDrawable(bitmap);
						thumbHolder.thumbnail.setTag(null);
					}
				}
			}
		}
		
		/**
		 * Total number of rows
		 */
		@Override
		public int getItemCount() {
			// The item count comes from the thumbnail index array only.
			return photoFiles.length;
		}
		
	    /**
	     * Custom viewholder
	     *
	     */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			/**
			 * Initializes the view holder
			 * @param view The view to initialize
			 */
	        public ThumbnailHolder(View view) {
	            super(view);
	            view.setOnClickListener(this);
	            // Every holder gets the click listener, but a context menu is only attached when
	            // at least one of its two actions is enabled.
	            if (wallpaperEnabled || shareEnabled)
	            	view.setOnCreateContextMenuListener(this);
	            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
	            // Each thumbnail becomes a square of thumbnailSize. onCreate sets that size before
	            // it creates the adapter, so every holder sees the final value.
	            if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
						thumbnailSize, thumbnailSize));
	        }

	        /**
	         * Click handler for the holder
	         * @param v The clicked view
	         */
	        @Override
	        public void onClick(View v) {
				// The adapter position travels to the viewer as the "index_position" extra.
				int itemPosition = getAdapterPosition();
				
				Class<?> viewClass = null;
				try {
					// The viewer class is looked up by name at run time. If it cannot be found,
					// the exception is swallowed and the tap does nothing.
					viewClass = Class.forName("com.mivorio.dev650813.app776035.Gallery142575_Content");
					Intent launchIntent = new Intent(Gallery142575.this, viewClass);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launchIntent.putExtra("index_position", itemPosition);
					IntentLauncher.launch(Gallery142575.this, launchIntent);
				} 
				catch (ClassNotFoundException e) {}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id, so onContextItemSelected can recover
				// which photo was pressed.
				int selectedPosition = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position and the group id selects the
					// action, with the viewer's group ids.
					menu.add(Gallery142575_Content.CONTEXT_MENU_GROUP_SET_AS, selectedPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(Gallery142575_Content.CONTEXT_MENU_GROUP_SHARE, selectedPosition, 0, R.string.photo_context_menu_share);
				}
			}
			
		}
	}

	/**
	 * Computed in onCreate from the display and read by every ThumbnailHolder.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * No code in this class changes it, so onCreate always takes the grid case and adds the
	 * spacing decoration.
	 */
	private int layoutType = 1;
	
	/**
	 * Dispatches on the menu item's group, reading the photo position back from its item id. An id
	 * of -1, or a group it does not know, goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    boolean retVal = true;
	    int selectedPosition = item.getItemId();
	    
	    if (selectedPosition != -1) {
	    	switch (item.getGroupId()) {
		    	case Gallery142575_Content.CONTEXT_MENU_GROUP_SET_AS:
					if (wallpaperEnabled) {
						// Code 2 matches the literal passed to requestPermissions below and the
						// case handled in onRequestPermissionsResult. pendingItemId keeps the
						// position so that the permission callback can resume the request.
						storageRequestCode = 2;
						pendingItemId = selectedPosition;
						
						final int perm = ContextCompat.checkSelfPermission(this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
						
						// Without the permission, the rationale dialog is shown when the platform
						// asks for one, and its OK button sends the request. Otherwise the request
						// is sent at once. With the permission already granted, the wallpaper is
						// applied straight away.
						if (perm != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								android.content.DialogInterface.OnClickListener listener = 
									new android.content.DialogInterface.OnClickListener() {
								    public final void onClick(DialogInterface dialog, int which) {
								        switch (which){
								        case DialogInterface.BUTTON_POSITIVE:
								        	ActivityCompat.requestPermissions(Gallery142575.this, 
											  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
											  storageRequestCode);
								            break;
								        case DialogInterface.BUTTON_NEGATIVE:
								            break;
								        }
								    }
								};
								
								new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
							}
							else {
								ActivityCompat.requestPermissions(this, 
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}
						}
						else {
							applyWallpaper(pendingItemId);
						}							
					}	    		
					break;
		    	case 2:
		    		break;
		    	case Gallery142575_Content.CONTEXT_MENU_GROUP_SHARE:
		    		if (shareEnabled) {
		    			Intent shareIntent = null;
		    			
		    			if (shareEnabled) {
		    				shareIntent = new Intent(Intent.ACTION_SEND);
			    			shareIntent.setType("image/jpeg");
			    			
			    			// Sharing sends the asset through the app's file asset provider as a
			    			// content URI, so no export and no storage permission are needed. A
			    			// position with no asset path starts nothing.
			    			String filePath = getAssetPath(selectedPosition);
			    			
			    			if (filePath != "") {
					            shareIntent.putExtra(Intent.EXTRA_STREAM, 
				            		Uri.parse("content://com.mivorio.dev650813.app776035.provider.FileAssetProvider/" + filePath));
					            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			    			}
			    			else {
			    				shareIntent = null;
			    			}
		    			}
			    			
			            if (shareIntent != null)
				            startActivity(shareIntent);
		    		}
		    		break;
	    		default:
	    			retVal = super.onContextItemSelected(item);
	    			break;
	    	}
		}
		else {
			retVal = super.onContextItemSelected(item);
		}
	    
	    return retVal;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2:
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	applyWallpaper(pendingItemId);
	            } 
	            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The order matters: register the receiver, resolve the theme and toolbar title, size the grid
	 * from the display, then set the layout manager, the adapter, the spacing and finally the
	 * adapter binding, and load the banner last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//
		// Register for wallpaper-related broadcast events.
		//
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		//
		// Theme setup
		//
		
		if (themeColor == -1)
			themeColor = ThemeResolver.getThemeColor(this);
		
		setToolbarTitle(R.string.Gallery142575_activity_title);
		
		//
		// Bind view elements.
		//
		recycler = (RecyclerView) findViewById(R.id.recycler);
		if (recycler != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Starts from a third of the shorter side, rounds the column count up, then divides
			// the width evenly. For 1000x1920: min(333, 640) = 333, 1000/333 = 3, and 3 < 3.003
			// gives 4 columns and 250 px thumbnails. For 1080x1920: 360, exactly 3 columns, 360
			// px.
			thumbnailSize = Math.min(
				display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;

			if (columnCount < (double) display.getWidth() / thumbnailSize)
				columnCount = columnCount + 1;
			
			thumbnailSize = display.getWidth() / columnCount;

			// Item size never depends on the content, so RecyclerView can skip re-measuring itself
			// when items change.
			recycler.setHasFixedSize(true);
			
			//
			// Determine whether grid or linear layout should be used,
			// then assign it to the recycler, along with the adapter.
			//
			
			switch(this.layoutType) {
			  // Linear
			  case 0:
					layoutManager = new LinearLayoutManager(this);
  				  break;
			  // Grid
			  case 1:
					// The grid uses the column count computed above, so thumbnailSize times
					// columnCount fills the display width.
					layoutManager = new GridLayoutManager(this, columnCount);
				  break;
			  // Default to Linear
			  default:
					layoutManager = new LinearLayoutManager(this);
				  break;
			}

			recycler.setLayoutManager(layoutManager);
			
			//
			// Bind the adapter
			//
			
			adapter = new PhotoAdapter(this);
			
			//
			// Add grid spacing
			//
			
			if (this.layoutType == 1)
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			
			//
			// Set adapter last
			//
			
			recycler.setAdapter(adapter);
		}
		
		//
		// Setup ads
		//
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Loads a banner into the content ad container with the CONTENT placement.
		AdLoader.loadBanner(this, layout, AdSettings.Placement.CONTENT);
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a shared string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor(){
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		// Analytics reports this activity under the same string resource as its toolbar title.
		return getString(R.string.Gallery142575_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The receiver must not outlive the activity,
		// because it reads this instance's wallpaperPending flag.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void setContentView(){
		// Supplies the photo index layout that holds the recycler and the ad container found in
		// onCreate.
		setContentView(R.layout.photo_index_main);
	}
}
