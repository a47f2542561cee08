package it.quanolio.shopping.auth;

import io.reactivex.functions.Function;

import it.quanolio.androidsdk.models.auth.Session;

/**
 * Replaces the stored token with the session received from the migration
 */
public final class MigrateSessionMapper implements Function<Session, Session> {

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
