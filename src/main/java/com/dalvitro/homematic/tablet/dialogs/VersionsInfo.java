/*
 * Shows a dialog that lists the app name with a pro or free label, the installed version name and
 * code, and fixed notes on changes, requirements and support. The dialog is created once in the
 * constructor and filled and shown on each showDialog call. close cancels it and drops the
 * reference, which makes any later showDialog do nothing.
 */
package com.dalvitro.homematic.tablet.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.ProVersionUtil;

public class VersionsInfo
{    
	private Context context;
    private Dialog myDialog;
       
    public VersionsInfo(Context context)
    {
    	this.context = context;
    	
        // Built once and reused. Once close has nulled it, showDialog finds it null and does
        // nothing.
        myDialog = new Dialog(context);
    }

    public void showDialog()
    {
    	if (myDialog != null)
    	{    
	        myDialog.setContentView(R.layout.dialog_info);
	        myDialog.setTitle("Versions Info");

	        String titel = context.getString(R.string.app_name) + " - " + ProVersionUtil.getProOrFreeText(context);
	       	        	        		       	
    	    String text = "";

    	    // If the package lookup fails, the version lines are left out and the remaining text
    	    // is still shown.
    	    try 
    	    {
    	    	PackageInfo myPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);    	    	
    	    	text += "\n\nVersion Name: "+myPackageInfo.versionName;
    	    	text += "\nVersion Code: "+myPackageInfo.versionCode;  	    	
    	    } 
    	    catch (PackageManager.NameNotFoundException e) 
    	    {
    	       Log.e("Home24 Tablet Home", "NameNotFoundException"+e);
    	    } 
    	    
    	    text += "\n\nNeue Funktionen oder Anpassungen:" +
    	    		"\n- HMIPS.. und Gas/Energiezähler Bugfix"; 	    		       	     	    	
    	    
    	    text +="\n\nVersions Voraussetzung:" + 
    	    		"\nEs muss min. das XML-API 1.16 Addon auf der CCU installiert sein!" + 
    	    		"\n\nSupport" +
    	    		"\nwww.vendor.example" +	
    	    		"\ninfo@vendor.example" +
    	    		"\nWIKI: www.vendor.example/wiki" +
    	    		"\nYoutube: www.youtube.com/exampleapps"; 
    	    
    			
	        TextView textTitle = (TextView) myDialog.findViewById(R.id.textTitle);
	        textTitle.setText(titel);
	        
	        TextView textInfo = (TextView) myDialog.findViewById(R.id.textInfo);
	        textInfo.setText(text);
	        
	        // The exit button cancels the dialog, but the reference stays, so showDialog can show
	        // it again.
	        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);        
	        buttonExit.setOnClickListener(new View.OnClickListener() 
	        {
	        	@Override
	            public void onClick(View view) 
		        {
		        	myDialog.cancel();
		        }
	        });			       
	        
	        myDialog.show();
    	}
    }
 
    public void close()
    {
    	// Safe to call twice, because the second call finds the field null and skips.
    	if (myDialog != null)
    	{
    		myDialog.cancel();  
    		
    		myDialog = null;
    	}
    }
      
}
