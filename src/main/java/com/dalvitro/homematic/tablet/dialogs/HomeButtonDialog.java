/*
 * Shows three dialogs for managing one home-screen button, all drawn into a single shared Dialog
 * instance. The add dialog turns each category choice into a start of the AddButton screen,
 * carrying a selection string, the update flag and the button id. The change dialog writes size,
 * image, reset and delete edits straight to the database through static helpers, then sends a
 * view-update broadcast so the screen can redraw. The change dialog leads on to the add or rename
 * dialog by cancelling and then reusing the same Dialog with a new layout. After close() nulls the
 * dialog, every show method returns without doing anything.
 */
package com.dalvitro.homematic.tablet.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitro.helper.PermissionHelper23;
import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.AddButton;
import com.dalvitro.homematic.tablet.CopyButton;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dragndrop.DragHomeButton;
import com.dalvitro.homematic.util.ProVersionUtil;
import com.dalvitro.util.AndroidFileChooser;
import com.dalvitro.util.DialogHelper;

import java.io.File;

/**
 * Holds no button state of its own: each dialog method takes the HomeButton to act on and captures
 * it in its click listeners.
 */
public class HomeButtonDialog {
    protected static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    /**
     * Used as the component context for every explicit Intent, as the owner of the Dialog, and as
     * the target of permission requests and the file chooser.
     */
    private Activity activity;
    /**
     * Used for string lookups, broadcasts, starting activities and every database helper call.
     */
    private Context context;
    /**
     * Shared by all three dialog methods. It is replaced by the result of DialogHelper.autoClose
     * in two of them and set to null by close(), after which no method shows anything.
     */
    private Dialog myDialog;

    /**
     * The Dialog is created at once, so the show methods only need to swap its content view and
     * never create a new one.
     */
    public HomeButtonDialog(Activity activity, Context context) {
        this.activity= activity;
        this.context = context;
        myDialog = new Dialog(activity);
    }

    /**
     * Sends an implicit broadcast with no extras. Any receiver registered for this action picks it
     * up, so it does not depend on which activity opened the dialog.
     */
    private void refreshActivity(){
        Intent intentView = new Intent();
        intentView.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
        context.sendBroadcast(intentView);
    }

