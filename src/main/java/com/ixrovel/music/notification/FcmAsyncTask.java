/*
 * Calls C on the shared FirebaseMessaging instance once for each fixed topic name, in array order,
 * and reports no result back.
 */
package com.ixrovel.music.notification;

import com.google.firebase.messaging.FirebaseMessaging;

public class FcmAsyncTask {

    public void subscribeToTopics() {
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        String[] topics = {
                "all_users",
                "game",
                "vp_custom_oct_2022",
                "game_zop",
                "new_video_player_all_user",
                "lto"
        };

        for (String topic : topics) {
            firebaseMessaging.subscribeToTopic(topic);
        }
    }
}
