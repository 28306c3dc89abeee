// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** A transfer was aborted. Not thrown by this replacement; named in the callers' catch clauses. */
public class FTPAbortedException extends Exception {
}