    /**
     * The button argument is only dereferenced when a choice is clicked. A null button shows the
     * dialog fine, but then throws on any choice other than Copy or Exit. The update flag is
     * passed through unchanged to AddButton as EXTRA_UPDATE.
     */
    public void onHomeButtonAddDialog(final boolean update,final HomeButton button) {

        if (myDialog != null){
            // Replaces whatever layout the shared dialog held before, which is what lets the
            // change dialog reopen this one on the same instance.
            myDialog.setContentView(R.layout.dialog_add_button);

            String tmp = context.getString(R.string.addButton);
            myDialog.setTitle(tmp);

            Button buttonRoom   = (Button) myDialog.findViewById(R.id.ButtonRoom);
            buttonRoom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonRoom");
                    // Each category below builds the same Intent and differs only in the
                    // EXTRA_USER_SELECT string, so AddButton must recognise every string used
                    // here.
                    Intent myIntent = new Intent(activity, AddButton.class);
                    // Needed because startActivity is called on a Context rather than the
                    // Activity, and starting an activity from a non-Activity context without this
                    // flag fails.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Room");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    // Cancelled after the launch so the dialog does not stay on screen behind or
                    // over the new activity.
                    myDialog.cancel();
                }
            });

            Button buttonActuators  = (Button) myDialog.findViewById(R.id.ButtonActuators);
            buttonActuators.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonActuators");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Actuators");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonFunction  = (Button) myDialog.findViewById(R.id.ButtonFunction);
            buttonFunction.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonFunction");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Function");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonFavorite  = (Button) myDialog.findViewById(R.id.ButtonFavorite);
            buttonFavorite.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonFavorite");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Favorite");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonProgram  = (Button) myDialog.findViewById(R.id.ButtonPrograms);
            buttonProgram.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonProgram");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Program");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button variableProgram  = (Button) myDialog.findViewById(R.id.ButtonVariable);
            variableProgram.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonVariable");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Variables");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonApps  = (Button) myDialog.findViewById(R.id.ButtonApps);
            buttonApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonApps");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Apps");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            // HTML is the only choice that also passes the button's current name and URL, along
            // with the id and update flag.
            Button buttonHtml  = (Button) myDialog.findViewById(R.id.ButtonHTML);
            buttonHtml.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonHTML");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","HTML");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    myIntent.putExtra("EXTRA_NAME", button.getName());
                    myIntent.putExtra("EXTRA_URL", button.getUrl());

                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonWebCam  = (Button) myDialog.findViewById(R.id.ButtonWebCam);
            buttonWebCam.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonWebCam");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","WebCam");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonCcuIp  = (Button) myDialog.findViewById(R.id.ButtonCcuIp);
            buttonCcuIp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonCcuIp");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","CcuIp");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonDevice  = (Button) myDialog.findViewById(R.id.ButtonDevice);
            buttonDevice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonDevice");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","Device");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonVpn  = (Button) myDialog.findViewById(R.id.ButtonVPN);
            buttonVpn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonVPN");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","VPN");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonNotifi  = (Button) myDialog.findViewById(R.id.ButtonSystemNotifications);
            buttonNotifi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonNotifi");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","SYSTEM_NOTIFICATION");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonProtocol  = (Button) myDialog.findViewById(R.id.ButtonSystemProtocols);
            buttonProtocol.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonProtocol");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","SYSTEM_PROTOCOLS");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            // Copy starts a different activity and sends no extras, so the update flag and the
            // button are ignored on this path.
            Button buttonCopy  = (Button) myDialog.findViewById(R.id.ButtonCopy);
            buttonCopy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonCopy");
                    Intent myIntent = new Intent(activity, CopyButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            Button buttonDummy  = (Button) myDialog.findViewById(R.id.ButtonDummy);
            buttonDummy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonDummy");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","DUMMY");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            // Sends the selection "EXIT" to AddButton, unlike the plain Exit button below, which
            // only closes the dialog.
            Button buttonExitButton  = (Button) myDialog.findViewById(R.id.ButtonExitButton);
            buttonExitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonCopy");
                    Intent myIntent = new Intent(activity, AddButton.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("EXTRA_USER_SELECT","EXIT");
                    myIntent.putExtra("EXTRA_UPDATE", update);
                    myIntent.putExtra("EXTRA_BUTTON_ID", button.getId());
                    context.startActivity(myIntent);
                    myDialog.cancel();
                }
            });

            // Closes the dialog without starting anything and without writing to the database.
            Button buttonExit  = (Button) myDialog.findViewById(R.id.ButtonExit);
            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonExit");
                    myDialog.cancel();
                }
            });

            // The dialog returned by autoClose is stored back in the field, so later cancel and
            // show calls act on that returned instance.
            myDialog = DialogHelper.autoClose(myDialog);
            myDialog.show();
            // The window size is set after show(), so it applies to the window that is on screen.
            // WRAP_CONTENT makes the window fit the layout instead of using the default dialog
            // width.
            myDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Offers edits to an existing button. The size target is fixed when this dialog is built, and
     * each action closes the dialog when it is done.
     */
    public void onHomeButtonChangeDialog(final HomeButton button)
    {
        if (myDialog != null) {
            myDialog.setContentView(R.layout.dialog_add_button_change);

            // The title is the button's own label, so a button with a null or empty text shows no
            // heading.
            myDialog.setTitle(button.getButtonText());

            Button buttonChange   = (Button) myDialog.findViewById(R.id.ButtonChange);
            buttonChange.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonChange");
                    // The dialog is cancelled first, then the same instance is reloaded with the
                    // add layout in update mode for this button.
                    myDialog.cancel();
                    onHomeButtonAddDialog(true,button);
                }
            });

            Button bbuttonText = (Button) myDialog.findViewById(R.id.ButtonButtonText);
            bbuttonText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "Change Button Text");
                    // The same cancel-then-reuse order applies here, this time for the rename
                    // layout.
                    myDialog.cancel();
                    onHomeButtonChangeTextDialog(button);
                }
            });

            Button buttonMove   = (Button) myDialog.findViewById(R.id.ButtonMove);
            buttonMove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonChange");
                    // Opens the drag screen with no extras, so that screen does not learn which
                    // button started the move.
                    Intent moveIntent = new Intent(activity, DragHomeButton.class);
                    moveIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(moveIntent);
                    myDialog.cancel();
                }
            });

            // sizeValue is computed once, when the dialog is built, so a click always writes the
            // size that follows the one shown at build time. getSize() must not be null, or
            // building the dialog throws.
            final Button buttonSize = (Button) myDialog.findViewById(R.id.ButtonSize);
            final String sizeValue;

            // cycle the size: small/other -> medium -> big -> small
            if(button.getSize().equals("big")){
                sizeValue ="small";
            }else if(button.getSize().equals("medium")){
                sizeValue ="big";
            }else{
                // A button whose size was cleared to "" by Reset lands here and becomes "medium"
                // on the next tap. For example, "" goes to "medium", then to "big", then to
                // "small".
                sizeValue = "medium";
            }

            buttonSize.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonChange");
                    // The shared static flag is true only around the database write and is reset
                    // before the refresh broadcast goes out.
                    GlobalDataPool.userIsInPreferences = true;
                    DataBaseHelperSDK11.updateHomeButtonSize(context, button.getId(), sizeValue);
                    GlobalDataPool.userIsInPreferences = false;
                    refreshActivity();
                    myDialog.cancel();
                }
            });

            Button buttonBgImage = (Button) myDialog.findViewById(R.id.ButtonImage);

            // The image button stays visible but disabled unless ProVersionUtil reports the app as
            // unlocked.
            if (!ProVersionUtil.isAppUnlocked(activity)){
                buttonBgImage.setEnabled(false);
            }

            buttonBgImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonChange");
                    // From API 23 on, storage read access is a runtime permission. If it is
                    // missing, the request is started and the dialog closes without opening the
                    // chooser, and nothing here reopens it, so the user must tap again after
                    // granting.
                    if (Build.VERSION.SDK_INT >= 23){
                        PermissionHelper23 permissionHelper = new PermissionHelper23(context);
                        if(!permissionHelper.checkReadExternalStorage()){
                            permissionHelper.setReadExternalStorage(activity);
                            myDialog.cancel();
                        } else {
                            onImageButton(button);
                        }
                    } else {
                        onImageButton(button);
                    }
                }
                // Sets the flag, shows the file chooser, and then right away clears the flag,
                // refreshes and closes the dialog. The listener clears the flag and refreshes a
                // second time when a file is actually chosen.
                private void onImageButton(final HomeButton button){
                    GlobalDataPool.userIsInPreferences = true;
                    new AndroidFileChooser(activity).setFileListener(new AndroidFileChooser.FileSelectedListener() {
                        @Override
                        public void fileSelected(File file) {
                            // The absolute path is stored as the button image, so the file must
                            // stay at that path for later reads to find it.
                            String image = file.getAbsolutePath();
                            DataBaseHelperSDK11.updateHomeButtonImage(context,button.getId(),image);
                            GlobalDataPool.userIsInPreferences = false;
                            refreshActivity();
                        }
                    }).showDialog();

                    // These steps run as soon as showDialog() returns, not when a file is picked,
                    // so the first refresh goes out before any image change.
                    GlobalDataPool.userIsInPreferences = false;
                    refreshActivity();
                    myDialog.cancel();
                }
            });

            // Reset writes empty strings for both image and size rather than deleting the row. The
            // next size tap then takes the "medium" branch.
            Button buttonReset   = (Button) myDialog.findViewById(R.id.ButtonReset);
            buttonReset.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonDelete "+button.getId());
                    GlobalDataPool.userIsInPreferences = true;
                    DataBaseHelperSDK11.updateHomeButtonImage(context,button.getId(),"");
                    DataBaseHelperSDK11.updateHomeButtonSize(context,button.getId(),"");

                    GlobalDataPool.userIsInPreferences = false;
                    refreshActivity();
                    myDialog.cancel();
                }
            });

            // Removes the button's row by id. The refresh broadcast lets a listening screen drop
            // the button, and the captured HomeButton is not used again here.
            Button buttonDelete   = (Button) myDialog.findViewById(R.id.ButtonDelete);
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonDelete "+button.getId());
                    GlobalDataPool.userIsInPreferences = true;
                    DataBaseHelperSDK11.deleteHomeButton(context, button.getId());
                    GlobalDataPool.userIsInPreferences = false;
                    refreshActivity();
                    myDialog.cancel();
                }
            });

            Button buttonExit  = (Button) myDialog.findViewById(R.id.ButtonExit);
            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("Home24 Tablet Home", "ButtonExit");
                    myDialog.cancel();
                }
            });
            // As in the add dialog, the autoClose result replaces the stored dialog. No window
            // layout is set here, so the default dialog size applies.
            myDialog = DialogHelper.autoClose(myDialog);
            myDialog.show();
        }
    }

    /**
     * Unlike the other two dialogs, this one does not wrap the dialog with autoClose and does not
     * toggle the shared preferences flag around its write.
     */
    protected void onHomeButtonChangeTextDialog(final HomeButton button) {
        if (myDialog != null) {
            myDialog.setContentView(R.layout.dialog_button_text);

            final String renameText =  context.getString(R.string.text_rename)  ;
            // The localized string is joined straight onto "Home Button" with no separator, so any
            // spacing has to come from the resource text.
            myDialog.setTitle("Home Button"+renameText);

            // The current label is shown both as read-only text and as the prefilled edit value,
            // so the user edits starting from the existing text.
            TextView text = (TextView)myDialog.findViewById(R.id.ButtonText);
            text.setText(button.getButtonText());

            final EditText editText = (EditText)myDialog.findViewById(R.id.ButtonTextEditText01);
            editText.setText(button.getButtonText());

            Button buttonOk  = (Button) myDialog.findViewById(R.id.ButtonTextButtonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   // The edited text is saved as it is, with no trimming or empty check, so an
                   // empty field stores an empty label.
                   DataBaseHelperSDK11.updateHomeButtonText(context,button.getId(),editText.getText().toString());
                    // The dialog closes before the broadcast, so the redraw happens with the
                    // dialog already gone.
                    myDialog.cancel();
                    refreshActivity();
                }
            });

            Button buttonExit  = (Button) myDialog.findViewById(R.id.ButtonTextButtonExit);
            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.cancel();
                }
            });
            myDialog.show();
        }
    }

    /**
     * Cancels and drops the dialog. A second call does nothing, and every show method afterwards
     * returns without showing, since each one checks for null first.
     */
    public void close(){
        if (myDialog != null) {
            myDialog.cancel();
            myDialog = null;
        }
    }

}
