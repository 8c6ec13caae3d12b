/*
 * Stand-in for the chat server (the app server's XMPP side, not had here): Apache Vysper on
 * port 5222 for the domain "lovebaby", over the app server's store. A user of its "users" signs in
 * with the user id as name and the app's password, and finds every other user in their roster under
 * their nickname; the account "system" sends the pushes. A message to a user who is signed out is
 * kept (XEP-0160) and delivered when they sign in.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.UUID;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.MutableRoster;
import org.apache.vysper.xmpp.modules.roster.Roster;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.AbstractRosterManager;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;

class ChatServer {

	static final String DOMAIN = "lovebaby";
	static final int PORT = 5222;
	static final String SYSTEM = "system";

	final String system_password = UUID.randomUUID().toString();

	private final XMPPServer server = new XMPPServer(DOMAIN);
	private final AppServer store;
	private final MemoryOfflineStorageProvider offline = new MemoryOfflineStorageProvider();

	ChatServer(AppServer store, File dir) throws Exception {
		this.store = store;
		// Smack 3.2.1 reads a TLS 1.3 stream restart as stray data now and then
		System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
		OpenStorageProviderRegistry registry = new OpenStorageProviderRegistry();
		registry.add(new Accounts());
		registry.add(new Rosters());
		registry.add(offline);
		server.addEndpoint(new TcpEndpoint());
		server.setStorageProviderRegistry(registry);
		server.setTLSCertificateInfo(new File(dir, "chat.jks"), "lovebaby");
		server.start();
	}

	/** Drops the messages kept for these users. */
	void forget(JsonArray users) {
		for (JsonElement user : users)
			offline.getStanzasForBareJID(AppServer.text(user.getAsJsonObject(), "userId") + "@" + DOMAIN);
	}

	void stop() {
		server.stop();
	}

	/**
	 * Vysper's TCP endpoint, with one mend: Vysper marks a write as the stream's opener until a
	 * write has returned after a TLS restart, so now and then a plain stanza went out with an XML
	 * prolog and no closing tag, and Smack's reader failed. Here only a stream element is an opener.
	 */
	private static class TcpEndpoint implements Endpoint {

		private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

		@Override
		public void setServerRuntimeContext(ServerRuntimeContext context) {
			XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
			handler.setServerRuntimeContext(context);
			acceptor.setHandler(handler);
		}

		@Override
		public void start() throws IOException {
			acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
			acceptor.getFilterChain().addLast("streamOpener", new IoFilterAdapter() {
				@Override
				public void filterWrite(NextFilter next, IoSession session, WriteRequest request) {
					if (request.getMessage() instanceof StanzaWriteInfo) {
						StanzaWriteInfo info = (StanzaWriteInfo) request.getMessage();
						info = new StanzaWriteInfo(info.getStanza(), "stream".equals(info.getStanza().getName()));
						request = new DefaultWriteRequest(info, request.getFuture(), request.getDestination());
					}
					next.filterWrite(session, request);
				}
			});
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(PORT));
		}

		@Override
		public void stop() {
			acceptor.unbind();
			acceptor.dispose();
		}
	}

	/** The store's users and their passwords, and the system account. */
	private class Accounts implements UserAuthorization, AccountManagement {

		@Override
		public boolean verifyCredentials(Entity jid, String password, Object credentials) {
			if (SYSTEM.equals(jid.getNode()))
				return system_password.equals(password);
			JsonObject user = store.find("users", "userId", jid.getNode());
			return user != null && AppServer.text(user, "userPwd").equals(password);
		}

		@Override
		public boolean verifyCredentials(String user_name, String password, Object credentials) {
			return verifyCredentials(EntityImpl.parseUnchecked(user_name), password, credentials);
		}

		@Override
		public boolean verifyAccountExists(Entity jid) {
			return SYSTEM.equals(jid.getNode()) || store.find("users", "userId", jid.getNode()) != null;
		}

		@Override
		public void addUser(Entity jid, String password) throws AccountCreationException {
			throw new AccountCreationException("the app server's users are the accounts");
		}

		@Override
		public void changePassword(Entity jid, String password) throws AccountCreationException {
			throw new AccountCreationException("the app server's users are the accounts");
		}
	}

	/** A user's roster: the store's other users, under their nicknames. */
	private class Rosters extends AbstractRosterManager {

		@Override
		protected Roster retrieveRosterInternal(Entity jid) {
			MutableRoster roster = new MutableRoster();
			synchronized (store) {
				for (JsonElement row : store.section("users")) {
					JsonObject user = row.getAsJsonObject();
					if (!AppServer.text(user, "userId").equals(jid.getNode()))
						roster.addItem(new RosterItem(EntityImpl.parseUnchecked(AppServer.text(user, "userId") + "@" + DOMAIN),
								AppServer.text(user, "userNickName"), SubscriptionType.BOTH, AskSubscriptionType.NOT_SET));
				}
			}
			return roster;
		}

		@Override
		protected Roster addNewRosterInternal(Entity jid) {
			return retrieveRosterInternal(jid);
		}
	}
}
