/*
 * Loads channel lists, featured channels and paged channel items, and can combine a page of items
 * with the channel's ads. getItemsWithAds first gets a token, then runs the item request and the
 * ad request together through MultipleCoreRequests. AdMergeMultipleRequestsListener receives both
 * results and reaches this controller through ChannelResponseCallback. A nested AdCtrl built on
 * the same view serves the ad half.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.callbacks2.AdMergeMultipleRequestsListener;
import app.callbacks2.ChannelBlocksListener;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.MultipleCoreRequests.CtrlRequest;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCtrl extends UICtrl {

    public final AdCtrl adCtrl;
    /**
     * Pages are counted from 1.
     */
    public final static Integer PAGE_START = 1;

    public ChannelCtrl(VolleyUi view) {
        super(view);
        this.adCtrl = new AdCtrl(view);
    }

    public void getChannels(@Nullable Channel parent, final ParsedResponse<List<Channel>> response) {
        // A null URL requests the top-level channels.
        String url = parent != null ? parent.getSubChannelsUrl() : null;

        this.rest.getChannels(url, new CoreDefaultErrorResponseListener(response){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonObject = (JSONObject)result;
                JSONArray channelsJson = jsonObject.getJSONArray("objects");

                ArrayList<Channel> channels = new ArrayList<Channel>();
                // Top-level channels get the fixed API base URL, and sub-channels inherit their
                // parent's base URL.
                String url = parent == null ? "https://www.local-portal.example/~shared/do/api/mobile-app/" : parent.getBaseUrl();

                for(int i = 0; i < channelsJson.length(); i++) {
                    channels.add(new Channel(url, channelsJson.getJSONObject(i), false));
                }

                response.onSuccess(channels);
            }
        });
    }

    /**
     * parent is not part of the request; it only decides the base URL given to each channel.
     */
    public void getFeaturedList(Channel parent, final ParsedResponse<List<Channel>> response) {


        this.rest.getFeaturedList(new CoreDefaultErrorResponseListener(response){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonObject = (JSONObject)result;
                JSONArray channelsJson = jsonObject.getJSONArray("objects");

                ArrayList<Channel> channels = new ArrayList<Channel>();
                String url = parent == null ? "https://www.local-portal.example/~shared/do/api/mobile-app/" : parent.getBaseUrl();

                for(int i = 0; i < channelsJson.length(); i++) {
                    // The last argument is true here and false in getChannels.
                    channels.add(new Channel(url, channelsJson.getJSONObject(i), true));
                }

                response.onSuccess(channels);
            }
        });
    }

    public void getItemsByPage(Channel channel, ParsedResponse<List<Block>> response) {
        this.getItemsByPage(channel, PAGE_START, response);
    }

    public void getItemsByPage(Channel channel, Integer page, ParsedResponse<List<Block>> response) {
        // The same response object is passed to ChannelBlocksListener in two argument positions.
        this.rest.getChannelItems(channel.getContentUrl().parse(), this.getToken(), page, new ChannelBlocksListener(this, response, channel, response));
    }

    /**
     * The token callback of getItemsWithAds, through which AdMergeMultipleRequestsListener reaches
     * this controller.
     */
    public abstract class ChannelResponseCallback implements ParsedResponse<String> {
        /**
         * Refers to the enclosing controller, so each callback belongs to one ChannelCtrl
         * instance.
         */
        public final ChannelCtrl controller = ChannelCtrl.this;
    }

    public void getItemsWithAds(Channel channel, int page, int blocsType, final ParsedResponse<List<Block>> response) {

        final ParsedResponse<List<Block>> finalResponse = response;
        final Channel finalChannel = channel;

        this.getToken(new ChannelResponseCallback(){
            @Override
            public void onSuccess(String data) {

                // Requests are named by method strings that match getItemsByPage here and
                // AdCtrl.getChannel, followed by their arguments. Renaming those methods means
                // changing these strings.
                CtrlRequest<List<Block>> channelRequest = new MultipleCoreRequests.CtrlRequest<>(ChannelCtrl.this, "getItemsByPage", finalChannel, page);
                // blocsType is used as the channel id of the ad request.
                CtrlRequest<List<AdResponse>> adRequest = new CtrlRequest<>(ChannelCtrl.this.adCtrl, "getChannel", blocsType);
                new MultipleCoreRequests(channelRequest, adRequest).start(new AdMergeMultipleRequestsListener(this, finalResponse, channelRequest, adRequest));
            }
            public void onError(String err) {
                finalResponse.onError(err);
            }
        });

    }

}
