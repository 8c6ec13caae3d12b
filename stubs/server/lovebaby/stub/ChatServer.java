/*
 * Stand-in for the chat server (the app server's XMPP side, not had here): Apache Vysper on
 * port 5222 for the domain "lovebaby". Each seeded user is an account, user id as its name and its
 * password as the app's, with every other user in its roster; the account "system" sends the pushes.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.UUID;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;

class ChatServer {

	static final String DOMAIN = "lovebaby";
	static final int PORT = 5222;
	static final String SYSTEM = "system";

	final String system_password = UUID.randomUUID().toString();

	private final XMPPServer server = new XMPPServer(DOMAIN);

	ChatServer(JsonArray users, File dir) throws Exception {
		// Smack 3.2.1 reads a TLS 1.3 stream restart as stray data now and then
		System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
		MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
		AccountManagement accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
		RosterManager rosters = (RosterManager) registry.retrieve(RosterManager.class);
		accounts.addUser(EntityImpl.parse(SYSTEM + "@" + DOMAIN), system_password);
		for (JsonElement row : users) {
			JsonObject user = row.getAsJsonObject();
			accounts.addUser(EntityImpl.parse(AppServer.text(user, "userId") + "@" + DOMAIN), AppServer.text(user, "userPwd"));
			for (JsonElement other : users) {
				if (other != row)
					rosters.addContact(EntityImpl.parse(AppServer.text(user, "userId") + "@" + DOMAIN),
							new RosterItem(EntityImpl.parse(AppServer.text(other.getAsJsonObject(), "userId") + "@" + DOMAIN),
									AppServer.text(other.getAsJsonObject(), "userNickName"), SubscriptionType.BOTH, AskSubscriptionType.NOT_SET));
			}
		}
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(PORT);
		server.addEndpoint(endpoint);
		server.setStorageProviderRegistry(registry);
		server.setTLSCertificateInfo(new File(dir, "chat.jks"), "lovebaby");
		server.start();
	}

	void stop() {
		server.stop();
	}
}
