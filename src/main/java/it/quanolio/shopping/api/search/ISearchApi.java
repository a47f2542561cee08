/*
 * Retrofit search endpoints that take a result type in the path and the search term as the q query
 * parameter; primary returns one SearchResult, related returns a list.
 */
package it.quanolio.shopping.api.search;

import io.reactivex.Single;

import it.quanolio.shopping.api.search.model.SearchResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ISearchApi {

	@GET("v9/search/primary/{type}")
	Single<SearchResult> getPrimaryResult(@Path("type") String type, @Query("q") String searchTerm);

	@GET("v9/search/related/{type}")
	Single<List<SearchResult>> getRelatedResult(@Path("type") String type, @Query("q") String searchTerm);

}
