/*
 * Activity that pages through a fixed set of bundled photos and lets the user toggle captions,
 * share a photo, or set it as the wallpaper. Each page's asset file, title and caption come from
 * three parallel string arrays that are read with the same index. Setting a wallpaper runs through
 * ensureStoragePermission, then onRequestPermissionsResult when a request is needed, then
 * setAsWallpaper, which calls copyPhotoToStorage to copy the asset into the public Pictures folder
 * before offering a "set as" chooser. The captionsVisible flag is saved across recreation and is
 * applied to every live page. The wallpaperPending flag is shared with a broadcast receiver that
 * is registered in onCreate and unregistered in onDestroy.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery142575_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
   /**
    * Listens for the system wallpaper-changed broadcast. It shows the success toast only while
    * wallpaperPending is set, so wallpaper changes made by other apps stay silent. Clearing the
    * flag stops a later unrelated change from toasting again.
    */
   private final class WallpaperResultReceiver extends BroadcastReceiver
   {
      private WallpaperResultReceiver(){
      }
      
      @Override
      public void onReceive(Context context, Intent intent){
         if(wallpaperPending){
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }
   
   /**
    * Supplies one page per entry of the photo file array. fragmentRefs maps a position to a weak
    * reference to its live fragment, so caption toggles can reach retained off-screen pages
    * without keeping them in memory.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      Map<Integer, WeakReference<Fragment>> fragmentRefs;
      
      public PhotoPagerAdapter(FragmentManager fm){
         super(fm);
         
         fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
      }
      
      @Override
      public void destroyItem(ViewGroup container, int position, Object object){
         super.destroyItem(container, position, object);
         
         // The map entry is kept but its referent is cleared, so the caption loop in
         // onOptionsItemSelected gets null from it and skips the page.
         WeakReference<Fragment> frag = fragmentRefs.get(position);
         if(frag != null){
            frag.clear();
         }
      }
      
      @Override
      public int getCount(){
         // The count is reread from resources on every call. The titles and captions arrays must
         // be at least this long, because getItem indexes all three arrays with the same position.
         Resources res = getResources();
         return res.getStringArray(R.array.Gallery142575_photo_files).length;
      }
      
      @Override
      public Fragment getItem(int index){
         PhotoViewerFragment result = null;
         Resources res = getResources();
         if(res != null){
            String[] photoFiles = res.getStringArray(R.array.Gallery142575_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Gallery142575_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery142575_photo_captions);
            if(photoFiles != null && photoTitles != null && photoCaptions != null){
               // Uses the same asset folder prefix as getPhotoAssetPath. The current
               // captionsVisible is passed in, so a page built after a toggle starts in the
               // current caption state.
               result = PhotoViewerFragment.newInstance("Gallery142575/gallery_776035_650813_142575/" + photoFiles[index], photoTitles[index], photoCaptions[index], captionsVisible, photoHelper);
            }
         }
         return result;
      }
      
      @Override
      public Object instantiateItem(ViewGroup container, int position){
         // The base adapter returns the fragment it already holds for a position, which is why
         // setFragmentCaptions can use this method as a lookup. Any older reference for the slot
         // is cleared before the new one replaces it.
         Object result = super.instantiateItem(container, position);
         if(result != null){
            PhotoViewerFragment frag = (PhotoViewerFragment) result;
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if(oldRef != null){
               oldRef.clear();
            }
            
            fragmentRefs.put(position, new WeakReference<Fragment>(frag));
         }
         return result;
      }
   }
   
   //int index=0-based item number
   private void setFragmentCaptions(int index, boolean visible, boolean animate){
      // Callers may pass an index one past the last page; onPageScrolled does this on the final
      // photo. The range check skips such an index.
      if(index >= 0 && index < pagerAdapter.getCount()){
         // Returns the fragment the adapter holds for this position, or builds one if none exists
         // yet.
         PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
         
         if(frag != null){
            frag.setCaptionVisible(visible, animate);
         }
      }
   }
   
   /**
    * Streams the asset into the file in 8 KB chunks. An IOException from the copy is printed and
    * rethrown, so the caller's catch block runs and deletes the partial file. Both streams are
    * closed in the finally block.
    */
   private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException{
      InputStream in = null;
      OutputStream out = null;
      try{
         byte[] buffer = new byte[8 * 1024];
         int read;
         in = new BufferedInputStream(afd.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(file));
         while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
         }
      }catch(IOException e){
         e.printStackTrace();
         throw e;
      }finally{
         try{
            if(in != null){
               in.close();
            }
            if(out != null){
               out.close();
            }
         }catch(IOException e2){
            e2.printStackTrace();
            throw e2;
         }
      }
   }
   
   private static String uniqueFileUrl(String destDir, String baseName, String ext){
      String fileName = baseName + ext;
      int suffix = 0;
      File testFile = new File(destDir, fileName);
      while(testFile.exists()){
         fileName = baseName + (++suffix) + ext;
         testFile = new File(destDir, fileName);
      }
      return "file://" + destDir + File.separator + fileName;
   }
   
   private Uri copyPhotoToStorage(int index, boolean withWallpaperNames){
      Uri destUri = null;
      
      boolean checkPath = false;
      File destFile = null;
      String photoName = "";

      String assetPath = getPhotoAssetPath(index);
      if(assetPath != ""){
         Uri assetUri = Uri.parse(assetPath);
         if(assetUri != null){
            String baseFileName, fileExt;
            
            photoName = assetUri.getLastPathSegment();
            int photoExtIndex = photoName.lastIndexOf(".");
            // The extension is taken from the last dot and keeps the dot, for example ".jpg".
            fileExt = photoName.substring(photoExtIndex);
            
            // With wallpaper names on, every copy is named wallpaper, wallpaper1 and so on,
            // keeping the photo's own extension.
            if(withWallpaperNames){
               if(photoName != null && !"".equals(photoName)){
                  baseFileName = "wallpaper";
                  photoExtIndex = photoName.lastIndexOf(".");
                  fileExt = photoName.substring(photoExtIndex);
               }else{
                  baseFileName = "wallpaper";
                  fileExt = ".jpg";
               }
            }else{
               if(photoName != null && !"".equals(photoName)){
                  baseFileName = photoName;
               }else{
                  baseFileName = "image";
                  fileExt = ".jpg";
               }
            }
            
            File destDir;
            // API 8 and later get the public Pictures directory from the platform. Older releases
            // build the same location from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
               destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "WJSN Wallpapers HD");
            }else{
               destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "WJSN Wallpapers HD");
            }
            // The folder is created on first use so that uniqueFileUrl and FileOutputStream have a
            // directory to write into.
            if(!destDir.exists()){
               destDir.mkdirs();
            }
            
            photoName = destDir.getAbsolutePath();
            if(photoName != null){
               photoName = uniqueFileUrl(photoName, baseFileName, fileExt);
            }
            
            if(photoName != null){
               destUri = Uri.parse(photoName);
               if(destUri != null){
                  destFile = new File(destUri.getPath());
                  checkPath = true;
               }
            }
         }
      }
         
      if(checkPath){
         if(destFile != null){
            try{
               AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
               copyAssetToFile(afd, destFile);
            
               // Asks the media scanner to index the new file. The scan runs asynchronously, which
               // is why setAsWallpaper inserts a MediaStore row itself when its query finds none.
               Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
               sendBroadcast(mediaScanIntent);
            }catch(IOException e){
               e.printStackTrace();
               // The partial copy goes, so setAsWallpaper finds no file and offers nothing.
               destFile.delete();
               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
         }
      } 
      
      return destUri;
   }
   
   //index is zero-based item number
   private void setAsWallpaper(int index){
      if(wallpaperEnabled){
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()){
            if(wallpaperEnabled){
               String imgUrl = getPhotoAssetPath(index);
               if(imgUrl != ""){
                  Uri destUri = copyPhotoToStorage(index, wallpaperEnabled);
                  File file = new File(destUri.getPath());
   
                  String filePath = file.getAbsolutePath();
                  destUri = null;
                  // Looks up an existing MediaStore row by its file path (the DATA column), so
                  // that repeated sets of the same file reuse that row.
                  Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ", new String[] { filePath }, null);
                  if(cursor!=null && cursor.moveToFirst()){
                     int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                     // Builds the row's content URI; for example, row id 42 gives the images
                     // collection URI with /42 appended.
                     destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                  }else if(file.exists()){
                     ContentValues values = new ContentValues();
                     values.put(MediaStore.Images.Media.DATA, filePath);
                     destUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  }
                  if(cursor != null){
                     cursor.close();
                  }
                  
                  if(destUri != null){
                     // ACTION_ATTACH_DATA with an image MIME type lets apps offer to use the
                     // picture, for example as a wallpaper or contact photo. The URI permission
                     // flags let the chosen app open the content URI.
                     Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                     setAsIntent.setDataAndType(destUri, "image/*");
                     setAsIntent.putExtra("mimeType", "image/*");
                     setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                     Intent chooserIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
                     chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     
                     this.getActivityTitleForAnalytics();
                     try {
                        startActivity(chooserIntent);
                     }catch(ActivityNotFoundException notFound){
                        // When no app can handle the chooser, the helper's wallpaper picker is
                        // tried first, and the bundled asset is set directly only as a last
                        // resort.
                        if(WallpaperHelper.hasWallpaperPicker()){
                           WallpaperHelper.openWallpaperPicker(this);
                        }else{
                           try{
                              if(imgUrl != ""){
                                 try{
                                    // The flag is raised before setStream, so the
                                    // wallpaper-changed broadcast that follows produces the
                                    // success toast. On failure it is reset, so a later external
                                    // change shows no toast.
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(imgUrl);
                                    try{
                                       WallpaperManager.getInstance(this).setStream(inputStream);
                                    }finally{
                                       // The asset stream is closed even when setStream throws.
                                       inputStream.close();
                                    }
                                    this.getActivityTitleForAnalytics();
                                 }catch(IOException e){
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                 }
                              }
                           }catch(NullPointerException e){
                              //swallow
                           }
                        }
                     }
                  }
               }
            }
         }else{
            // Fallback for releases without chooser support: the asset is set directly, and the
            // same pending-flag handshake with the receiver applies.
            String imgUrl = getPhotoAssetPath(index);
            if(imgUrl != ""){
               try{
                  wallpaperPending = true;
                  InputStream inputStream = getResources().getAssets().open(imgUrl);
                  try{
                     WallpaperManager.getInstance(this).setStream(inputStream);
                  }finally{
                     inputStream.close();
                  }
                  getActivityTitleForAnalytics();
               }catch(IOException e){
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
   }
   
   /**
    * Builds a chooser around an ACTION_SEND of the photo. The stream extra is a content URI on the
    * app's file asset provider with the asset path appended, so receiving apps read the photo
    * through that provider. Returns null when sharing is off or the index has no asset.
    */
   private Intent createShareIntent(int index){
      Intent result = null;
      if(shareEnabled){
         Intent basicIntent = null;
         if(shareEnabled){
            basicIntent = new Intent(Intent.ACTION_SEND);
            basicIntent.setType("image/jpeg");
   
            String imgUrl = getPhotoAssetPath(index);
            if(imgUrl != ""){
               Uri uri = Uri.parse("content://com.mivorio.dev650813.app776035.provider.FileAssetProvider/" + imgUrl);
               basicIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }else{
               basicIntent = null;
            }
         }
         
         if(basicIntent != null){
            result = Intent.createChooser(basicIntent, getString(R.string.share_using));
         }
      }
      return result;
   }
   
   /**
    * Maps a zero-based index to the relative asset path inside the gallery folder. It returns an
    * empty string for an out-of-range index or a blank array entry, and every caller tests for
    * that result before using the path.
    */
   private String getPhotoAssetPath(int index){
      String assetPath = "";
      
      Resources res = getResources();
      String [] photoFiles = res.getStringArray(R.array.Gallery142575_photo_files);
      if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])){
         assetPath = "Gallery142575/gallery_776035_650813_142575/" + photoFiles[index];
      }
      
      return assetPath;
   }
   
   private static MivorioActivity.ParentChecker parentHelper = new MivorioActivity.ParentChecker();
   @Override
   protected boolean isParentReachable(){return parentHelper.isReachable(this, "material");}
   
   PhotoPagerAdapter pagerAdapter;
   PhotoViewPager viewPager;

   int startIndex = -1;
   /**
    * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
    */
   private boolean restoreIndexFromIntent = true;
   /**
    * Read once, when the activity instance is created; it gates the wallpaper menu items and every
    * set-as path.
    */
   private boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();
   private boolean shareEnabled = true;
   private boolean captionsEnabled = true;
   
   private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
   private boolean wallpaperPending = false;
   
   /**
    * Starts from captionsEnabled and is replaced in onCreate by the saved "CaptionState" value
    * when one exists.
    */
   private boolean captionsVisible = captionsEnabled;
   private BitmapLoader photoHelper = null;
   /**
    * Set to 2 in ensureStoragePermission; it must match the case handled in
    * onRequestPermissionsResult.
    */
   private int permissionRequestCode;

   @Override
   protected boolean isDetailActivity(){return true;}
   
   @Override
   protected boolean isToolbarEnabled(){
      return true;
   }
   
   @Override
   protected boolean getHandleCustomWindowColor(){
      return false;
   }
   
   /**
    * Swaps the two unpinned detail styles for their pinned counterparts; any other style id from
    * the base class passes through unchanged.
    */
   @Override
   protected int getDetailOverridesResId(){
      int baseResId = super.getDetailOverridesResId();
      
      if(baseResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
         baseResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
      }
      else if (baseResId == R.style.DetailOverrides_UnpinnedNoImage){
         baseResId = R.style.DetailOverrides_PinnedNoImage;
      }
      
      return baseResId;
   }
   
   @Override
   protected void setContentView(){
      setContentView(R.layout.photo_main);
   }
   
   @Override
   protected String getActivityTitleForAnalytics(){
      return getString(R.string.Gallery142575_activity_title);
   }
   
   @Override
   protected String getActivityTypeForAnalytics(){
      return "Photo";
   }
   
   //interface implementations
   @Override
   public void onPageScrollStateChanged(int state) {
      
   }
   
   @Override
   public void onPageScrolled(int page, float ratio, int offsetPixels) {
      // Both pages that can be visible during a swipe receive the current caption state without
      // animation; page+1 past the end is dropped by the range check.
      setFragmentCaptions(page, captionsVisible, false);
      setFragmentCaptions(page+1, captionsVisible, false);
   }
   
   @Override
   public void onPageSelected(int page) {
      viewPager.currentPhotoView = null;
      setFragmentCaptions(page, captionsVisible, false);
   }
   
   /**
    * If the storage permission is already granted, it sets the current page as the wallpaper at
    * once. Otherwise it requests the permission, first showing a rationale dialog when the system
    * asks for one. In that case the wallpaper is set later, from onRequestPermissionsResult.
    */
   private void ensureStoragePermission(){
      permissionRequestCode = 2;
      
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
         if (showRationale) {
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){
              @Override
              public void onClick(DialogInterface dialog, int which) {
                 switch(which){
                  // The same listener serves the other button, which only dismisses.
                  case DialogInterface.BUTTON_POSITIVE:
                     ActivityCompat.requestPermissions(Gallery142575_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                     break;
                  default:
                     break;
                  }
              }};
            AlertDialog alert = new AlertDialog.Builder(Gallery142575_Content.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create();
            alert.show();
         } else {
            // if permission has not been granted, request it
            ActivityCompat.requestPermissions(Gallery142575_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
         }
      } else {
            setAsWallpaper(viewPager.getCurrentItem());
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Order matters here. captionsVisible is restored and photoHelper is created before the
      // adapter, because getItem passes both to each new fragment. The adapter is attached before
      // setCurrentItem is called.
      super.onCreate(savedInstanceState);
      
      setToolbarTitle(R.string.Gallery142575_activity_title);
      
      if(savedInstanceState != null){
         captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
      }else{
         captionsVisible = captionsEnabled;
      }
      photoHelper = BitmapLoader.create(this);
      
      IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
      // the activity.
      registerReceiver(wallpaperReceiver, wallpaperFilter);
      
      pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
      viewPager = (PhotoViewPager) findViewById(R.id.pager);

      // Converts 16 dp to pixels for the gap between pages; for example, at a display density of
      // 2.0 this gives 32 px.
      int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
      viewPager.setPageMargin(pageMargin);
      
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOnPageChangeListener(this);

      if(restoreIndexFromIntent){
         Intent intent = getIntent();
         int position = -1;
         
         Bundle bundle = intent.getExtras();
         if(bundle != null){
            // A missing extra, or an intent with no extras, leaves position at -1, and the pager
            // stays on its first page.
            position = bundle.getInt("index_position", -1);
         }
         
         if (position != -1){
            viewPager.setCurrentItem(position, false);
         }
      }
      
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      AdLoader.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
   }
   
   @Override
   public void onBackPressed(){
      super.onBackPressed();
   }
   
   @Override
   protected void onStart() {
      super.onStart();
   }
   
   @Override
   protected void onResume(){
      super.onResume();
   }
   
   @Override
   protected void onPause(){
      super.onPause();
   }
   
   @Override
   protected void onStop() {
      super.onStop();
   }
   
   @Override
   public String[] getParentClassNamesArray(){
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   public void onSaveInstanceState(Bundle outState){
      super.onSaveInstanceState(outState); // Always call the superclass so it can save the view hierarchy state.
      
      if(outState != null){
         // "CaptionState" is the key read back in both onCreate and onRestoreInstanceState; both
         // default to true when the key is absent.
         outState.putBoolean("CaptionState", captionsVisible);
      }
   }
   
   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState){
      // Restores the caption flag from the same key that onSaveInstanceState writes.
      if(savedInstanceState != null){
         captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
      }
      super.onRestoreInstanceState(savedInstanceState); // Always call the superclass so it can restore the view hierarchy.
   }
   
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
   {
      super.onCreateContextMenu(menu, v, menuInfo);
      
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      // Items are added only for enabled features. Their group ids, not their item ids, are what
      // onContextItemSelected switches on.
      if(wallpaperEnabled){
         menu.add(CONTEXT_MENU_GROUP_SET_AS, 0, 0, R.string.photo_context_menu_wallpaper);
      }
      if(shareEnabled){
         menu.add(CONTEXT_MENU_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
      }
   }
   
   /**
    * Context menu group ids. Group 2 is also consumed in onContextItemSelected, where it does
    * nothing.
    */
   public final static int CONTEXT_MENU_GROUP_SET_AS = 1; 
   public final static int CONTEXT_MENU_GROUP_SHARE = 3;
   
   @Override
   public boolean onContextItemSelected(MenuItem item)
      {
      boolean handled = false;
      
      int currentIndex = viewPager.getCurrentItem();
      // Every handled group acts on the page currently shown.
      if(currentIndex != -1){
         Intent shareIntent = null;

         int groupId = item.getGroupId();
         switch(groupId)
         {
            case CONTEXT_MENU_GROUP_SET_AS:
               handled = true;
               if(wallpaperEnabled){
                  ensureStoragePermission();
               }
               break;
            case 2:
               handled = true;
               break;
            case CONTEXT_MENU_GROUP_SHARE:
               handled = true;
               if(shareEnabled){
                  shareIntent = createShareIntent(currentIndex);
                  if(shareIntent != null){
                     startActivity(shareIntent);
                  }
               }
               break;
         }
      }
      // Groups not matched above are passed on to the base activity.
      if(!handled){
         handled = super.onContextItemSelected(item);
      }
      
      return handled;
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      
      if(menu != null){
         // Items for disabled features are removed from the inflated menu. The share item is added
         // in code with R.id.share, so that onOptionsItemSelected can match it.
         if(!captionsEnabled){
            menu.removeItem(R.id.captions);
         }
         if(!wallpaperEnabled){
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }
      
      if(shareEnabled){
         MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
         if(shareItem != null){
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }
      
      return super.onCreateOptionsMenu(menu);
   }   
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item){
      boolean handled = true;
      
      switch(item.getItemId()){
         case R.id.set_as_wallpaper:
            ensureStoragePermission();
            break;
         case R.id.captions:
            // Flips the shared flag. The current page animates the change, and other retained
            // pages update instantly through their weak references. Pages not built yet pick up
            // the new state from captionsVisible in getItem.
            captionsVisible = !captionsVisible;
            int currentIndex = viewPager.getCurrentItem();
            setFragmentCaptions(currentIndex, captionsVisible, true);
            for(int i = 0; i < pagerAdapter.getCount(); i++){
               WeakReference<Fragment> frag = pagerAdapter.fragmentRefs.get(i);
               PhotoViewerFragment photoFrag = null;
               if(frag != null){
                  photoFrag = (PhotoViewerFragment) frag.get();
               }
               // References cleared by destroyItem return null, and those pages are skipped.
               if(i != currentIndex && photoFrag != null){
                  photoFrag.setCaptionVisible(captionsVisible, false);
               }
            }
            break;
         case R.id.share:
            Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
            startActivity(shareIntent);
            break;
         default:
            //pass to baseclass
            handled = super.onOptionsItemSelected(item);
            break;
      }
      return handled;
   }

   @Override
   public void onDestroy(){
      super.onDestroy();
      
      // Pairs with the registerReceiver call in onCreate.
      unregisterReceiver(wallpaperReceiver);
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
         // Code 2 is the one used by ensureStoragePermission. A denial or a cancelled request
         // (empty results) does nothing.
         case 2:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
               && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  setAsWallpaper(viewPager.getCurrentItem());
            }
            return;
         default:
            super.onRequestPermissionsResult(requestCode, permissions,
               grantResults);
            break;
      }
   }   
}
