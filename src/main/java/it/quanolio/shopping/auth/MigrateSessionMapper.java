package it.quanolio.shopping.auth;

import e.a.g0.n;

import it.quanolio.androidsdk.models.auth.Session;

/**
 * Replaces the stored token with the session received from the migration
 */
public final class MigrateSessionMapper implements n<Session, Session> {

	public static final MigrateSessionMapper INSTANCE = new MigrateSessionMapper();

	private MigrateSessionMapper() {
	}

	@Override
	public final Session apply(Session session) throws Exception {
		// Called for each migrated session. If storeMigratedSession throws, the stream fails
		// instead of emitting the session.
		AuthFacade.storeMigratedSession(session);

		return session;
	}
}
