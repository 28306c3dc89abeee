// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** The server's reply could not be read as an FTP reply. Not thrown by this replacement; named in the callers' catch clauses. */
public class FTPIllegalReplyException extends Exception {
}
