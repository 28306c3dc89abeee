/*
 * Builds and shows Android dialogs that let the user change system variables, run programs and set
 * channel states: keys, dimmer and blind sliders, colour-temperature sliders, RGBW colour and
 * program choices, climate set points and lock actions. Each public dialog method creates a new
 * Dialog, stores it in the shared myDialog field, fills in a layout and attaches click handlers. A
 * handler writes a value through deviceSendStateHelper, variablen, DataBaseHelperSDK11 or
 * ccuConnection and then cancels the dialog. Because only the one myDialog field exists, opening a
 * dialog replaces the reference to the previous one, and close() acts on whichever dialog was
 * opened last. An instance needs a Context and a CcuConnection before any dialog method is called.
 */
package com.dalvitro.homematic.tablet.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.DeviceCreator;
import com.dalvitro.homematic.device.DeviceSendStateHelper;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.device.Helper;
import com.dalvitro.homematic.device.model.HMKlima;
import com.dalvitro.homematic.device.model.HMRgbwColor;
import com.dalvitro.homematic.device.model.HMRgbwProgram;
import com.dalvitro.homematic.device.model.HMWithSlider;
import com.dalvitro.homematic.device.model.VIRKelvin;
import com.dalvitro.homematic.device.model.VIRRgbwColor;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.colorpicker.ColorPicker;
import com.dalvitro.homematic.tablet.colorpicker.ColorPicker.OnColorChangedListener;
import com.dalvitro.homematic.tablet.device.VariablenHelper;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.util.DialogHelper;
import com.dalvitro.util.IO;

/**
 * Keeps one Context and one connection per instance, and tracks only the most recently opened
 * dialog in myDialog.
 */
public class DeviceDialogs {

    private Context context = null;
    /**
     * Supplies the three favourite values for the slider and climate dialogs, and the flag that
     * chooses between the climate slider and the number picker.
     */
    private Home24SharedPreferences sharedPreferences;
    /**
     * Connection used to read the current CCU id and to run programs; the same instance is also
     * handed to both helpers in the constructor.
     */
    private CcuConnection ccuConnection;
    /**
     * The single current dialog. Every dialog method overwrites it, and the click handlers read
     * this field when they run rather than capturing their own dialog. They therefore cancel
     * whichever dialog the field holds at the moment of the click.
     */
    private Dialog myDialog;
    /**
     * Writes channel states for every device dialog; built once in the constructor with the given
     * context, connection and a receiver action string.
     */
    private DeviceSendStateHelper deviceSendStateHelper;
    /**
     * Writes system variable values and splits value lists for the list-based variable dialog.
     */
    private VariablenHelper variablen;

