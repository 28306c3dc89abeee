// Replacement for the outside FTP library (it.sauronsoftware.ftp4j), written from the app's callers.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client handing the work on to commons-net, data connections in passive mode.
 * A refused command throws FTPException with the server's reply code.
 *
 * The system properties ftp4j.host and ftp4j.port, when set, replace the host and port given to
 * connect (runs and tests point the app's fixed backup server at a local one this way).
 */
public class FTPClient {
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
	private int type;

	/** Returns the lines of the server's welcome. */
	public String[] connect(String host, int port) throws IOException, FTPException {
		host = System.getProperty("ftp4j.host", host);
		port = Integer.getInteger("ftp4j.port", port);
		ftp.connect(host, port);
		ftp.enterLocalPassiveMode();
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			int code = ftp.getReplyCode();
			String message = ftp.getReplyString();
			ftp.disconnect();
			throw new FTPException(code, message.trim());
		}
		return ftp.getReplyStrings();
	}

	public void login(String user, String password) throws IOException, FTPException {
		check(ftp.login(user, password));
	}

	/** Takes effect with the next transfer. */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isConnected() {
		return ftp.isConnected();
	}

	/** The names in the current folder (NLST). */
	public String[] listNames() throws IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {
		String[] names = ftp.listNames();
		check(names != null);
		return names;
	}

	public void createDirectory(String directoryName) throws IOException, FTPException {
		check(ftp.makeDirectory(directoryName));
	}

	public void changeDirectory(String path) throws IOException, FTPException {
		check(ftp.changeWorkingDirectory(path));
	}

	/** Stores the file under its own name in the current folder. */
	public void upload(File file, FTPDataTransferListener listener) throws IOException, FTPException, FTPDataTransferException {
		InputStream in = new FileInputStream(file);
		try {
			setFileType();
			OutputStream out = ftp.storeFileStream(file.getName());
			check(out != null);
			transfer(in, out, listener);
		} finally {
			in.close();
		}
	}

	/** The local file is opened only once the server has begun to send the remote one. */
	public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
			throws IOException, FTPException, FTPDataTransferException {
		setFileType();
		InputStream in = ftp.retrieveFileStream(remoteFileName);
		check(in != null);
		try {
			transfer(in, new FileOutputStream(localFile), listener);
		} finally {
			in.close();
		}
	}

	public void rename(String oldName, String newName) throws IOException, FTPException {
		check(ftp.rename(oldName, newName));
	}

	public void deleteFile(String path) throws IOException, FTPException {
		check(ftp.deleteFile(path));
	}

	public void deleteDirectory(String path) throws IOException, FTPException {
		check(ftp.removeDirectory(path));
	}

	/** With sendQuit the server is told QUIT first. */
	public void disconnect(boolean sendQuit) throws IOException {
		try {
			if (sendQuit && ftp.isConnected()) {
				ftp.logout();
			}
		} finally {
			ftp.disconnect();
		}
	}

	private void setFileType() throws IOException, FTPException {
		check(ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
	}

	/** Copies one data connection, closes both streams and reads the server's closing reply. */
	private void transfer(InputStream in, OutputStream out, FTPDataTransferListener listener) throws IOException, FTPException, FTPDataTransferException {
		listener.started();
		try {
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					listener.transferred(n);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			listener.failed();
			throw new FTPDataTransferException(e);
		}
		if (!ftp.completePendingCommand()) {
			listener.failed();
			check(false);
		}
		listener.completed();
	}

	/** Throws the last reply as FTPException unless ok. */
	private void check(boolean ok) throws FTPException {
		if (!ok) {
			throw new FTPException(ftp.getReplyCode(), ftp.getReplyString().trim());
		}
	}
}
