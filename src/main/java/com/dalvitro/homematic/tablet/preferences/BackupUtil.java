/*
 * Backs up and restores the app's database file and its default preferences XML, either to a
 * folder under external storage or to a fixed FTP server, and can delete that backup again. Each
 * public action (startBackup, fetchBackup, deleteBackup) first calls fetchPref, which reloads
 * user, password, backup name and storage mode from the default preferences and rebuilds the
 * per-user folder path. The private upload, download and delete helpers then branch on backupFtp.
 * Results are not returned but left in toastText for the caller to read afterward. On restore, the
 * downloaded preferences XML is parsed and written back entry by entry into the default
 * preferences.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.helper.PasswordGenerator;
import com.dalvitro.helper.PermissionHelper23;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.Home24Log;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.nio.channels.FileChannel;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BackupUtil {
	
	/**
	 * Null until fetchPref runs for the first time.
	 */
	SharedPreferences sharedPreferences;
	
	private final String FTP_HOST="203.0.113.10",
			FTP_USER="backup-user@ftp.example", 
			FTP_PASS="FTP_PASSWORD";
	
	private final String LOCAL_PREF_FILE = "com.dalvitro.homematic.tablet_preferences.xml";
	private final String SHARED_PREF_FILE = "preferences.xml";
	
	/**
	 * True selects FTP and false selects external storage; fetchPref overwrites it from the
	 * backupFtp preference on every public action.
	 */
	private boolean backupFtp = true;
	
	/**
	 * The DEFAULT constants match the fallback values fetchPref passes to getString ("NoName", "",
	 * "Backup1"), which lets checkUser and checkPass detect settings the user never changed. The
	 * initial folder is built from empty strings and gives "/__/"; fetchPref replaces it.
	 */
	private String ftpBackupUser ="",
				   FTP_BACKUP_DEFAULT_USER = "NoName",
				   ftpBackupPass="",
				   FTP_BACKUP_DEFAULT_PASS ="",
				   ftpBackupName ="",
				   FTP_BACKUP_DEFAULT_NAME = "Backup1",
				   ftpBackupFolder ="/"+ftpBackupUser+"_"+ftpBackupPass+"_"+ftpBackupName+"/";
	
	/**
	 * One client is shared by every FTP operation; each operation connects, works and disconnects
	 * it, so overlapping calls would share one connection.
	 */
	private FTPClient client = new FTPClient();
	private Context context;
	private Activity activity;
	/**
	 * Each upload, download or delete step overwrites this, so after startBackup or fetchBackup it
	 * holds the outcome of the second step, the preferences file.
	 */
	private String toastText ="";
	/**
	 * Created lazily in checkPass.
	 */
	PasswordGenerator pg;
	
	public BackupUtil(Activity activity, Context context){
		this.activity = activity;
		this.context=context;
	}

	public boolean isBackupFtp() {
		return backupFtp;
	}

	public void setBackupFtp(boolean backupFtp) {
		this.backupFtp = backupFtp;
	}

	/**
	 * True only when the stored user differs from the default "NoName" and is not blank after
	 * trimming; preferences are reloaded first so the check sees current settings.
	 */
	public boolean checkUser(){
		boolean check = false;
		fetchPref();
		Log.d("Home24", "getFTP_BACKUP_DEFAULT_USER "+getFTP_BACKUP_DEFAULT_USER());
		if(!getFtpBackupUser().equals(getFTP_BACKUP_DEFAULT_USER()) && !getFtpBackupUser().trim().equals("")){
			check=true;
		}
		return check;
	}
	
	/**
	 * Reloads preferences, then requires the password to differ from the empty default and to pass
	 * PasswordGenerator.checkPass, so an empty password always fails.
	 */
	public boolean checkPass(){
		boolean check = false;
		fetchPref();
		if(pg==null){pg=new PasswordGenerator();}
		Log.d("Home24", "getFTP_BACKUP_DEFAULT_PASS "+getFTP_BACKUP_DEFAULT_PASS());
		Log.d("Home24", "getFTP_BACKUP_DEFAULT_PASS "+getFTP_BACKUP_DEFAULT_PASS());
		if(!getFtpBackupPass().equals(getFTP_BACKUP_DEFAULT_PASS()) && pg.checkPass(ftpBackupPass)){
			check=true;
		}
		return check;
	}
	
	public String getFtpBackupUser() {
		return ftpBackupUser;
	}

	public void setFtpBackupUser(String ftpBackupUser) {
		this.ftpBackupUser = ftpBackupUser;
	}

	public String getFtpBackupPass() {
		return ftpBackupPass;
	}

	public void setFtpBackupPass(String ftpBackupPass) {
		this.ftpBackupPass = ftpBackupPass;
	}

	public String getFtpBackupName() {
		return ftpBackupName;
	}

	public void setFtpBackupName(String ftpBackupName) {
		this.ftpBackupName = ftpBackupName;
	}

	public String getFtpBackupFolder() {
		return ftpBackupFolder;
	}

	public void setFtpBackupFolder(String ftpBackupFolder) {
		this.ftpBackupFolder = ftpBackupFolder;
	}

	public String getFTP_BACKUP_DEFAULT_USER() {
		return FTP_BACKUP_DEFAULT_USER;
	}

	public String getFTP_BACKUP_DEFAULT_PASS() {
		return FTP_BACKUP_DEFAULT_PASS;
	}

	public String getFTP_BACKUP_DEFAULT_NAME() {
		return FTP_BACKUP_DEFAULT_NAME;
	}

	/**
	 * On Android 6.0 (API 23) and later, requests read access to external storage from the
	 * activity and returns false when it is not yet granted; the current action is then skipped
	 * and must be started again after the user grants it. Older versions always return true.
	 */
	private boolean checkPermission(){
		boolean check = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			PermissionHelper23 ph = new PermissionHelper23(context);
			if(!ph.checkReadExternalStorage()){
				ph.setReadExternalStorage(activity);
				check=false;
			}
		}
		return check;
	}
	
	/**
	 * Backs up the database first, kept under its own file name, then the preferences file, stored
	 * as preferences.xml; the permission check applies only to storage mode.
	 */
	public void startBackup(){
		fetchPref();
		boolean run = true;
		if(!isBackupFtp()){
			run = checkPermission();	
		}
		
		if(run){
			File sd = new File(context.getApplicationInfo().dataDir);
		    String currentDBPath = "/databases/HomematicHome24";
		    File currentDB = new File(sd, currentDBPath);
		    uploadFile(currentDB, false);
		    
		    String currentSettingsPath = "/shared_prefs/"+LOCAL_PREF_FILE;
		    File currentSettings = new File(sd, currentSettingsPath);
		    uploadFile(currentSettings, true);
		}
	}
	
	/**
	 * Restores in the same order as startBackup, overwriting the live database and preferences
	 * files in the app data directory, then applies the preferences through setDownloadPrefs
	 * regardless of how the downloads ended.
	 */
	public void fetchBackup(){
		fetchPref();
		boolean run = true;
		
		if(!isBackupFtp()){
			run = checkPermission();	
		}
		
		if(run){
			File sd = new File(context.getApplicationInfo().dataDir);
		    String currentDBPath = "/databases/HomematicHome24";
		    File currentDB = new File(sd, currentDBPath);
		    downloadFile("HomematicHome24", currentDB);
		    
		    String currentSettingsPath = "/shared_prefs/"+LOCAL_PREF_FILE;
		    File currentSettings = new File(sd, currentSettingsPath);
		    downloadFile(SHARED_PREF_FILE, currentSettings);
			    
		    // The preferences already loaded in memory do not reread the replaced file, so each
		    // value is pushed through an Editor for the restored settings to take effect.
		    setDownloadPrefs(currentSettings);			    
		}
		
	}
	
	public void deleteBackup(){
		fetchPref();
		boolean run = true;
		
		if(!isBackupFtp()){
			run = checkPermission();	
		}
		
		if(run){
			deleteFile();
		}
	}
	
	/**
	 * The folder includes user, password and backup name, e.g. user "u1", password "x7" and name
	 * "Backup1" give "/u1_x7_Backup1/", so changing any of the three points every later action at
	 * a different backup.
	 */
	public void fetchPref(){
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		ftpBackupUser = sharedPreferences.getString("backupUser", "NoName");
		ftpBackupPass = sharedPreferences.getString("backupPass", "");
		ftpBackupName = sharedPreferences.getString("backupName", "Backup1");
		ftpBackupFolder = "/"+ftpBackupUser+"_"+ftpBackupPass+"_"+ftpBackupName+"/";
		backupFtp = sharedPreferences.getBoolean("backupFtp", true);	
	}
	
	// Upload

	private void uploadFile (File file, boolean rename){
		// rename marks the preferences file, which is stored as SHARED_PREF_FILE instead of its
		// local name so that restore and delete find it under that name.
		if(!backupFtp){
			uploadFileToStorage(file, rename);
		}else{
			uploadFileToFtp(file, rename);
		}
	}
	
	/**
	 * Copies src to dst with one FileChannel.transferTo call, replacing dst; a missing src throws
	 * FileNotFoundException, and the nested finally blocks close both streams even when the
	 * transfer fails.
	 */
	public void copy(File src, File dst) throws IOException {
	    FileInputStream inStream = new FileInputStream(src);
	    try {
	        FileOutputStream outStream = new FileOutputStream(dst);
	        try {
	            FileChannel inChannel = inStream.getChannel();
	            FileChannel outChannel = outStream.getChannel();
	            inChannel.transferTo(0, inChannel.size(), outChannel);
	        } finally {
	            outStream.close();
	        }
	    } finally {
	        inStream.close();
	    }
	}
	
	/**
	 * Creates Home24_Backup and the per-user subfolder under external storage when missing, then
	 * copies the file there. The mkdir results are ignored, so a failed folder creation shows up
	 * as an exception from copy and the "Error!" text.
	 */
	private void uploadFileToStorage(File file, boolean rename){
		File f,h,i;
		String storagePath = Environment.getExternalStorageDirectory().toString();
		Home24Log.setInfo(storagePath);
		try{
			//create root folder
			h = new File(storagePath+ "/Home24_Backup/");
			if(!h.exists()){
				h.mkdir();
			}
			//create folder
			i = new File(storagePath+ "/Home24_Backup/"+ ftpBackupFolder);
			if(!i.exists()){
				i.mkdir();
			}
			
			if(rename){
				//store the preferences under the shared backup name
				f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder+SHARED_PREF_FILE);
			}else{
				f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder+file.getName());
			}
			
			copy(file, f);
			
			Home24Log.setInfo(file.getName());
			Home24Log.setInfo(file.getAbsolutePath());
			Home24Log.setInfo(f.getAbsolutePath());
			
			setToastText(context.getResources().getString(R.string.prefBackupCreated));
		}catch(Exception ex){
				ex.printStackTrace();
				setToastText("Error!");
		}
	}
	
	/**
	 * Connects on port 21 with the fixed account, creates the per-user folder when checkDirectory
	 * does not find it, changes into it and uploads. The preferences file arrives under its local
	 * name and is renamed on the server afterward. The finally block disconnects in every case so
	 * the shared client can connect again on the next call.
	 */
	private void uploadFileToFtp(File file, boolean rename){
		
		if(client==null){
			client = new FTPClient();
		}
		
		try {
		    client.connect(FTP_HOST,21);
		    client.login(FTP_USER, FTP_PASS); 
		    // Binary mode keeps the database bytes unchanged during transfer.
		    client.setType(FTPClient.TYPE_BINARY);
		    
		    if(client.isConnected()){
		    	if(!checkDirectory(ftpBackupFolder)){
			    	client.createDirectory(ftpBackupFolder);
		    	}
		    	client.changeDirectory(ftpBackupFolder);
		    	client.upload(file, new MyTransferListener());
		    	
		    	if(rename){
		    		client.rename(LOCAL_PREF_FILE,SHARED_PREF_FILE);
		    	}
		    	
		    	setToastText(context.getResources().getString(R.string.prefBackupCreated));
		    }		    
		} catch (ConnectException ce){
			Log.e("Home24 Tablet Backup", ce.getMessage(), ce);
			setToastText(context.getResources().getString(R.string.no_connection));
		}catch (Exception e) {
		    Log.e("Home24 Tablet Backup", e.getMessage(), e);
		    setToastText(context.getResources().getString(R.string.no_connection));
		} finally {
			try {
			    client.disconnect(true);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	
	// Download
	
	private void downloadFile (String remoteFileName, File localFileName){
		if(!backupFtp){
			downloadFileFromStorage(remoteFileName, localFileName);
		}else{
			downloadFileFromFtp(remoteFileName, localFileName);
		}
	}
	
	/**
	 * Reads from the same path uploadFileToStorage writes to; a missing backup raises
	 * FileNotFoundException from copy and is reported as prefNoBackup.
	 */
	private void downloadFileFromStorage(String remoteFileName, File localFileName){
		File f;
		String storagePath = Environment.getExternalStorageDirectory().toString();
		Home24Log.setInfo(storagePath);
		try{
			f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder+remoteFileName);
			copy(f, localFileName);
			
			Home24Log.setInfo(f.getName());
			Home24Log.setInfo(f.getAbsolutePath());
			Home24Log.setInfo(localFileName.getAbsolutePath());
			
			setToastText(context.getResources().getString(R.string.prefBackupFetch));
		}catch(Exception ex){
				ex.printStackTrace();
				setToastText(context.getResources().getString(R.string.prefNoBackup));
		}
	}
	
	/**
	 * Changes into the per-user folder and downloads the named remote file over the local one,
	 * disconnecting in finally as the upload does.
	 */
	private void downloadFileFromFtp(String remoteFileName, File localFileName){
		
		if(client==null){
			client = new FTPClient();
		}
		
		try {
	  	    client.connect(FTP_HOST,21);
		    client.login(FTP_USER, FTP_PASS); 
		    client.setType(FTPClient.TYPE_BINARY);
		    
		    if(client.isConnected()){
		    	client.changeDirectory(ftpBackupFolder);
		    	client.download(remoteFileName, localFileName,new MyTransferListener());	    	
		    	setToastText(context.getResources().getString(R.string.prefBackupFetch));
		    }
		} catch (FTPException e) {
	      Log.i("Home24 Tablet Backup", e.getMessage(), e);
	      // FTP reply 550 means the requested file or folder is unavailable, reported here as no
	      // backup; any other FTP error is reported as a connection problem.
	      if(e.getCode() == 550){
	    	  setToastText(context.getResources().getString(R.string.prefNoBackup));
	      }else{
	    	  setToastText(context.getResources().getString(R.string.no_connection));
	      }
	    } catch (ConnectException ce){
			Log.e("Home24 Tablet Backup", ce.getMessage(), ce);
			setToastText(context.getResources().getString(R.string.no_connection));
		} catch (Exception e) {
		    Log.e("Home24 Tablet Backup", e.getMessage(), e);
		    setToastText(context.getResources().getString(R.string.no_connection));
		} finally {
			try {
			    client.disconnect(true);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	
	/**
	 * Strips every slash, so "/u1_x7_Backup1/" becomes "u1_x7_Backup1", then lists the names in
	 * the current directory after login and returns true on the first exact match. FTP listing
	 * errors are only printed and yield false, which makes the caller try to create the folder;
	 * IOException propagates.
	 */
	boolean checkDirectory(String dirPath) throws IOException{
		boolean dirExists = false;
		dirPath = dirPath.replace("/", "");
		try {
			String[] fileNames = client.listNames();
			// check whether the directory already exists
			boolean finish = false;
			for (int i = 0; !finish && i < fileNames.length; i++) {
				System.out.println(fileNames[i]);
				if (fileNames[i].equals(dirPath)) {
					// the directory already exists
					dirExists = true;
					finish = true;
				}
			}
		} catch (FTPListParseException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FTPIllegalReplyException e) {
			e.printStackTrace();
		} catch (FTPException e) {
			e.printStackTrace();
		} catch (FTPDataTransferException e) {
			e.printStackTrace();
		} catch (FTPAbortedException e) {
			e.printStackTrace();
		}
	    return dirExists;
	}
	
	/**
	 * Parses the XML with DOM and copies each element child of the root into the default
	 * preferences: string tags by their text, boolean tags as true only when value is "true", int
	 * tags by their parsed value. Any other tag is skipped, and APP_VERSIONS_CODE is excluded so
	 * the stored version code keeps its current value. Changes are committed once at the end, so
	 * an error before that point leaves preferences unchanged.
	 */
	private void setDownloadPrefs(File localFileName){
		try{
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    SharedPreferences.Editor editor = prefs.edit();

		    InputStream is = new FileInputStream(localFileName);

		    Document document;
		    try {
		    	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		    	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		    	document = docBuilder.parse (is);
		    } finally {
		    	// Closes the stream even when parsing throws.
		    	is.close();
		    }

		    // Get root node
	        Element root = document.getDocumentElement();

	        // Loop through all the preference entries
	        for(Node node = root.getFirstChild(); node != null; node = node.getNextSibling()){
	            if(node.getNodeType() == Node.ELEMENT_NODE){
	            	Element entry = (Element) node;

	                String tag = entry.getNodeName();

	            	String name = entry.getAttribute("name");            
	            	if(tag.equals("string")) {
	            		String value = myGetTextContent(node);
	            		editor.putString(name, value);
	            	} else if( tag.equals("boolean") ){
		                editor.putBoolean( name, "true".equals( entry.getAttribute("value") ) );
		            } else if( tag.equals("int") && !name.equals("APP_VERSIONS_CODE")){
		                String value = entry.getAttribute("value");             
		                // A value that does not parse falls back to 1, e.g. value "abc" is stored
		                // as 1.
		                int i = 1;
		                try {
		                	i = Integer.parseInt(value);
		                } catch (NumberFormatException ne){} 
		                editor.putInt( name, i );
	            	}
	            }
	        }
	        editor.commit();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Concatenates only the direct text children, e.g. a string element holding "ab" gives "ab"
	 * and an empty element gives ""; nested elements and CDATA sections are ignored.
	 */
	private static String myGetTextContent(Node node) {
        StringBuffer text = new StringBuffer();
        Node currentNode;

        NodeList childList = node.getChildNodes();
        for(int i = 0; i < childList.getLength(); i++) {
            currentNode = childList.item(i);
            if(currentNode.getNodeType() == Node.TEXT_NODE) {
                text.append(currentNode.getNodeValue());
            }
        }
        return text.toString();
    }

	
	/**
	 * Only logs transfer progress; passed to both upload and download.
	 */
	public class MyTransferListener implements FTPDataTransferListener {
		
	    public void started() {
	 
	      // Transfer started
	 
	      Log.i("Home24 Tablet Backup", "started");
	    }
	 
	    public void transferred(int length) {
	 
	      // Yet other length bytes has been transferred since the last time this
	      // method was called
	 
	      Log.i("Home24 Tablet Backup", "transferred " + length);
	 
	    }
	 
	    public void completed() {
	 
	      // Transfer completed
	 
	      Log.i("Home24 Tablet Backup", "completed");
	    }
	 
	    public void aborted() {
	 
	      // Transfer aborted
	 
	      Log.i("Home24 Tablet Backup", "aborted");
	    }
	 
	    public void failed() {
	 
	      // Transfer failed
	 
	      Log.i("Home24 Tablet Backup", "failed");
	    }
	 
	}
	
	private void deleteFile(){
		if(!backupFtp){
			deleteFileInStorage();
		}else{
			deleteFileInFtp();
		}
	}
	
	/**
	 * File.delete returns false instead of throwing when a file is missing, so the delete message
	 * is set even when no backup existed; the per-user folder itself is left in place.
	 */
	private void deleteFileInStorage(){
		File f;
		String storagePath = Environment.getExternalStorageDirectory().toString();
		try{
			//Delete db
			f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder+"HomematicHome24");
			f.delete();
			//Delete pref
			f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder+SHARED_PREF_FILE);
			f.delete();
			//Check directory
			f = new File(storagePath+ "/Home24_Backup"+ ftpBackupFolder);
			f.exists();
			setToastText(context.getResources().getString(R.string.prefBackupDelete));
		}catch(Exception ex){
				setToastText(context.getResources().getString(R.string.prefNoBackup));
				ex.printStackTrace();
		}
	}
	
	/**
	 * Deletes both files before the folder because FTP servers generally remove only empty
	 * directories. Disconnection happens in the success path and in each catch block; an FTP error
	 * other than 550 leaves toastText at its previous value.
	 */
	private void deleteFileInFtp(){
		if(client==null){
			client = new FTPClient();
		}
		
		try {
		    client.connect(FTP_HOST,21);
		    client.login(FTP_USER, FTP_PASS); 
		    client.setType(FTPClient.TYPE_BINARY);
		    
		    if(client.isConnected()){
		    	client.deleteFile(ftpBackupFolder+"/"+SHARED_PREF_FILE);
		    	client.deleteFile(ftpBackupFolder+"/"+"HomematicHome24");
		    	client.deleteDirectory(ftpBackupFolder);
		    	
		    	setToastText(context.getResources().getString(R.string.prefBackupDelete));
		    	client.disconnect(true);
		    }
	    } catch (FTPException e) {
		      Log.i("Home24 Tablet Backup", e.getMessage(), e);
		      if(e.getCode() == 550){
		    	  setToastText(context.getResources().getString(R.string.prefNoBackup));
		      }
		      try {
		    	  client.disconnect(true);
		      } catch (Exception e2) {
		    	  e2.printStackTrace();
		      }
	    } catch (Exception e) {
		    Log.i("Home24 Tablet Backup", e.getMessage(), e);
		    try {
		    	client.disconnect(true);
		    } catch (Exception e2) {
		    	e2.printStackTrace();
		    }
		}
	}
	
	/**
	 * Read by the caller after an action to show its outcome.
	 */
	public String getToastText() {
		return toastText;
	}

	public void setToastText(String toastText) {
		this.toastText = toastText;
	}
}
