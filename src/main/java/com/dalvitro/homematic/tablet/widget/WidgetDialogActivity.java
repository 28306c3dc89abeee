/*
 * Shows one control dialog over a home-screen widget for the HomeMatic device state or system
 * variable passed in the launch intent, sends the chosen value to the CCU, and then returns to the
 * home screen. onCreate reads the serialized Device or Variable extra and builds the CCU
 * connection and the two sending helpers. It then picks one dialog builder from the object's
 * device type and state type. Every builder stores its dialog in the shared myDialog field, which
 * the listeners and onDestroy reach back through. Every button path cancels the dialog, and the
 * cancel listener each builder installs finishes the activity and opens the launcher.
 */
package com.dalvitro.homematic.tablet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.DeviceCreator;
import com.dalvitro.homematic.device.DeviceSendStateHelper;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.device.VariablenHelper;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.homematic.widget.model.Device;
import com.dalvitro.homematic.widget.model.Variable;
import com.dalvitro.util.DialogHelper;

import java.io.Serializable;

/**
 * Activity whose visible work happens in a single dialog; the layout set in onCreate is only the
 * backdrop behind it.
 */
public class WidgetDialogActivity extends Activity {

    /**
     * Shared by both sending helpers. Its CCU address is fetched once in onCreate before any
     * dialog builder reads it.
     */
    private CcuConnection ccuConnection;
    /**
     * Sends device state changes through ccuConnection. All device dialogs use it, while the
     * variable dialogs use variablen instead.
     */
    private DeviceSendStateHelper deviceSendStateHelper;
    /**
     * Writes system variable values, and splits a stored value-list string into the entries that
     * the list dialog shows.
     */
    private VariablenHelper variablen;
    /**
     * Supplies the three favourite percentages and temperatures and the slider-or-picker choice
     * for climate dialogs. It is refreshed in onCreate before any dialog reads it.
     */
    private Home24SharedPreferences sharedPreferences;
    /**
     * The dialog currently shown. Each builder overwrites it, and the listeners read this field at
     * click time rather than a captured local, so they act on the instance stored after
     * DialogHelper.autoClose.
     */
    private Dialog myDialog = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyStrictMode.setStricteMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear_list_view);
        sharedPreferences = new Home24SharedPreferences(this);
        sharedPreferences.refreshSharedPreferences();
        // Only a Device or a Variable opens a dialog; any other type or a missing extra leaves the
        // activity showing just its backdrop layout.
        Serializable obj = getIntent().getSerializableExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_OBJ");
        // On a new activity instance these fields are null, so each helper is created here. The
        // helpers below are built on this same connection.
        if (ccuConnection == null) {
            ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
        }
        // Fetches the CCU address now, so the getCcuIp() calls in the branches below have a value
        // to pass on.
        ccuConnection.fetchCCUIp();

        if (deviceSendStateHelper == null) {
            deviceSendStateHelper = new DeviceSendStateHelper(getApplicationContext(), ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
        }

        if (variablen == null) {
            variablen = new VariablenHelper(getApplicationContext(), ccuConnection);
        }

        if (obj instanceof Device) {
            final Device dev = (Device) obj;
            Home24Log.setDebug("DEV:" + dev.getStateType());
            // DeviceType.getType decides from both the device type and the state type, so a
            // dimmer, blind or WinMatic only gets the 0–100 slider for its LEVEL state; other
            // states of the same device fall through to the later branches.
            if (dev.getStateType().equals("LEVEL") && (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.diDIMMER
                    || DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.jaJALOUSIE || DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.wiWINMATIC
                    )) {
                onSlider100Dialog(dev);
            } else if ((DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.klKLIMA && dev.getStateType().equals("SETPOINT"))
                    || (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_NEU && dev.getStateType().equals("SET_TEMPERATURE"))
                    || (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP && dev.getStateType().equals("SET_POINT_TEMPERATURE"))) {
                // Each thermostat family is matched only together with its own setpoint state
                // name, so other states of these devices do not open the climate dialog.
                onKlimaDialog(dev, ccuConnection.getCcuIp());
            } else if ((DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.keKEY_MATIC && dev.getStateType().equals("OPEN"))) {
                // A KeyMatic opens its dialog only for the OPEN state.
                onKeyMaticDialog(dev, ccuConnection.getCcuIp());
            } else if (dev.getStateType().equals("PRESS_SHORT")) {
                // Short and long key presses share one dialog, which differs only in its title
                // suffix. A device that matches no branch gets no dialog at all.
                onKeyDialog(dev, getString(R.string.keyshort), ccuConnection.getCcuIp());
            } else if (dev.getStateType().equals("PRESS_LONG")) {
                onKeyDialog(dev, getString(R.string.keylong), ccuConnection.getCcuIp());
            }
        } else if (obj instanceof Variable) {
            Variable var = (Variable) obj;
            // 20 == Zeichenkette, 4 == Zahl, 16 == Werteliste
            if (var.getStateType().equals("20")) {
                // Number variables differ from string variables only in the input type set on the
                // text field; both go through the same text dialog.
                onVariableTextDialog(var, ccuConnection.getCcuIp(), false);

            } else if (var.getStateType().equals("4")) {
                onVariableTextDialog(var, ccuConnection.getCcuIp(), true);


            } else if (var.getStateType().equals("16")) {
                onVariableWertDialog(var, ccuConnection.getCcuIp());
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Dismissing before super.onDestroy keeps a still-visible dialog from outliving its
        // activity window, which Android reports as a leaked window.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        super.onDestroy();
        if (ccuConnection != null) {
            ccuConnection = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled here. Repeated events from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Sprung Funktion zum Homescreen
            myBackToHomeScreen();
            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void myBackToHomeScreen() {

        // Finishes this activity first and then starts the home intent, so the launcher comes to
        // the front in place of this dialog activity.
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Builds the percentage dialog with three favourite buttons and a 0–100 seek bar, plus a stop
     * button for blinds. The shared layout's number picker and execute button are hidden because
     * values are sent as soon as a button is tapped or the slider is released.
     */
    protected void onSlider100Dialog(final Device dev) {


        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_slider);
        final NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.klimaNumberPicker1);
        numberPicker.setVisibility(View.GONE);

        Button buttonExecute = (Button) myDialog.findViewById(R.id.ButtonExecuteSlider);
        buttonExecute.setVisibility(View.GONE);

        /*
		 * Abbruch und Not_OK Button
		 */

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancel comes from the back key, from a touch outside the dialog, or from any
            // myDialog.cancel() below. This listener is therefore the common exit that finishes
            // the activity.
            @Override
            public void onCancel(DialogInterface dialog) {

                dialog.dismiss();
                myBackToHomeScreen();
            }
        });

        // The device type is recomputed here rather than passed in. The stop button is made
        // visible only for blinds.
        if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.jaJALOUSIE) {

            myDialog.setTitle(getString(R.string.jalousie));
            Button buttonStop = (Button) myDialog.findViewById(R.id.ButtonJaloStop);
            buttonStop.setVisibility(View.VISIBLE);
            buttonStop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The stop command targets the channel's STOP datapoint, whose id is looked up
                    // in the local database by channel id, not the LEVEL datapoint's iseId.
                    deviceSendStateHelper.setDeviceState("STOP", dev.getDeviceType(),
                            DataBaseHelperSDK11.getStateId(getApplicationContext(), dev.getChannelId(), "STOP"), "1",
                            "1");

                    myDialog.cancel();
                    onResume();
                }
            });
        } else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.wiWINMATIC) {

            myDialog.setTitle("WinMatic");

        } else {

            myDialog.setTitle(getString(R.string.dimmer));

        }

        // The favourites are strings that are sent as they are; the "%" is added only to the
        // button label.
        final String buttonValue1 = sharedPreferences.getSliderButton1();
        final String buttonValue2 = sharedPreferences.getSliderButton2();
        final String buttonValue3 = sharedPreferences.getSliderButton3();


        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.favoSliderLayout);
        layout.setVisibility(View.VISIBLE);

        Button button1 = (Button) myDialog.findViewById(R.id.button1);
        button1.setText(buttonValue1 + " %");
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends the stored favourite unchanged. For example, a stored "50" is sent as "50"
                // while the button reads "50 %".
                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue1);
                myDialog.cancel();
                onResume();
            }
        });

        Button button2 = (Button) myDialog.findViewById(R.id.button2);
        button2.setText(buttonValue2 + " %");
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue2);
                myDialog.cancel();
                onResume();
            }
        });

        Button button3 = (Button) myDialog.findViewById(R.id.button3);
        button3.setText(buttonValue3 + " %");
        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue3);
                myDialog.cancel();
                onResume();
            }
        });


        // A current value that is not an integer, such as "0.5", makes parseInt throw. The error
        // is logged and the slider starts at 0.
        int dimmWert = 0;
        try {
            dimmWert = Integer.parseInt(dev.getValue());
        } catch (Exception e) {
            Log.e("Home24 Tablet DeviceView", "ParseException" + e);
        }
        TextView seekBarText = (TextView) myDialog.findViewById(R.id.TextSlider);
        seekBarText.setText(dev.getName());
        SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);
        // With a maximum of 100, the progress equals the percentage directly, so no scaling is
        // needed when sending.
        seekBar.setMax(100);
        seekBar.setProgress(dimmWert);
        final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);
        seekBarValue.setText(String.valueOf(dimmWert));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The value sent is read from the label that onProgressChanged keeps in step, so
                // it is the last progress as plain digits, e.g. "73".
                String stateNewValue = (String) seekBarValue.getText();
                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        stateNewValue);

                // For LEVEL_SLATS or LEVEL_2 states, the channel's LEVEL is also sent after the
                // new value. It uses the id and value that DeviceCreator holds for that channel.
                if (dev.getStateType().equals("LEVEL_SLATS") || dev.getStateType().equals("LEVEL_2")) {

                    deviceSendStateHelper.setDeviceState("LEVEL", dev.getDeviceType(),
                            DeviceCreator.getExtraId(dev.getChannelId(), "LEVEL"), "1",
                            DeviceCreator.getExtraValue(dev.getChannelId(), "LEVEL"));
                }
                myDialog.cancel();
                myBackToHomeScreen();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                // Keeps the label equal to the progress, so onStopTrackingTouch can send the label
                // text.
                seekBarValue.setText(String.valueOf(progressValue));
            }
        });


        // Exit sends nothing; it only closes the dialog and returns home.
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

		/*
		 * Dialog anzeigen
		 */
        myDialog = DialogHelper.autoClose(myDialog);
        // myDialog now holds the dialog returned by DialogHelper.autoClose, so show(), the sizing
        // below and all listeners use that instance. The full-width layout is set after show() on
        // the displayed window.
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog für Clima
     */
    protected void onKlimaDialog(final Device dev, String ccuIp) {

        // Strips every "s" and the "°C" unit before parsing, e.g. "21.5°C" becomes "21.5".
        String stateValueI = dev.getValue();
        stateValueI = stateValueI.replace("s", "");
        stateValueI = stateValueI.replace("°C", "");

        final String stateValue = stateValueI;

        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_slider);
        myDialog.setTitle(R.string.klima);


        // The favourites are sent with ".0" appended, e.g. a stored "21" goes out as "21.0", while
        // the label shows "21 °C".
        final String buttonValue1 = sharedPreferences.getClemateButton1();
        final String buttonValue2 = sharedPreferences.getClemateButton2();
        final String buttonValue3 = sharedPreferences.getClemateButton3();

        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.favoSliderLayout);
        layout.setVisibility(View.VISIBLE);

        Button buttonKlima1 = (Button) myDialog.findViewById(R.id.button1);


        buttonKlima1.setText(buttonValue1 + " °C");
        buttonKlima1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue1 + ".0");
                myDialog.cancel();
                onResume();
            }
        });


        Button buttonKlima2 = (Button) myDialog.findViewById(R.id.button2);
        buttonKlima2.setText(buttonValue2 + " °C");
        buttonKlima2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue2 + ".0");
                myDialog.cancel();
                onResume();
            }
        });

        Button buttonKlima3 = (Button) myDialog.findViewById(R.id.button3);
        buttonKlima3.setText(buttonValue3 + " °C");
        buttonKlima3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        buttonValue3 + ".0");
                myDialog.cancel();
                onResume();
            }
        });

        /*
		 * Abbruch und Not_OK Button
		 */

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                dialog.dismiss();
                myBackToHomeScreen();
            }
        });

        // Falls back to 6 when the cleaned value is not a number. With the klKLIMA scale, that
        // maps to progress 0.
        double dimmWert = 6;
        try {
            dimmWert = Double.parseDouble(stateValue);
        } catch (Exception e) {
        }

        TextView seekBarText = (TextView) myDialog.findViewById(R.id.TextSlider);
        seekBarText.setText(dev.getName());

        SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);

        // The slider and the number picker are alternatives chosen by the same preference. The
        // slider sends when it is released, while the picker needs the execute button.
        if (!sharedPreferences.isShowKlimaSlider()) {
            seekBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
        // Progress counts half-degree steps: progress = 2 × temperature − faktor. Thermostats use
        // faktor 9 with max 52, which covers 4.5 to 30.5 °C. klKLIMA uses 12 with max 48, which
        // covers 6.0 to 30.0 °C. For example, 21.5 °C on klKLIMA gives 43 − 12 = 31.
        int faktor = 9;
        seekBar.setMax(52);
        if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.klKLIMA) {
            faktor = 12;
            seekBar.setMax(48);
        }
        final int faktorF = faktor;
        // The int cast truncates, so a value off the half-degree grid rounds down. For example,
        // 21.3 on klKLIMA gives 42 − 12 = 30, and the label still shows 21.3 until the bar moves.
        int dimmProgressWert = ((int) (2.0 * dimmWert)) - faktorF;

        seekBar.setProgress(dimmProgressWert);
        final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);
        // The label carries the " °C" suffix, which both send paths strip again before sending.
        seekBarValue.setText(String.valueOf(dimmWert) + " °C");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The label holds text such as "21.5 °C", so removing " °C" sends "21.5".
                String stateNewValue = (String) seekBarValue.getText();
                stateNewValue = stateNewValue.replace(" °C", "");
                Log.d("Home24 Tablet DeviceView", "Klima new Value:  " + stateNewValue);
                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        stateNewValue);
                myDialog.cancel();
                myBackToHomeScreen();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                // Inverts the progress formula as (progress + faktor) / 2. For example, progress
                // 31 with faktor 12 gives 21.5, and the label becomes "21.5 °C".
                double progressValueDouble = progressValue;
                String faktor = String.valueOf(faktorF);
                double faktorDouble = Double.parseDouble(faktor);
                String progressString = String.valueOf((progressValueDouble + faktorDouble) / 2.);
                seekBarValue.setText(progressString + " °C");
            }
        });


        NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.klimaNumberPicker1);
        if (sharedPreferences.isShowKlimaSlider()) {
            numberPicker.setVisibility(NumberPicker.GONE);
        } else {
            numberPicker.setVisibility(NumberPicker.VISIBLE);
        }
        numberPicker.setMinValue(0);

        // The picker lists the same range as the slider, one entry per half degree. Thermostats
        // get 53 entries from 4.5 to 30.5, and klKLIMA gets 49 entries from 6.0 to 30.0.
        int zaehleBis = 53;
        double num = 4.5;

        if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.klKLIMA) {
            zaehleBis = 49;
            num = 6.0;
        }

        String values[] = new String[zaehleBis];
        int setValuePos = 0;

        for (int i = 0; i < zaehleBis; i++) {

            values[i] = num + " °C";
            // Exact double comparison works because half-degree steps from 4.5 or 6.0 are exact in
            // binary. A current value off that grid or outside the range leaves the picker on its
            // first entry.
            if (num == dimmWert) {
                setValuePos = i;
            }
            num += 0.5;
        }
        // The displayed strings stand in for the numbers, so the picker value is an index from 0
        // into values.
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setDisplayedValues(values);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setValue(setValuePos);
        //Fix NumberPicker bis API 20, sonst wackelt eine Liste mit
        if (Build.VERSION.SDK_INT <= 20) {
            // During moves the picker claims the touch stream from its parent, so an enclosing
            // scroller cannot take the drag. Every event is still passed to the picker itself and
            // reported as consumed.
            numberPicker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (v.getParent() != null) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });
        }

        // Each change copies the chosen entry into the shared label, which is what the execute
        // button sends.
        final String[] displayedValues = values;
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                seekBarValue.setText(displayedValues[newVal]);
            }
        });


        Button buttonExecute = (Button) myDialog.findViewById(R.id.ButtonExecuteSlider);
        // The execute button is shown only when the picker is used, because the slider sends on
        // its own when released.
        if (!sharedPreferences.isShowKlimaSlider()) {
            buttonExecute.setVisibility(View.VISIBLE);
        } else {
            buttonExecute.setVisibility(View.GONE);
        }
        buttonExecute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strips the unit from the picker's label, e.g. "22.0 °C" is sent as "22.0".
                String stateNewValue = seekBarValue.getText().toString();
                stateNewValue = stateNewValue.replace(" °C", "");
                Log.d("Home24 Tablet DeviceView", "Klima new Value: " + stateNewValue);
                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        stateNewValue);
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

		/*
		 * Dialog anzeigen
		 */
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog für KeyMatic
     */
    protected void onKeyMaticDialog(final Device dev, String ccuIp) {

        // Builds the KeyMatic dialog, whose only send action is the open command.
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_keymatic);
        myDialog.setTitle("KeyMatic");

        /*
         * Abbruch und Not_OK Button
		 */

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                dialog.dismiss();
                myBackToHomeScreen();
            }
        });

        TextView text = (TextView) myDialog.findViewById(R.id.KeyMaticText);
        text.setText(dev.getName());

        // The first two buttons are hidden, so the third button is the only action besides exit.
        ImageButton button1 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton1);
        button1.setVisibility(View.GONE);
        ImageButton button2 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton2);
        button2.setVisibility(View.GONE);

        ImageButton button3 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton3);
        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                deviceSendStateHelper.setDeviceState("OPEN", dev.getDeviceType(), "1", dev.getIseId(), "false");
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.KeyMaticExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

		/*
		 * Dialog anzeigen
		 */
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        // Sized to its content, unlike the full-width slider dialogs.
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog für Variablen (Numeric und String)
     *
     * @param varIsNumber
     */
    protected void onVariableTextDialog(final Variable var, String ccuIp, final boolean varIsNumber) {

        // Builds a free-text editor for string or number system variables, prefilled with the
        // current value.
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_variables_text);
        String title = getString(R.string.variables);
        myDialog.setTitle(title);
        /*
         * Abbruch und Not_OK Button
         */

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                dialog.dismiss();
                myBackToHomeScreen();
            }
        });


        TextView text = (TextView) myDialog.findViewById(R.id.VariableText);
        text.setText(var.getName());
        // Numeric variables get a different input type on the field than text variables. The field
        // starts with the variable's current value.
        final EditText editText = (EditText) myDialog.findViewById(R.id.VariablesEditText01);
        if (varIsNumber) {
            editText.setInputType(0x00000003 | 0x00002000);
        } else {
            editText.setInputType(0x00000001 | 0x00000060);
        }
        editText.setText(var.getValue());

        Button buttonShort = (Button) myDialog.findViewById(R.id.VariablesButtonOk);
        buttonShort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // The field text is sent unchanged, including empty text; nothing here checks its
                // range or format.
                String sendVarValue = editText.getText().toString();
                variablen.setVariableState(var.getIseId(), sendVarValue);
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.VariablesButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myDialog.cancel();
                myBackToHomeScreen();
            }
        });
		/*
		 * Dialog anzeigen
		 */
        myDialog.show();
        // This dialog is sized after show(), like the other dialogs.
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog für Variablen (Werteliste)
     */
    protected void onVariableWertDialog(final Variable var, String ccuIp) {

        // Builds a list dialog for value-list variables, in which tapping an entry sends its
        // position.
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_variables_wert);
        String title = getString(R.string.variables);
        myDialog.setTitle(title);

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                dialog.dismiss();
                myBackToHomeScreen();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.VariablesButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

        TextView text = (TextView) myDialog.findViewById(R.id.VariableText);
        text.setText(var.getName());

        // The variable's stored value list comes from the local database and is split by variablen
        // into the entries shown.
        String valueList = DataBaseHelperSDK11.getSysvarValueList(this, var.getIseId());
        String werte[] = variablen.values(valueList);
        LinearLayout ll = (LinearLayout) myDialog.findViewById(R.id.VariablenLinearLayout);
        ListView lv = new ListView(this);

        // If building the adapter throws, the stack trace is printed and the count stays 0, which
        // leaves the list empty.
        int itemZaehler = 0;
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row, R.id.RowText01, werte);
            lv.setAdapter(adapter);
            itemZaehler = adapter.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Value lists are set by index: the tapped row's position is sent, not its text.
                // For example, tapping the third entry sends "2".
                String varPosition = String.valueOf(position);
                variablen.setVariableState(var.getIseId(), varPosition);
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The list gets 80 pixels of height per entry, e.g. 4 entries give 320. Zero or one entry
        // still gets 80.
        if (itemZaehler > 1) {
            lp.height = itemZaehler * 80;
        } else {
            lp.height = 80;
        }
        lv.setLayoutParams(lp);
        ll.addView(lv);

		/*
		 * Dialog anzeigen
		 */

        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog für Fernbedienung
     *
     * @param bez
     */
    protected void onKeyDialog(final Device dev, String bez, String ccuIp) {

        // Builds the confirm dialog for remote-control key presses; bez names the press kind in
        // the title.
        Home24Log.setDebug("onFernbedienungDialog");

        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_fernbedienung);
        String title = getString(R.string.remoteText);
        // The title joins the remote text with the press kind, e.g. the long-press label in
        // brackets.
        myDialog.setTitle(title + " (" + bez + ")");

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                myBackToHomeScreen();
            }
        });

        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(dev.getName());

        Button buttonOk = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Short and long presses both send "1" to the device's own state datapoint. The
                // press kind lies in the state type, not in the value.
                String stateNewValue = "1";
                deviceSendStateHelper.setDeviceState(dev.getStateType(), dev.getDeviceType(), dev.getIseId(), "1",
                        stateNewValue);
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exit sends nothing; it only closes the dialog and returns home.
                myDialog.cancel();
                myBackToHomeScreen();
            }
        });

		/*
		 * Dialog anzeigen
		 */

        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }
}
