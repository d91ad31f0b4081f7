/*
 * Success listener attached by MessageCenter.logCurrentToken; it logs that a token arrived and
 * leaves the token value out of the log.
 */
package com.milavia.game.block.puzzle.message;

import com.milavia.game.block.puzzle.utils.Log;
import com.google.android.gms.tasks.OnSuccessListener;

class TokenSuccessListener implements OnSuccessListener<String> {

    final MessageCenter messageCenter;

    TokenSuccessListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onSuccess(String token) {
        Log.d("MessageCenter FCM token received");
    }
}
