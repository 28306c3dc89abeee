/*
 * Voice control driven by an Activity. It loads spoken commands from a text file on external
 * storage and starts a TTS data check and the speech recognizer through activity results. It then
 * handles both results in fetchResult. A recognized phrase equal to a command's input text either
 * reads a datapoint through the Parser and speaks its value, or sends a state change through the
 * CcuConnection and speaks the command's reply. The activity must forward onActivityResult to
 * fetchResult and implement TextToSpeech.OnInitListener. The commands, parser and tts are instance
 * state reused across calls.
 */
package com.dalvitro.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.tablet.xml.Parser;
import com.dalvitro.speech.model.Command;
import com.dalvitro.xmlapi.model.StateChannel;
import com.dalvitro.xmlapi.model.StateDatapoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Speak {

    /**
     * The two request codes tell apart the results of the TTS data check and of the recognizer in
     * fetchResult. RESULT_OK has the same value as Activity.RESULT_OK.
     */
    private static final int MY_DATA_CHECK_CODE = 12;
    private static final int REQUEST_CODE = 1234;
    private static final int RESULT_OK = -1;
    private boolean isAktiv = false;
    private Context context;
    private Activity activity;
    /**
     * Null until a TTS data check passes in fetchResult.
     */
    private TextToSpeech tts;

    /**
     * Filled by loadComandsFromFile, which appends, so loading twice duplicates entries.
     */
    private ArrayList<Command> commands = new ArrayList<Command>();
    /**
     * The command matched by the latest recognition result; reset to null at the start of each
     * result.
     */
    private Command command;
    private CcuConnection ccuConnection;
    /**
     * Created on the first read command and reused by every later one.
     */
    private Parser parser;

    public Speak(Activity activity, Context context, CcuConnection ccuConnection) {
        this.activity = activity;
        this.context = context;
        this.ccuConnection = ccuConnection;

        // Commands are loaded synchronously before the data check is started. The check's result
        // arrives later through fetchResult.
        loadComandsFromFile();

        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        activity.startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            isAktiv = true;
        }
    }

    @SuppressLint("DefaultLocale")
    public void fetchResult(int requestCode, int resultCode, Intent data) {
        Log.d("Home24 Tablet", "onActivityResult");
        if (requestCode == MY_DATA_CHECK_CODE) {
            // The activity itself is cast to TextToSpeech.OnInitListener for the new engine, so it
            // must implement that interface or a ClassCastException is thrown.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // success, create the TTS instance
                tts = new TextToSpeech(activity,(TextToSpeech.OnInitListener)activity);
            } else {
                // missing data, install it
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(installIntent);
            }
        }
        // EXTRA_RESULTS holds the recognizer's candidate phrases for one utterance.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String matche = "";
            command = null;
            // Every candidate is compared with every command's input text, case-insensitively
            // through upper case, with no early exit, so the last matching pair in loop order
            // wins. Example: candidates "Licht an" and "licht aus" both matching commands keeps
            // the "licht aus" command, with matche "licht aus".
            for(int i=0;i<matches.size();i++){
                // This loop variable shadows the field, which is why the assignment below goes
                // through this.command.
                for (Command command : commands) {
                    if (command.getInputText().toUpperCase().equals(matches.get(i).toUpperCase())) {
                        this.command = command;
                        matche = matches.get(i);
                    }
                }
            }
            // Reply spoken when no candidate matched any command.
            String sprachantwort = "Ich habe Dich nicht verstanden oder unbekannter Befehl";
            if(command != null){
                ccuConnection.getCcuIp();
                if(command.isTypeRead()){
                    if(parser == null){
                        parser = new Parser(context);
                    }
                    // getValue reads whatever list the parser holds, so the channel must be set
                    // and the "state" data loaded before it is called.
                    parser.setChannelId(command.getChannelId());
                    parser.setParser("state", ccuConnection);
                    // Only the TEMPERATURE type gets a formatted number with the command's return
                    // text as its prefix.
                    if(command.getHmDatapointType().equals("TEMPERATURE")){
                        sprachantwort = getValueTemperatur(getValue(command.getHmDatapointType()), command.getReturnText());
                    }else{
                        sprachantwort = "blabla " + getValue(command.getHmDatapointType());
                    }
                }else{
                    // Write command: the reply is the fixed return text. The 0 or 1 worked out
                    // below is stored on the shared Command object before the request is sent.
                    sprachantwort = command.getReturnText();
                    // A later word starting with "an" or "on" sends 1: "licht an" and "licht
                    // anschalten" give 1, "licht aus" and "balkon licht aus" give 0.
                    if(matche.toLowerCase().matches(".*\\s(an|on).*")){
                        command.setValue("1");
                    }else{
                        command.setValue("0");
                    }
                    // Example: datapoint id "1234" with value 1 requests
                    // "/addons/xmlapi/statechange.cgi?ise_id=1234&new_value=1".
                    ccuConnection.sendRequest("/addons/xmlapi/statechange.cgi?ise_id=" + command.getDatapointlId() + "&new_value=" + command.getValue());
                }
            }
            // tts exists only after a successful data check, otherwise the reply is not spoken. A
            // reply is dropped while something else is still being spoken.
            if (tts != null && !tts.isSpeaking()){
                tts.stop();
                // QUEUE_FLUSH drops anything still queued, so only this reply is spoken.
                tts.speak(sprachantwort, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        Log.d("Home24 Tablet", "onActivityResult end");
    }

    /**
     * Launches a free-form recognizer with a German prompt. The result returns to the activity
     * under REQUEST_CODE, and the activity must pass it to fetchResult.
     */
    public void startVoiceRecognitionActivity() {
        Log.d("Home24 Tablet", "startVoiceRecognitionActivity");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Haussteuerungs-Befehl ....");
        activity.startActivityForResult(intent, REQUEST_CODE);
        Log.d("Home24 Tablet", "startVoiceRecognitionActivity end");
    }

    public void loadComandsFromFile(){
        // The file lives at Home24/speak.txt below the external storage root.
        String dirName = Environment.getExternalStorageDirectory() + "/Home24";
        String fileName = dirName + "/speak.txt";

        // Any I/O or encoding error is logged and ends loading; commands added before the failure
        // stay in the list.
        try {
            // Datei erstellen falls sie nicht vohanden ist
            File filepath = new File(dirName);

            // mkdir creates only the last directory, so the storage root must already exist.
            if (!filepath.exists()) {
                Log.d("Home24 Tablet", "new DIR " + dirName);
                filepath.mkdir();
                filepath.canWrite();
            }

            File file = new File(fileName);
            // Datei öffenen
            if (!file.exists()) {
                Log.d("Home24 Tablet", "new FILE " + fileName);
                file.createNewFile();
                file.canWrite();

                FileOutputStream fos = new FileOutputStream(file);
                String mString = "licht an|11415&new_value=1|Das Licht wird eingeschaltet";
                byte[] buffer = mString.getBytes();
                fos.write(buffer);
                fos.close();

                // Asks the media scanner to index the newly written file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                activity.sendBroadcast(intent);

            }
            if (file.exists())
            {

                String iString;
                // Read as ISO-8859-1, one command per line.
                InputStreamReader textStreamReader = new InputStreamReader( new FileInputStream(file), "ISO-8859-1");
                BufferedReader textBufReader = new BufferedReader(textStreamReader);
                while ((iString = textBufReader.readLine()) != null)
                {
                    // The bar is escaped because split takes a regex. Trailing empty fields are
                    // dropped, so "a|b|c|d|" gives four pieces and is skipped below. Fields after
                    // the fifth are ignored.
                    String splitString[] = iString.split("\\|");
                    // lines without all five fields cannot form a command
                    if(splitString.length < 5){
                        continue;
                    }
                    boolean isRead = true;
                    // The fifth field decides the kind. STATE or LEVEL makes a write command, and
                    // any other type, for example TEMPERATURE, makes a read command.
                    if(splitString[4].equals("STATE") || splitString[4].equals("LEVEL")){
                        isRead = false;
                    }
                    commands.add(new Command(splitString[0], splitString[1], splitString[2], splitString[3], splitString[4], isRead, ""));
                }
                textBufReader.close();
            }


        } catch (UnsupportedEncodingException e) {
            Log.e("Home24 Tablet", e.getMessage(), e);

        } catch (FileNotFoundException e) {
            Log.e("Home24 Tablet", e.getMessage(), e);

        } catch (IOException e) {
            Log.e("Home24 Tablet", e.getMessage(), e);
        }
    }

    public boolean isAktiv() {
        return isAktiv;
    }

    public void setAktiv(boolean isAktiv) {
        this.isAktiv = isAktiv;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Command> getCommands() {
        return commands;
    }

    /**
     * Replaces the list; a later loadComandsFromFile appends to the new one.
     */
    public void setCommands(ArrayList<Command> commands) {
        this.commands = commands;
    }

    /**
     * Needs parser to be non-null and already loaded. It returns the datapoint's value string as
     * stored.
     */
    private String getValue(String datapointType){
        Log.d("Home24 Tablet", "getValue");
        String output = "Fehler";

        // Only the first parsed object is inspected. The first datapoint of the given type across
        // all channels wins. If the object is not a State or has no such datapoint, "Fehler" is
        // returned.
        Iterator<Object> xmlApiValuesQueue_iterator = parser.getXmlApiValuesList().getList().iterator();
        if(xmlApiValuesQueue_iterator.hasNext()){
        Object xmlApiValuesQueueObject = xmlApiValuesQueue_iterator.next();
            if(xmlApiValuesQueueObject instanceof com.dalvitro.xmlapi.model.State){
                com.dalvitro.xmlapi.model.State state = (com.dalvitro.xmlapi.model.State)xmlApiValuesQueueObject;

                List<StateChannel> channelList = state.getChannels();
                for (StateChannel stateChannel: channelList) {
                    List<StateDatapoint> datapointList = stateChannel.getDatapoints();

                    for(StateDatapoint stateDatapoint :datapointList){
                        if(stateDatapoint.getType().equals(datapointType)){
                            return stateDatapoint.getValue();
                        }
                    }
                }
            }
        }
        return output;
    }

    /**
     * Static: it formats a temperature string into five characters with a decimal comma, then
     * joins it to the reply text.
     */
    public static String getValueTemperatur(String stateValue, String ret){
        Log.d("Home24 Tablet", "getValueTemperatur");
        String value = stateValue.trim();
        // Trimmed length picks the padding. "" gives "0", "7" gives "7.00", "21" gives "21.00",
        // "7.5" gives "7.50", "215" gives "215.00", "21.5" gives "21.50". Anything longer is cut
        // to five characters, so "21.456" gives "21.45".
        switch(value.length()){
            case 0: value = "0"; break;
            case 1: value = value + ".00"; break;
            case 2: value = value + ".00"; break;
            case 3: value = value + (value.indexOf(".") < 0 ? ".00" : "0"); break;
            case 4: value = value + "0"; break;
            default : value = value.substring(0, 5);
        }
        value = value.replace(".", ",");

        // Joined with no separator. Example: ret "Es sind " and value "21,50" give "Es sind
        // 21,50Krad".
        return ret + value + "Krad";
    }

    private void sendHMScript(Command command) {
        Log.d("Home24 Tablet", "sendHMScript");
        // get HTTP Verbindung
        try {
            String ccuIp = this.ccuConnection.getCcuIp();
            Log.i("Home24 Tablet", "send " + ccuIp + "ise_id=" + command.getDatapointlId() + "&new_value=" + command.getValue());

            URL url = new URL(ccuIp + "statechange.cgi?ise_id=" + command.getDatapointlId() + "&new_value=" + command.getValue());

            HttpURLConnection.setFollowRedirects(false);

            HttpURLConnection myConn = (HttpURLConnection) url.openConnection();
            myConn.setConnectTimeout(4000);
            myConn.setReadTimeout(100000);
            myConn.setRequestMethod("GET");

            int response = myConn.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK) {
                myConn.connect();
                InputStream myStream = myConn.getInputStream();

                myStream.close();
            } else {
                myConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
