// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** The server refused a command; getCode() is its reply code (e.g. 550: no such file or folder). */
public class FTPException extends Exception {
	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
