/*
 * Plain mutable holder for one CCU connection: an id, a name, an IP with its user and password,
 * and a second group of myHome id, user and password plus SSL and active flags. The constructor
 * assigns every field exactly as given, with no checks or copying. Every field has a matching
 * getter and setter, so any caller holding an instance can change it.
 */
package com.dalvitro.homematic;

public class CcuModel {
	/**
	 * The 0 initialiser is always overwritten by the only constructor, so the id is whatever the
	 * caller passes. CcuSettingsUtil.createNewCcu passes the database maximum plus one.
	 */
	private int id = 0;
	private String name;
	private String ip;
	private String user;
	private String pass;
	/**
	 * The myHome fields are stored independently of ip, user and pass; nothing here ties the two
	 * groups together.
	 */
	private String myHomeId;
	private String myHomeUser;
	private String myHomePass;
    private boolean myHomeSSL;
    private boolean myHomeActive;

    /**
     * Parameters follow field order, with several String parameters in a row, so swapped arguments
     * of the same type still compile.
     */
    public CcuModel(int id, String name, String ip, String user, String pass, String myHomeId, String myHomeUser, String myHomePass, boolean myHomeSSL, boolean myHomeActive) {
        super();
        this.id = id;
        this.name = name;
        this.ip = ip;
        this.user = user;
        this.pass = pass;
        this.myHomeId = myHomeId;
        this.myHomeUser = myHomeUser;
        this.myHomePass = myHomePass;
        this.myHomeSSL = myHomeSSL;
        this.myHomeActive = myHomeActive;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMyHomeId() {
        return myHomeId;
    }

    public void setMyHomeId(String myHomeId) {
        this.myHomeId = myHomeId;
    }

    public String getMyHomeUser() {
        return myHomeUser;
    }

    public void setMyHomeUser(String myHomeUser) {
        this.myHomeUser = myHomeUser;
    }

    public String getMyHomePass() {
        return myHomePass;
    }

    public void setMyHomePass(String myHomePass) {
        this.myHomePass = myHomePass;
    }

    public boolean isMyHomeSSL() {
        return myHomeSSL;
    }

    public void setMyHomeSSL(boolean myHomeSSL) {
        this.myHomeSSL = myHomeSSL;
    }

    public boolean isMyHomeActive() {return myHomeActive;}

    public void setMyHomeActive(boolean myHomeActive) {
        this.myHomeActive = myHomeActive;
    }
}
