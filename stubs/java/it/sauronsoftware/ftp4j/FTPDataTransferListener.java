// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

/** Told by FTPClient.upload and download how a transfer goes. */
public interface FTPDataTransferListener {

	void started();

	/** length bytes more have been transferred since the last call. */
	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
