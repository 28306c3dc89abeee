package com.dalvitro.speech.model;

/**
 * One line of speak.txt: "inputText|datapointId|returnText|channelId|hmDatapointType". A read
 * command speaks a value; a write command (STATE, LEVEL) sets value on the datapoint.
 */
public class Command {

    // gesprochener Befehl
    private String inputText;
    // ise_id des Datenpunkts, auch "11415&new_value=1"
    private String datapointId;
    // Antwort, die gesprochen wird
    private String returnText;
    // ise_id des Kanals
    private String channelId;
    // Typ des Datenpunkts, z.B. STATE, LEVEL, TEMPERATURE
    private String hmDatapointType;
    private boolean typeRead;
    // zu sendender Wert
    private String value;

    public Command(String inputText, String datapointId, String returnText, String channelId,
                   String hmDatapointType, boolean typeRead, String value) {
        this.inputText = inputText;
        this.datapointId = datapointId;
        this.returnText = returnText;
        this.channelId = channelId;
        this.hmDatapointType = hmDatapointType;
        this.typeRead = typeRead;
        this.value = value;
    }

    public String getInputText() {
        return inputText;
    }

    // Name as the callers spell it
    public String getDatapointlId() {
        return datapointId;
    }

    public String getReturnText() {
        return returnText;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getHmDatapointType() {
        return hmDatapointType;
    }

    public boolean isTypeRead() {
        return typeRead;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
