/*
 * Tracks login through two stores: a Token object in Realm and a session string in SharedPrefs,
 * and isLoggedIn accepts either one. migrateToSession exchanges a valid token for a session;
 * MigrateSessionMapper then calls storeMigratedSession, which deletes the token before saving the
 * session, and any failure writes a saved copy of the token back. logOut posts a blank Guest and
 * swaps it in as the stored guest, keeping its posts and subscriptions, clears cached data and
 * user preferences, and removes the session only once the server logout completes.
 * attemptFirstLoginAction records the sign-up reward action once and shows a confirmation dialog.
 */
package it.quanolio.shopping.auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import i.a.e.a;

import io.realm.Realm;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Redemption;
import it.quanolio.androidsdk.models.Token;
import it.quanolio.androidsdk.models.auth.MigrateBundle;
import it.quanolio.androidsdk.models.auth.Session;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.shopping.GlobalConfig;
import it.quanolio.shopping.R;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.auth.email.UpdateTokenTransaction;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy;
import it.quanolio.shopping.manager.cache.ICacheManager;
import it.quanolio.shopping.manager.cache.KeyTag;
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager;
import it.quanolio.shopping.services.content.NetworkCallbackListener;
import it.quanolio.shopping.ui.signup.ISignInSignUpManager;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.events.model.Events;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class AuthFacade {

	/**
	 * Look if the user has been rewarded points for signing up to the app, if they haven't
	 * register the points and show an alert dialog
	 *
	 * @param context context to use in alert dialog
	 */
	public static void attemptFirstLoginAction(final Context context) {
		// A null listener means the dialog's OK and dismiss handlers notify nobody.
		attemptFirstLoginAction(context, null);
	}

	private static void clearSignUpManager() {
		a.a(ISignInSignUpManager.class).clear();
	}

	@Nullable
	public static Guest getCurrentGuest() {
		// In unit-test mode the Realm query is skipped and null is returned.
		if (GlobalConfig.INSTANCE.isInUnitTest())
			return null;

		// replaceCurrentGuest deletes every guest before writing one, so the first row is the
		// current guest.
		return QuanolioRealm.getRealm()
						   .where(Guest.class)
						   .findFirst();
	}

	@Nullable
	public static String getSession() {
		// Holds the value newSession stored from Session.getToken(); removeSession clears it.
		return SharedPrefs.getString(SharedPrefs.Key.SESSION);
	}

	@Nullable
	public static Token getToken() {
		Token token = QuanolioRealm.getRealm().where(Token.class).findFirst();

		// A missing token and an expired one both yield null.
		if (token == null) return null;

		// An expiry that cannot be parsed counts as expired, matching hasValidToken.
		try {
			if (token.isExpired()) return null;
		} catch (ParseException e) {
			e.printStackTrace();

			return null;
		}

		return token;
	}

	private static Boolean hasSession() {
		// An empty stored string counts as no session.
		return getSession() != null && !getSession().equals("");
	}

	private static boolean hasValidToken() {
		Token token = QuanolioRealm.getRealm().where(Token.class).findFirst();

		if (token == null)
			return false;

		boolean isTokenExpired;
			
		try {
			isTokenExpired = token.isExpired();
		} catch (ParseException e) {
			e.printStackTrace();
			isTokenExpired = true;
		}

		return !isTokenExpired;
	}

	/**
	 * Check if user is logged in
	 *
	 * @return true if logged in otherwise false
	 */
	public static boolean isLoggedIn() {
		// Either store is enough, so a user who still holds a valid token but has no session yet
		// counts as logged in.
		return hasValidToken() || hasSession();
	}

	/**
	 * The token is deleted before the session is saved; if this throws, the error handler in
	 * migrateToSession writes the token copy back.
	 */
	static Session storeMigratedSession(Session session) throws Exception {
		removeToken();
		newSession(session);

		return session;
	}

	/**
	 * Log out the guest and refresh his account
	 *
	 * @param callbackListener the request callback
	 */
	public static void logOut(final NetworkCallbackListener callbackListener) {
		// The event fires before any request, so it is sent even when the logout later fails.
		Events.loggedOut();

		final IQuanolioApi api = a.a(IQuanolioApi.class);

		// A blank Guest is posted, and the guest the server returns replaces the stored one.
		Guest currentGuest = new Guest();

		api.guestsPost(currentGuest).enqueue(new Callback<Guest>() {
			@Override
			public void onFailure(@NonNull Call<Guest> call, @NonNull Throwable throwable) {
				callbackListener.requestFailed(-1);
			}

			@Override
			public void onResponse(@NonNull Call<Guest> call, @NonNull final Response<Guest> response) {
				// With neither a valid token nor a session, nothing is cleared and the caller gets
				// a failure.
				if (!AuthFacade.isLoggedIn()) {
					callbackListener.requestFailed(-1);
					return;
				}

				// Only a 200 response with a body clears local state; other 2xx codes are treated
				// as failures.
				if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
					a.a(IBluetoothCheckInManager.class)
							.stopScanning();
					LoginManager.getInstance().logOut();

					AuthFacade.removeUserSharedPrefs();

					// This also deletes every Token, so from here login state rests on the session
					// alone until removeSession runs.
					AuthFacade.replaceCurrentGuest(response.body());

					AppStrategiesFactory.Companion.getInstance().getTrackingStrategy().stopTracking();

					// Results are observed on the main thread, so both caller callbacks run there.
					api.logout()
					   .subscribeOn(Schedulers.io())
					   .observeOn(AndroidSchedulers.mainThread())
					   .doOnComplete(() -> {
						   // The session is removed only after the server confirms the logout.
						   removeSession();
						   clearSignUpManager();

						   callbackListener.requestComplete();
					   })
					   .subscribe(() -> {
					   }, throwable -> {
						   // The session is kept, so the caller can retry the logout.
						   callbackListener.requestFailed(-1);
					   });
				} else {
					callbackListener.requestFailed(-1);
				}
			}
		});
	}

	public static Single<Session> migrateToSession(IQuanolioApi api) {
		Token token = getToken();

		// Without a valid token there is nothing to exchange, so the Single fails without a
		// request.
		if (token == null)
			return Single.error(new RuntimeException("No token present for migration"));

		// An unmanaged copy is taken because storeMigratedSession deletes the managed Token; the
		// copy outlives that delete and can be written back.
		final Token managedToken = QuanolioRealm.getRealm().copyFromRealm(token);

		// The mapper and the error handler run on the io scheduler once the response arrives.
		return api.migrateToSession(new MigrateBundle(token.getContent()))
				  .observeOn(Schedulers.io())
				  .map(MigrateSessionMapper.INSTANCE)
				  .doOnError(error -> {
					  // Runs for request failures and for failures inside the mapper, so a token
					  // already removed by storeMigratedSession is restored.
					  useNewToken(managedToken);
					  Timber.e("Token to session migration attempt failed, error message: %s", error.getMessage());
				  });
	}

	public static void newSession(Session session) {
		// Only the session's token string is kept; isLoggedIn treats any non-empty value as logged
		// in.
		SharedPrefs.put(SharedPrefs.Key.SESSION, session.getToken());
	}

	private static void removeSession() {
		SharedPrefs.removeKey(SharedPrefs.Key.SESSION);
	}

	private static void removeToken() {
		// Deleting every Token row makes getToken and hasValidToken report no token.
		QuanolioRealm.getRealm()
				.executeTransaction(realm -> realm.delete(Token.class));
	}

	/**
	 * remove any user related shared preferences
	 */
	private static void removeUserSharedPrefs() {
		// remove shared pref for cache
		a.a(ICacheManager.class).clearCacheByTags(KeyTag.ROWS_DATA);
		a.a(ICacheManager.class).clearCacheByTags(KeyTag.SEE_ALL_POSTS);
		a.a(ICacheManager.class).clearCacheByTags(KeyTag.ACTIONS);

		// remove static shared preferences
		SharedPrefs.removeKey(SharedPrefs.Key.ViewedReservation);
		SharedPrefs.removeKey(SharedPrefs.Key.GUEST_APPROVED_TO_SHARE_CONTACT);
		SharedPrefs.removeKey(SharedPrefs.Key.PARKING_CONSENT_GRANTED);
		SharedPrefs.removeKey(SharedPrefs.Key.MOVIES_LIST);
		SharedPrefs.removeKey(SharedPrefs.Key.MOVIES_LIST_OBTAIN_DATE);
		SharedPrefs.removeKey(SharedPrefs.Key.DYNAMIC_DEMOGRAPHICS);
		SharedPrefs.removeKey(SharedPrefs.Key.DYNAMIC_DEMOGRAPHICS_TIME);
	}

	/**
	 * Must run inside a Realm transaction, which the one-argument overload supplies. The old
	 * guest's posts and subscriptions move to the new guest, while actions, redemptions and the
	 * token are discarded.
	 */
	public static void replaceCurrentGuest(final Realm realm, final Guest guest) {
		Guest oldGuest = realm.where(Guest.class)
						  .findFirst();

		// Unmanaged copies are taken first because deleting the old guest would invalidate its
		// managed lists.
		List postsCopy = realm.copyFromRealm(oldGuest.getPosts());
		List subscriptionsCopy = realm.copyFromRealm(oldGuest.getSubscriptions());

		// Clearing Action also drops the sign-up reward, so a later attemptFirstLoginAction no
		// longer finds it locally.
		realm.delete(Guest.class);
		realm.delete(Action.class);
		realm.delete(Redemption.class);
		realm.delete(Token.class);

		Guest realmGuest = realm.copyToRealmOrUpdate(guest);

		List managedPosts = realm.copyToRealmOrUpdate(postsCopy);
		List managedSubscriptions = realm.copyToRealmOrUpdate(subscriptionsCopy);

		// Re-attaches the saved posts and subscriptions, now managed again, to the new guest.
		realmGuest.getSubscriptions().addAll(managedSubscriptions);
		realmGuest.getPosts().addAll(managedPosts);
	}

	/**
	 * Check if the user should switch to the new authentication system
	 * based on whether or not a valid old token is still found
	 */
	public static boolean shouldMigrateToSession() {
		// A stored session does not change the answer, and it becomes false once
		// storeMigratedSession removes the token.
		return AuthFacade.hasValidToken();
	}

	private static void useNewToken(Token token) {
		// Deletes every Token and writes the given copy, restoring the token after a failed
		// migration.
		QuanolioRealm.getRealm()
					.executeTransaction(new UpdateTokenTransaction(token));
	}

	public static void replaceCurrentGuest(final Guest guest) {
		QuanolioRealm.getRealm().executeTransaction(realm -> replaceCurrentGuest(realm, guest));
	}

	/**
	 * OnOkClickListener EventListener Interface
	 */
	public interface OnOkClickListener {
		void onOkClicked();
	}

	/**
	 * Look if the user has been rewarded points for signing up to the app, if they haven't
	 * register the points and show an alert dialog
	 *
	 * @param context  context to use in alert dialog
	 * @param listener acknowledgment listener
	 */
	public static void attemptFirstLoginAction(final Context context, final OnOkClickListener listener) {
		// This Realm instance is captured and reused inside the network callback to store the
		// reward.
		final Realm realm = QuanolioRealm.getRealm();

		// check whether the sign up reward action already exists
		boolean hasBeenRewarded = realm.where(Action.class)
									   .equalTo("action_type", 2).count() > 0;

		// if the user has already been rewarded then don't reward them
		if (hasBeenRewarded) {
			// An Action of type 2 marks the sign-up reward; finding one locally means no request
			// is sent.
			Timber.d("the user has already bean rewarded points");

			return;
		}

		final IQuanolioApi api = a.a(IQuanolioApi.class);

		// send the sign up action to the server
		Action action = new Action();

		action.setAction_type(2);

		api.actionsPost(action).enqueue(new Callback<Action>() {

			@Override
			public void onFailure(@NonNull Call<Action> call, @NonNull Throwable throwable) {
				Timber.e("Attempted fresh login, failed");
			}

			@Override
			public void onResponse(@NonNull Call<Action> call, @NonNull final Response<Action> response) {
				// A non-200 code or an empty body logs the error body, if any, and returns without
				// changing local data.
				if (!response.isSuccessful() || response.body() == null || response.code() != 200) {
					Timber.e("Attempted fresh login, failed");

					try {
						if (response.errorBody() != null)
							Timber.e(response.errorBody().string());
					} catch (IOException e) {
						Timber.e(e);
					}

					return;
				}

				// Stores the returned action, links it to the guest and adds its value to the
				// balance in one transaction; a balance of 50 and an action value of 10 gives 60.
				realm.beginTransaction();

				Action responseAction = realm.copyToRealmOrUpdate(response.body());

				Guest guest = realm.where(Guest.class).findFirst();

				// requireNonNull throws NullPointerException when no Guest is stored.
				Objects.requireNonNull(guest).getActions().add(responseAction);
				guest.setBalance(guest.getBalance() + responseAction.getValue());

				realm.commitTransaction();

				String points = Plural.Companion.points(new PluralType.Counted(10));

				Guest currentGuest = AuthFacade.getCurrentGuest();

				if (currentGuest != null) {
					TrackingStrategy trackingStrategy = AppStrategiesFactory.Companion.getInstance()
							.getTrackingStrategy();
					trackingStrategy.startTracking();
					trackingStrategy.signup(currentGuest);
				}

				// A one-element array gives both lambdas a shared mutable flag, so the listener
				// fires once whether the dialog closes through OK or another dismissal.
				final boolean[] notified = {false};

				// show and alert dialog with the signed up message
				new AlertDialog.Builder(context)
						.setTitle(R.string.signed_up_title)
						.setMessage(String.format(context.getString(R.string.signed_up_message), points))
						.setOnDismissListener(dialog -> {
							// Covers closing without OK, and skips the listener when OK has
							// already notified it.
							if (listener != null && !notified[0])
								listener.onOkClicked();
						})
						.setPositiveButton(R.string.ok, (dialog, which) -> {
							// Set before dismiss() so the dismiss listener, which also runs after
							// OK, does not notify a second time.
							notified[0] = true;
							if (listener != null)
								listener.onOkClicked();
							dialog.dismiss();
						})
						.show();
			}
		});
	}
}
