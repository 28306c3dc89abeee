// Stand-in for the app's FTP backup server: Apache FtpServer on 127.0.0.1 with one user whose
// home folder is writable. Point the app at it with -Dftp4j.host=127.0.0.1 -Dftp4j.port=<port>.
package ftp;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {
	private final FtpServer server;
	private final int port;

	private FtpStandIn(FtpServer server, int port) {
		this.server = server;
		this.port = port;
	}

	/** Starts on 127.0.0.1:port (0: a free port) with user/pass at home folder root (created if absent). */
	public static FtpStandIn start(int port, File root, String user, String pass) throws FtpException {
		root.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		factory.setUserManager(users.createUserManager());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(pass);
		account.setHomeDirectory(root.getAbsolutePath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(account);

		FtpServer server = factory.createServer();
		server.start();
		return new FtpStandIn(server, factory.getListener("default").getPort());
	}

	/** The port it listens on. */
	public int port() {
		return port;
	}

	public void stop() {
		server.stop();
	}

	/** Manual run: [port (2121)] [home folder (target/ftp-root)] [user pass (the app's backup login)]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2121;
		File root = new File(args.length > 1 ? args[1] : "target/ftp-root");
		String user = args.length > 3 ? args[2] : "backup-user@ftp.example";
		String pass = args.length > 3 ? args[3] : "FTP_PASSWORD";
		FtpStandIn ftp = start(port, root, user, pass);
		System.out.println("FTP stand-in on 127.0.0.1:" + ftp.port() + ", user " + user + ", home " + root.getAbsolutePath());
	}
}
