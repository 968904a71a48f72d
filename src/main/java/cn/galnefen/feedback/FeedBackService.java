/*
 * Declares the Retrofit calls for the feedback feature: loading a user's titles, loading the
 * messages of one title, posting a reply, posting a new title and fetching the auto-reply text.
 * Every parameter is sent as a URL query parameter, including on POST, so none of these requests
 * has a body. Paths are relative to the Retrofit base URL. Each method returns an unexecuted Call
 * that the caller must execute or enqueue.
 */
package cn.galnefen.feedback;

import cn.galnefen.feedback.response.FeedBackAutoReplyResponse;
import cn.galnefen.feedback.response.FeedBackContentListResponse;
import cn.galnefen.feedback.response.FeedBackNewTitleResponse;
import cn.galnefen.feedback.response.FeedBackReplyResponse;
import cn.galnefen.feedback.response.FeedBackTitleListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedBackService {

    /**
     * The user query carries the mobile number, not a user name.
     */
    @POST("content/title")
    Call<FeedBackTitleListResponse> getFeedBackTitleList(@Query("token") String token,
                                                         @Query("user") String mobile);

    /**
     * id is the title or message being answered; the list screen passes its replyId here.
     */
    @POST("content/write")
    Call<FeedBackReplyResponse> postReplyContent(@Query("user") String user,
                                                 @Query("content") String content,
                                                 @Query("name") String userName,
                                                 @Query("token") String token,
                                                 @Query("id") String id);

    /**
     * Returns the messages of the title given by id. The list screen drops the first entry before
     * showing the rest.
     */
    @POST("content/list")
    Call<FeedBackContentListResponse> getFeedBackContentList(@Query("user") String user,
                                                             @Query("id") String id,
                                                             @Query("token") String token);


    /**
     * The only GET call, and it needs just the token.
     */
    @GET("content/view")
    Call<FeedBackAutoReplyResponse> getFeedAutoReply(@Query("token") String token);

    @POST("content/add")
    Call<FeedBackNewTitleResponse> postFeedBackTitle(@Query("token") String token,
                                                     @Query("user") String mobile,
                                                     @Query("name") String userName,
                                                     @Query("title") String title);
}
