package com.dalvitro.helper;

import java.security.SecureRandom;

/**
 * Makes and checks the backup password. The password is part of the FTP folder name
 * "/user_pass_name/" and its only secret, so it is random and holds letters and digits only.
 */
public class PasswordGenerator {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final int LENGTH = 12;
	// kürzere Passwörter (auch von Hand eingegebene) gelten als ungültig
	private static final int MIN_LENGTH = 8;

	private SecureRandom random = new SecureRandom();

	public PasswordGenerator() {
	}

	/**
	 * @return a new password of LENGTH letters and digits
	 */
	public String getPass() {
		StringBuilder sb = new StringBuilder(LENGTH);
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * A password is accepted if it has at least MIN_LENGTH characters, all letters (a-z, A-Z) or
	 * digits. null and "" are refused.
	 */
	public boolean checkPass(String pass) {
		return pass != null && pass.matches("[A-Za-z0-9]{" + MIN_LENGTH + ",}");
	}
}
