/*
 * Failure listener attached by MessageCenter.logCurrentToken; it writes only the exception's
 * message for a failed token request to the log.
 */
package com.milavia.game.block.puzzle.message;

import com.milavia.game.block.puzzle.utils.Log;
import com.google.android.gms.tasks.OnFailureListener;

class TokenFailureListener implements OnFailureListener {

    final MessageCenter messageCenter;

    TokenFailureListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("MessageCenter get token failed: " + e.getMessage());
    }
}
