// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** A file transfer on the data connection broke off. */
public class FTPDataTransferException extends Exception {

	public FTPDataTransferException(Throwable cause) {
		super(cause);
	}
}
