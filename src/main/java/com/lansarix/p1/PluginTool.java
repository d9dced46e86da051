/*
 * Exposes Android device and app services to a Unity game through one object whose public methods
 * the game calls. Most methods first fill mActivity from UnityPlayer.currentActivity if it is
 * still null, then use it for assets, system services, settings and the window. Init registers a
 * battery receiver whose callback keeps the battery fields current for the GetBat getters, and
 * also fetches the vibrator. Asset copying can run in three steps: BeginCopyDataFiles gathers
 * asset paths into mCopyFiles, the files are copied, and EndCopyDataFiles resets the list and
 * mCurrCopy. Dialogs and window changes are posted to the UI thread, and button callbacks reach
 * the game through UnitySendMessage.
 */
package com.lansarix.p1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginTool
{		
	/**
	 * Filled lazily from UnityPlayer.currentActivity by Init and by almost every public method, so
	 * they work even when Init was never called.
	 */
	private Activity mActivity = null;	
	/**
	 * Set by ShowProgressDialog on the UI thread and cleared by CancleProgressDialog, so only the
	 * most recent spinner is tracked.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Asset paths gathered by GetDataFiles; the initial capacity of 128 only presizes the list and
	 * is not a limit.
	 */
	private List<String> mCopyFiles = new ArrayList<String>(128);
	/**
	 * Index of the next entry in mCopyFiles that CopyAllFiles copies; EndCopyDataFiles resets it
	 * to 0.
	 */
	private int mCurrCopy = 0;

	/**
	 * The battery fields keep their initial values (null, null, false, -1) until mBatteryReceiver
	 * first fires, which requires Init.
	 */
	private String mBat_temperature = null;
	private String mBat_Level = null;
	private boolean mBat_ischarge = false;
	private int mBat_Health = -1;	
	private Context con = null;

	public boolean Init()
	{		
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
				
		if ( mActivity == null)
		{
			Log.d("Unity","mActivity == null");
			return false;
		}
		// Registering the receiver with ACTION_BATTERY_CHANGED, a sticky broadcast, delivers the
		// current battery state at once, so the getters fill soon after Init returns.
		con = mActivity.getBaseContext();

		con.registerReceiver(mBatteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Until this runs, m_Vibrator is null, so HasViberator returns false and HitHard does
		// nothing.
		m_Vibrator = (Vibrator)mActivity.getApplication().getSystemService(Service.VIBRATOR_SERVICE);       
        return true;
	}
	
	public String GetBatTemperature()
	{
		return mBat_temperature;
	}
	public String GetBatLevel()
	{
		return mBat_Level;
	}
	public boolean GetBatIsCharge()
	{
		return mBat_ischarge;
	}
	public int GetBatHealth()
	{
		return mBat_Health;
	}
	
	/**
	 * Runs for each battery change and overwrites the fields that the GetBat getters return.
	 */
	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			int temperature = intent.getIntExtra("temperature", 0);
			// The extra is in tenths of a degree, so 312 is split into 312 / 10 = 31 and 312 % 10
			// = 2, giving "31.2" followed by a fixed suffix.
			mBat_temperature = String.format("%d.%d\u9229?",temperature / 10, temperature % 10);

			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 0);
			// Float division keeps the fraction before scaling; for example level 45 with scale
			// 100 gives 0.45 * 100 = 45, stored as "45%".
			int percentage = (int)(((float)level / scale) * 100);
			mBat_Level = (percentage+"%");
			
			int status = intent.getIntExtra("status", 
			BatteryManager.BATTERY_STATUS_UNKNOWN);
			// An unknown or missing status matches no case, so mBat_ischarge keeps its previous
			// value; only CHARGING sets it to true.
			switch (status)
			{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				mBat_ischarge = true;
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				mBat_ischarge = false;
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				mBat_ischarge = false;
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				mBat_ischarge = false;
				break;
			}
			int health = intent.getIntExtra("health",
			BatteryManager.BATTERY_HEALTH_UNKNOWN);
			// Health is mapped to the codes 1 to 6 in case order (good, overheat, dead, over
			// voltage, unspecified failure, cold); any other value leaves the previous code,
			// initially -1.
			switch (health)
			{
			case BatteryManager.BATTERY_HEALTH_GOOD:
				mBat_Health = 1;
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				mBat_Health = 2;
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				mBat_Health = 3;
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				mBat_Health = 4;
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				mBat_Health = 5;
				break;
			case BatteryManager.BATTERY_HEALTH_COLD:
				mBat_Health = 6;
				break;
			}
		}
	};

    	

	/**
	 * Returns true only when assetDir lists at least one entry; a plain file or a missing path
	 * lists nothing and gives false.
	 */
	public boolean DataExist(String assetDir)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;		
		
		String fileNames[] = null;
	    try {
            fileNames = mActivity.getResources().getAssets().list(assetDir);
        
	    } catch (IOException e) {
	    	e.printStackTrace();
	        return false;
        }
	    if (fileNames.length == 0)
	       return false;
	    return true;
	}

	/**
	 * Checks for an asset file by opening it and closing it at once; a failure to open, as for a
	 * missing path, gives false.
	 */
	public boolean FileExist(String assetDir)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		
		InputStream myInput = null;
		try
		{
			myInput = mActivity.getResources().getAssets().open(assetDir);	        
			if (myInput != null)
				myInput.close();
			return true;
		}
		catch(IOException e)
		{			
			return false;
		}
	}

	public void InstallApk(String sApkPath)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		
		Intent intent = new Intent();   
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        intent.setAction(Intent.ACTION_VIEW);   
        intent.setDataAndType(Uri.fromFile(new File(sApkPath)), "application/vnd.android.package-archive");        
        mActivity.startActivity(intent);
	}

	public void OpenUrl(String sUrl)
	{
		Uri uri = Uri.parse(sUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Goes through UnityPlayer.currentActivity directly, without the mActivity fallback that
        // the other methods use.
        UnityPlayer.currentActivity.startActivity(it);		
	}
	
	/**
	 * Recursively copies an asset directory to the file system path dir. A name with no dot is
	 * taken as a subdirectory and recursed into, while a name with a dot is copied as a file.
	 */
	public void CopyAssets(String assetDir, String dir)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;

		String[] files = null;
		try
		{
			files = mActivity.getResources().getAssets().list(assetDir);
		}
		catch (IOException e)
		{
			// A failure to list the assets reports through a Mess dialog and copies nothing.
			Mess("\u95bf\u6b12\ue1e4","assetDir\u59ab?\u5a34\u5b2a\u3051\u7490?","\u7ead\ue1bc\u757e",null);
			return;
		}

		File mWorkingPath = new File(dir);
		
		if (!mWorkingPath.exists())
		{
			mWorkingPath.mkdirs();
		}
		for (int i = 0; i < files.length; i++)
		{
			try
			{
				String fileName = files[i];
				if (!fileName.contains("."))
				{
					// At the asset root there is no prefix; there the child target is dir +
					// fileName + "/", so dir must already end with a separator.
					if (0 == assetDir.length())
					{
						CopyAssets(fileName, dir + fileName + "/");
					}
					else
					{
						CopyAssets(assetDir + "/" + fileName, dir + "/"+ fileName + "/");
					}
					continue;
				}
				File outFile = new File(mWorkingPath, fileName);
				// Any old file at the target is deleted first so the new copy replaces it.
				if (outFile.exists())
					outFile.delete();
				InputStream in = null;
				if (0 != assetDir.length())
				{
					in = mActivity.getResources().getAssets().open(assetDir+ "/" + fileName);
				}
				else
				{
					in = mActivity.getResources().getAssets().open(fileName);
				}
				OutputStream out = new FileOutputStream(outFile);
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks; a read result of 0 or -1 ends the loop.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
			catch (FileNotFoundException fe)
			{
				// Each failing file shows its own dialog, and the loop goes on with the next name.
				Mess("\u95bf\u6b12\ue1e4",fe.toString(),"\u7ead\ue1bc\u757e",null);
				fe.printStackTrace();
			}
			catch (IOException e)
			{
				Mess("\u95bf\u6b12\ue1e4",e.toString(),"\u7ead\ue1bc\u757e",null);
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Returns the text after the first colon of the first /proc/cpuinfo line that contains
	 * "hardware" in any case. Later fields are joined without their colons, so "Hardware : a:b"
	 * gives " ab" with the leading space kept, and if no line matches the result is "".
	 */
	public String GetCpuInfo()
	{
        String hardware = "";
        String line = "";
        
		try
		{
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			while ((line = reader.readLine())!= null) 
			{
			    if (line.toLowerCase().contains("hardware")) {
			        String[] hardwareLine = line.split(":");
			        for (int i = 1; i < hardwareLine.length; i++) {
			            hardware += hardwareLine[i];
			        }
			        break;  // Only need Hardware Line. Break loop here
			    }
			}
			
			reader.close();
		} 
		catch (IOException e) 
		{
			// On a read error the last line read so far is returned instead of the hardware text.
			return line;
		}
		return hardware;
	}

	public String GetPackageName()
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
	    return mActivity.getPackageName();
	}
	/**
	 * Same value as GetPackageName.
	 */
	public String GetBundleId()
	{
		return GetPackageName();
	}
	
    public String GetBundleVersion()
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		try
		{
			// Looks up this app's own PackageInfo; any failure gives "" rather than an exception.
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(GetPackageName(), 0);
			return pInfo.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
    //VersionCode
    public int GetBundleVersionCode()
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		try
		{
			// Any failure gives 0 rather than an exception.
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(GetPackageName(), 0);
			return pInfo.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns null unless external storage is in the MEDIA_MOUNTED state.
	 */
	public String GetSDCardPath()
	{
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist)
			return null;
		else
			return Environment.getExternalStorageDirectory().getPath() ;
	}
	public String GetSysPath()
	{
		File path = Environment.getRootDirectory();
		return path.getPath() ;
	}
	
	@SuppressLint("NewApi")
	public long GetSDFreeSize(String Path)
	{
		// Returns free bytes available to the app as block size times available blocks; for
		// example 4096-byte blocks with 1000 available give 4,096,000.
		StatFs statFs = new StatFs(Path);
		
		long blockSize = statFs.getBlockSizeLong();
		long availaBlock = statFs.getAvailableBlocksLong();
		
		return blockSize * availaBlock;
	}
	// free space on the SD card, or on the system root when there is none
	public long GetFreeSize()
	{
		// Falls back to the system root when GetSDCardPath returns null.
		if(GetSDCardPath() == null) return GetSDFreeSize(GetSysPath());
		return GetSDFreeSize(GetSDCardPath());
	}
	
	/**
	 * Must be called before CopyAllFiles-style copying: it clears the list, refills it and returns
	 * how many paths were gathered.
	 */
	public int BeginCopyDataFiles(String path)
	{
		mCopyFiles.clear();
		return GetDataFiles(path);
	}

	/**
	 * Appends every asset file under assetDir to mCopyFiles and returns how many it added,
	 * counting nested ones. A name with a dot is taken as a file. A name without a dot is opened:
	 * if the open works it is a file, otherwise it is a directory and is recursed into.
	 */
	public int GetDataFiles(String assetDir)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;		
		
		String fileNames[] = null;
		
	    try {
            fileNames = mActivity.getResources().getAssets().list(assetDir);      
	    } catch (IOException e) {
            Mess("\u95bf\u6b12\ue1e4","assetDir\u59ab?\u5a34\u5b2a\u3051\u7490?","\u7ead\ue1bc\u757e",null);
	        return 0;
        }
	    
	    int count = 0;
		for(int k = 0; k < fileNames.length;k++)
		{
			if(fileNames[k].contains("."))
			{
				mCopyFiles.add(assetDir + "/" + fileNames[k]);
				count++;
			}
			else
			{
				String path = assetDir + "/" + fileNames[k];
				// Telling files from directories by trying to open them catches files whose names
				// have no extension.
				if (false == CheckAssetsFileExist(path))
				{
					if (0 == assetDir.length())
					{
						// At the asset root the child directory name is used alone, so the
						// recursive listing path has no leading separator.
						count += GetDataFiles(fileNames[k]);
					}
					else
					{
						count += GetDataFiles(assetDir + "/" + fileNames[k]);
					}
				}
				else
				{
					mCopyFiles.add(path);
					count++;
				}
			}
		}
		// Returns 0 when listing fails, and a dialog is shown instead.
		return count;
	}
		
	/**
	 * Any exception while opening, not only a missing file, gives false.
	 */
	public boolean CheckAssetsFileExist(String assetDirFile)
	{
		InputStream myInput;
		try
		{
			if (null == mActivity) 
				mActivity = UnityPlayer.currentActivity;
			myInput = mActivity.getResources().getAssets()
					.open(assetDirFile);
			myInput.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}	

	/**
	 * Returns "" when i is past the end of the list, so callers can index without a size check.
	 */
	public String GetNeedCopyFileName(int i)
	{
		if(mCopyFiles.size() <= i)
			return "";
		return mCopyFiles.get(i);
	}
	
	/// copy folder
	public void CopyAllFiles(String from_path,String dst_path)
	{
		// The destination of each file is dst_path with the asset path appended; for example
		// "data/a.txt" with "/x/" becomes "/x/data/a.txt".
		int num = BeginCopyDataFiles(from_path);
		for(int i = 0;i < num;i++)
		{
			// Reads entries in order from mCurrCopy, which starts at 0 after a reset.
			String need_copy_file = mCopyFiles.get(mCurrCopy++);
			CopyAFile(need_copy_file,dst_path + need_copy_file);
		}
		// Clears the gathered list and resets the index once every file is copied.
		EndCopyDataFiles();
	}
	
	/// copy one simple file
	public void CopyAFile(String need_copy_file,String dst_file_path)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;	
		
		// Deletes any old target and creates missing parent folders, so CopyFile can open the
		// target path for writing.
		File file_check = new File(dst_file_path);
		
		if(file_check.exists())
		{
			file_check.delete();
		}
		File parentDir = file_check.getParentFile();
		if(!parentDir.exists())
			parentDir.mkdirs();
		CopyFile(need_copy_file,dst_file_path);
	}

	/**
	 * Drops the gathered list by setting mCopyFiles to null and resets the copy index.
	 */
	public void EndCopyDataFiles()
	{
		if(mCopyFiles != null)
		{
			mCopyFiles.clear();
			mCopyFiles = null;
		}
		mCurrCopy = 0;
	}	
	
	
	 /**
	  * Static, so every PluginTool instance shares it; each copy sets it and each read reuses it.
	  */
	 public static ClipboardManager clipboard;        //clipboard
	 public void CopyTextToClipboard(final String text)
	  {
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;	
		// The clipboard is set on the main thread through a posted Runnable, so the text may not
		// be there yet when this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()		
			{
				clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("data", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	  }   
    
    public String GetTextFromClipboard()
	{
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;	
	    String copyresult = null;
		// The clipboard manager is fetched only if no earlier copy or read has set it yet.
		if (clipboard == null)
			clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);               
	    // Only plain-text clips are read; otherwise the result stays null.
	    if (clipboard != null && clipboard.hasPrimaryClip () && 
	            clipboard.getPrimaryClipDescription().hasMimeType(
	                ClipDescription.MIMETYPE_TEXT_PLAIN)) 
	    {
	        // Only the first item of the clip is returned.
	        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
	        copyresult = item.getText().toString();
	    }  		                   
	    return copyresult;
	}

    private Vibrator m_Vibrator;
    
    public boolean HasViberator()
    {
		if(m_Vibrator != null)
			return true;
		return false;
	}    
    
    public void HitHard()
	{
		// The pattern is no delay, then vibrate for 80 ms; a repeat index of -1 plays it once.
		if(m_Vibrator != null)
			m_Vibrator.vibrate(new long[]{0,80},-1);
	}
	
    // keeps the screen on while the activity is shown
    public void EnableLockScreen()
	{
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;	
    	
		// The flag holds only while this window is visible.
		Window win = mActivity.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Writes one asset into a stream the caller owns; the input is closed here but out stays open,
	 * and errors are only printed.
	 */
	public void CopyIntoFile(String assetDir, FileOutputStream out)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;	
		
	    try {
			// Copies in 1 MB chunks.
			byte[] buffer = new byte[1024*1024];
	        int len;
			InputStream in= mActivity.getResources().getAssets().open(assetDir);
	    	while ((len = in.read(buffer)) > 0)
			{				
				out.write(buffer, 0, len);			
			}
	        in.close();
		}
	    catch(Exception e)
	    {
			e.printStackTrace();
	    }
	}
	
	private void CopyFile(String filename, String targetfile)
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		// try-with-resources closes both streams even when the copy fails; errors are logged under
		// the tag "cm" and not passed on.
		try (FileOutputStream out = new FileOutputStream(targetfile);
		     InputStream in = mActivity.getResources().getAssets().open(filename))
		{
	        byte[] buffer = new byte[1024*1024];
	        int len;
	        while ((len = in.read(buffer)) > 0)
	        {				
	            out.write(buffer, 0, len);
	        }
	    }catch(Exception e)
        {
		    Log.d("cm", e.toString());	   
        }
	}
	
	/**
	 * Returns 0 when no external storage is mounted, and free bytes there otherwise.
	 */
	public long GetInstallAssetsSDCardSize()
	{
		String sd_card = GetSDCardPath();
		if(sd_card!= null)
			return GetSDFreeSize(sd_card);
		return 0;
	}
	//getMemory
    public String GetMemInfo() 
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
        ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);

        // Returns a debug string with raw byte counts for available memory and the low-memory
        // threshold, plus the lowMemory flag.
        String Mem = "memInfo.availMem = " + memInfo.availMem + ", "
                + "lowMemory = " + memInfo.lowMemory + ", "
                + "threshold = " + memInfo.threshold;
        return Mem;
    }     
    
    // network state: 1 wifi, 2 mobile, 3 none
    public int GetNetState() 
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
    	
    	ConnectivityManager conn = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 means the connectivity service could not be obtained.
        if(conn == null)
        	return -1;
        
        // WIFI
        // A device without Wi-Fi or without a mobile radio has no NetworkInfo for that type.
        NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        // Wi-Fi is checked first, so it wins when both links are up; a link that is still
        // CONNECTING already counts.
        if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
            return 1;
        
        NetworkInfo gprsInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
        if(gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING)
        	return 2;
        
        return 3;          
    }
    
    /**
     * Uses only the active network: 1 for a Wi-Fi type name, 2 for mobile, 3 for any other
     * connected type, 0 when nothing is connected and -1 without the service.
     */
    public int GetAllNetState(){
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
    	
    	ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null)
        	return -1;
        
        NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni!=null && ni.isConnected()){
			
            String name = ni.getTypeName();
            if(name.equalsIgnoreCase("WIFI")){
            	return 1;
            }
            else if(name.equalsIgnoreCase("MOBILE")){
            	return 2;
            }
            return 3;
        }
        return 0;
    }
    
    // cancelDelegate is "object:method[:argument]" for UnitySendMessage
    public void Mess(final String titleInfo, String messageInfo, String positiveButtonInfo, final String cancelDelegate) 
    {
    	// The dialog is built and shown on the UI thread because the game can call this from any
    	// thread.
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
    	  	
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if(cancelDelegate != null)
						{
							// Splits the delegate at colons: "Obj:Method:arg" sends arg to Method
							// on Obj, "Obj:Method" sends "", a single field sends nothing, and
							// fields after the third are ignored.
							String[] GO = cancelDelegate.split(":");
							if(GO.length == 2)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],"");
							}
							else if(GO.length >= 3)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],GO[2]);
							}
						}
					}
				};
				
				AlertDialog.Builder builder = builder1.setTitle(titleInfo)
						.setMessage(messageInfo)
						.setPositiveButton(positiveButtonInfo, listener)
						.setPositiveButton(positiveButtonInfo, listener);

				if (builder != null)
				{
					Dialog dialog = builder.show();
					// The dialog can then not be dismissed by tapping outside, so a button click
					// is the only way the delegate gets a result.
					if (dialog != null)
						dialog.setCanceledOnTouchOutside(false);
				}			
			}
		});
    }
    
    /**
     * positiveDelegate runs on the positive button and negativeDelegate on the negative button.
     * Both use the same "object:method[:argument]" format as Mess.
     */
    public void MessDoubleButton(final String titleInfo, String messageInfo, String  positiveButtonInfo,String  cancelButtonInfo,final String positiveDelegate,final String negativeDelegate)
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
    	
        mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each button parses its own delegate string the same way as Mess and sends
				// nothing when the delegate is null.
				DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if(positiveDelegate != null)
						{
							String[] GO = positiveDelegate.split(":");
							if(GO.length == 2)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],"");
							}
							else if(GO.length >= 3)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],GO[2]);
							}
						}
					}
				};
				
				DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if(negativeDelegate != null)
						{
							String[] GO = negativeDelegate.split(":");
							if(GO.length == 2)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],"");
							}
							else if(GO.length >= 3)
							{
								UnityPlayer.UnitySendMessage(GO[0], GO[1],GO[2]);
							}
						}
					}
				};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(titleInfo)
				.setMessage(messageInfo)
				.setPositiveButton(positiveButtonInfo, listener1)
				.setNegativeButton(cancelButtonInfo, listener2);
				if (builder != null)
				{
					// As in Mess, tapping outside the dialog does not close it.
					Dialog dialog = builder.show();
					if (dialog != null)
						dialog.setCanceledOnTouchOutside(false);
				}
			}
		});
    }
    
    //mProgressDialog
    public void ShowProgressDialog(final String titleInfo, final String messageInfo)
    {
    	if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
    	
    	mActivity.runOnUiThread(new Runnable() {
			public void run() {
		
				// Built with the current Unity activity on the UI thread and kept in
				// mProgressDialog so CancleProgressDialog can close it.
				mProgressDialog = new ProgressDialog(UnityPlayer.currentActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setTitle(titleInfo);
				mProgressDialog.setMessage(messageInfo);
				mProgressDialog.setIndeterminate(false);
				// Neither the back key nor a touch outside closes the spinner, so the game must
				// call CancleProgressDialog.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
		});
    }

    /**
     * Cancels the dialog from the calling thread and clears the field; it does nothing if no
     * dialog is being tracked.
     */
    public void CancleProgressDialog()
    {    	
		if (mProgressDialog != null)
		{
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
	public String GetAvailMemory() 
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Formatter turns the byte count into readable text with a unit, such as "1.5 GB".
		String str = Formatter.formatFileSize(mActivity.getBaseContext(), mi.availMem);
		return str;
	}
	
	@SuppressLint("NewApi")
	public String GetTotalMemory()
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		// totalMem needs a newer API level, which the NewApi suppression covers.
		String str = Formatter.formatFileSize(mActivity.getBaseContext(), mi.totalMem);
		return str;
	}
	
	public boolean IsLinekong()
	{
		if (null == mActivity) 
			mActivity = UnityPlayer.currentActivity;
		// Scans every installed package and returns true at the first one whose name matches the
		// fixed package name.
		List<PackageInfo> packages = mActivity.getPackageManager().getInstalledPackages(0);  
        for(int i=0;i<packages.size();i++)
        {  
	        PackageInfo pak = packages.get(i);  
	        if (pak.packageName.equals("com.lk.arthur"))
	        	return true;
        }
		return false;
	}
	
	// FOR BRIGHTNESS
	////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return true if automatic screen brightness is enabled
	 */
	public boolean isAutoBrightness() 
    {
        
         boolean automicBrightness = false;
         try
         {
        	 if (null == mActivity) 
     			mActivity = UnityPlayer.currentActivity;
        	 ContentResolver aContentResolver = mActivity.getContentResolver();  
        	 // True only when the system mode is SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing
        	 // setting gives false.
        	 automicBrightness = Settings.System.getInt(aContentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
         }
         catch (Settings.SettingNotFoundException e1) 
         {
             e1.printStackTrace();
         }
         return automicBrightness;
     }
	
	 /**
     * Switches to manual brightness.
     */
    public void stopAutoBrightness() {
         try
         {
        	 if (null == mActivity) 
      			mActivity = UnityPlayer.currentActivity;
        	 // Writes a system setting; any failure, such as lacking permission, is printed and
        	 // ignored.
        	 Settings.System.putInt(mActivity.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
             
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
    }
    
    public void startAutoBrightness() {
        try
        {
       	 if (null == mActivity) 
    			mActivity = UnityPlayer.currentActivity;
       	 Settings.System.putInt(mActivity.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
   }
    /**
     * @return the system screen brightness, 0 on failure
     */
    public int getScreenBrightness() {
         int nowBrightnessValue = 0;
         ContentResolver resolver = null;
         try
         {
        	 if (null == mActivity) 
			 mActivity = UnityPlayer.currentActivity;
        	 resolver = mActivity.getContentResolver();
        	 // Reads the global system brightness value, not the current window override; it stays
        	 // 0 on failure.
        	 nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
         return nowBrightnessValue;
    }
    /**
     * Sets the window brightness from a 0-255 value.
     */
    public void setBrightness(int birghtness) {
         try
         {

			 if (null == mActivity)
				 mActivity = UnityPlayer.currentActivity;

			 // Auto mode is switched off around the change and restored afterward, when it was on.
			 boolean isAutoBrightnessModel = isAutoBrightness();
			 if (isAutoBrightnessModel)
				 stopAutoBrightness();

           WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
           // Scales 0 to 255 to the window range 0 to 1; for example 128 * (1 / 255) is about
           // 0.502.
           lp.screenBrightness = birghtness * (1f / 255f);
           // Window attributes must be set on the UI thread, so the change is posted to the main
           // looper and may apply after this method returns.
           new Handler(Looper.getMainLooper()).post(new Runnable() {
             @Override
             public void run() {
               mActivity.getWindow().setAttributes(lp);
             }
           });

           if (isAutoBrightnessModel)
				 startAutoBrightness();
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }

    }


    /**
     * Writes the brightness into system settings and notifies observers of that setting's URI so
     * they see the change.
     */
    public void saveBrightness(ContentResolver resolver, int brightness) {
      Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
      android.provider.Settings.System.putInt(resolver, "screen_brightness", brightness);
      resolver.notifyChange(uri, null);

    }

    public void resetBrightness()
    {
         try
         {
        	 if (null == mActivity) 
      			mActivity = UnityPlayer.currentActivity;
           boolean isAutoBrightnessModel = isAutoBrightness();
           if (isAutoBrightnessModel)
				 stopAutoBrightness();

        	 WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        	 // The window then follows the system brightness again instead of its own override.
        	 lp.screenBrightness = -1f ; // LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        	 new Handler(Looper.getMainLooper()).post(new Runnable() {
				 @Override
				 public void run() {
					 mActivity.getWindow().setAttributes(lp);
				 }
			 });

            if (isAutoBrightnessModel)
				 startAutoBrightness();

         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
    }
    
    // FOR VOLUME
    ////////////////////////////////////////////////////////////////////////////////////////////////
	
    public int getVolume()
    {
         // Stays -1 when the audio service cannot be reached.
         int nowVolumeValue = -1;
         try
         {
        	 if (null == mActivity) 
      			mActivity = UnityPlayer.currentActivity;
        	 AudioManager mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        	 nowVolumeValue = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
        	
         }
		 catch (Exception e)
         {
             e.printStackTrace();
         }
		return nowVolumeValue;
    }
    
    /**
     * volume is the music stream's own volume index, not a percentage. FLAG_PLAY_SOUND plays a
     * feedback tone on the change.
     */
    public void setVolume(int volume)
    {
    	try
    	{
    		if (null == mActivity) 
       			mActivity = UnityPlayer.currentActivity;
        	 // The value is passed straight to setStreamVolume, which works within the music
        	 // stream's own range of volume steps.
        	 AudioManager mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        	 
        	// Get the current volume
	        int volChange = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
	        
	        // Set the volume
        	mAudioManager.setStreamVolume( AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND); 
    	}
    	catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // FOR CPU FREQUENCY
	/**
	 * @return the maximum CPU frequency, or "N/A"
	 */
	public String getMaxCpuFreq()
	{
		// Runs cat on cpu0's cpuinfo_max_freq and returns its output trimmed; Linux cpufreq files
		// report in kHz.
		String result = "";
		ProcessBuilder cmd;
		try
		{
			String[] args =
			{ "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			// Reads the process output in 24-byte chunks until the stream ends.
			while (in.read(re) != -1)
			{
				result = result + new String(re);
			}
			in.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}
	
	/**
	 * @return the minimum CPU frequency, or "N/A"
	 */
	public String getMinCpuFreq()
	{
		// Same approach as getMaxCpuFreq, but reads cpuinfo_min_freq.
		String result = "";
		ProcessBuilder cmd;
		try
		{
			String[] args =
			{ "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1)
			{
				result = result + new String(re);
			}
			in.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}
	
	/**
	 * @return the current CPU frequency, or "N/A"
	 */
	public String getCurCpuFreq()
	{		
		String result = "N/A";
		// Reads the file directly instead of starting a process, and trims its first line; the
		// reader is closed by try-with-resources.
		try (BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")))
		{
			String text = br.readLine();
			result = text.trim();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result; 
	}	

	public boolean savePhoto2Album(String photoUrl)
	{
		if (null == mActivity)
			mActivity = UnityPlayer.currentActivity;
		// A null or empty path, or a file that cannot be decoded as a bitmap, gives false before
		// anything is written.
		if (photoUrl == null || photoUrl.equals(""))
			return false;
		Bitmap bmp = BitmapFactory.decodeFile(photoUrl);
		if (bmp == null)
			return false;

		// mkdir creates only this last folder and not any missing parents.
		File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appgallery");
		if (!fileDir.exists())
			fileDir.mkdir();

		// The file name is the current time in milliseconds, which keeps successive saves apart.
		File f = new File(fileDir, System.currentTimeMillis()+".jpg");
		try
		{
			FileOutputStream fos = new FileOutputStream(f);
			// Saved as JPEG at quality 60.
			boolean bResult = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.flush();
			fos.close();

			// Adds the saved file to the MediaStore image collection and then broadcasts a media
			// scan for it, so it shows up in gallery apps.
			MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), f.getAbsolutePath(), f.getName(), null);
			// let the media scanner pick up the new file
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			mActivity.sendBroadcast(intent);
			// The result reports whether compression worked; the MediaStore insert and the
			// broadcast run either way.
			if(bResult)
			return true;
			else
				return false;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