    public DeviceDialogs(Context context, CcuConnection ccuConnection) {
        this.context = context;
        sharedPreferences = new Home24SharedPreferences(this.context);
        this.ccuConnection = ccuConnection;

        // On a freshly constructed instance both fields are still null, so both helpers are always
        // created here and share this instance's context and connection.
        if (deviceSendStateHelper == null) {
            deviceSendStateHelper = new DeviceSendStateHelper(this.context, this.ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
        }
        if (variablen == null) {
            variablen = new VariablenHelper(this.context, this.ccuConnection);
        }
    }

    /**
     * Cancels the current dialog only if it is still showing, but always clears the reference. A
     * second close() call, or one made when no dialog was opened, therefore does nothing.
     */
    public void close() {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.cancel();
            }
            myDialog = null;
        }
    }

    private void updateViews() {
    }

    /**
     * Asks for confirmation to change how the given system variable is shown. OK stores that
     * choice in the database under the current CCU id and varId; Exit only cancels.
     */
    public void onVariableViewDialog(final String varName, final String varId) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_fernbedienung);
        String title = context.getString(R.string.variables);
        myDialog.setTitle(title);
        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(varName + " " + context.getString(R.string.variablesNotShow));
        Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonShort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CCU id is read when OK is clicked, not when the dialog opens, so the stored
                // setting is keyed to the CCU the connection reports at that moment.
                int ccuId = DeviceDialogs.this.ccuConnection.getCCUId();
                DataBaseHelperSDK11.setTableViewSysvar(DeviceDialogs.this.context, ccuId, varId);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        // The Dialog returned by autoClose is stored back in myDialog before show(), so close()
        // and the handlers' cancel() calls act on that returned object.
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Offers a single button that flips a boolean system variable and sends the opposite of the
     * value passed in.
     */
    public void onVariableDialog(final String varName, final String varValue, final String varId) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_fernbedienung);
        String title = context.getString(R.string.variables);
        myDialog.setTitle(title);
        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(varName);
        Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonShort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendVarValue;
                // The comparison ignores case: "true" or "TRUE" sends "false", while any other
                // value sends "true", including "false", an empty string or a number. A null
                // varValue would throw here at click time.
                if (varValue.equalsIgnoreCase("true")) {
                    sendVarValue = "false";
                } else {
                    sendVarValue = "true";
                }
                variablen.setVariableState(varId, sendVarValue);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Lets the user edit a system variable as free text, or as a number when varIsNumber is set,
     * and sends the edited text on OK.
     */
    public void onVariableTextDialog(final String varName, final String varValue, final String varId, boolean varIsNumber) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_variables_text);
        String title = context.getString(R.string.variables);
        myDialog.setTitle(title);
        TextView text = (TextView) myDialog.findViewById(R.id.VariableText);
        text.setText(varName);

        final EditText editText = (EditText) myDialog.findViewById(R.id.VariablesEditText01);
        // Numbers use the phone keypad class with the decimal flag. Text uses the person-name
        // variation. This changes only the keyboard offered; the field still accepts whatever is
        // typed.
        if (varIsNumber) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        editText.setText(varValue);
        Button buttonShort = (Button) myDialog.findViewById(R.id.VariablesButtonOk);
        buttonShort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as entered, with no parsing or range check, so an empty
                // field sends an empty string.
                String sendVarValue = editText.getText().toString();
                variablen.setVariableState(varId, sendVarValue);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.VariablesButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        // This dialog is shown directly without passing through DialogHelper.autoClose, unlike
        // most dialogs in this class.
        myDialog.show();
    }

    /**
     * Shows the choices of a list-valued system variable as a ListView. Tapping an entry sends
     * that entry's index as the new value.
     */
    public void onVariableWertDialog(String varName, final String varId) {

        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_variables_wert);
        String title = context.getString(R.string.variables);
        myDialog.setTitle(title);
        Button buttonExit = (Button) myDialog.findViewById(R.id.VariablesButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        TextView text = (TextView) myDialog.findViewById(R.id.VariableText);
        text.setText(varName);
        // The raw value list is read from the database by varId and then split into display
        // strings by variablen.values.
        String valueList = DataBaseHelperSDK11.getSysvarValueList(context, varId);
        String[] values = variablen.values(valueList);
        LinearLayout ll = (LinearLayout) myDialog.findViewById(R.id.VariablenLinearLayout);
        ListView lv = new ListView(context);
        int itemZaehler = 0;
        // Adapter creation is guarded. If it throws, the list stays without an adapter and
        // itemZaehler stays 0, so the list still gets the 80-pixel fallback height below.
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.row, R.id.RowText01,
                    values);
            lv.setAdapter(adapter);
            itemZaehler = adapter.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final OnItemClickListener itemListListener = new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value sent is the zero-based row position, not the row text. For example,
                // tapping the third entry sends "2".
                String varPosition = String.valueOf(position);
                variablen.setVariableState(varId, varPosition);
                myDialog.cancel();
                updateViews();
            }
        };
        final AdapterView.OnItemClickListener items = itemListListener;
        lv.setOnItemClickListener(items);
        // The height is fixed at 80 pixels per row so all rows show without scrolling. Four
        // entries give 4 * 80 = 320, and zero or one entry give 80. The width wraps its content.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (itemZaehler > 1) {
            lp.height = (itemZaehler) * 80;
        } else {
            lp.height = 80;
        }
        lv.setLayoutParams(lp);
        // The ListView is built in code and appended to the layout's container, so it appears
        // after whatever that layout already holds.
        ll.addView(lv);
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Colour dialog for the VIR colour model. A ColorPicker starts at the stored colour and OK
     * sends the chosen colour as a string produced by Helper.getStringFromColor.
     */
    public void onVIRRgbwColorDialog(final VIRRgbwColor rgbwColor) {
        Home24Log.setDebug("onFernbedienungDialog");
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_rgbw);
        String title = context.getString(R.string.color);
        myDialog.setTitle(title);

        TextView text = (TextView) myDialog.findViewById(R.id.TextRGBWChannelName);
        text.setText(rgbwColor.getChannelName());
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.LinearLayoutRGBW);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final ColorPicker colorPicker = new ColorPicker(context);

        colorPicker.setShowOldCenterColor(false);
        // The picker's starting colour is converted from the stored description string.
        int oldColor = Helper.getColorFromString(rgbwColor.getDescriptionValue());
        colorPicker.setColor(oldColor);
        // This listener only refreshes the picker's RGBW position and logs it. Nothing is sent
        // until OK is pressed.
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                colorPicker.fetchPositionForHMRgbw();
                String sendValue = String.valueOf(colorPicker.getPositionForHMRgbw());
                Home24Log.setDebug("" + sendValue);
            }
        });
        // The white shortcut button is placed left of the picker in the horizontal row. It sets
        // the picker to Color.WHITE and its RGBW position to 200 together.
        Button colorWhite = new Button(context, null, R.style.ButtonRGBWhite);
        colorWhite.setBackgroundResource(R.drawable.button_bg_rgbw_white);
        colorWhite.setMaxWidth(100);
        colorWhite.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                colorPicker.setColor(Color.WHITE);
                colorPicker.setPositionForHMRgbw(200);
            }
        });
        layout.addView(colorWhite);
        layout.addView(colorPicker);

        Button buttonOK = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Home24Log.setInfo("ColorPicker: " + colorPicker.getColor());
                // Unlike onRgbwColorDialog, this sends a colour string derived from getColor()
                // rather than the numeric RGBW position.
                String sendValue = Helper.getStringFromColor(colorPicker.getColor());
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", sendValue);
                myDialog.cancel();
                updateViews();

            }

        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        // Shown without DialogHelper.autoClose.
        myDialog.show();

    }

    /**
     * Colour dialog for the RGBW colour model. It has two forms: a ColorPicker with a white
     * shortcut whose OK sends the picker's numeric RGBW position, or, for seven-colour channels, a
     * row of fixed colour buttons.
     */
    public void onRgbwColorDialog(final HMRgbwColor rgbwColor) {
        Home24Log.setDebug("onFernbedienungDialog");
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_rgbw);
        String title = context.getString(R.string.color);
        myDialog.setTitle(title);

        TextView text = (TextView) myDialog.findViewById(R.id.TextRGBWChannelName);
        text.setText(rgbwColor.getChannelName());
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.LinearLayoutRGBW);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final ColorPicker colorPicker = new ColorPicker(context);

        colorPicker.setShowOldCenterColor(false);
        // If the stored description is not an integer, the value stays 199 before conversion; a
        // non-numeric description such as "red" therefore still yields a starting colour.
        int oldColor = 199;

        try {
            oldColor = Integer.parseInt(rgbwColor.getDescriptionValue());
        } catch (NumberFormatException e) {
        }
        // Converts the device's numeric value into a colour the picker can display.
        oldColor = Helper.getRgbwColor(oldColor);
        colorPicker.setColor(oldColor);
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                colorPicker.fetchPositionForHMRgbw();
                String sendValue = String.valueOf(colorPicker.getPositionForHMRgbw());
                Home24Log.setDebug("" + sendValue);
            }
        });
        // Seven-colour channels get the eight fixed buttons instead. The picker is then created
        // but never added to the layout, so it cannot be seen or used.
        if (rgbwColor.isSevenColor()) {
            createRgbwSevenButton(layout, rgbwColor);
        } else {
            Button colorWhite = new Button(context, null, R.style.ButtonRGBWhite);
            colorWhite.setBackgroundResource(R.drawable.button_bg_rgbw_white);
            colorWhite.setMaxWidth(100);
            colorWhite.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    colorPicker.setColor(Color.WHITE);
                    colorPicker.setPositionForHMRgbw(200);
                }
            });
            layout.addView(colorWhite);
            layout.addView(colorPicker);
        }

        Button buttonOK = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Home24Log.setInfo("ColorPicker: " + colorPicker.getColor());
                // The value sent is the picker's RGBW position as a decimal string, e.g. 200 after
                // the white button was pressed.
                String sendValue = String.valueOf(colorPicker.getPositionForHMRgbw());
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", sendValue);
                myDialog.cancel();
                updateViews();
            }

        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        // Shown without DialogHelper.autoClose.
        myDialog.show();

    }

    /**
     * Adds eight buttons in a fixed order. Each sends its own index from "0" to "7" right away and
     * closes the dialog, so no OK press is needed. The order of addView calls sets the on-screen
     * order.
     */
    private void createRgbwSevenButton(LinearLayout layout, final HMRgbwColor rgbwColor) {
        Button colorGrey = new Button(context, null, R.style.ButtonRGBWhite);
        colorGrey.setBackgroundResource(R.drawable.button_bg_rgbw_grey);
        colorGrey.setMaxWidth(100);
        colorGrey.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Grey is the first button and sends "0".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "0");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorGrey);
        Button colorBlue = new Button(context, null, R.style.ButtonRGBWhite);
        colorBlue.setBackgroundResource(R.drawable.button_bg_rgbw_blue);
        colorBlue.setMaxWidth(100);
        colorBlue.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Blue sends "1".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "1");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorBlue);
        Button colorGreen = new Button(context, null, R.style.ButtonRGBWhite);
        colorGreen.setBackgroundResource(R.drawable.button_bg_rgbw_green);
        colorGreen.setMaxWidth(100);
        colorGreen.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Green sends "2".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "2");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorGreen);
        Button colorTuerkis = new Button(context, null, R.style.ButtonRGBWhite);
        colorTuerkis.setBackgroundResource(R.drawable.button_bg_rgbw_tuerkis);
        colorTuerkis.setMaxWidth(100);
        colorTuerkis.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Sends "3".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "3");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorTuerkis);
        Button colorRed = new Button(context, null, R.style.ButtonRGBWhite);
        colorRed.setBackgroundResource(R.drawable.button_bg_rgbw_red);
        colorRed.setMaxWidth(100);
        colorRed.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Red sends "4".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "4");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorRed);
        Button colorPurple = new Button(context, null, R.style.ButtonRGBWhite);
        colorPurple.setBackgroundResource(R.drawable.button_bg_rgbw_purple);
        colorPurple.setMaxWidth(100);
        colorPurple.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Purple sends "5".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "5");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorPurple);
        Button colorYellow = new Button(context, null, R.style.ButtonRGBWhite);
        colorYellow.setBackgroundResource(R.drawable.button_bg_rgbw_yellow);
        colorYellow.setMaxWidth(100);
        colorYellow.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Yellow sends "6".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "6");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorYellow);
        Button colorWhite = new Button(context, null, R.style.ButtonRGBWhite);
        colorWhite.setBackgroundResource(R.drawable.button_bg_rgbw_white);
        colorWhite.setMaxWidth(100);
        colorWhite.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // White is the last button and sends "7".
                deviceSendStateHelper.setDeviceState(rgbwColor.getStateType(),
                        rgbwColor.getDeviceType(), rgbwColor.getStateId(), "1", "7");
                myDialog.cancel();
                updateViews();
            }
        });
        layout.addView(colorWhite);
    }

    /**
     * Lists the RGBW programs as one button each, stacked vertically. A tap sends the program's
     * index immediately.
     */
    public void onRgbwProgramDialog(final HMRgbwProgram rgbwProgram) {
        Home24Log.setDebug("onFernbedienungDialog");
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_rgbw);
        String title = context.getString(R.string.programs);
        // The title appends the channel description in parentheses to the programs string.
        myDialog.setTitle(title + " (" + rgbwProgram.getDescription() + ")");
        TextView text = (TextView) myDialog.findViewById(R.id.TextRGBWChannelName);
        text.setText(rgbwProgram.getChannelName());
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.LinearLayoutRGBW);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The program names array is looked up by name at run time through IO.getResourceId
        // instead of through R.
        int programsResId = IO.getResourceId(context, "rgb_program_text", "array", "com.dalvitro.homematic.tablet");

        String[] programs = context.getResources().getStringArray(programsResId);
        for (int j = 0; j < programs.length; j++) {
            Button button = new Button(context, null, R.style.Button);
            button.setBackgroundResource(R.drawable.button_bg_neu);
            button.setFocusable(true);
            button.setText(programs[j]);
            // A final copy of j is taken for each button so each listener keeps its own index. For
            // example, the first button always sends "0" and the fourth sends "3".
            final String sendValue = String.valueOf(j);
            OnClickListener onClikListener = new OnClickListener() {
                public void onClick(View view) {
                    deviceSendStateHelper.setDeviceState(rgbwProgram.getStateType(),
                            rgbwProgram.getDeviceType(), rgbwProgram.getStateId(), "1", sendValue);
                    myDialog.cancel();
                    updateViews();
                }
            };
            button.setOnClickListener(onClikListener);
            layout.addView(button);
        }
        Button buttonOK = (Button) myDialog.findViewById(R.id.ButtonOK);
        // OK is hidden because every program button sends and closes on its own.
        buttonOK.setVisibility(View.GONE);
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }


    /**
     * Confirms and runs a program by its id on OK.
     */
    public void onRunProgramDialog(final String progName, final String progId) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_fernbedienung);
        String title = context.getString(R.string.programs);
        myDialog.setTitle(title);
        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(progName);
        Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonShort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from runProgram is only logged. The dialog still closes
                // afterwards, so the user sees no error.
                try {
                    ccuConnection.runProgram(progId);
                } catch (Exception e) {
                    Log.e("Home24 Tablet DeviceView", e.getMessage(), e);
                }
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Remote-key dialog. The title carries bez in parentheses, and OK presses the key by sending
     * "1" to the given state.
     */
    public void onKeyDialog(String channelName, final String channelId, final String stateType,
                            final String deviceType, final String stateId, String stateValue, String bez) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_fernbedienung);

        String title = context.getString(R.string.remoteText);
        myDialog.setTitle(title + " (" + bez + ")");
        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(channelName);
        Button buttonOk = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is always "1", whatever stateValue was passed in.
                String stateNewValue = "1";
                deviceSendStateHelper.setDeviceState(stateType, deviceType, stateId, "1", stateNewValue);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Colour-temperature slider from 2000 K to 6500 K in 100 K steps. It hides the number picker,
     * the execute, stop and favourite buttons, and sends the value when the user lifts off the
     * slider.
     */
    public void onSliderVIRKelvin(final VIRKelvin hm) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_slider);
        NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.klimaNumberPicker1);
        numberPicker.setVisibility(View.GONE);
        Button buttonExecute = (Button) myDialog.findViewById(R.id.ButtonExecuteSlider);
        buttonExecute.setVisibility(View.GONE);
        Button buttonStop = (Button) myDialog.findViewById(R.id.ButtonJaloStop);
        buttonStop.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.favoSliderLayout);
        layout.setVisibility(View.VISIBLE);
        Button button1 = (Button) myDialog.findViewById(R.id.button1);
        button1.setVisibility(View.GONE);
        Button button2 = (Button) myDialog.findViewById(R.id.button2);
        button2.setVisibility(View.GONE);
        Button button3 = (Button) myDialog.findViewById(R.id.button3);
        button3.setVisibility(View.GONE);

        // The stored description carries a trailing "K", e.g. "2700K". That is stripped and parsed
        // to 2700. If parsing fails, including on a null description, the value stays 0.
        int dimmWert = 0;
            try {
                String s = hm.getDescriptionValue();
                s = s.replace("K", "");
                dimmWert = Integer.parseInt(s);
            } catch (Exception e1) {

            }
        TextView seekBarText = (TextView) myDialog.findViewById(R.id.TextSlider);
        seekBarText.setText(hm.getChannelName());
        SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);
        // Progress p maps to (p + 20) * 100 K. A range of 0 to 45 therefore covers 2000 K to 6500
        // K.
        seekBar.setMax(45);
        // Integer division drops the last two digits: 2700 gives 27 - 20 = 7, and 2750 also gives
        // 7. An unparsed 0 gives -20, which SeekBar clamps to 0, while the label still shows "0".
        seekBar.setProgress(dimmWert / 100 - 20);
        final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);
        seekBarValue.setText(String.valueOf(dimmWert));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress 7 shows 2700 and progress 45 shows 6500. The label text is what gets
                // sent.
                seekBarValue.setText(String.valueOf((progress + 20) * 100));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The value is taken from the label text, not recomputed from progress, and is sent as
            // soon as the first drag ends. The dialog then closes.
            public void onStopTrackingTouch(SeekBar seekBar) {
                String stateNewValue = seekBarValue.getText().toString().toString();
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(),
                        hm.getStateId(), "1", stateNewValue);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        // After show(), the window is sized to wrap its content so the slider dialog is not
        // stretched.
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Level slider from 0 to 100 for blinds, window actuators and dimmers, with three favourite
     * buttons. Blinds also get a stop button. A slat level sends the slider value and then also
     * sends the channel's LEVEL.
     */
    public void onSlider100Dialog(final HMWithSlider hm) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_slider);
        NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.klimaNumberPicker1);
        numberPicker.setVisibility(View.GONE);
        Button buttonExecute = (Button) myDialog.findViewById(R.id.ButtonExecuteSlider);
        buttonExecute.setVisibility(View.GONE);
        Button buttonStop = (Button) myDialog.findViewById(R.id.ButtonJaloStop);

        // The device type decides the title. Only the blind type can show the stop button; every
        // other type hides it.
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.jaJALOUSIE) {
            myDialog.setTitle(context.getString(R.string.jalousie));
            // The stop button is offered only for the main level. It stays hidden for LEVEL_SLATS
            // and LEVEL_2 because of the layout's default visibility.
            if (!hm.getStateType().equals("LEVEL_SLATS") && !hm.getStateType().equals("LEVEL_2")) {
                buttonStop.setVisibility(View.VISIBLE);
                buttonStop.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stop goes to the separate STOP datapoint id the model holds, not to the
                        // level's state id.
                        deviceSendStateHelper.setDeviceState("STOP", hm.getDeviceType(),
                                hm.getStopIseId(), "1", "1");
                        myDialog.cancel();
                        updateViews();
                    }
                });
            }

        } else if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.wiWINMATIC) {
            // Slider Title
            myDialog.setTitle("WinMatic");
            buttonStop.setVisibility(View.GONE);
        } else {
            // Slider Title
            myDialog.setTitle(context.getString(R.string.dimmer));
            buttonStop.setVisibility(View.GONE);
        }
        // The favourite levels come from preferences and are sent unchanged. A preference of "50"
        // shows "50 %" and sends "50".
        final String buttonValue1 = sharedPreferences.getSliderButton1();
        final String buttonValue2 = sharedPreferences.getSliderButton2();
        final String buttonValue3 = sharedPreferences.getSliderButton3();
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.favoSliderLayout);
        layout.setVisibility(View.VISIBLE);
        final Button button1 = (Button) myDialog.findViewById(R.id.button1);
        button1.setText(buttonValue1 + " %");
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue1);
                myDialog.cancel();
                updateViews();
            }
        });
        Button button2 = (Button) myDialog.findViewById(R.id.button2);
        button2.setText(buttonValue2 + " %");
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue2);
                myDialog.cancel();
                updateViews();
            }
        });
        final Button button3 = (Button) myDialog.findViewById(R.id.button3);
        button3.setText(buttonValue3 + " %");
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View convertView) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue3);
                myDialog.cancel();
                updateViews();
            }
        });

        // Slat and LEVEL_2 sliders show no favourite buttons.
        if (hm.getStateType().equals("LEVEL_SLATS") || hm.getStateType().equals("LEVEL_2")) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }


        // The state value must be a plain integer string. A value such as "0.5" or null fails to
        // parse and leaves the slider at 0.
        int dimmWert = 0;
        try {
            dimmWert = Integer.parseInt(hm.getStateValue());
        } catch (Exception e1) {
        }
        TextView seekBarText = (TextView) myDialog.findViewById(R.id.TextSlider);
        seekBarText.setText(hm.getChannelName());
        SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);
        // The progress range 0 to 100 equals the value sent, e.g. progress 35 sends "35".
        seekBar.setMax(100);
        seekBar.setProgress(dimmWert);
        final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);
        seekBarValue.setText(String.valueOf(dimmWert));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                seekBarValue.setText(String.valueOf(progress));
                Home24Log.setDebug("ProgressChanged" + String.valueOf(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The label text, equal to the last progress value, is sent when the drag ends.
            public void onStopTrackingTouch(SeekBar seekBar) {
                String stateNewValue = seekBarValue.getText().toString().toString();
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(),
                        hm.getStateId(), "1", stateNewValue);
                // For slat levels the LEVEL datapoint is also sent, using the extra id and value
                // DeviceCreator holds for this channel, right after the slat value.
                if (hm.getStateType().equals("LEVEL_SLATS") || hm.getStateType().equals("LEVEL_2")) {
                    deviceSendStateHelper.setDeviceState("LEVEL", hm.getDeviceType(), DeviceCreator.getExtraId(hm.getChannelId(), "LEVEL"),
                            "1", DeviceCreator.getExtraValue(hm.getChannelId(), "LEVEL"));
                }
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Climate set-point dialog. It has three favourite buttons and either a slider or a number
     * picker with an execute button, chosen by a preference. New-style thermostats get a boost
     * button and, for one type, auto and manual buttons.
     */
    public void onKlimaDialog(final HMKlima hm) {
        Log.d("Home24 Tablet DeviceView", "Dimmwert: " + hm.getSetPointValue());
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_slider);
        // Slider Title
        myDialog.setTitle(R.string.klima);
        final String buttonValue1 = sharedPreferences.getClemateButton1();
        final String buttonValue2 = sharedPreferences.getClemateButton2();
        final String buttonValue3 = sharedPreferences.getClemateButton3();
        LinearLayout layout = (LinearLayout) myDialog.findViewById(R.id.favoSliderLayout);
        layout.setVisibility(View.VISIBLE);
        Button buttonKlima1 = (Button) myDialog.findViewById(R.id.button1);
        buttonKlima1.setText(buttonValue1 + " °C");
        buttonKlima1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite values get ".0" appended, so a preference of "21" is sent as "21.0"
                // and shown as "21 °C".
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue1 + ".0");
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonKlima2 = (Button) myDialog.findViewById(R.id.button2);
        buttonKlima2.setText(buttonValue2 + " °C");
        buttonKlima2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue2 + ".0");
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonKlima3 = (Button) myDialog.findViewById(R.id.button3);
        buttonKlima3.setText(buttonValue3 + " °C");
        buttonKlima3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View convertView) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue3 + ".0");
                myDialog.cancel();
                updateViews();
            }
        });

        // A missing or unparseable set point falls back to 6 °C for both the slider and the
        // picker.
        double dimmWert = 6;
        try {
            dimmWert = Double.parseDouble(hm.getSetPointValue());
        } catch (Exception e1) {
        }
        TextView seekBarText = (TextView) myDialog.findViewById(R.id.TextSlider);
        seekBarText.setText(hm.getChannelName());
        SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);
        // When the slider preference is off, the slider is hidden; the number picker and execute
        // button further down are shown instead.
        if (!sharedPreferences.isShowKlimaSlider()) {
            seekBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
        int dimmProgressWert = 0;
        // Progress p maps to (faktor + p) / 2 °C. The default faktor of 9 with max 52 covers 4.5
        // to 30.5 °C. For klKLIMA, faktor 12 with max 48 covers 6 to 30 °C.
        int faktor = 9;

        seekBar.setMax(52);
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.klKLIMA) {
            // andere Klima Gruppe
            faktor = 12;
            seekBar.setMax(48);
        }

        final int faktorF = faktor;

        // Example: a set point of 21.0 gives 42 - 9 = 33, and (9 + 33) / 2 gives 21.0 back. The
        // cast truncates, so 21.3 gives 42 - 9 = 33 and shows as 21.0 after a move.
        dimmProgressWert = (int) (dimmWert * 2) - faktorF;
        seekBar.setProgress(dimmProgressWert);
        final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);
        // The label holds the value that will be sent, e.g. "21.0 °C". The slider listener and the
        // number picker both overwrite it, and both the slider release and the execute button read
        // it.
        seekBarValue.setText(String.valueOf(dimmWert) + " °C");
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                double progressDouble = progress;
                // Double division keeps the half steps: progress 34 with faktor 9 gives 21.5.
                String progressString = String.valueOf((faktorF + progressDouble) / 2);
                seekBarValue.setText(progressString + " °C");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The unit suffix is stripped so only the number, e.g. "21.5", is sent.
                String stateNewValue = seekBarValue.getText().toString().replace(" °C", "");
                Log.d("Home24 Tablet DeviceView", "Klima new Value: " + stateNewValue);
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(),
                        hm.getStateId(), "1", stateNewValue);
                myDialog.cancel();
                updateViews();
            }
        });
        NumberPicker numberPicker = (NumberPicker) myDialog.findViewById(R.id.klimaNumberPicker1);
        if (!sharedPreferences.isShowKlimaSlider()) {
            numberPicker.setVisibility(View.VISIBLE);
        } else {
            numberPicker.setVisibility(View.GONE);
        }
        numberPicker.setMinValue(0);
        // The picker lists 53 entries from 4.5 to 30.5 in 0.5 steps by default, or 49 entries from
        // 6 to 30 for klKLIMA. This matches the slider ranges.
        int zaehleBis = 53;
        double num = 4.5;
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.klKLIMA) {
            // andere Klima Gruppe
            zaehleBis = 49;
            num = 6;
        }

        final String[] displayedValues = new String[zaehleBis];
        int i = 0;
        int setValuePos = 0;
        while (i < zaehleBis) {
            displayedValues[i] = String.valueOf(num) + " °C";
            // The equality check is exact. Half steps are exact doubles, so 21.0 selects its
            // entry, while a value off the 0.5 grid such as 21.3, or one outside the range, leaves
            // the selection at index 0.
            if (num == dimmWert) {
                setValuePos = i;
            }
            num += 0.5;
            i++;
        }
        numberPicker.setMaxValue(displayedValues.length - 1);

        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setWrapSelectorWheel(true);

        numberPicker.setValue(setValuePos);
        // Up to SDK 20, while the finger moves the parent is asked not to intercept touches so a
        // scrolling container cannot take over the drag. A release triggers performClick. Every
        // event is then passed to the picker and consumed.
        if (Build.VERSION.SDK_INT <= 20) {
            numberPicker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE && v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }

                    v.onTouchEvent(event);
                    return true;
                }
            });
        }
        // Picking an entry copies its display text into the shared label; nothing is sent until
        // execute is pressed.
        numberPicker.setOnValueChangedListener(new OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                seekBarValue.setText(displayedValues[newVal]);
            }
        });
        Button buttonExecute = (Button) myDialog.findViewById(R.id.ButtonExecuteSlider);
        if (!sharedPreferences.isShowKlimaSlider()) {
            buttonExecute.setVisibility(View.VISIBLE);
        } else {
            buttonExecute.setVisibility(View.GONE);
        }
        buttonExecute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Execute sends whatever the label holds. If the picker was never touched, that is
                // the initial set point, e.g. "21.0".
                String stateNewValue = seekBarValue.getText().toString().replace(" °C", "");
                Log.d("Home24 Tablet DeviceView", "Klima new Value: " + stateNewValue);
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(),
                        hm.getStateId(), "1", stateNewValue);
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
            }
        });
        // Both new thermostat types get a boost button that sends "1" to the channel's BOOST_MODE
        // id looked up through DeviceCreator.
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_NEU
                || DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP) {
            // zusaetzlicher Boost-Button bei neuen Heizungsstellern
            Button buttonBoost = (Button) myDialog.findViewById(R.id.ButtonKlimaBoost);
            buttonBoost.setVisibility(View.VISIBLE);
            buttonBoost.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceSendStateHelper.setDeviceState("BOOST_MODE", hm.getDeviceType(),
                            DeviceCreator.getExtraId(hm.getChannelId(), "BOOST_MODE"), "1", "1");
                    myDialog.cancel();
                }
            });
        }

        // Only rtHEIZUNGSTELLER_NEU also gets auto and manual mode buttons. Each sends "1" to the
        // matching mode id of the channel.
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_NEU) {
            Button buttonAuto = (Button) myDialog.findViewById(R.id.ButtonKlimaAuto);
            buttonAuto.setVisibility(View.VISIBLE);
            buttonAuto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceSendStateHelper.setDeviceState("AUTO_MODE", hm.getDeviceType(),
                            DeviceCreator.getExtraId(hm.getChannelId(), "AUTO_MODE"), "1", "1");
                    myDialog.cancel();
                }
            });
            Button buttonManu = (Button) myDialog.findViewById(R.id.ButtonKlimaManu);
            buttonManu.setVisibility(View.VISIBLE);
            buttonManu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deviceSendStateHelper.setDeviceState("MANU_MODE", hm.getDeviceType(),
                            DeviceCreator.getExtraId(hm.getChannelId(), "MANU_MODE"), "1", "1");
                    myDialog.cancel();
                }
            });
        }
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lock dialog with three image buttons. Two send "false" or "true" to the given state, and the
     * third sends to the OPEN datapoint looked up for the channel.
     */
    public void onKeyMaticDialog(String channelName,
                                 final String channelId, final String stateType, final String deviceType,
                                 final String stateId) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_keymatic);
        myDialog.setTitle("KeyMatic");
        TextView text = (TextView) myDialog.findViewById(R.id.KeyMaticText);
        text.setText(channelName);
        ImageButton button1 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton1);
        button1.setFocusable(true);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button sends "false" to the given state.
                deviceSendStateHelper.setDeviceState(stateType, deviceType, stateId, "1", "false");
                myDialog.cancel();
                updateViews();
            }
        });
        ImageButton button2 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton2);
        button2.setFocusable(true);
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button sends "true" to the given state.
                deviceSendStateHelper.setDeviceState(stateType, deviceType, stateId, "1", "true");
                myDialog.cancel();
                updateViews();
            }
        });
        ImageButton button3 = (ImageButton) myDialog.findViewById(R.id.KeyMaticButton3);
        button3.setFocusable(true);
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OPEN state id is looked up in the database for this channel when clicked. It
                // is passed as the fourth argument, where the other calls in this class pass "1".
                String openId = DataBaseHelperSDK11.getStateId(context, channelId, "OPEN");
                deviceSendStateHelper.setDeviceState("OPEN", deviceType, stateId, openId, "false");
                myDialog.cancel();
                updateViews();
            }
        });
        Button buttonExit = (Button) myDialog.findViewById(R.id.KeyMaticExit);
        buttonExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }
}
