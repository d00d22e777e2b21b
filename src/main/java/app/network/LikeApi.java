/*
 * Declares the app's REST endpoints as Retrofit methods. Each one returns an RxJava Observable
 * that runs the HTTP request when subscribed. Paths are relative to the base URL that ApiClient
 * reads from settings, and most answers are wrapped in the SDK's BaseModel envelope.
 */
package app.network;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.content.new_models.Request.LikeRequest;
import com.hubengagesdk.dashboard.newmodels.UnifiedFeed;
import com.hubengagesdk.socialfeed.models.Translation;
import com.hubengagesdk.socialfeed.newmodels.UrlPreview;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.hubengagesdk.users.newmodels.UserProfile;
import com.hubengagesdk.users.newmodels.UserProfileAttribute;

import java.util.List;

import chat.response.MessageHistoryResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST calls.
 */
public interface LikeApi {

    /**
     * Each call goes through ApiClient.create, so it picks up a changed base URL. Callers such as
     * FeedPresenter wrap it in Observable.defer so that this happens at subscription.
     */
    static LikeApi getInstance() {
        return ApiClient.create(LikeApi.class);
    }

    @GET("feed")
    Observable<BaseModel<List<UnifiedFeed>>> getFeed(@Query("page") int page);

    @GET("contents/{id}")
    Observable<BaseModel<Content>> getContent(@Path("id") int contentId);

    /**
     * Sends the LikeRequest as the JSON body, and the answer carries the Content with its updated
     * liked state and count.
     */
    @POST("contents/{id}/like")
    Observable<BaseModel<Content>> likeContent(@Path("id") int contentId, @Body LikeRequest request);

    /**
     * Both arguments become query parameters, e.g. key "news" and page 2 request
     * social?key=news&page=2.
     */
    @GET("social")
    Observable<BaseModel<SocialFeedDataModel>> getSocialFeed(@Query("key") String key, @Query("page") int page);

    @POST("social")
    Observable<BaseModel<SocialFeedDataModel>> addSocialFeed(@Body SocialFeedDataModel post);

    @DELETE("social/{id}")
    Observable<BaseModel<SocialFeedDataModel>> deleteSocialFeed(@Path("id") int postId);

    @POST("social/{id}/flag")
    Observable<BaseModel<SocialFeedDataModel>> flagSocialFeed(@Path("id") int postId);

    @GET("social/{id}/translation")
    Observable<BaseModel<Translation>> translateSocialFeed(@Path("id") int postId, @Query("language") String language);

    /**
     * Unlike the other calls, this answer is a MessageHistoryResponse, not a BaseModel.
     */
    @GET("chat/rooms/{roomId}/messages")
    Observable<MessageHistoryResponse> getRoomMessages(@Path("roomId") String roomId, @Query("userId") int userId);

    @GET("chat/rooms/{roomId}/participants")
    Observable<BaseModel<List<UserData>>> getParticipants(@Path("roomId") String roomId);

    @GET("preview")
    Observable<BaseModel<UrlPreview>> fetchUrlPreview(@Query("url") String url);

    @GET("profile")
    Observable<BaseModel<UserProfile>> getProfile();

    /**
     * Sends the whole attribute list as the body and gets a list of attributes back.
     */
    @POST("profile/attributes")
    Observable<BaseModel<List<UserProfileAttribute>>> saveAttributes(@Body List<UserProfileAttribute> attributes);

    @DELETE("profile/groups/{id}")
    Observable<BaseModel<List<UserProfileAttribute>>> deleteGroup(@Path("id") int groupId);
}
