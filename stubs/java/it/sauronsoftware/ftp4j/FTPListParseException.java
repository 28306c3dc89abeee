// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** A directory listing could not be parsed. Not thrown by this replacement; named in the callers' catch clauses. */
public class FTPListParseException extends Exception {
}
